/*
 * Wraps a Selenium WebDriver and the BrowserDriver that owns it, and implements every manager
 * interface in one place: driver metadata, plain WebDriver calls with logging, timed element
 * waits, report lifecycle, screenshots and string encryption. Construction only stores the two
 * references, so session id, capabilities and actions stay unset until postInstantiation runs once
 * after the driver is created. Element helpers and screenshots send their waits, scrolls and
 * scripts through the BrowserDriver rather than calling this object directly. The report is held
 * here and is created lazily, and the encryption settings come from the shared CryptConfig.
 */
package edu.uci.qa.browserdriver.manager.defaults;

import com.assertthat.selenium_shutterbug.utils.web.ScrollStrategy;
import com.assertthat.selenium_shutterbug.utils.web.UnableTakeSnapshotException;
import com.google.common.base.Function;

import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.BrowserDriverException;
import edu.uci.qa.browserdriver.manager.BrowserDriverManager;
import edu.uci.qa.browserdriver.reports.Report;
import edu.uci.qa.browserdriver.reports.ReportsTest;
import edu.uci.qa.browserdriver.screenshot.ElementShot;
import edu.uci.qa.browserdriver.screenshot.Screenshot;
import edu.uci.qa.browserdriver.utils.Browser;
import edu.uci.qa.crypt.AES;
import edu.uci.qa.crypt.CryptConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.HasCapabilities;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchSessionException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.interactions.HasInputDevices;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The default driver manager that manages
 * various metadata associated with Selenium's
 * {@link RemoteWebDriver}, server sessions,
 * element operations, and web page screenshots,
 * among other things.
 *
 */
public class DefaultManager implements BrowserDriverManager {

    /**
     * The owning BrowserDriver, used for logging, waits and script calls so that those go through
     * its public interface.
     */
    protected final BrowserDriver browser;
    protected final WebDriver driver;
    /**
     * The next four fields stay null until postInstantiation fills them; sessionId and
     * capabilities are only read back, while report changes over the report lifecycle.
     */
    protected String sessionId;
    protected Capabilities capabilities;
    protected Actions actions;
    /**
     * Null means no report is open; startTest creates one on demand and closeReport resets this to
     * null.
     */
    protected Report report;

    /**
     * Create a new default driver manager.
     *
     * @param browser the browser to manage
     * @param driver  the underlying driver
     */
    public DefaultManager(BrowserDriver browser, WebDriver driver) {
        this.browser = browser;
        this.driver = driver;
    }

    @Override
    public void postInstantiation() {
        // A driver that is not a RemoteWebDriver has no session, so the id becomes an empty string
        // rather than null.
        this.sessionId = (driver instanceof RemoteWebDriver) ? ((RemoteWebDriver) driver).getSessionId().toString() : "";
        // Capabilities and actions are left null when the driver lacks the matching Selenium
        // interface, so callers of getCapabilities and actionBuilder must handle null.
        this.capabilities = (driver instanceof HasCapabilities) ? ((HasCapabilities) driver).getCapabilities() : null;
        this.actions = (driver instanceof HasInputDevices) ? new Actions(driver) : null;

        // Maximize all browsers except headless and Sauce ones
        if (!(getBrowser() == Browser.Headless || getBrowser() == Browser.Sauce || Browser.ChromeHeadless == getBrowser()))
            browser.manage().window().maximize();
    }

    @Deprecated
    @Override
    public void sleep(long ms) throws InterruptedException {
        browser.logger().info("Sleeping for " + ms + " milliseconds.");
        Thread.sleep(ms);
    }

