/*
 * Supplies an in-process HtmlUnit session, with JavaScript switched on in its default
 * capabilities. There is no binary to prepare.
 */
package edu.uci.qa.browserdriver.drivers;

import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Creates an in-process headless browser through HtmlUnit's {@link HtmlUnitDriver}.
 * HtmlUnit needs no driver binary.
 */
public class HtmlBrowserDriver extends BrowserDriver implements WebDriver {

    protected HtmlBrowserDriver(Browser browser, Capabilities capabilities) {
        super(browser, capabilities);
    }

    @Override
    protected WebDriver newInstance(Capabilities capabilities) {
        return new HtmlUnitDriver(capabilities);
    }

    @Override
    protected boolean setupDriver() {
        // There is nothing to locate, so setup always succeeds and sets no system property.
        return true;
    }

    public static Capabilities desiredCapabilities() {
        DesiredCapabilities caps = DesiredCapabilities.htmlUnit();
        // HtmlUnitDriver runs without JavaScript unless the capability asks for it; turning it on
        // lets page scripts run.
        caps.setJavascriptEnabled(true);
        return caps;
    }
}
