package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import java.net.MalformedURLException;
import java.net.URL;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Creates a Selenium {@link RemoteWebDriver} on the Sauce Labs hub.
 *
 * <p>The hub is read, like {@link BrowserConfig}'s settings, from a system property or
 * environment variable: {@code SAUCE_URL} gives the whole hub URL; otherwise
 * {@code SAUCE_USERNAME} and {@code SAUCE_ACCESS_KEY} are used with Sauce Labs' own hub.
 */
public class SauceBrowserDriver extends BrowserDriver implements WebDriver {

    public static final String SAUCE_URL = "SAUCE_URL";
    public static final String SAUCE_USERNAME = "SAUCE_USERNAME";
    public static final String SAUCE_ACCESS_KEY = "SAUCE_ACCESS_KEY";
    private static final String SAUCE_HUB = "https://%s:%s@ondemand.saucelabs.com:443/wd/hub";

    /**
     * An explicit initializer here would run after super(...) returns and would overwrite the URL
     * that setupDriver() stored.
     */
    private URL url; // set by setupDriver() during construction: no initializer

    protected SauceBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new RemoteWebDriver(url, capabilities);
    }

    /**
     * Returns false when no hub can be formed or the text is not a valid URL. The URL is only
     * stored on success.
     */
    @Override
    protected boolean setupDriver() {
        String hub = BrowserConfig.getPropertyOrEnvironmentVariable(SAUCE_URL);
        String user = BrowserConfig.getPropertyOrEnvironmentVariable(SAUCE_USERNAME);
        String key = BrowserConfig.getPropertyOrEnvironmentVariable(SAUCE_ACCESS_KEY);
        // SAUCE_URL wins. The user name and access key are used only when both are set and no full
        // URL is given.
        if (hub == null && user != null && key != null)
            hub = String.format(SAUCE_HUB, user, key);
        if (hub == null)
            return false;
        try {
            url = new URL(hub);
        } catch (MalformedURLException e) {
            return false;
        }
        return true;
    }

    /**
     * Asks the hub for Chrome.
     */
    public static Capabilities desiredCapabilities() {
        return DesiredCapabilities.chrome();
    }
}