    @Override
    public Capabilities getCapabilities() {
        return capabilities;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public Browser getBrowser() {
        return browser.getBrowser();
    }

    @Override
    public String getVersion() {
        // Reads the version from the BrowserDriver's capabilities, not from the capabilities field
        // cached in postInstantiation.
        return browser.getCapabilities().getVersion();
    }

    @Override
    public boolean hasQuit() {
        // Local drivers are probed with a cheap call that fails once the session is gone;
        // RemoteWebDriver is instead checked by its session id.
        if (!(driver instanceof RemoteWebDriver)) {
            try {
                driver.getWindowHandles(); // throws once the driver has quit
                return false;
            } catch (NoSuchSessionException e) {
                return true;
            }
        }
        // A quit RemoteWebDriver has no session id
        return ((RemoteWebDriver) driver).getSessionId() == null;
    }

    @Override
    public Actions actionBuilder() {
        return actions;
    }

    // WebDriver

    @Override
    public WebDriver webDriver() {
        return driver;
    }

    @Override
    public Logger logger() {
        return LoggerFactory.getLogger("BrowserDriver");
    }

    @Override
    public void get(String url) {
        browser.logger().info("Navigating current window to: " + url);
        driver.get(url);
    }

    @Override
    public String getCurrentUrl() {
        return driver.getCurrentUrl();
    }

    @Override
    public String getTitle() {
        return driver.getTitle();
    }

    @Override
    public List<WebElement> findElements(By by) {
        browser.logger().info("Finding elements with " + by.toString());
        return driver.findElements(by);
    }

    @Override
    public WebElement findElement(By by) {
        browser.logger().info("Finding element with " + by.toString());
        return driver.findElement(by);
    }

    @Override
    public String getPageSource() {
        return driver.getPageSource();
    }

    @Override
    public void close() {
        browser.logger().info("Attempting to close window with handle: " + getWindowHandle());
        driver.close();
    }

    @Override
    public void quit() {
        browser.logger().info("Attempting to quit the driver and close all associated windows");
        driver.quit();
    }

    @Override
    public Set<String> getWindowHandles() {
        return driver.getWindowHandles();
    }

    @Override
    public String getWindowHandle() {
        return driver.getWindowHandle();
    }

    @Override
    public TargetLocator switchTo() {
        return driver.switchTo();
    }

    @Override
    public Navigation navigate() {
        return driver.navigate();
    }

    @Override
    public Options manage() {
        return driver.manage();
    }

    /**
     * Default wait in seconds for the element helpers; it starts at 10 and setDefaultTimeout
     * replaces it.
     */
    private long timeout = 10;

    @Override
    public void setDefaultTimeout(long sec) {
        this.timeout = sec;
    }

    @Override
    public long defaultTimeoutInSeconds() {
        return timeout;
    }

    @Override
    public <V> V waitUntil(Function<? super WebDriver, V> predicate) {
        return waitUntil(predicate, defaultTimeoutInSeconds());
    }

    @Override
    public <V> V waitUntil(Function<? super WebDriver, V> predicate, long timeoutInSeconds) {
        browser.logger().info("Waiting for (at most) " + timeoutInSeconds + " seconds.");
        // WebDriverWait polls the predicate until it returns something other than null or false
        // and returns that value; after timeoutInSeconds, for example 10, it throws
        // TimeoutException.
        return new WebDriverWait(driver, timeoutInSeconds).until(predicate);
    }

    @Override
    public boolean isPresent(By locator) {
        browser.logger().info("Waiting for presence of " + locator);
        // Runs a single findElements call with no explicit wait, so the answer depends on the
        // driver's implicit wait setting.
        return driver.findElements(locator).size() > 0;
    }

    @Override
    public boolean isPresent(final By locator, long timeoutInSeconds) {
        browser.logger().info("Waiting for presence of " + locator);
        try {
            // The condition returns true or false, and a false result only makes the wait poll
            // again; a wait that ends with no match throws TimeoutException, which is turned into
            // false.
            return browser.waitUntil(new ExpectedCondition<Boolean>() {
                @Override
                public Boolean apply(WebDriver input) {
                    return driver.findElements(locator).size() > 0;
                }
            }, timeoutInSeconds);
        } catch (TimeoutException t) {
            return false;
        }
    }

    @Override
    public WebElement click(By locator) {
        // Takes its timeout from the BrowserDriver's defaultTimeoutInSeconds, while clear, getText
        // and sendKeys read this manager's own timeout.
        return click(locator, browser.defaultTimeoutInSeconds());
    }

    @Override
    public WebElement click(By locator, long timeoutInSeconds) {
        browser.logger().info("Waiting for clickability of " + locator);
        // The wait returns the element once it is visible and enabled, or throws TimeoutException,
        // so click is never reached on a missing element.
        WebElement out = browser.waitUntil(ExpectedConditions.elementToBeClickable(locator), timeoutInSeconds);
        out.click();
        browser.logger().info(locator + " clicked!");
        return out;
    }

    @Override
    public WebElement clear(By locator) {
        return clear(locator, defaultTimeoutInSeconds());
    }

    @Override
    public WebElement clear(By locator, long timeoutInSeconds) {
        browser.logger().info("Waiting for visibility of " + locator);
        // Waits for visibility only, not enabled state, before clearing; the same wait is used by
        // getText and sendKeys.
        WebElement out = browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeoutInSeconds);
        out.clear();
        browser.logger().info(locator + " cleared!");
        return out;
    }

