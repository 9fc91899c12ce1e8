/*
 * Maps operating-system names to enum constants, each of which reports a family, a Version and a
 * Selenium platform. fromString resolves free text in two steps: first the exact constant name,
 * then a case-insensitive match against each constant's alias list. PlatformComparator orders
 * platforms first by family and then by version within a family.
 */
package edu.uci.qa.browserdriver.utils;

import java.util.Comparator;

import org.openqa.selenium.WebDriverException;

public enum Platform {
	/**
	 * Family root for the Windows constants; it keeps the default version "0.0.0" and the Selenium
	 * platform ANY.
	 */
	Windows("windows") {
		public Platform family() {
			return Windows;
		}
		
		@Override
		public String toString() {
			return "Windows";
		}
	},
	
	/**
	 * The constructor arguments are the aliases fromString matches case-insensitively; toString
	 * supplies the display name, which is not one of them.
	 */
	WindowsXP("Windows 2003", "Windows Server 2003", "windows xp", "xp", "winnt") {
		@Override
		public Platform family() {
			return Windows;
		}
		
		@Override
		public String toString() {
			return "Windows XP";
		}
		
		@Override
		public Version version() {
			return new Version("5");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.XP;
		}
	},
	
	Windows8("Windows 2012", "Windows Server 2012", "windows 8", "win8") {
		@Override
		public Platform family() {
			return Windows;
		}
		
		@Override
		public String toString() {
			return "Windows 8";
		}
		
		@Override
		public Version version() {
			return new Version("8");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.WIN8;
		}
	},
	
	Windows8_1("Windows 2012 R2", "windows 8.1", "win8.1") {
		@Override
		public Platform family() {
			return Windows;
		}
		
		@Override
		public String toString() {
			return "Windows 8.1";
		}
		
		@Override
		public Version version() {
			return new Version("8.1");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.WIN8_1;
		}
	},
	
	Windows7("Windows 2008", "windows 7", "win7", "windows vista"){
		@Override
		public Platform family() {
			return Windows;
		}
		
		@Override
		public String toString() {
			return "Windows 7";
		}
		
		@Override
		public Version version() {
			return new Version("7");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.VISTA;
		}
	},
	
	Windows10("Windows 10", "win10"){
		@Override
		public Platform family() {
			return Windows;
		}
		
		@Override
		public String toString() {
			return "Windows 10";
		}
		
		@Override
		public Version version() {
			return new Version("10");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.WIN10;
		}
	},
	
	/**
	 * Family root for the Mac constants; like Windows it has only the default version and Selenium
	 * platform.
	 */
	Mac("mac", "osx", "os x"){
		@Override
		public Platform family() {
			return Mac;
		}
		
		@Override
		public String toString() {
			return "OS X";
		}
	},

	El_Capitan("Mac 10.11", "OS X 10.11", "os x el capitan", "osx el capitan", "el capitan"){
		@Override
		public Platform family() {
			return Mac;
		}
		
		@Override
		public String toString() {
			return "OS X El Capitan";
		}
		
		@Override
		public Version version() {
			return new Version("10.11");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.EL_CAPITAN;
		}
	},

	Mavericks("Mac 10.9", "OS X 10.9", "osx mavericks", "os x mavericks", "mavericks"){
		@Override
		public Platform family() {
			return Mac;
		}
		
		@Override
		public String toString() {
			return "OS X Mavericks";
		}
		
		@Override
		public Version version() {
			return new Version("10.9");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.MAVERICKS;
		}
	},

	Mountain_Lion("Mac 10.8", "OS X 10.8", "osx mountain lion", "os x mountain lion", "mountain lion"){
		@Override
		public Platform family() {
			return Mac;
		}
		
		@Override
		public String toString() {
			return "OS X Mountain Lion";
		}
		
		@Override
		public Version version() {
			return new Version("10.8");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.MOUNTAIN_LION;
		}
	},

	Yosemite("Mac 10.10", "OS X 10.10", "osx yosemite", "os x yosemite", "yosemite"){
		@Override
		public Platform family() {
			return Mac;
		}
		
		@Override
		public String toString() {
			return "OS X Yosemite";
		}
		
		@Override
		public Version version() {
			return new Version("10.10");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.YOSEMITE;
		}
	},

	Sierra("Mac 10.12", "OS X 10.12", "osx sierra", "os x sierra", "sierra"){
		@Override
		public Platform family() {
			return Mac;
		}
		
		@Override
		public String toString() {
			return "OS X Sierra";
		}
		
		@Override
		public Version version() {
			return new Version("10.12");
		}
		
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.MAC;
		}
	},

	/**
	 * Linux does not override family(), so its family is Any and it sorts with Any in
	 * PlatformComparator.
	 */
	Linux("linux"){
		@Override
		public org.openqa.selenium.Platform seleniumPlatform() {
			return org.openqa.selenium.Platform.LINUX;
		}
		
		@Override
		public String toString() {
			return "Linux";
		}
	},
	
	/**
	 * Any has no aliases, so fromString can only reach it through the exact constant name "Any".
	 */
	Any;

	/**
	 * Alias strings searched by fromString; getNames returns this same array, not a copy.
	 */
	private final String[] names;

	Platform(String... names) {
		this.names = names;
	}

	public String[] getNames() {
		return names;
	}

	/**
	 * Default for constants without an override, which here are Linux and Any.
	 */
	public Platform family() {
		return Platform.Any;
	}

	public org.openqa.selenium.Platform seleniumPlatform() {
		return org.openqa.selenium.Platform.ANY;
	}

	/**
	 * Default version shared by the family roots, Linux and Any; PlatformComparator compares
	 * versions only inside one family.
	 */
	public Version version() {
		return new Version("0.0.0");
	}

	public static Platform fromString(String name) {
		try {
			// Enum.valueOf is case-sensitive, so "Windows10" matches here but "win10" falls
			// through to the alias search; a null name throws NullPointerException, which this
			// catch does not handle.
			return Platform.valueOf(name);
		} catch (IllegalArgumentException e) {
			// Constants are scanned in declaration order, so the first constant listing a matching
			// alias wins.
			for (Platform os : Platform.values()) {
				for (String matcher : os.names) {
					if (name.equalsIgnoreCase(matcher)) {
						return os;
					}
				}
			}
		}

		// Reached only when neither the constant name nor any alias matched.
		throw new WebDriverException("Unrecognized platform: " + name);
	}

	public static class PlatformComparator implements Comparator<Platform> {
		@Override
		public int compare(Platform o1, Platform o2) {
			// Example: Linux (family Any) against Mavericks (family Mac). The families differ and
			// neither is Windows, so the result is Any.compareTo(Mac), which is positive because
			// Any is declared after Mac. The resulting family order is Mac, then Any, then Windows
			// last.
			if (o1.family() != o2.family()) {
				return (o1.family() == Platform.Windows) ? 1 : (o2.family() == Platform.Windows) ? -1 : o1.family().compareTo(o2.family());
			}

			// Same family, for example Yosemite against El_Capitan, is decided by comparing
			// Version("10.10") with Version("10.11").
			return o1.version().compareTo(o2.version());
		}
	}
}
