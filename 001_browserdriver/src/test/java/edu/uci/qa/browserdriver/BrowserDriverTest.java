/*
 * Exercises BrowserDriver end to end. It covers choosing a browser from aliases, settings and
 * defaults; driving real pages in Chrome, ChromeHeadless and HtmlUnit through the convenience
 * methods; failing with the browser's name when no driver binary exists; swapping managers;
 * encrypting with a passphrase file; and layering configuration sources. Several tests change
 * process-wide state, such as system properties and files in the working directory, and undo it in
 * finally blocks so that other tests still see Chrome as the default and only the classpath
 * settings.
 */
package edu.uci.qa.browserdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.uci.qa.browserdriver.manager.ElementManager;
import edu.uci.qa.browserdriver.manager.WebDriverManager;
import edu.uci.qa.browserdriver.manager.defaults.DefaultBrowserManager;
import edu.uci.qa.browserdriver.manager.defaults.DefaultElementManager;
import edu.uci.qa.browserdriver.utils.Browser;
import edu.uci.qa.crypt.Crypt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

public class BrowserDriverTest {

	@Test
	public void aliasesAndSettingsChooseTheBrowser() {
		// Short names and driver class names map onto the Browser constants. With no BROWSER
		// setting, the configured default is Chrome.
		assertSame(Browser.Chrome, Browser.fromString("c"));
		assertSame(Browser.Headless, Browser.fromString("htmlunitdriver"));
		assertSame(Browser.ChromeHeadless, Browser.fromString("chromeheadless"));
		assertSame(Browser.Chrome, BrowserConfig.getInstance().getBrowser());

		// A BROWSER system property overrides the configured default, and createBrowser falls back
		// to that default for a name it cannot match, so both sessions here are HtmlUnit.
		System.setProperty("BROWSER", "htmlunitdriver");
		BrowserDriver byDefault = null;
		BrowserDriver unknown = null;
		try {
			byDefault = BrowserDriver.createBrowser();
			unknown = BrowserDriver.createBrowser("no-such-browser");
			assertSame(Browser.Headless, byDefault.getBrowser());
			assertSame(Browser.Headless, unknown.getBrowser());
		} finally {
			// Clearing the property restores Chrome as the default for later tests. The null
			// checks cover a create call that threw before assigning.
			System.clearProperty("BROWSER");
			if (byDefault != null) byDefault.quit();
			if (unknown != null) unknown.quit();
		}
	}

	@Test
	public void chromeDrivesAPageThroughTheManagers() {
		BrowserDriver browser = TestBrowsers.chrome();
		try {
			assertSame(Browser.Chrome, browser.getBrowser());
			browser.get(TestBrowsers.page("form.html"));
			assertEquals("Form", browser.getTitle());
			assertTrue(browser.getCurrentUrl().endsWith("form.html"));

			WebElement field = browser.clear(By.id("name"));
			assertEquals(field, browser.sendKeys(By.id("name"), "Ann", 2));
			assertEquals("go", browser.click(By.id("go")).getAttribute("id"));
			assertEquals("Hello, Ann", browser.getText(By.id("out")));
			assertEquals("Hello, Ann", browser.getText(By.id("out"), 1));
			assertEquals(4, browser.findElements(By.cssSelector("input, button, p, a")).size());
			assertEquals("A", browser.findElement(By.id("other")).getTagName().toUpperCase());

			assertTrue(browser.isPresent(By.id("out")));
			// After the default timeout is lowered to one second, isPresent on a missing id
			// returns false instead of throwing.
			browser.setDefaultTimeout(1);
			assertEquals(1, browser.defaultTimeoutInSeconds());
			assertFalse(browser.isPresent(By.id("missing"), 1));
			assertTrue(browser.waitUntil(ExpectedConditions.titleIs("Form")));
			// scrollTo on an absent element must not throw, because the test carries on
			// afterwards.
			browser.scrollTo(By.id("missing"));
			browser.scrollTo(By.id("out"));
			// Selenium returns whole JavaScript numbers as Long, so 2 + 1 is compared with 3L
			// rather than the int 3.
			assertEquals(3L, browser.executeScript("return arguments[0] + 1;", 2));

			browser.click(By.id("other"));
			assertEquals("Other", browser.getTitle());
			browser.navigate().back();
			assertEquals("Form", browser.getTitle());
			assertEquals(1, browser.getWindowHandles().size());
			assertEquals("Form", browser.switchTo().window(browser.getWindowHandle()).getTitle());
			browser.actionBuilder().click(browser.findElement(By.id("go"))).perform();

			assertFalse(browser.getSessionId().isEmpty());
			assertFalse(browser.getVersion().isEmpty());
			assertEquals("chrome", browser.getCapabilities().getBrowserName());
		} finally {
			browser.quit();
		}
		assertTrue(browser.hasQuit());
	}

	@Test
	public void chromeHeadlessAndHtmlUnitRun() {
		BrowserDriver chrome = BrowserDriver.createBrowser("ChromeHeadless", TestBrowsers.rootChrome());
		BrowserDriver htmlUnit = BrowserDriver.createBrowser(Browser.Headless);
		try {
			assertSame(Browser.ChromeHeadless, chrome.getBrowser());
			chrome.get(TestBrowsers.page("other.html"));
			assertEquals("other page", chrome.getText(By.id("text")));

			htmlUnit.get(TestBrowsers.page("form.html"));
			// In usersManagerReplacesTheDefault, clicking without typing shows 'Hello, nobody'.
			// Here the greeting differs only by the typed '!'.
			htmlUnit.sendKeys(By.id("name"), "!");
			htmlUnit.click(By.id("go"));
			assertEquals("Hello, nobody!", htmlUnit.getText(By.id("out")));
		} finally {
			chrome.quit();
			htmlUnit.quit();
		}
	}

