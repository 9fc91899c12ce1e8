package edu.uci.qa.performancedriver.util;

/**
 * A colour in CIE L*a*b* (D65 white point).
 */
public class LAB {

    private final double l;
    private final double a;
    private final double b;

    public LAB(double l, double a, double b) {
        this.l = l;
        this.a = a;
        this.b = b;
    }

    /**
     * @return the nearest sRGB colour as 0xRRGGBB
     */
    public int rgb() {
        double[] rgb = ColorConversions.LABtoRGB(l, a, b);
        int out = 0;
        for (double channel : rgb) {
            // Each channel is clamped, rounded and shifted in red first, so red lands in the high
            // byte. For example, 255.4, 127.6 and -3 give 0xFF8000.
            out = (out << 8) | (int) Math.round(Math.max(0, Math.min(255, channel)));
        }
        return out;
    }

    /**
     * @return whether the colour can be shown in sRGB without clipping
     */
    public static boolean isInRGBGamut(double l, double a, double b) {
        for (double channel : ColorConversions.LABtoRGB(l, a, b)) {
            // The half-unit margin counts channels that round into 0..255 as in gamut.
            if (channel < -0.5 || channel > 255.5) {
                return false;
            }
        }
        return true;
    }
}
