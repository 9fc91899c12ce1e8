/*
 * Supplies a local Chrome session to BrowserDriver. setupDriver points Selenium at a chromedriver
 * executable, newInstance starts ChromeDriver with the given capabilities, and desiredCapabilities
 * gives Chrome's default capabilities. setupDriver has to run before newInstance, because
 * ChromeDriver reads the executable path from the system property when it starts.
 */
package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import io.github.bonigarcia.wdm.ChromeDriverManager;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Creates a local Chrome through Selenium's {@link ChromeDriver}.
 */
public class ChromeBrowserDriver extends BrowserDriver implements WebDriver {

    protected ChromeBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new ChromeDriver(capabilities);
    }

    @Override
    protected boolean setupDriver() {
        // Looks up the location configured for this instance's own browser, so a ChromeHeadless
        // instance tries its own entry before Chrome's.
        String driver = BrowserConfig.getInstance().getDriverLocation(getBrowser());
        if (driver == null) // ChromeHeadless runs the same chromedriver
            driver = BrowserConfig.getInstance().getDriverLocation(Browser.Chrome);
        // A configured path wins. Only without one does WebDriverManager locate or fetch
        // chromedriver and set the same property.
        if (driver != null)
            System.setProperty(ChromeDriverService.CHROME_DRIVER_EXE_PROPERTY, driver);
        else
            ChromeDriverManager.getInstance().setup();
        // Both branches return true, so a missing binary is not reported here.
        return true;
    }

    public static Capabilities desiredCapabilities() {
        return DesiredCapabilities.chrome();
    }
}
