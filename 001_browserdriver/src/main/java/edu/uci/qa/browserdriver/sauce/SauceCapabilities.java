/*
 * Extends Selenium's DesiredCapabilities with chaining setters for name, tags and build, plus
 * typed readers for the entries that SauceBrowser.set and SauceDevice.set write. Whether an
 * instance is a browser or a device target depends on which of the browserType and deviceType
 * entries is present, and toString prints the matching form. The no-argument constructor adds a
 * _sauce entry; the copy constructor does not.
 */
package edu.uci.qa.browserdriver.sauce;

import edu.uci.qa.browserdriver.utils.Browser;
import edu.uci.qa.browserdriver.utils.Device;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Platform;
import org.openqa.selenium.remote.DesiredCapabilities;

public class SauceCapabilities extends DesiredCapabilities {

	private static final long serialVersionUID = -1380944927471796914L;

	public SauceCapabilities() {
		super();
		this.setCapability("_sauce", true);
	}

	public SauceCapabilities(Capabilities cap) {
		super(cap);
	}

	public SauceCapabilities name(String name) {
		this.setCapability("name", name);
		return this;
	}

	public SauceCapabilities tags(String[] tags) {
		this.setCapability("tags", tags);
		return this;
	}

	public SauceCapabilities build(String build) {
		this.setCapability("build", build);
		return this;
	}

	public Platform getPlatform() {
		return null;
	}

	public final edu.uci.qa.browserdriver.utils.Platform platform() {
		// Accepts either a Selenium Platform, converted through the first part of its OS name, or
		// a string parsed by fromString; a missing entry or any other type gives null.
		if (this.getCapability("platform") != null) {
			if (this.getCapability("platform") instanceof Platform) {
				return convert(this.getCapability("platform"));
			} else if (this.getCapability("platform") instanceof String) {
				return edu.uci.qa.browserdriver.utils.Platform.fromString((String) this.getCapability("platform"));
			}
		}
		return null;
	}

	private static edu.uci.qa.browserdriver.utils.Platform convert(Object platform) {
		return edu.uci.qa.browserdriver.utils.Platform.fromString(((Platform) platform).getPartOfOsName()[0]);
	}

	public final Browser getBrowser() {

		return (Browser) this.getCapability("browserType");
	}
	
	public final Device getDevice() {
		return (Device) this.getCapability("deviceType");
	}

	public final boolean isDevice() {
		return this.getCapability("deviceType") != null;
	}
	
	public final boolean isBrowser() {
		return this.getCapability("browserType") != null;
	}

	public final SauceLabs.Orientation getOrientation() {
		// Throws if deviceOrientation is missing or is not one of the Orientation constant names,
		// since valueOf rejects both.
		return SauceLabs.Orientation.valueOf((String) this.getCapability("deviceOrientation"));
	}

	@Override
	public final String getVersion() {
		// Browser targets store version and device targets store platformVersion, so
		// platformVersion is the fallback when version is missing or empty.
		String out = (String) this.getCapability("version");
		if (out == null || out.isEmpty()) {
			out = (String) this.getCapability("platformVersion");	
		}
		return out;
	}
	

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		
		if (this.isBrowser()) {
			sb.append("OS: " + this.platform() + ",");
			sb.append(" Browser: " + this.getBrowser() + ",");
			sb.append(" Version: " + this.getVersion());
		} else {
			sb.append("Device: " + this.getDevice() + ",");
			sb.append(" Version: " + this.getVersion() + ",");
			sb.append(" Orientation: " + this.getCapability("deviceOrientation"));
		}
		
		return sb.toString();
	}

}
