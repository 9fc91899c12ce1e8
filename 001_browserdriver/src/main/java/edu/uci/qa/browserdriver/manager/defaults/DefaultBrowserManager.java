/*
 * Caches session details of the wrapped WebDriver and answers browser-level queries from them.
 * postInstantiation must run once the underlying driver exists: it reads the session id,
 * capabilities and an Actions builder a single time, and the getters only return those cached
 * values, so before that call they are null. The browser type is not stored here but read from the
 * manager itself through a cast.
 */
package edu.uci.qa.browserdriver.manager.defaults;

import edu.uci.qa.browserdriver.manager.BrowserManager;
import edu.uci.qa.browserdriver.manager.WebDriverManager;
import edu.uci.qa.browserdriver.utils.Browser;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.HasCapabilities;
import org.openqa.selenium.NoSuchSessionException;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.interactions.HasInputDevices;
import org.openqa.selenium.remote.RemoteWebDriver;

public class DefaultBrowserManager implements BrowserManager {
    protected final WebDriverManager driver;
    protected String sessionId;
    protected Capabilities capabilities;
    protected Actions actions;
    public DefaultBrowserManager(WebDriverManager driver) {
        this.driver = driver;
    }

    @Override
    public void postInstantiation() {
        // A driver that is not a RemoteWebDriver gets an empty string rather than null, so
        // getSessionId returns "" for local drivers after this runs.
        sessionId = driver.webDriver() instanceof RemoteWebDriver ?
                ((RemoteWebDriver) driver.webDriver()).getSessionId().toString() : "";
        capabilities = driver.webDriver() instanceof HasCapabilities ?
                ((HasCapabilities) driver.webDriver()).getCapabilities() : null;
        // Drivers without input devices leave actions null, and actionBuilder then returns null to
        // its callers.
        actions = driver.webDriver() instanceof HasInputDevices ? new Actions(driver.webDriver()) : null;
        // Headless and Sauce runs keep their window size; every other browser type is maximized
        // once here.
        if(getBrowser() != Browser.Headless && getBrowser() != Browser.Sauce) {
            driver.manage().window().maximize();
        }
    }

    @Override
    @Deprecated
    public void sleep(long timeout) throws InterruptedException {
        driver.logger().info("Sleeping for " + timeout + " milliseconds.");
        Thread.sleep(timeout);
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
        // The WebDriverManager is cast to BrowserManager, so a manager object that does not also
        // implement BrowserManager throws ClassCastException here.
        return (Browser) ((BrowserManager) driver).getBrowser();
    }

    @Override
    public String getVersion() {
        // Relies on capabilities cached by postInstantiation; for a driver without
        // HasCapabilities, or before that call, capabilities is null and this throws
        // NullPointerException.
        return getCapabilities().getVersion();
    }

    @Override
    public boolean hasQuit() {
        // Local drivers are probed with a command that fails after quit, while remote drivers are
        // judged by their session id alone.
        if (!(driver.webDriver() instanceof RemoteWebDriver)) {
            try {
                driver.webDriver().getWindowHandles(); // throws once the driver has quit
                return false;
            } catch (NoSuchSessionException e) {
                return true;
            }
        }
        // A quit RemoteWebDriver has no session id
        return ((RemoteWebDriver) driver.webDriver()).getSessionId() == null;
    }

    @Override
    public Actions actionBuilder() {
        return actions;
    }
}
