package edu.uci.qa.browserdriver.sauce;

/**
 * Turns a {@link SauceBrowser}, {@link SauceDevice} or {@link SauceLatest} into the
 * {@link SauceCapabilities} that {@code BrowserDriver.createBrowser(Capabilities)} sends to Sauce Labs.
 */
public final class SauceLabs {

	/**
	 * The orientation of a Sauce Labs device.
	 */
	public enum Orientation {
		PORTRAIT, LANDSCAPE
	}

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private SauceLabs() {
	}

	/**
	 * Each call fills a fresh SauceCapabilities, so no two callers share one.
	 */
	public static SauceCapabilities capabilities(SauceBrowser browser) {
		return browser.set(new SauceCapabilities());
	}

	public static SauceCapabilities capabilities(SauceDevice device) {
		return device.set(new SauceCapabilities());
	}

	public static SauceCapabilities capabilities(SauceLatest latest) {
		return latest.set(new SauceCapabilities());
	}
}
