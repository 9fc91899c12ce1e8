/*
 * Supplies a local Internet Explorer session to BrowserDriver. setupDriver sets the IE driver's
 * executable property from the configured location, or else lets WebDriverManager resolve that
 * driver. newInstance then starts InternetExplorerDriver with the given capabilities and relies on
 * the property already being set.
 */
package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import io.github.bonigarcia.wdm.InternetExplorerDriverManager;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.ie.InternetExplorerDriverService;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Creates a local Internet Explorer through Selenium's {@link InternetExplorerDriver}.
 */
public class InternetExplorerBrowserDriver extends BrowserDriver implements WebDriver {

    protected InternetExplorerBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new InternetExplorerDriver(capabilities);
    }

    @Override
    protected boolean setupDriver() {
        // Only the entry for this instance's own browser is consulted; there is no fallback entry.
        String driver = BrowserConfig.getInstance().getDriverLocation(getBrowser());
        if (driver != null)
            System.setProperty(InternetExplorerDriverService.IE_DRIVER_EXE_PROPERTY, driver);
        else
            InternetExplorerDriverManager.getInstance().setup();
        // Both branches return true, so a missing binary is not reported here.
        return true;
    }

    public static Capabilities desiredCapabilities() {
        return DesiredCapabilities.internetExplorer();
    }
}
