/*
 * Runs each URL-taking createBrowser form against one chromedriver process, started for the whole
 * class on a free local port. Every form must produce a RemoteBrowserDriver that loads a page; the
 * forms differ only in which Browser the driver reports.
 */
package edu.uci.qa.browserdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import edu.uci.qa.browserdriver.drivers.RemoteBrowserDriver;
import edu.uci.qa.browserdriver.utils.Browser;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * The remote browsers, against Debian's chromedriver started on a localhost port as the WebDriver server.
 */
public class RemoteBrowserTest {

	private static Process server;
	private static URL url;

	@BeforeClass
	public static void startServer() throws Exception {
		int port = TestBrowsers.freePort();
		server = TestBrowsers.chromedriver(port);
		url = new URL("http://localhost:" + port);
		// The createBrowser(.., URL) forms send the browser's desired capabilities: as root Chromium needs these flags
		((DesiredCapabilities) Browser.Chrome.desiredCapabilities()).setCapability(ChromeOptions.CAPABILITY,
				TestBrowsers.rootChrome());
	}

	/**
	 * Undoes the ChromeOptions set at start so that later classes asking Browser.Chrome for
	 * capabilities get none of the root flags. It then stops the server process.
	 */
	@AfterClass
	public static void stopServer() {
		((DesiredCapabilities) Browser.Chrome.desiredCapabilities()).setCapability(ChromeOptions.CAPABILITY,
				(Object) null);
		server.destroy();
	}

	@Test
	public void remoteFormsOpenASessionOnTheServer() {
		// The URL-and-options form reports Browser.Remote. The other forms report Chrome, with a
		// URL alone taking the configured default.
		check(BrowserDriver.createBrowser(url, TestBrowsers.rootChrome()), Browser.Remote);
		check(BrowserDriver.createBrowser(Browser.Chrome, url), Browser.Chrome);
		check(BrowserDriver.createBrowser("c", url), Browser.Chrome);
		check(BrowserDriver.createBrowser(url), Browser.Chrome);
	}

	private static void check(BrowserDriver browser, Browser expected) {
		try {
			assertSame(RemoteBrowserDriver.class, browser.getClass());
			assertSame(expected, browser.getBrowser());
			browser.get(TestBrowsers.page("other.html"));
			assertEquals("other page", browser.getText(By.id("text")));
		} finally {
			browser.quit();
		}
	}
}
