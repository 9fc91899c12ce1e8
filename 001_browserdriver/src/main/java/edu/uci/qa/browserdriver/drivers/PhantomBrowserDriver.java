/*
 * Adapts the BrowserDriver base to PhantomJS: setupDriver points Selenium at a PhantomJS binary,
 * newInstance wraps the given capabilities in a PhantomJSDriver, and desiredCapabilities builds a
 * ready-made capability set.
 */
package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserConfig;
import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import io.github.bonigarcia.wdm.PhantomJsDriverManager;

import java.util.ArrayList;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.phantomjs.PhantomJSDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

public class PhantomBrowserDriver extends BrowserDriver implements WebDriver {

    protected PhantomBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new PhantomJSDriver(capabilities);
    }

    @Override
    protected boolean setupDriver() {
        // A configured path wins; it goes into the phantomjs.binary.path system property that
        // PhantomJSDriver reads, otherwise PhantomJsDriverManager resolves a binary itself.
        String driver = BrowserConfig.getInstance().getDriverLocation(getBrowser());
        if (driver != null)
            System.setProperty("phantomjs.binary.path", driver);
        else
            PhantomJsDriverManager.getInstance().setup();
        // Returns true on both branches, so no setup failure is reported here.
        return true;
    }


    public static Capabilities desiredCapabilities() {
        ArrayList<String> cliArgsCap = new ArrayList<>();
        DesiredCapabilities caps = DesiredCapabilities.phantomjs();
        // These flags go to the PhantomJS process: cross-origin checks are turned off and any SSL
        // protocol is accepted.
        cliArgsCap.add("--web-security=false");
        cliArgsCap.add("--ssl-protocol=any");
        caps.setCapability("takesScreenshot", true);
        caps.setCapability("phantomjs.cli.args",cliArgsCap);
        // Passed to GhostDriver rather than to PhantomJS itself.
        caps.setCapability("phantomjs.ghostdriver.cli.args", new String[] { "--logLevel=2" });

        return caps;
    }
}
