package edu.uci.qa.browserdriver.manager;

import com.assertthat.selenium_shutterbug.utils.web.ScrollStrategy;

import edu.uci.qa.browserdriver.screenshot.ElementShot;
import edu.uci.qa.browserdriver.screenshot.Screenshot;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * An interface responsible for getting screenshots
 * of web pages.
 *
 */
public interface ScreenshotManager extends Manager{

    /**
     * Takes a full page screenshot of the current web page with the default scroll strategy of ScrollStrategy.BOTH_DIRECTIONS.
     *
     * @return The taken screensot wrapped in a Screenshot object
     */
    Screenshot screenshot();

    /**
     * Takes a full page screenshot of the current web page with the supplied scroll strategy.
     *
     * @param scrollStrategy The scrolling strategy to implement when taking the screenshot
     * @return The taken screenshot wrapped in a Screenshot object
     */
    Screenshot screenshot(ScrollStrategy scrollStrategy);

    /**
     * Takes a screenshot of the web element specified by the given locator.
     *
     * @param by The Selenium Locator used to find the element to take the screenshot of
     * @return The taken screenshot wrapped in a Screenshot object
     */
    ElementShot screenshot(By by);

    /**
     * Takes a screenshot of the supplied web element.
     *
     * @param webElement The reference to the web element to take the screenshot of.
     * @return The taken screenshot wrapped in a Screenshot object
     */
    ElementShot screenshot(WebElement webElement);

    /**
     * Takes a screenshot of the current viewport.
     *
     * @return The taken screenshot wrapped in a Screenshot object
     */
    Screenshot screenshotViewport();

}
