package edu.uci.qa.browserdriver.screenshot;

import com.assertthat.selenium_shutterbug.utils.image.ImageProcessor;
import com.assertthat.selenium_shutterbug.utils.web.Coordinates;

import edu.uci.qa.browserdriver.manager.WebDriverManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.Point;

/**
 * Shutterbug screenshot processing extension class
 *
 */
public final class ScreenshotProcessor extends ImageProcessor {

    /**
     * Covers the designated area with black.
     *
     * @param image
     *            Input image
     * @param coords
     *            The area to cover
     * @return Image object
     */
    public static BufferedImage cover(BufferedImage image, Coordinates coords) {
        // Black is the default cover color.
        return cover(image, coords, Color.black);
    }

    /**
     * Compares two shots pixel by pixel and builds a difference shot
     *
     * @param baseImage
     *            The base image
     * @param compImage
     *            The image to check
     * @return The comparison shot holding the difference
     */
    public static <T extends Shot<T>> ComparisonShot<T> compare(
            WebDriverManager driver,
            String location,
            String name,
            double deviation,
            T baseImage,
            T compImage) {

        // Each dimension may differ by up to 10 pixels and still be compared. Beyond that, no
        // pixels are compared.
        int sizeDeviance = 10;

        // Only the overlapping top-left region is compared, and the diff image has that size.
        int width = Math.min(baseImage.getImage().getWidth(), compImage.getImage().getWidth());
        int height = Math.min(baseImage.getImage().getHeight(), compImage.getImage().getHeight());

        List<Point> failPoints = new ArrayList<>();

        BufferedImage diffImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        if (Math.abs(baseImage.getImage().getWidth() - compImage.getImage().getWidth()) <= sizeDeviance &&
                Math.abs(baseImage.getImage().getHeight() - compImage.getImage().getHeight()) <= sizeDeviance) {
            int diff = 0;
            int result = 0;
            long totalDiff = 0;
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    int basePixel = baseImage.getImage().getRGB(x, y);
                    int shotPixel = compImage.getImage().getRGB(x, y);

                    // getRGB includes alpha, so a pixel that differs only in alpha is logged as
                    // failed but contributes nothing to totalDiff.
                    if (basePixel != shotPixel) {
                        // log point as failed
                        failPoints.add(new Point(x, y));

                        // Color components
                        int baseRed = (basePixel >> 16) & 0xff;
                        int baseGreen = (basePixel >> 8) & 0xff;
                        int baseBlue = basePixel & 0xff;

                        int shotRed = (shotPixel >> 16) & 0xff;
                        int shotGreen = (shotPixel >> 8) & 0xff;
                        int shotBlue = shotPixel & 0xff;

                        // Get diff
                        diff = Math.abs(baseRed - shotRed);
                        diff += Math.abs(baseBlue - shotBlue);
                        diff += Math.abs(baseGreen - shotGreen);

                        totalDiff += Math.abs(baseRed - shotRed);
                        totalDiff += Math.abs(baseBlue - shotBlue);
                        totalDiff += Math.abs(baseGreen - shotGreen);

                        // Mod color and recreate pixel
                        diff = diff / 3;
                        result = (diff << 16) | (diff << 8) | diff;
                        result &= Color.MAGENTA.getRGB();
                        diffImage.setRGB(x, y, result);
                    }
                    else {
                        // Matching pixels are copied from the compared image so the diff keeps
                        // context.
                        diffImage.setRGB(x, y, compImage.getImage().getRGB(x, y));
                    }

                }
            }

            double channelValues = width * height * 3;
            // Ratio of total channel difference to the maximum possible, in 0..1. A 100x100 pair
            // differing in one pixel, black against white, gives 765 / 30000 / 255 = 0.0001.
            double diffRatio = totalDiff / channelValues / 255;

            return new ComparisonShot<T>(driver, baseImage, compImage, diffImage, diffRatio, deviation, location, name,
                    failPoints);
        }

        driver.logger().warn("Images dimensions mismatch: base - " + baseImage.getImage().getWidth() + "x" +
                baseImage.getImage().getHeight() + "; shot - " + compImage.getImage().getWidth() + "x" +
                compImage.getImage().getHeight());

        // The diff image stays black and failPoints stays empty; deviation + 1 guarantees
        // isEqual() is false.
        return new ComparisonShot<T>(driver, baseImage, compImage, diffImage, deviation + 1, deviation, location, name,
                failPoints);
    }

    /**
     * Covers the area with the chosen color
     *
     * @param image
     *            The image to edit
     * @param coords
     *            The area to cover
     * @param color
     *            The color to cover the element with
     * @return Image object
     */
    public static BufferedImage cover(
            BufferedImage image,
            Coordinates coords,
            Color color) {
        // Draws onto a new ARGB image, so the input image is left unchanged.
        BufferedImage combined = new BufferedImage(image.getWidth(),
                image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = combined.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.setColor(color);
        g.fillRect(coords.getX(), coords.getY(), coords.getWidth(),
                coords.getHeight());
        g.dispose();

        return combined;

    }
}
