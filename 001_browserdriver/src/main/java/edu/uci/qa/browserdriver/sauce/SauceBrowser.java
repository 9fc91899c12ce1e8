/*
 * Describes one desktop browser target as a browser, platform and version, and writes them into
 * SauceCapabilities through set. Equality spans SauceBrowser, SauceLatest and SauceDevice, so a
 * browser target matches a SauceLatest entry with the same browser and platform whatever its
 * version.
 */
package edu.uci.qa.browserdriver.sauce;

import edu.uci.qa.browserdriver.utils.Browser;
import edu.uci.qa.browserdriver.utils.Platform;
import edu.uci.qa.browserdriver.utils.Version;

/**
 * To define browser versions to run your test in.
 * <p>
 * Keep in mind that not all platform / browser combinations are supported on
 * Sauce.
 */
public class SauceBrowser {

	Browser browser;
	Platform platform;
	Version version;

	public SauceBrowser(final Browser browser, final Platform platform, final Version version) {

		this.browser = browser;
		this.platform = platform;
		this.version = version;
	}

	SauceCapabilities set(SauceCapabilities cap) {
		// Mac platforms are written as family and version joined by a space, while every other
		// platform uses its own string form.
		if (platform.family() == Platform.Mac) {
			cap.setCapability("platform", platform.family().toString() + " " + platform.version().toString());
		} else {
			cap.setCapability("platform", platform.toString());
		}
		cap.setCapability("version", version.get());
		cap.setCapability("browserName", browser.toString());
		// The Browser object itself goes under browserType, which SauceCapabilities.getBrowser and
		// isBrowser read back.
		cap.setCapability("browserType", browser);
		return cap;
	}

	@Override
	public boolean equals(Object obj) {
		// A SauceLatest matches only when it has no device and the same browser and platform;
		// version is not compared.
		if (obj instanceof SauceLatest) {
			if (((SauceLatest) obj).device == null && this.browser == ((SauceLatest) obj).browser
					&& this.platform == ((SauceLatest) obj).platform) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof SauceBrowser) {
			if (this.browser == ((SauceBrowser) obj).browser && 
					this.platform == ((SauceBrowser) obj).platform && 
					this.version.equals(((SauceBrowser) obj).version)) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof SauceDevice){
			return false;
		}
		return super.equals(obj);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append(this.browser);
		sb.append(" ");
		sb.append(this.platform);
		sb.append(" v");
		sb.append(this.version);
		
		return sb.toString();
	}
	
	// Constant hash code, so that equality with SauceLatest stays consistent with hashing
	@Override
	public int hashCode() {
		return 1;
	}

}
