package edu.uci.qa.browserdriver.screenshot;

import com.assertthat.selenium_shutterbug.utils.image.ImageProcessor;
import com.assertthat.selenium_shutterbug.utils.web.Coordinates;
import com.assertthat.selenium_shutterbug.utils.web.ElementOutsideViewportException;

import edu.uci.qa.browserdriver.manager.WebDriverManager;

import java.awt.image.BufferedImage;
import java.awt.image.RasterFormatException;

/**
 * Element Shot object
 * 
 */
public class ElementShot extends Shot<ElementShot> {
	
	/**
	 * Creates a new ElementShot
	 * 
	 * @param driver
	 *            The WebDriverManager object
	 */
	public ElementShot(WebDriverManager driver) {
		super(driver);
	}

	/**
	 * Sets the image of the shot
	 * @param image The image
	 * @param coords The coordinates to capture
	 */
	public void setImage(BufferedImage image, Coordinates coords) {
		
		// Crops the given image to coords. A region reaching past the image raises
		// RasterFormatException, which is reported as the element being outside the viewport.
		try {
			self().image = ImageProcessor.getElement(image, coords);
		}
		catch (RasterFormatException rfe) {
			throw new ElementOutsideViewportException("Requested element is outside the viewport", rfe);
		}
	}

	@Override
	protected ElementShot self() {
		return this;
	}
}
