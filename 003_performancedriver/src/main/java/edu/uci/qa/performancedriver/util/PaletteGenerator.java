/*
 * Generates a palette of distinct colors by placing random points in LAB space and letting them
 * repel each other. Each start point is redrawn until it lies in the RGB gamut and passes a
 * caller's check. Then, for quality times 20 steps, every pair pushes apart with a force that
 * falls with the square of their distance, and a move is kept only if the new point still passes
 * that check. The final points are returned as the ints from LAB.rgb().
 */
package edu.uci.qa.performancedriver.util;

import java.util.function.Function;

public final class PaletteGenerator {

    static public Integer[] generate(int colorCount) {
        // The default check converts the color to LCH and accepts it only when X lies in 35–80, Y
        // in 30–80 and Z in 0–360.
        return generate(colorCount, c -> {
            Color out = new Color();
            ColorConversions.RGBtoLCH(c, out);
            return out.getZ() >= 0 && out.getZ() <= 360 && out.getY() >= 30 && out.getY() <= 80 && out.getX() >= 35 && out.getX() <= 80;
        });
    }

    static public Integer[] generate(int colorCount, Function<Color, Boolean> checker) {
        return generate(colorCount, checker, true, 50, false, Type.DEFAULT);
    }

    static public Integer[] generate(int colorCount, Function<Color,Boolean> checker, boolean forceMode, int quality, boolean ultraPrecision, Type distanceType) {
        // Default parameters
        if (colorCount <= 0) colorCount = 8;
        if (checker == null) checker = (c) -> true; //ignore condition
        if (quality <= 0) quality = 50;

        // Only force mode is implemented, so it is always used
        forceMode = true;

        // TODO: Make other modes
        if (forceMode) {
            // Get some random RGB colors (in LAB) that pass the user's condition

            Double[][] colors = new Double[colorCount][3];
            for (int i = 0; i < colorCount; i++) {
                Double[] color = null;
                // L is drawn from [0,100) and a, b from [-100,100) until checkLab accepts the
                // point, so a checker that accepts nothing keeps this loop running.
                do {
                    color = new Double[]{100D * Math.random(), 100D * (2 * Math.random() - 1), 100D * (2 * Math.random() - 1)};
                } while (!checkLab(color, checker));
                colors[i] = color;
            }

            int repulsion = 100;
            int speed = 100;
            int steps = quality * 20;
            Vector[] vectors = new Vector[colors.length];
            while (steps-- > 0) {
                // Compute movement vectors
                for (int i = 0; i < colors.length; i++) {
                    vectors[i] = new Vector(0,0,0);
                }

                for (int i = 0; i < colors.length; i++) {
                    Double[] colorA = colors[i];
                    for (int j = 0; j < i; j++) {
                        Double[] colorB = colors[j];
                        double dl = colorA[0] - colorB[0];
                        double da = colorA[1] - colorB[1];
                        double db = colorA[2] - colorB[2];
                        double d = getColorDistance(colorA, colorB, distanceType);
                        if (d > 0) {
                            // Force is repulsion over the squared distance and the difference is
                            // divided by d, so the push falls with the square of the distance; two
                            // colors 10 apart in L give force 1, adding 1 to colorA's dl and
                            // subtracting 1 from colorB's.
                            double force = repulsion / Math.pow(d, 2);
                            vectors[i].dl += dl * force / d;
                            vectors[i].da += da * force / d;
                            vectors[i].db += db * force / d;
                            vectors[j].dl -= dl * force / d;
                            vectors[j].da -= da * force / d;
                            vectors[j].db -= db * force / d;
                        } else {
                            // Coincident colors have no direction to push in, so one of them gets
                            // a random nudge of under 2 per axis.
                            vectors[j].dl += 2 - 4 * Math.random();
                            vectors[j].da += 2 - 4 * Math.random();
                            vectors[j].db += 2 - 4 * Math.random();
                        }
                    }
                }
                // Apply movement vectors (repulsion)
                for (int i = 0; i < colors.length; i++) {
                    Double[] color = colors[i];
                    double displacement = speed * Math.sqrt(Math.pow(vectors[i].dl, 2) + Math.pow(vectors[i].da, 2) + Math.pow(vectors[i].db, 2));
                    if (displacement > 0) {
                        // Since displacement is speed times the vector's length, the move length
                        // works out to min(0.1, displacement); the earlier example moves 0.1 in L.
                        double ratio = speed * Math.min(0.1, displacement) / displacement;
                        Double[] candidateLab = {color[0] + vectors[i].dl * ratio, color[1] + vectors[i].da * ratio, color[2] + vectors[i].db * ratio};
                        // A move that would leave the gamut or fail the checker is dropped, and
                        // the color stays put.
                        if (checkLab(candidateLab, checker)) {
                            colors[i] = candidateLab;
                        }
                    }
                }
            }
            Integer[] out = new Integer[colors.length];
            for (int i = 0; i < colors.length; i++) {
                out[i] = new LAB(colors[i][0], colors[i][1], colors[i][2]).rgb();
            }
            return out;
        }

        return null;
    }

    private static boolean checkLab(Double[] lab, Function<Color,Boolean> checkColor) {
        // Passes only points inside the RGB gamut whose RGB color the checker accepts.
        return LAB.isInRGBGamut(lab[0], lab[1], lab[2]) && checkColor.apply(Color.HEX(new LAB(lab[0], lab[1], lab[2]).rgb()));
    }

    private static double getColorDistance(Double[] labA, Double[] labB, Type type){
        switch(type){
            case DEFAULT:
            case EUCLIDIAN: return euclidianDistance(labA, labB);
            case CMC: return cmcDistance(labA, labB, 2, 1);
            case COMPROMISE: return compromiseDistance(labA, labB);
            default: return distanceColorblind(labA, labB);
        }
    }

    private static double euclidianDistance(Double[] labA, Double[] labB){
        return Math.sqrt( Math.pow(labA[0]-labB[0], 2.0) + Math.pow(labA[1]-labB[1], 2.0) + Math.pow(labA[2]-labB[2], 2.0) );
    }

    private static double cmcDistance(Double[] labA, Double[] labB, int l, int c){
        return 0;
    }

    private static double compromiseDistance(Double[] labA, Double[] labB){
        return 0;
    }

    private static double distanceColorblind(Double[] labA, Double[] labB){
        return 0;
    }

    public enum Type{
        DEFAULT, EUCLIDIAN, CMC, COMPROMISE, COLORBLIND
    }

    private static class Vector {
        double dl;
        double da;
        double db;

        public Vector(double dl, double da, double db){
            this.dl = dl;
            this.da = da;
            this.db = db;
        }
    }
}
