package edu.uci.qa.browserdriver.screenshot;

import com.assertthat.selenium_shutterbug.utils.image.ImageProcessor;
import com.assertthat.selenium_shutterbug.utils.web.Coordinates;
import com.assertthat.selenium_shutterbug.utils.web.ElementOutsideViewportException;

import edu.uci.qa.browserdriver.manager.ElementManager;
import edu.uci.qa.browserdriver.manager.WebDriverManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.RasterFormatException;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Full Screen Shot object
 * 
 */
public class Screenshot extends Shot<Screenshot> {

	/**
	 * Held as ElementManager so By-based overloads can wait for elements; the constructor bound
	 * makes one object serve as both driver and element manager.
	 */
	private final ElementManager browser;

	/**
	 * Creates a new Screenshot
	 * 
	 * @param driver
	 *            The WebDriverManager object
	 */
	public <T extends WebDriverManager & ElementManager> Screenshot(T driver) {
		super(driver);

		browser = driver;
	}

	/**
	 * Highlights the given element with a rectangle.
	 * 
	 * @param locator
	 *            Element to highlight
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlight(By locator) {
		return highlight(locator, Color.red);
	}

	/**
	 * Highlights the element designated by the Coordinates object.
	 * 
	 * @param coords
	 *            Coordinates object that bounds the selected element
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlight(Coordinates coords) {
		// Uses the same defaults as the other overloads: red and a 3-pixel line.
		this.image = ImageProcessor.highlight(image, coords, Color.red, 3);
		return this;

	}

	/**
	 * Highlights the given element with a rectangle of the designated color.
	 * 
	 * @param locator
	 *            Element to highlight
	 * @param color
	 *            Color of the rectangle
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlight(By locator, Color color) {
		return highlight(locator, color, 3);
	}

	/**
	 * Highlights the given element with a rectangle of the designated color,
	 * setting the thickness of the lines.
	 * 
	 * @param locator
	 *            Element to highlight
	 * @param color
	 *            Color of the rectangle
	 * @param lineWidth
	 *            Thickness of rectangle's lines
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlight(By locator, Color color, int lineWidth) {
		// Every By overload blocks in waitUntil until the element is visible and then uses its
		// current on-screen coordinates.
		return highlight(browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(locator)),color,lineWidth);
	}

	/**
	 * Highlights the element designated by the element Object.
	 * 
	 * @param element
	 *            The WebElement to highlight
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlight(WebElement element) {
		return highlight(element, Color.red);
	}

	/**
	 * Highlights the element designated by the element Object with the color.
	 * 
	 * @param element
	 *            WebElement to highlight
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlight(WebElement element, Color color) {
		return highlight(element, color, 3);
	}

	/**
	 * Highlights the element designated by the element Object with the color
	 * and line thickness
	 * 
	 * @param element
	 *            The WebElement to highlight
	 * @param color
	 *            The color of the rectangle
	 * @param lineWidth
	 *            The thickness of the lines
	 * 
	 * @return Screenshot object with chainable features
	 * 
	 */
	public Screenshot highlight(WebElement element, Color color, int lineWidth) {
		this.image = ImageProcessor.highlight(image,
				new Coordinates(element), color, lineWidth);
		return this;
	}

	/**
	 * Adds text next to the highlighted element
	 * 
	 * @param by
	 *            The target to highlight
	 * @param text
	 *            The text to place next to the highlight
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlightWithText(By by, String text) {
		return this.highlightWithText(by, Color.red, 3, text, Color.red,
				new Font("Serif", Font.BOLD, 20));
	}

	/**
	 * Adds text next to the highlighted element
	 * 
	 * @param by
	 *            The target to highlight
	 * @param color
	 *            The color for the highlight rectangle
	 * @param lineWidth
	 *            The thickness of the highlight rectangle lines
	 * @param text
	 *            The text to place next to the highlight
	 * @param textColor
	 *            The color of the text
	 * @param font
	 *            The Font of the text
	 * @return Screenshot object with chainable features
	 */
	public Screenshot highlightWithText(By by, Color color, int lineWidth,
			String text, Color textColor, Font font) {
		// The element is looked up twice, once for the rectangle and once for the text, so it must
		// still be visible for the second wait.
		highlight(by, color, lineWidth);

		Coordinates coords = new Coordinates(browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(by)));
		// Text starts at the element's left edge, half the font size above its top. With the
		// default 20-point font that is 10 pixels above.
		image = ImageProcessor.addText(image, coords.getX(),
				coords.getY() - font.getSize() / 2, text, textColor, font);

