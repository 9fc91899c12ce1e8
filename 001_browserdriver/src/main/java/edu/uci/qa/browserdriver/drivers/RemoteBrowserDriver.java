package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import java.net.URL;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Create a default Selenium {@link RemoteWebDriver} via the {@link BrowserDriver} abstraction.
 *
 */
public class RemoteBrowserDriver extends BrowserDriver implements WebDriver {

    /**
     * Shared by every instance. It must be set through setUrl before any driver is created, or
     * setupDriver reports failure.
     */
    private static URL url = null;

    /**
     * Creates a browser driver via Selenium's {@link RemoteWebDriver}.
     *
     * @param browser      the browser that this driver will run
     * @param capabilities the desired capabilities of this driver
     */
    public RemoteBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new RemoteWebDriver(url, capabilities);
    }

    @Override
    protected boolean setupDriver() {
        // Stays false until setUrl has stored a non-null URL.
        if (url == null)
            return false;
        return true;
    }

    /**
     * Always Chrome capabilities, whichever Browser the instance was built with.
     */
    public static Capabilities desiredCapabilities() {
        return DesiredCapabilities.chrome();
    }

    /**
     * Sets the URL to use when creating a {@link RemoteWebDriver}
     *
     * @param url the URL of the remote driver
     */
    public static void setUrl(URL url) {
        RemoteBrowserDriver.url = url;
    }

}
