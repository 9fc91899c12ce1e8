/*
 * Takes page, viewport and element screenshots with the shutterbug library's Browser helper. The
 * manager given to the constructor must be both a WebDriverManager and an ElementManager; it is
 * stored as an ElementManager and cast back for logging and for the raw driver. Each capture hides
 * the page scrollbars by setting the body overflow to hidden and sets it back to visible in a
 * finally block, so the style is reset even when the capture fails. Full-page and viewport
 * captures wrap any failure in UnableTakeSnapshotException, while element captures let errors
 * propagate unchanged.
 */
package edu.uci.qa.browserdriver.manager.defaults;

import com.assertthat.selenium_shutterbug.utils.web.ScrollStrategy;
import com.assertthat.selenium_shutterbug.utils.web.UnableTakeSnapshotException;

import edu.uci.qa.browserdriver.manager.ElementManager;
import edu.uci.qa.browserdriver.manager.ScreenshotManager;
import edu.uci.qa.browserdriver.manager.WebDriverManager;
import edu.uci.qa.browserdriver.screenshot.ElementShot;
import edu.uci.qa.browserdriver.screenshot.Screenshot;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

public class DefaultScreenshotManager implements ScreenshotManager {
    /**
     * Typed as ElementManager, but the constructor's bound guarantees it is also a
     * WebDriverManager, which every cast below depends on.
     */
    protected final ElementManager driver;
    public <T extends WebDriverManager & ElementManager>
    DefaultScreenshotManager(T driver) {
        this.driver = driver;
    }

    @Override
    public Screenshot screenshot() {
        return screenshot(ScrollStrategy.BOTH_DIRECTIONS);
    }

    @Override
    public Screenshot screenshot(ScrollStrategy scroll) {
        ((WebDriverManager)driver).logger().info("Taking screenshot of current page with ScrollStrategy " + scroll);
        try {
            com.assertthat.selenium_shutterbug.utils.web.Browser snapBrowser =
                    new com.assertthat.selenium_shutterbug.utils.web.Browser(((WebDriverManager)driver).webDriver(), true);
            snapBrowser.setScrollTimeout(100);
            Screenshot out = new Screenshot((WebDriverManager & ElementManager) driver);
            // Remembers where the page was scrolled so the position can be restored after the
            // capture scrolls it.
            int startTop = snapBrowser.getCurrentScrollY(), startLeft = snapBrowser.getCurrentScrollX();
            driver.executeScript("document.body.style.overflow='hidden';");
            try {
                // HORIZONTALLY and VERTICALLY scroll in a single direction; every other strategy,
                // including the default BOTH_DIRECTIONS, captures the entire page.
                switch(scroll) {
                    case HORIZONTALLY:
                        out.setImage(snapBrowser.takeScreenshotScrollHorizontally());
                        break;
                    case VERTICALLY:
                        out.setImage(snapBrowser.takeScreenshotScrollVertically());
                        break;
                    default:
                        out.setImage(snapBrowser.takeScreenshotEntirePage());
                        break;
                }
            } finally {
                driver.executeScript("document.body.style.overflow='visible';");
                // Runs in the finally so the saved scroll position comes back whether or not the
                // capture succeeded.
                snapBrowser.scrollTo(startLeft, startTop);
            }
            return out;
        } catch (Throwable t) {
            throw new UnableTakeSnapshotException("Snapshots are not supported by the current browser!", t);
        }
    }

    @Override
    public Screenshot screenshotViewport() {
        ((WebDriverManager)driver).logger().info("Taking screenshot of the current viewport.");
        try {
            com.assertthat.selenium_shutterbug.utils.web.Browser snapBrowser =
                    new com.assertthat.selenium_shutterbug.utils.web.Browser(((WebDriverManager)driver).webDriver(), true);
            Screenshot out = new Screenshot((WebDriverManager & ElementManager) driver);
            driver.executeScript("document.body.style.overflow='hidden';");
            try {
                // Captures only what is visible now, without scrolling, so there is no scroll
                // position to save.
                out.setImage(snapBrowser.takeScreenshot());
            } finally {
                driver.executeScript("document.body.style.overflow='visible';");
            }
            return out;
        } catch (Throwable t) {
            // As above, any error is wrapped, here with a generic message and the original cause.
            throw new UnableTakeSnapshotException("An unknown error occurred when attempting to take a snapshot", t);
        }
    }

    @Override
    public ElementShot screenshot(By locator) {
        ((WebDriverManager)driver).logger().info("Taking screenshot at " + locator);
        // Waits with the default timeout for visibility; a TimeoutException propagates to the
        // caller instead of being wrapped.
        WebElement el = driver.waitUntil(ExpectedConditions.visibilityOfElementLocated(locator));
        return screenshot(el);
    }

    @Override
    public ElementShot screenshot(WebElement element) {
        ((WebDriverManager)driver).logger().info("Taking Screenshot of " + element);
        com.assertthat.selenium_shutterbug.utils.web.Browser snapBrowser =
                new com.assertthat.selenium_shutterbug.utils.web.Browser(((WebDriverManager)driver).webDriver(), true);
        ElementShot out = new ElementShot((WebDriverManager)driver);
        // The element is scrolled into view first so that it lies within the viewport image
        // captured next.
        driver.scrollTo(element);
        driver.executeScript("document.body.style.overflow='hidden';");
        try {
            // The viewport image and the element's bounding rectangle are passed together, so
            // ElementShot gets both the whole viewport and the element's position in it.
            out.setImage(snapBrowser.takeScreenshot(),
                    snapBrowser.getBoundingClientRect(element));
        } finally {
            driver.executeScript("document.body.style.overflow='visible';");
        }
        return out;
    }
}
