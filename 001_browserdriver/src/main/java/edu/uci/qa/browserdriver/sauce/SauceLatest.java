package edu.uci.qa.browserdriver.sauce;

import edu.uci.qa.browserdriver.utils.Browser;
import edu.uci.qa.browserdriver.utils.Device;
import edu.uci.qa.browserdriver.utils.Platform;
import edu.uci.qa.browserdriver.utils.Version;

/**
 * The latest version of a browser on a platform, or of a device, on Sauce Labs.
 */
public class SauceLatest {

	private static final Version LATEST = new Version("latest");

	Browser browser;
	Platform platform;
	Device device;

	public SauceLatest(final Browser browser, final Platform platform) {
		this.browser = browser;
		this.platform = platform;
	}

	public SauceLatest(final Device device) {
		this.device = device;
	}

	/**
	 * A device takes precedence over a browser and platform, and is always requested in portrait
	 * at the latest version.
	 */
	SauceCapabilities set(SauceCapabilities cap) {
		if (device != null) {
			return new SauceDevice(device, SauceLabs.Orientation.PORTRAIT, LATEST).set(cap);
		}
		return new SauceBrowser(browser, platform, LATEST).set(cap);
	}

	@Override
	public boolean equals(Object obj) {
		// Lets SauceBrowser and SauceDevice decide, so the answer matches comparing from their
		// side.
		if (obj instanceof SauceBrowser || obj instanceof SauceDevice) {
			return obj.equals(this);
		} else if (obj instanceof SauceLatest) {
			// Fields are compared by identity. Unset fields stay null, so a browser form never
			// equals a device form.
			return this.browser == ((SauceLatest) obj).browser && this.platform == ((SauceLatest) obj).platform
					&& this.device == ((SauceLatest) obj).device;
		}
		return false;
	}

	// Constant hash code, as SauceBrowser and SauceDevice have, so that equality stays consistent with hashing
	@Override
	public int hashCode() {
		return 1;
	}
}
