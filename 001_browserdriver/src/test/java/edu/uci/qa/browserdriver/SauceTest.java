/*
 * Checks the Sauce driver end to end and checks SauceCapabilities on its own. The end-to-end test
 * needs a fixed order: it starts a local chromedriver, starts a stub SauceHub that forwards to it,
 * and publishes the hub's URL in the SAUCE_URL system property before the browser is created. It
 * then reads back the capabilities the hub received. The other tests need no hub: they read back
 * accessors, toString text and equality across SauceBrowser, SauceDevice and SauceLatest. They
 * also check that with no hub URL set, creation fails with an error naming the Sauce driver.
 */
package edu.uci.qa.browserdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.uci.qa.browserdriver.drivers.SauceBrowserDriver;
import edu.uci.qa.browserdriver.sauce.SauceBrowser;
import edu.uci.qa.browserdriver.sauce.SauceCapabilities;
import edu.uci.qa.browserdriver.sauce.SauceDevice;
import edu.uci.qa.browserdriver.sauce.SauceLabs;
import edu.uci.qa.browserdriver.sauce.SauceLatest;
import edu.uci.qa.browserdriver.utils.Browser;
import edu.uci.qa.browserdriver.utils.Device;
import edu.uci.qa.browserdriver.utils.Platform;
import edu.uci.qa.browserdriver.utils.Version;
import edu.uci.qa.stubs.SauceHub;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeOptions;

public class SauceTest {

	@Test
	public void sauceBrowserRunsOnTheHub() throws Exception {
		// freePort closes its probe socket before returning, so the port is only likely to be free
		// when chromedriver binds it.
		int port = TestBrowsers.freePort();
		// chromedriver polls /status up to 100 times, 100 ms apart, before returning, so the hub
		// can forward requests as soon as it starts.
		Process chromedriver = TestBrowsers.chromedriver(port);
		SauceHub hub = new SauceHub("http://localhost:" + port);
		// hub.start() returns the URL that SauceBrowserDriver reads from this property; without it
		// creation fails, as withoutHubOrCredentialsNoBrowserIsMade shows.
		System.setProperty(SauceBrowserDriver.SAUCE_URL, hub.start());
		try {
			// name, tags and build are sent as capabilities and checked below against what the hub
			// received.
			SauceCapabilities caps = SauceLabs.capabilities(new SauceBrowser(Browser.Chrome, Platform.Windows10, new Version("120")))
					.name("sauce job").tags(new String[] { "smoke" }).build("42");
			// The forwarded session starts Chrome through chromedriver, so it needs the same
			// root-friendly headless options as the local tests.
			caps.setCapability(ChromeOptions.CAPABILITY, TestBrowsers.rootChrome());
			BrowserDriver browser = BrowserDriver.createBrowser(caps);
			try {
				// The driver reports Sauce rather than Chrome because it was built from
				// SauceCapabilities.
				assertSame(Browser.Sauce, browser.getBrowser());
				browser.get(TestBrowsers.page("other.html"));
				assertEquals("other page", browser.getText(By.id("text")));
				assertEquals("sauce job", hub.lastCapabilities().get("name"));
				// Comparing through String.valueOf holds for any collection the hub stores, as
				// long as it prints as "[smoke]".
				assertEquals("[smoke]", String.valueOf(hub.lastCapabilities().get("tags")));
				assertEquals("42", hub.lastCapabilities().get("build"));
				assertEquals("WIN10", hub.lastCapabilities().get("platform")); // Selenium sends its own Platform
				assertEquals("120", hub.lastCapabilities().get("version"));
			} finally {
				// quit sits in the inner finally so the session ends even when an assertion fails;
				// the outer finally then tears down the property, hub and chromedriver.
				browser.quit();
			}
		} finally {
			// Clearing the property lets the no-hub test fail as expected whatever order the tests
			// run in.
			System.clearProperty(SauceBrowserDriver.SAUCE_URL);
			hub.stop();
			chromedriver.destroy();
		}
	}

