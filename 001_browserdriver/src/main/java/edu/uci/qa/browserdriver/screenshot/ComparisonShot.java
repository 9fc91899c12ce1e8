package edu.uci.qa.browserdriver.screenshot;

import com.assertthat.selenium_shutterbug.utils.file.FileUtil;
import com.assertthat.selenium_shutterbug.utils.image.ImageProcessor;

import edu.uci.qa.browserdriver.manager.WebDriverManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import org.openqa.selenium.Point;

/**
 * Comparison Shot object
 */
public class ComparisonShot<T extends Shot<T>> extends Shot<ComparisonShot<T>> {

    private double diff;
    private double deviation;
    private List<Point> failPoints;
    private T oldShot;
    private T newShot;

    /**
     * Creates a new Comparison shot
     * @param driver
     * @param oldS
     *            The old shot (base image)
     * @param newS
     *            The new shot
     * @param image
     *            The difference image
     * @param diff
     *            The difference value
     * @param deviation
     *            The allowed difference
     * @param location
     *            The location extension
     * @param name
     *            The file name
     * @param fails
     *            The list of deviating points
     */
    ComparisonShot(
            WebDriverManager driver,
            T oldS,
            T newS,
            BufferedImage image,
            double diff,
            double deviation,
            String location,
            String name,
            List<Point> fails) {
        super(driver);
        this.oldShot = oldS;
        this.newShot = newS;
        this.setImage(image);
        this.diff = diff;
        this.deviation = deviation;
        // Files go under the new shot's base folder, while the location argument becomes only the
        // subfolder.
        this.location = newS.location;
        this.locExtension = location;
        if (name != null) {
            fileName = name;
        }
        // The diff image is saved by save() with this suffix; saveAll() builds its own names and
        // ignores it.
        this.suffix = "-DIFF.png";

        this.failPoints = fails;

    }

    /**
     * Get the list of diff points
     * 
     * @return The diff points
     */
    public final List<Point> getFailPoints() {
        return failPoints;
    }

    /**
     * Get the current diff value
     * 
     * @return The diff value
     */
    public final double getDiff() {
        return diff;
    }

    /**
     * Get the set allowed deviation
     * 
     * @return The allowed deviation
     */
    public final double getAllowedDeviation() {
        return this.deviation;
    }

    /**
     * Checks if the images are "equal". The images are considered "equal" when the diff
     * is less than or equal to the allowed deviation
     * 
     * @return True if the difference is not greater than the deviation
     */
    public boolean isEqual() {
        // A size mismatch in ScreenshotProcessor.compare passes deviation + 1 as the diff, so that
        // case always returns false.
        return (diff <= deviation);
    }

    /**
     * Get the old shot
     * 
     * @return The old Shot object
     */
    public final T getOld() {
        return oldShot;
    }

    /**
     * Get the new shot
     * 
     * @return The new Shot object
     */
    public final T getNew() {
        return newShot;
    }

    /**
     * Create a Side By Side comparison of the shots
     * 
     * @return The Side By Side Shot object
     */
    public final T getSBS() {
        int width = Math.max(getOld().getImage().getWidth(), getNew().getImage().getWidth());
        int height = Math.max(getOld().getImage().getHeight(), getNew().getImage().getHeight());

        // Three panels side by side with two 3-pixel gaps, plus 30 extra rows matching the title
        // font size. Two 800x600 shots give 2406x630.
        BufferedImage mergeImage = new BufferedImage(width * 3 + 6, height + 30, BufferedImage.TYPE_INT_RGB);

        Graphics2D graph = mergeImage.createGraphics();

        graph.drawImage(ImageProcessor.addTitle(getOld().getImage(), "OLD", Color.WHITE, new Font("Serif",
                Font.BOLD, 30)), null, 0, 0);

        graph.drawImage(ImageProcessor.addTitle(this.image, "DIFF", Color.WHITE, new Font("Serif",
                Font.BOLD, 30)), null, getOld().getImage().getWidth() + 3, 0);

        graph.drawImage(ImageProcessor.addTitle(getNew().getImage(), "NEW", Color.WHITE, new Font("Serif",
                Font.BOLD, 30)), null, getOld().getImage().getWidth() + this.image.getWidth() + 6, 0);
        graph.dispose();

        try {
            // The result is built through reflection as the old shot's class, so that class needs
            // the (WebDriverManager) constructor; any reflection failure is rethrown unchecked.
            return getOld().newInstance(mergeImage);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the old, new, diff and side by side images to file
     */
    public void saveAll() {
        // Names are fileName plus -OLD, -NEW and -DIFF, then -SBS from saveSBS.
        File loc = new File(location.toString(), locExtension + "/");
        loc.mkdirs();
        FileUtil.writeImage(
                oldShot.getImage(),
                "PNG",
                new File(loc, fileName + "-OLD.png"));

        FileUtil.writeImage(
                newShot.getImage(),
                "PNG",
                new File(loc, fileName + "-NEW.png"));

        FileUtil.writeImage(
                image,
                "PNG",
                new File(loc, fileName + "-DIFF.png"));

        saveSBS();
    }

    /**
     * Saves the side by side comparison to file
     */

    public void saveSBS() {
        // The folder is created again here because saveSBS can be called on its own.
        new File(location.toString(), locExtension).mkdirs();
        FileUtil.writeImage(
                getSBS().getImage(),
                "PNG",
                new File(location.toString(), locExtension + "/" + fileName + "-SBS.png"));
    }

    @Override
    protected ComparisonShot<T> self() {
        return this;
    }

}