	@Test
	public void browsersWithoutADriverFailNamingTheBrowser() {
		// None of these four has a driver binary on the test machine. Creating each must throw
		// BrowserDriverException whose message quotes the browser's name; quit and fail run only
		// if creation succeeds.
		for (Browser browser : new Browser[] { Browser.Firefox, Browser.IE, Browser.Edge, Browser.Opera }) {
			try {
				BrowserDriver.createBrowser(browser).quit();
				fail(browser + " has no driver here");
			} catch (BrowserDriverException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("'" + browser + "'"));
			}
		}
	}

	@Test
	public void usersManagerReplacesTheDefault() {
		BrowserDriver browser = BrowserDriver.createBrowser(Browser.Headless);
		try {
			final int[] waits = { 0 };
			// The replacement wraps the browser's own WebDriverManager and counts isPresent calls.
			// This lets the test prove that BrowserDriver's isPresent goes through whichever
			// ElementManager is installed.
			ElementManager mine = new DefaultElementManager(browser.getManager(WebDriverManager.class)) {
				@Override
				public boolean isPresent(By locator) {
					waits[0]++;
					return super.isPresent(locator);
				}
			};
			browser.setManager(mine);
			assertSame(mine, browser.getManager(ElementManager.class));
			browser.get(TestBrowsers.page("form.html"));
			assertTrue(browser.isPresent(By.id("go")));
			assertEquals(1, waits[0]);
			assertEquals("Hello, nobody", browser.click(By.id("go")).findElement(By.xpath("../p")).getText());

			// Swapping in a new DefaultBrowserManager must leave the session running. quit then
			// marks it as quit, and the second quit in the finally block must be tolerated.
			browser.setManager(new DefaultBrowserManager(browser));
			assertFalse(browser.hasQuit());
			browser.quit();
			assertTrue(browser.hasQuit());
		} finally {
			browser.quit();
		}
	}

	@Test
	public void encryptsThroughCryptFile() throws IOException {
		File config = new File(".crypt");
		// A .crypt file in the working directory supplies the passphrase that the browser's
		// encrypt and decrypt use. Crypt.decrypt with the same passphrase confirms it.
		Files.write(config.toPath(), "passphrase=browser-secret\n".getBytes(StandardCharsets.UTF_8));
		BrowserDriver browser = BrowserDriver.createBrowser(Browser.Headless);
		try {
			String encrypted = browser.encrypt("user password");
			assertEquals("user password", browser.decrypt(encrypted));
			assertEquals("user password", Crypt.decrypt(encrypted, "browser-secret"));
			try {
				// A Base64 string that encrypt did not produce must fail as a
				// BrowserDriverException wrapping an IOException.
				browser.decrypt("bm90IGVuY3J5cHRlZA==");
				fail("not an encrypted string");
			} catch (BrowserDriverException e) {
				assertTrue(e.getCause() instanceof IOException);
			}
		} finally {
			browser.quit();
			config.delete();
		}
	}

	@Test
	public void configReadsBrowserFilesAndSettings() throws IOException {
		// Built only from classpath settings: Chrome's driver location is set, Firefox's is not,
		// and the save folder has its default.
		BrowserConfig fromClasspath = new BrowserConfig();
		assertEquals("/usr/bin/chromedriver", fromClasspath.getDriverLocation(Browser.Chrome));
		assertNull(fromClasspath.getDriverLocation(Browser.Firefox));
		assertEquals(new File("./target/browserdriver/"), fromClasspath.getSaveFolder());

		// A setting named after the browser plus _DRIVER, and the save_folder setting, override
		// the classpath values while they are present.
		System.setProperty("Firefox_DRIVER", "/opt/geckodriver");
		System.setProperty("save_folder", "target/from-setting");
		try {
			assertEquals("/opt/geckodriver", fromClasspath.getDriverLocation(Browser.Firefox));
			assertEquals(new File("target/from-setting"), fromClasspath.getSaveFolder());
		} finally {
			System.clearProperty("Firefox_DRIVER");
			System.clearProperty("save_folder");
		}

		File local = new File(".browser");
		// A .browser file in the working directory adds its browser.* keys over the classpath
		// ones, including the default browser.
		Files.write(local.toPath(), ("browser.default=htmlunitdriver\nbrowser.saveFolder=target/saved\n"
				+ "browser.geckoDriver=/opt/geckodriver\n").getBytes(StandardCharsets.UTF_8));
		try {
			BrowserConfig fromWorkingDirectory = new BrowserConfig();
			assertSame(Browser.Headless, fromWorkingDirectory.getBrowser());
			assertEquals(new File("target/saved"), fromWorkingDirectory.getSaveFolder());
			assertEquals("/opt/geckodriver", fromWorkingDirectory.getDriverLocation(Browser.Firefox));
			// a later file overrides only the keys it has
			assertEquals("/usr/bin/chromedriver", fromWorkingDirectory.getDriverLocation(Browser.Chrome));
		} finally {
			local.delete();
		}
	}
}
