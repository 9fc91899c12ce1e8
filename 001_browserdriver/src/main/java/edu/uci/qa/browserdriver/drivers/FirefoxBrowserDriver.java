/*
 * Supplies a local Firefox session to BrowserDriver. setupDriver sets the geckodriver executable
 * property from the configured location, or else lets WebDriverManager resolve geckodriver.
 * newInstance then starts FirefoxDriver with the given capabilities, so setup must come first.
 */
package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import io.github.bonigarcia.wdm.FirefoxDriverManager;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.GeckoDriverService;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Creates a local Firefox through Selenium's {@link FirefoxDriver}.
 */
public class FirefoxBrowserDriver extends BrowserDriver implements WebDriver {

    protected FirefoxBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new FirefoxDriver(capabilities);
    }

    @Override
    protected boolean setupDriver() {
        String driver = BrowserConfig.getInstance().getDriverLocation(getBrowser());
        // The configured location is used as is. WebDriverManager is asked only when no location
        // is set for Firefox.
        if (driver != null)
            System.setProperty(GeckoDriverService.GECKO_DRIVER_EXE_PROPERTY, driver);
        else
            FirefoxDriverManager.getInstance().setup();
        // Both branches return true, so a missing binary is not reported here.
        return true;
    }

    public static Capabilities desiredCapabilities() {
        return DesiredCapabilities.firefox();
    }
}
