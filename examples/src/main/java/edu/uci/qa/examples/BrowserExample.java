package edu.uci.qa.examples;

import edu.uci.qa.browserdriver.BrowserDriver;

import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Opens a local page in a browser, types into a field, clicks, prints the resulting text and the title, quits.
 *
 * <p>Usage: {@code BrowserExample [browser alias]}, Chrome by default. Chrome and ChromeHeadless run headless
 * and without the sandbox so that they start as root; the chromedriver comes from the {@code .browser}
 * settings, e.g. {@code -DChrome_DRIVER=/usr/bin/chromedriver}.
 */
public class BrowserExample {

	public static void main(String[] args) {
		String alias = args.length > 0 ? args[0] : "Chrome";
		BrowserDriver browser = alias.toLowerCase().startsWith("c") // Chrome's aliases
				? BrowserDriver.createBrowser(alias, new ChromeOptions().addArguments("--no-sandbox", "--headless=new"))
				: BrowserDriver.createBrowser(alias);
		try {
			// form.html must sit at the classpath root; otherwise getResource gives null and
			// toString throws.
			browser.get(BrowserExample.class.getResource("/form.html").toString());
			// Clearing first makes the typed text replace any value already in the field.
			browser.clear(By.id("name"));
			browser.sendKeys(By.id("name"), "QA toolkit");
			browser.click(By.id("go"));
			System.out.println("Text:  " + browser.getText(By.id("out")));
			System.out.println("Title: " + browser.getTitle());
		} finally {
			// Quitting in finally ends the browser and its driver process even when a step throws.
			browser.quit();
		}
	}
}
