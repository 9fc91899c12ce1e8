package edu.uci.qa.browserdriver.screenshot;

import com.assertthat.selenium_shutterbug.core.Snapshot;
import com.assertthat.selenium_shutterbug.utils.file.FileUtil;
import com.assertthat.selenium_shutterbug.utils.image.ImageProcessor;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.manager.WebDriverManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Base Screenshot object
 */
public abstract class Shot<T extends Shot<T>> extends Snapshot<T> {

	String title;
	Path location;
	String fileName;
	String locExtension = "";
	String suffix = ".png";

	/**
	 * Creates a new shot
	 * 
	 * @param browser
	 *            The WebDriverManager object
	 */
	public Shot(WebDriverManager browser) {
		driver = browser;
		// The default base folder is the configured save folder plus "screenshots".
		location = Paths.get(BrowserConfig.getInstance().getSaveFolder().getAbsolutePath()
			+ "/screenshots/");
		// Timestamped to the millisecond; shots created in the same millisecond get the same name.
		fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
				.format(new Date());
	}

	/**
	 * Sets the base folder to save your screenshots into
	 * 
	 * @param location
	 *            The location to save all the screenshots to
	 * @return The shot object to be able to chain actions
	 */
	public T withBaseLocation(File location) {
		this.location = Paths.get(location.getAbsolutePath());
		return self();
	}

	/**
	 * Assigns a suffix to the file name (pre extension)
	 * 
	 * @param suffix
	 *            The suffix to add to the filename before the extension
	 * @return The shot object to be able to chain actions
	 */
	public T withSuffix(String suffix) {
		if (suffix != null && !suffix.isEmpty()) {
			// Null or empty keeps the current suffix. "x" becomes "-x.png".
			this.suffix = "-" + suffix + ".png";
		}
		return self();
	}

	@Override
	public T withName(String name) {
		if (name != null) {
			fileName = name;
		}
		return self();
	}

	/**
	 * Sets the file save location extension (folder)
	 * 
	 * @param path
	 *            The path to be added for the file save location
	 * @return The shot object to be able to chain actions
	 */
	public T withLocation(String path) {
		this.locExtension = path;
		return self();
	}

	/**
	 * Get the set location extension of this shot
	 * @return The string set as the location extension
	 */
	public String getLocationExtension(){
		return this.locExtension;
	}
	
	/**
	 * Get the current filename of the shot
	 * @return The filename of the shot
	 */
	public String getFileName(){
		return this.fileName;
	}

	@Override
	public T withThumbnail(double scale) {
		// Thumbnails go into a "thumbnails" folder beside the shot and are named "thumb_" +
		// fileName + suffix.
		return withThumbnail(
				Paths.get(location.toString() + "/" + locExtension + "/", "./thumbnails").toString(),
				"thumb_" + fileName + suffix, scale);
	}

	@Override
	public T withTitle(String title) {
		this.title = title;
		return self();
	}

	/**
	 * Gets the file for the screenshot save location
	 * 
	 * @return The File for the saved file location
	 */
	public File getSaveFile() {
		return new File(location.toString() + "/" + locExtension + "/",
				fileName + suffix);
	}

	/**
	 * Saves the image
	 */
	public void save() {

		// Built the same way as getSaveFile and compare(), so a saved shot is found again as the
		// base.
		File screenshotFile = new File(location.toString() + "/" + locExtension + "/",
				fileName + suffix);
		screenshotFile.getParentFile().mkdirs();

		if (title != null && !title.isEmpty()) {
			this.image = ImageProcessor.addTitle(image, title, Color.red,
					new Font("Serif", Font.BOLD, 20));
		}

		FileUtil.writeImage(image, "PNG", screenshotFile);
	}

	T newInstance(BufferedImage img) throws InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException,
			SecurityException {
		// Requires a public constructor taking only WebDriverManager. ElementShot has one, and
		// Screenshot's generic constructor erases to it; ComparisonShot has none.
		T out = (T) this.getClass().getConstructor(WebDriverManager.class)
				.newInstance((WebDriverManager) driver);
		
		if(out != null)
		{
			out.image = img;
		}
		
		return out;

	}

	public String toBase64() {

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			ImageIO.write(image, "png", os);
		}
		catch (Exception e) {

			// Any encoding failure yields an empty string instead of an exception.
			return "";
		}

		return "data:image/png;base64,"
				+ Base64.getEncoder().encodeToString(os.toByteArray());
	}

	/**
	 * Get the difference against the the saved shot
	 * 
	 * @return The ComparisonShot object
	 */
	public ComparisonShot<T> compare() {
		// A deviation of 0 means any channel difference makes isEqual() false.
		return compare(0);
	}

	/**
	 * Get the difference against the the saved shot
	 *
	 * @param deviation The acceptable deviation
	 * @return The ComparisonShot object
	 */
	public ComparisonShot<T> compare(double deviation) {
		File baseImage = new File(location.toString() + "/" + locExtension + "/",
				fileName + suffix);

		// On the first run the current shot is saved and becomes its own base.
		if (!baseImage.exists()) {
			save();
		}
		BufferedImage input;
		T base = null;

		try {
			input = ImageIO.read(baseImage);
		}
		catch (IOException e) {
			// An IOException is replaced by an unchecked error, and its cause is dropped.
			throw new UnknownError(
					"An unknown error occurred when attempting to load screenshot");
		}
			
		try {
			base = this.newInstance(input);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The file name without extension becomes the comparison name. With fileName "home" and
		// suffix "-x.png" this gives "home-x", so files such as "home-x-DIFF.png" are written.
		return ScreenshotProcessor.compare((WebDriverManager)driver, locExtension,
				baseImage.getName().substring(0,
						baseImage.getName().lastIndexOf('.')),
				deviation, base, self());

	}

	/**
	 * Compare to a custom comparison shot
	 * 
	 * @param otherShot
	 *            The shot to compare
	 * @return The difference shot
	 */
	public ComparisonShot<T> compareTo(T otherShot) {
		return compareTo(otherShot, 0);
	}
	
	/**
	 * Compare to a custom comparison shot
	 *
	 * @param otherShot The shot to compare
	 * @param deviation The acceptable deviation
	 * @return The difference shot
	 */
	public ComparisonShot<T> compareTo(T otherShot, double deviation) {
		// otherShot is the base (old) and this shot is the new one.
		return ScreenshotProcessor.compare((WebDriverManager)driver, locExtension,
				fileName, deviation, otherShot, self());

	}

	/**
	 * Sets the image of the shot
	 * 
	 * @param image The image to use
	 */
	@Override
	public void setImage(BufferedImage image) {
		super.setImage(image);
	}

}