		return this;
	}


	/**
	 * Covers the designated area with black.
	 * 
	 * @param coords
	 *            The area to cover
	 * @return Screenshot object with chainable features
	 */
	public Screenshot cover(Coordinates coords) {
		// Returns a new ARGB copy. Areas outside the image are clipped by fillRect rather than
		// raising an error, unlike blur and monochrome.
		image = ScreenshotProcessor.cover(image, coords);
		return this;
	}

	/**
	 * Covers the area with the chosen color
	 * 
	 * @param coords
	 *            The area to cover in the image
	 * @param color
	 *            The color to cover the element with
	 * @return Screenshot object with chainable features
	 */
	public Screenshot cover(Coordinates coords, Color color) {
		image = ScreenshotProcessor.cover(image, coords, color);
		return this;
	}

	/**
	 * Covers the designated element with black.
	 * 
	 * @param by
	 *            The target to cover
	 * @return Screenshot object with chainable features
	 */
	public Screenshot cover(By by) {
		return cover(browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(by)));
	}

	/**
	 * Covers the designated element with black.
	 * 
	 * @param element
	 *            The target to cover
	 * @return Screenshot object with chainable features
	 */
	public Screenshot cover(WebElement element) {
		this.image = ScreenshotProcessor.cover(image, new Coordinates(element));
		return this;
	}

	/**
	 * Covers the designated element with the chosen color
	 * 
	 * @param by
	 *            The target to cover by locator
	 * @param color
	 *            The color to cover the element with
	 * @return Screenshot object with chainable features
	 */
	public Screenshot cover(By by, Color color) {
		return cover(browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(by)), color);
	}

	/**
	 * Covers the designated element with the chosen color
	 * 
	 * @param element
	 *            The target to cover
	 * @param color
	 *            The color to cover the element with
	 * @return Screenshot object with chainable features
	 */
	public Screenshot cover(WebElement element, Color color) {
		this.image = ScreenshotProcessor.cover(image, new Coordinates(element),
				color);
		return this;
	}

	/**
	 * Blurs the entire screenshot
	 * 
	 * @return Screenshot object with chainable features
	 */
	public Screenshot blur() {
		// Processes the whole image, so no viewport check is needed.
		this.image = ImageProcessor.blur(image);
		return this;
	}

	/**
	 * Blurs the specified area
	 * 
	 * @param by
	 *            the target to blur by locator
	 * @return Screenshot object with chainable features
	 */
	public Screenshot blur(By by) {
		return blur(browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(by)));
	}

	/**
	 * Blurs the specified area
	 * 
	 * @param element
	 *            the target to blur
	 * @return Screenshot object with chainable features
	 */
	public Screenshot blur(WebElement element) {

		try {

			// Unlike cover, a region outside the image throws here, and it is rethrown as
			// ElementOutsideViewportException.
			this.image = ImageProcessor.blurArea(image,
					new Coordinates(element));
		}
		catch (RasterFormatException rfe) {
			throw new ElementOutsideViewportException("Requested element is outside the viewport", rfe);
		}

		return this;
	}

	/**
	 * Blurs everything but the specified area
	 * 
	 * @param by
	 *            the target not to blur by locator
	 * @return Screenshot object with chainable features
	 */
	public Screenshot blurExcept(By by) {
		return blurExcept(browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(by)));
	}

	/**
	 * Blurs everything but the specified area
	 * 
	 * @param element
	 *            the target not to blur
	 * @return Screenshot object with chainable features
	 */
	public Screenshot blurExcept(WebElement element) {

		try {
			// Same viewport rule as blur(WebElement).
			this.image = ImageProcessor.blurExceptArea(image,
					new Coordinates(element));
		}
		catch (RasterFormatException rfe) {
			throw new ElementOutsideViewportException("Requested element is outside the viewport", rfe);
		}

		return this;
	}

	/**
	 * Colors the image in monochrome (black and white)
	 * 
	 * @param by
	 *            the target to color in monochrome (black and white) by locator
	 * @return Screenshot object with chainable features
	 */
	public Screenshot monochrome(By by) {
		return monochrome(browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(by)));
	}

	/**
	 * Colors the image in monochrome (black and white)
	 * 
	 * @param element
	 *            the target to color in monochrome (black and white)
	 * @return Screenshot object with chainable features
	 */
	public Screenshot monochrome(WebElement element) {

		try {
			// Only the element's area is converted; the same viewport rule applies.
			this.image = ImageProcessor.monochromeArea(image,
					new Coordinates(element));
		}
		catch (RasterFormatException rfe) {
			throw new ElementOutsideViewportException("Requested element is outside the viewport", rfe);
		}

		return this;
	}

	@Override
	protected Screenshot self() {
		return this;
	}

}
