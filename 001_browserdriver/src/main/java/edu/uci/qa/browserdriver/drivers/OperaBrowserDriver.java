/*
 * Supplies a local Opera session to BrowserDriver. setupDriver sets the Opera driver's executable
 * property from the configured location, or else lets WebDriverManager resolve it. newInstance
 * starts OperaDriver, and the default capabilities are Selenium's operaBlink set.
 */
package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import io.github.bonigarcia.wdm.OperaDriverManager;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.opera.OperaDriver;
import org.openqa.selenium.opera.OperaDriverService;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Creates a local Opera through Selenium's {@link OperaDriver}.
 */
public class OperaBrowserDriver extends BrowserDriver implements WebDriver {

    protected OperaBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new OperaDriver(capabilities);
    }

    @Override
    protected boolean setupDriver() {
        String driver = BrowserConfig.getInstance().getDriverLocation(getBrowser());
        // The configured location wins over WebDriverManager, which is used only when none is set.
        if (driver != null)
            System.setProperty(OperaDriverService.OPERA_DRIVER_EXE_PROPERTY, driver);
        else
            OperaDriverManager.getInstance().setup();
        // Both branches return true, so a missing binary is not reported here.
        return true;
    }

    public static Capabilities desiredCapabilities() {
        return DesiredCapabilities.operaBlink();
    }
}