    @Override
    public String getText(By locator) {
        return getText(locator, defaultTimeoutInSeconds());
    }

    @Override
    public String getText(By locator, long timeoutInSeconds) {
        browser.logger().info("Waiting for visibility of " + locator);
        WebElement element = browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeoutInSeconds);
        return element.getText();
    }

    @Override
    public WebElement sendKeys(By locator, String charSequence) {
        return sendKeys(locator, charSequence, defaultTimeoutInSeconds());
    }

    @Override
    public WebElement sendKeys(By locator, String charSequence, long timeoutInSeconds) {
        browser.logger().info("Waiting for visibility of " + locator);
        WebElement out = browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeoutInSeconds);
        out.sendKeys(charSequence);
        browser.logger().info("Successfully sent the following character sequence: " + charSequence);
        return out;
    }

    @Override
    public void scrollTo(By by) {
        // Checks presence first so that a missing element logs a warning instead of making
        // findElement throw.
        if (browser.isPresent(by)) {
            scrollTo(browser.findElement(by));
        } else {
            browser.logger().warn("Unable to locate element using " + by + ". Skipping scrollTo!");
        }
    }

    @Override
    public void scrollTo(WebElement element) {
        browser.logger().info("Scrolling to " + element);
        // Passing true aligns the element with the top of the visible area.
        browser.executeScript("arguments[0].scrollIntoView(true);", element);
    }

    @Override
    public Object executeScript(String script, Object... args) {
        browser.logger().info("Executing JavaScript: " + script);
        // The cast assumes the driver can run JavaScript; a driver that cannot fails here with
        // ClassCastException.
        return ((JavascriptExecutor) driver).executeScript(script, args);
    }

    // Extent Report Stuff

    @Override
    public void setReport(Report reporter) {
        // Only the first reporter is kept: setting A and then B keeps A and logs a warning, and B
        // is accepted only after closeReport has cleared A.
        if (this.report == null)
            this.report = reporter;
        else
            browser.logger().warn("Reporter has already been instantiated. Close the reporter before setting an external one!");
    }

    @Override
    public ReportsTest startTest(String testName) {
        return startTest(testName, "");
    }

    @Override
    public ReportsTest startTest(String testName, String desc) {
        // Creating the report here lets tests call startTest without setReport first; a report
        // supplied later by setReport is then refused until closeReport.
        if (report == null)
            report = new Report();
        return (ReportsTest) report.startTest(testName, desc);
    }

    @Override
    public ReportsTest getTest() {
        // Returns null rather than throwing when no report is open, and endTest and flush likewise
        // do nothing in that case.
        return (report == null) ? null : report.getTest();
    }

    @Override
    public void endTest() {
        if (report != null)
            report.endTest();
    }

    @Override
    public void flush() {
        if (report != null)
            report.flush();
    }

    @Override
    public void closeReport() {
        if (report != null) {
            report.close();
            // Clearing the field is what allows a later setReport or startTest to open a new
            // report.
            report = null;
        }
    }

    // Screenshots

    @Override
    public Screenshot screenshot() {
        return screenshot(ScrollStrategy.BOTH_DIRECTIONS);
    }

    @Override
    public Screenshot screenshot(final ScrollStrategy scrollStrategy) {
        browser.logger().info("Taking screenshot of current page with ScrollStrategy " + scrollStrategy);
        try {
            // Get the supported browser for this Driver
            com.assertthat.selenium_shutterbug.utils.web.Browser snapBrowser =
                new com.assertthat.selenium_shutterbug.utils.web.Browser(driver, true);
            // The scroll timeout is the pause in milliseconds after each scroll, so every scroll
            // step of a long page adds 100 ms.
            snapBrowser.setScrollTimeout(100); // Wait for the page to scroll before taking the shot.

            Screenshot out = new Screenshot(browser);

            // Store in the event we want to return to this position
            int startTop = snapBrowser.getCurrentScrollY();
            int startLeft = snapBrowser.getCurrentScrollX();

            // Disable scrollbars
            browser.executeScript("document.body.style.overflow='hidden';");

            // The finally block restores the scrollbars and the scroll position even when capture
            // fails, so the page is left as it was before the shot.
            try {
                switch (scrollStrategy) {
                    case HORIZONTALLY:
                        out.setImage(snapBrowser.takeScreenshotScrollHorizontally());
                        break;
                    case VERTICALLY:
                        out.setImage(snapBrowser.takeScreenshotScrollVertically());
                        break;
                    case BOTH_DIRECTIONS:
                    // Any other strategy value falls through to the full-page capture, which is
                    // the same one the no-argument screenshot uses.
                    default:
                        out.setImage(snapBrowser.takeScreenshotEntirePage());
                }
            } finally {
                // Re-enable scroll bars and return to the default location
                browser.executeScript("document.body.style.overflow='visible';");
                snapBrowser.scrollTo(startLeft, startTop);
            }
            return out;

        } catch (Throwable t) {
            // Every failure inside the try block, including one from setting up the shutterbug
            // browser, reaches the caller as this single exception type with the cause attached.
            throw new UnableTakeSnapshotException(
                "Snapshots are not supported by the current browser!", t);
        }
    }

    @Override
    public ElementShot screenshot(By by) {
        browser.logger().info("Taking screenshot at " + by);
        // Uses the one-argument wait, so the element must become visible within the
        // BrowserDriver's default timeout or TimeoutException is thrown.
        WebElement element = browser.waitUntil(ExpectedConditions.visibilityOfElementLocated(by));
        return screenshot(element);
    }

    @Override
    public ElementShot screenshot(WebElement webElement) {
        browser.logger().info("Taking Screenshot of " + webElement);

        // Get browser and out instances
        com.assertthat.selenium_shutterbug.utils.web.Browser snapBrowser =
            new com.assertthat.selenium_shutterbug.utils.web.Browser(driver, true);
        ElementShot out = new ElementShot(browser);

        // Scroll to the element
        browser.scrollTo(webElement);

        // Disable scrollbars
        browser.executeScript("document.body.style.overflow='hidden';");

        // Unlike the page screenshots, failures here are not wrapped, and the scroll position is
        // not restored afterwards.
        try {
            // Take screenshot
            out.setImage(snapBrowser.takeScreenshot(), snapBrowser.getBoundingClientRect(webElement));
        } finally {
            // Re-enable scrollbars
            browser.executeScript("document.body.style.overflow='visible';");
        }
        return out;
    }

    @Override
    public Screenshot screenshotViewport() {
        browser.logger().info("Taking screenshot of the current viewport.");

        try {
            // Get the supported browser and the newly created screenshot
            com.assertthat.selenium_shutterbug.utils.web.Browser snapBrowser =
                new com.assertthat.selenium_shutterbug.utils.web.Browser(driver, true);
            Screenshot out = new Screenshot(browser);

            // Disable scroll bars, capture screenshot, and reenable them
            browser.executeScript("document.body.style.overflow='hidden';");
            try {
                // Captures only what is visible now, with no scrolling, so there is no scroll
                // position to save or restore.
                out.setImage(snapBrowser.takeScreenshot());
            } finally {
                browser.executeScript("document.body.style.overflow='visible';");
            }

            return out;

        } catch (Throwable throwable) {
            throw new UnableTakeSnapshotException(
                "An unknown error occurred when attempting to take a snapshot", throwable);
        }
    }

    /*
     * Encryption Methods
     */
    @Override
    public String encrypt(String str) {
        // Every Java platform must support UTF-8, so the null return below is not reached in
        // practice.
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException impossible) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The key length and passphrase come from the shared CryptConfig, so encrypt and
            // decrypt only match when both read the same settings.
            AES.encrypt(CryptConfig.getConfig().keyLength, CryptConfig.getConfig().passphrase.toCharArray(), is, out);
        } catch (IOException e) {
            logger().error("IOException occured when encrypting string");
            throw new BrowserDriverException(e.getMessage(), e);
        }
        // Base64 turns the binary ciphertext into text, for example 32 bytes become a 44 character
        // string, and decrypt reverses this step first.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Override
    public String decrypt(String str) {
        // A string that is not valid Base64 makes the decoder throw IllegalArgumentException here,
        // before the AES call and its IOException handling.
        InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(str));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Decryption takes no key length, only the passphrase, so any other settings must be
            // recovered from the ciphertext itself.
            AES.decrypt(CryptConfig.getConfig().passphrase.toCharArray(), is, out);
        } catch (IOException e) {
            logger().error("IOException occured when decrypting string '" + str + "'");
            throw new BrowserDriverException(e.getMessage(), e);
        }
        // Decodes as UTF-8 to mirror the encoding used in encrypt, so non-ASCII text makes the
        // round trip intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

}
