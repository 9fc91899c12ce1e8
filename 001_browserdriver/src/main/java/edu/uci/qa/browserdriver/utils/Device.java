/*
 * Describes mobile targets as a two-level tree: Any, then the families Android and iOS, then
 * specific devices. Each name method falls back to family(), so a device only overrides what sets
 * it apart. For example, AndroidPhone gets platform "Android" and browser "Browser" from Android,
 * but supplies "Android Emulator" itself. fromString maps free text onto a constant.
 */
package edu.uci.qa.browserdriver.utils;

import org.openqa.selenium.WebDriverException;

public enum Device implements Usable {

	//@formatter:off
	Any { 
		public String deviceName() { return "";	}
		public String browserName() { return ""; }
		public String platformName() { return ""; }
		public String toString() { return ""; }
	}, 
	Android {
		public Device family() { return this; }
		public String deviceName() { return ""; }
		public String platformName() { return "Android"; }
		public String browserName() { return "Browser"; }
		public String toString() { return "Android"; }
	}, 
	AndroidPhone("Android Phone", "Phone", "androidphone") {
		public Device family() { return Android; }  
		public String deviceName() { return "Android Emulator"; }
	}, 
	AndroidTablet("Android Tablet", "Tablet", "androidtablet") {
		public Device family() { return Android; }  
		public String deviceName() { return "Android Emulator"; }
	},
	iOS {
		public Device family() { return this; }
		public String deviceName() { return ""; }
		public String platformName() { return "iOS"; }
		public String browserName() { return "Safari"; }
		public String toString() { return "iOS"; }
	}, 
	iPad("iPad") {
		public Device family() { return iOS; } 
		public String deviceName() { return "iPad Simulator"; }
	}, 
	iPhone("iPhone") { 
		public Device family() { return iOS; } 
		public String deviceName() { return "iPhone Simulator"; }
	}; 
	//@formatter:on

	private final String[] names;

	/**
	 * A constant whose family() returns itself or Any must override all three name methods.
	 * Otherwise the family() delegation in browserName, platformName and deviceName calls itself
	 * forever.
	 */
	private Device(String... names) {
		this.names = names;
	}

	public Device family() {
		return Any;
	}
	
	public String[] getNames() {
		return names;
	}

	public String browserName() {
		return family().browserName();
	}
	
	public String platformName() { 
		return family().platformName();
	}

	public String deviceName() {
		return family().deviceName();
	}

	/**
	 * Tries the exact, case-sensitive constant name first. If that fails, it returns the first
	 * device, in declaration order, whose alias is a case-insensitive prefix of the input. For
	 * example, "iphone 8" fails valueOf, does not start with "ipad", and then matches iPhone. A
	 * null name throws NullPointerException from valueOf, and unmatched text throws
	 * WebDriverException.
	 */
	public static Device fromString(String name) {
		try {
			return Device.valueOf(name);
		} catch (IllegalArgumentException e) {
			for (Device device : Device.values()) {
				for (String matcher : device.names) {
					if (name.toLowerCase().startsWith(matcher.toLowerCase())) {
						return device;
					}
				}
			}
			throw new WebDriverException("Unrecognized Device: " + name);
		}
	}
	
	public String toString() {
		return (names == null) ? super.toString() : names[0];
	}

}
