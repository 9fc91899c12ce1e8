package edu.uci.qa.performancedriver.util;

/**
 * Three colour components, in whatever space the caller uses: red, green and blue from 0 to 255 as
 * {@link #HEX(int)} gives them, or lightness, chroma and hue as {@link ColorConversions#RGBtoLCH} writes them.
 */
public class Color {

    /**
     * No range is enforced. The meaning of each component depends on the caller's colour space.
     */
    private double x;
    private double y;
    private double z;

    public Color() {
        this(0, 0, 0);
    }

    public Color(double x, double y, double z) {
        set(x, y, z);
    }

    /**
     * @param rgb a colour as 0xRRGGBB
     * @return its red, green and blue components, from 0 to 255
     */
    public static Color HEX(int rgb) {
        // Masking drops anything above the low 24 bits. For example, 0x3366CC gives 51, 102 and
        // 204.
        return new Color((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
