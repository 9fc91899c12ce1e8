/*
 * Supplies a local Edge session to BrowserDriver. setupDriver sets the Edge driver's executable
 * property from the configured location, or else lets WebDriverManager resolve it. newInstance
 * then starts EdgeDriver with the given capabilities, which needs that property set first.
 */
package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import io.github.bonigarcia.wdm.EdgeDriverManager;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeDriverService;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Creates a local Microsoft Edge through Selenium's {@link EdgeDriver}.
 */
public class EdgeBrowserDriver extends BrowserDriver implements WebDriver {

    protected EdgeBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new EdgeDriver(capabilities);
    }

    @Override
    protected boolean setupDriver() {
        // The location is looked up only for this browser. Unlike Chrome, there is no second entry
        // to fall back on.
        String driver = BrowserConfig.getInstance().getDriverLocation(getBrowser());
        if (driver != null)
            System.setProperty(EdgeDriverService.EDGE_DRIVER_EXE_PROPERTY, driver);
        else
            EdgeDriverManager.getInstance().setup();
        // Both branches return true, so a missing binary is not reported here.
        return true;
    }

    public static Capabilities desiredCapabilities() {
        return DesiredCapabilities.edge();
    }
}
