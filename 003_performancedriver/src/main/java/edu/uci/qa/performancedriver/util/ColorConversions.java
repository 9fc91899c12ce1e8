package edu.uci.qa.performancedriver.util;

/**
 * Conversions between sRGB, CIE XYZ, CIE L*a*b* and LCH (D65 white point).
 */
public final class ColorConversions {

    /**
     * D65 reference white in XYZ, scaled so that Y is 1.
     */
    private static final double XN = 0.95047;
    private static final double YN = 1.0;
    private static final double ZN = 1.08883;

    private ColorConversions() {
    }

    /**
     * Converts red, green and blue (0 to 255) into lightness (0 to 100), chroma and hue (0 to 360 degrees).
     *
     * @param rgb the colour to convert
     * @param lch where the lightness, chroma and hue are written, as x, y and z
     */
    public static void RGBtoLCH(Color rgb, Color lch) {
        // Channels are scaled to 0..1 and decoded from sRGB gamma to linear light before the
        // matrix applies.
        double r = linear(rgb.getX() / 255);
        double g = linear(rgb.getY() / 255);
        double b = linear(rgb.getZ() / 255);

        // Rows of the linear sRGB to XYZ matrix, each divided by the white point so that white
        // gives 1, 1, 1.
        double fx = f((0.4124564 * r + 0.3575761 * g + 0.1804375 * b) / XN);
        double fy = f((0.2126729 * r + 0.7151522 * g + 0.0721750 * b) / YN);
        double fz = f((0.0193339 * r + 0.1191920 * g + 0.9503041 * b) / ZN);

        // White gives fy = 1, so L = 116 - 16 = 100. Black gives L = 0.
        double l = 116 * fy - 16;
        double labA = 500 * (fx - fy);
        double labB = 200 * (fy - fz);

        // atan2 gives -180..180 degrees. Negative hues are moved up, so -90 becomes 270.
        double hue = Math.toDegrees(Math.atan2(labB, labA));
        lch.set(l, Math.sqrt(labA * labA + labB * labB), hue < 0 ? hue + 360 : hue);
    }

    /**
     * Converts L*a*b* into red, green and blue on the 0 to 255 scale, not clipped.
     */
    static double[] LABtoRGB(double l, double a, double b) {
        double fy = (l + 16) / 116;
        double x = XN * finv(fy + a / 500);
        double y = YN * finv(fy);
        double z = ZN * finv(fy - b / 200);

        // The inverse matrix. Out-of-gamut colours give channels below 0 or above 255, which
        // callers clip or test.
        return new double[] {
            255 * gamma(3.2404542 * x - 1.5371385 * y - 0.4985314 * z),
            255 * gamma(-0.9692660 * x + 1.8760108 * y + 0.0415560 * z),
            255 * gamma(0.0556434 * x - 0.2040259 * y + 1.0572252 * z)
        };
    }

    private static double linear(double channel) {
        // Below 0.04045 the sRGB curve is a straight line.
        return channel <= 0.04045 ? channel / 12.92 : Math.pow((channel + 0.055) / 1.055, 2.4);
    }

    private static double gamma(double channel) {
        // Negative values take the linear branch, so pow never sees a negative base.
        return channel <= 0.0031308 ? 12.92 * channel : 1.055 * Math.pow(channel, 1 / 2.4) - 0.055;
    }

    private static double f(double t) {
        // 216/24389 is (6/29)^3. Below it a line replaces the cube root, avoiding its infinite
        // slope at 0.
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }

    private static double finv(double t) {
        // 6/29 is where the two pieces of f meet, so this inverts f on both sides.
        return t > 6.0 / 29 ? t * t * t : (116 * t - 16) * 27 / 24389;
    }
}