	@Test
	public void capabilitiesReadBackWhatWasSet() {
		// Only capabilities are built and read back here, so this test needs no hub or browser.
		SauceCapabilities browser = SauceLabs.capabilities(new SauceBrowser(Browser.Chrome, Platform.Windows10, new Version("120")));
		assertTrue(browser.isBrowser());
		assertFalse(browser.isDevice());
		assertSame(Browser.Chrome, browser.getBrowser());
		assertSame(Platform.Windows10, browser.platform());
		assertEquals("OS: Windows 10, Browser: Chrome, Version: 120", browser.toString());
		// A second browser and platform show that platform() returns what it was given, not a
		// fixed value.
		assertSame(Platform.El_Capitan,
				SauceLabs.capabilities(new SauceBrowser(Browser.Firefox, Platform.El_Capitan, new Version("60"))).platform());

		SauceCapabilities device = SauceLabs.capabilities(new SauceDevice(Device.iPhone, SauceLabs.Orientation.LANDSCAPE, new Version("12.1")));
		assertTrue(device.isDevice());
		assertSame(Device.iPhone, device.getDevice());
		assertSame(SauceLabs.Orientation.LANDSCAPE, device.getOrientation());
		assertEquals("12.1", device.getVersion());
		assertEquals("Device: " + Device.iPhone + ", Version: 12.1, Orientation: LANDSCAPE", device.toString());

		// SauceLatest takes no Version, and getVersion reports "latest" for both its browser and
		// device forms.
		SauceCapabilities latest = SauceLabs.capabilities(new SauceLatest(Browser.Chrome, Platform.Linux));
		assertEquals("latest", latest.getVersion());
		assertSame(Platform.Linux, latest.platform());
		SauceCapabilities latestDevice = SauceLabs.capabilities(new SauceLatest(Device.AndroidPhone));
		assertEquals("latest", latestDevice.getVersion());
		assertSame(Device.AndroidPhone, latestDevice.getDevice());
		// A SauceLatest device with no orientation given reads back as PORTRAIT.
		assertSame(SauceLabs.Orientation.PORTRAIT, latestDevice.getOrientation());
		assertEquals("Android", SauceLabs.capabilities(new SauceLatest(Device.Android)).getCapability("platformName"));
	}

	@Test
	public void equalityBetweenBrowsersDevicesAndLatest() {
		SauceBrowser chrome = new SauceBrowser(Browser.Chrome, Platform.Windows10, new Version("120"));
		// Versions compare by value, so "120" equals "120.0" but not "121".
		assertTrue(chrome.equals(new SauceBrowser(Browser.Chrome, Platform.Windows10, new Version("120.0"))));
		assertFalse(chrome.equals(new SauceBrowser(Browser.Chrome, Platform.Windows10, new Version("121"))));
		// SauceLatest matches a SauceBrowser with the same browser and platform whatever its
		// version; a different platform breaks the match.
		assertTrue(chrome.equals(new SauceLatest(Browser.Chrome, Platform.Windows10)));
		assertFalse(chrome.equals(new SauceLatest(Browser.Chrome, Platform.Linux)));

		SauceDevice iPhone = new SauceDevice(Device.iPhone, SauceLabs.Orientation.PORTRAIT, new Version("12"));
		assertTrue(iPhone.equals(new SauceLatest(Device.iPhone)));
		assertFalse(iPhone.equals(new SauceLatest(Device.iPad)));
		// Equality is checked in both directions so that neither class accepts the other.
		assertFalse(iPhone.equals(chrome));
		assertFalse(chrome.equals(iPhone));
	}

	@Test
	public void withoutHubOrCredentialsNoBrowserIsMade() {
		try {
			// quit is chained so that, if creation wrongly succeeded, the session is closed before
			// fail runs.
			BrowserDriver.createBrowser(SauceLabs.capabilities(new SauceLatest(Browser.Chrome, Platform.Linux))).quit();
			fail("no Sauce hub is set");
		} catch (BrowserDriverException e) {
			// The exception message names the browser in quotes, and the cause's message names
			// SauceBrowserDriver; the assertion messages print the message and the cause if the
			// checks fail.
			assertTrue(e.getMessage(), e.getMessage().contains("'Sauce'"));
			assertTrue(String.valueOf(e.getCause()), e.getCause().getMessage().contains("SauceBrowserDriver"));
		}
	}
}
