/*
 * Holds a registry of named browser kinds. Each kind links a BrowserDriver class, a Family, and
 * the capabilities taken from that class. Three static maps index browsers by instance, by driver
 * class and by lower-case name. Every constructor call fills them, and the create methods reuse an
 * existing entry for a driver class rather than building a second one. fromString and fromClass
 * read these maps and fall back to None, while unregister removes a browser from all three.
 * ChromeHeadlessBrowser builds its Chrome options each time its capabilities are read.
 */
package edu.uci.qa.browserdriver.utils;

import edu.uci.qa.browserdriver.BrowserDriver;
import edu.uci.qa.browserdriver.BrowserDriverException;
import edu.uci.qa.browserdriver.drivers.ChromeBrowserDriver;
import edu.uci.qa.browserdriver.drivers.EdgeBrowserDriver;
import edu.uci.qa.browserdriver.drivers.FirefoxBrowserDriver;
import edu.uci.qa.browserdriver.drivers.HtmlBrowserDriver;
import edu.uci.qa.browserdriver.drivers.InternetExplorerBrowserDriver;
import edu.uci.qa.browserdriver.drivers.OperaBrowserDriver;
import edu.uci.qa.browserdriver.drivers.RemoteBrowserDriver;
import edu.uci.qa.browserdriver.drivers.SauceBrowserDriver;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

public abstract class Browser implements Usable {
	
	/**
	 * The maps are declared above the static browser fields so they are initialised first. The
	 * constructors of those browsers write into them, so moving the maps lower would leave them
	 * null during that setup.
	 */
	final static Map<Browser, Class<? extends BrowserDriver>> browserToClass = new HashMap<Browser, Class<? extends BrowserDriver>>();
	final static Map<Class<? extends BrowserDriver>, Browser> classToBrowser = new HashMap<Class<? extends BrowserDriver>, Browser>();
	/**
	 * Keys are lower-cased names, and each name points to one browser. Registering a name twice
	 * keeps only the later browser.
	 */
	private static final Map<String, Browser> nameMap = new HashMap<String, Browser>();
	
	// @formatter:off
	public static Browser Firefox = createDesktopBrowser(
			FirefoxBrowserDriver.class,
			"Firefox", 
			"ff", 
			"marionette", 
			"gecko");
	public static Browser Chrome = createDesktopBrowser(
			ChromeBrowserDriver.class, 
			"Chrome", 
			"c");
	public static Browser IE = createDesktopBrowser(
			InternetExplorerBrowserDriver.class, 
			"Internet Explorer", 
			"ie");
	public static Browser Edge = createDesktopBrowser(
			EdgeBrowserDriver.class,
			"MicrosoftEdge",
			"edge",
			"microsoft edge");
	public static Browser Opera = createDesktopBrowser(
			OperaBrowserDriver.class, 
			"Opera", 
			"opera blink");
	public static Browser Headless = createDesktopBrowser(
			HtmlBrowserDriver.class, 
			"Headless", 
			"htmlunitdriver");
	/**
	 * Safari has no driver class. It is registered by name only, gets Chrome's default
	 * capabilities, and fromClass never returns it.
	 */
	public static Browser Safari = createDesktopBrowser(
			null,
			"Safari");
	public static Browser Remote = createRemoteBrowser(
			RemoteBrowserDriver.class,
			"Remote");
	public static Browser Sauce = createRemoteBrowser(
			SauceBrowserDriver.class, 
			"Sauce", 
			"saucelabs");

	/**
	 * None has no names, so it matches no lookup string. Its equals holds only for itself, and its
	 * hash and toString come from Object.
	 */
	public static Browser None = createBrowser(
			null, 
			Family.NONE);

	public static ChromeHeadlessBrowser ChromeHeadless = ChromeHeadlessBrowser.create(
			"ChromeHeadless");
	// @formatter:on

	private final List<String> names;
	private final Class<? extends BrowserDriver> driver;
	private final Capabilities desiredCapabilities;

	/**
	 * A browser with a driver class takes its capabilities from that class through verify, which
	 * throws if they cannot be found. The class is then mapped back to this browser. Names keep
	 * their original case in the list, so toString shows, for example, "Internet Explorer", while
	 * the name map stores "internet explorer".
	 */
	private Browser(Class<? extends BrowserDriver> driver, String... names) {
		if (driver != null) {
			desiredCapabilities = verify(driver);
			classToBrowser.put(driver, this);
		} else {
			desiredCapabilities = DesiredCapabilities.chrome();
		}
		for (String name : names) {
			Browser.nameMap.put(name.toLowerCase(), this);
		}
		this.names = Arrays.asList(names);
		this.driver = driver;
		Browser.browserToClass.put(this, driver);
	}
	
	public abstract Family family();

	public Capabilities desiredCapabilities() {
		return desiredCapabilities;
	}

	/**
	 * Two browsers are equal when their first names match exactly, including case. A browser with
	 * no names equals only itself. This agrees with hashCode, which hashes that same first name.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof Browser)) {
			return false;
		} else if (names.isEmpty() || ((Browser)obj).names.isEmpty()) {
			return false;
		} else if (names.get(0).equals(((Browser)obj).names.get(0))) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (names != null && !names.isEmpty()) {
			String name = names.get(0);
			
			if (name != null)
				return name.hashCode();
		}
		
		return super.hashCode();
	}

	@Override
	public String toString() {
		return (names != null && !names.isEmpty()) ? names.get(0) : super.toString();
	}
	
	public final Class<? extends BrowserDriver> getDriver() {
		return driver;
	}
	
	/**
	 * Removes every map entry that points to a browser equal to this one, meaning any browser with
	 * the same first name. Iterator.remove is used so entries can be dropped while iterating
	 * without a ConcurrentModificationException.
	 */
	public void unregister() {
		browserToClass.remove(this);
		Iterator<Map.Entry<Class<? extends BrowserDriver>, Browser>> itr = classToBrowser.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<Class<? extends BrowserDriver>, Browser> entry = itr.next();
			if (entry.getValue().equals(this)) {
				itr.remove();
			}
		}
		Iterator<Map.Entry<String, Browser>> nameItr = nameMap.entrySet().iterator();
		while (nameItr.hasNext()) {
			Map.Entry<String, Browser> name = nameItr.next();
			if (name.getValue().equals(this)) {
				nameItr.remove();
			}
		}
	}
	
	private static class GenericBrowser extends Browser {
		
		private final Family family;

		public GenericBrowser(Class<? extends BrowserDriver> driver, Family family, String... names) {
			super(driver, names);
			this.family = family;
		}

		@Override
		public Family family() {
			return family;
		}
	}

	private static class DesktopBrowser extends Browser {
		
		public DesktopBrowser(Class<? extends BrowserDriver> driver, String... names) {
			super(driver, names);
		}

		@Override
		public Family family() {
			return Family.DESKTOP;
		}
	}

	private static class RemoteBrowser extends Browser {
		
		public RemoteBrowser(Class<? extends BrowserDriver> driver, String... names) {
			super(driver, names);
		}

		@Override
		public Family family() {
			return Family.REMOTE;
		}
	}

	/**
	 * Returns the browser already registered for the driver class and adds the given names to it
	 * as aliases. In that case the family argument is ignored. For example, passing
	 * ChromeBrowserDriver.class with "chromium" returns Chrome, and fromString("Chromium") then
	 * finds Chrome as well. A null driver is never a key in classToBrowser, so it always produces
	 * a new browser.
	 */
	public final static Browser createBrowser(Class<? extends BrowserDriver> driver, Family family, String... names) {
		if (family == null) {
			throw new IllegalArgumentException("Family cannot be null");
		}
		Browser out = classToBrowser.get(driver);
		
		if (out == null) {
			out = new GenericBrowser(driver, family, names);
		} else {
			for (String name : names) {
				nameMap.put(name.toLowerCase(), out);
			}
		}
		
		return out;
	}

	public final static Browser createDesktopBrowser(Class<? extends BrowserDriver> driver, String... names) {
		Browser out = classToBrowser.get(driver);
		
		if (out == null) {
			out = new DesktopBrowser(driver, names);
		} else {
			for (String name : names) {
				nameMap.put(name.toLowerCase(), out);
			}
		}
		
		return out;
	}

	public final static Browser createRemoteBrowser(Class<? extends BrowserDriver> driver, String... names) {
		Browser out = classToBrowser.get(driver);
		
		if (out == null) {
			out = new RemoteBrowser(driver, names);
		} else {
			for (String name : names) {
				nameMap.put(name.toLowerCase(), out);
			}
		}

		return out;
	}

	/**
	 * Looks up a browser by one of its registered names, ignoring case.
	 * Returns None when nothing matches.
	 * 
	 * @param name the suspected browser name
	 */
	public final static Browser fromString(String name) {
		if (name == null) {
			return Browser.None;
		}
		Browser out = nameMap.get(name.toLowerCase());
		
		return (out == null) ? Browser.None : out;
	}
	
	public final static Browser fromClass(Class<? extends BrowserDriver> clazz) {
		Browser out = classToBrowser.get(clazz);
		
		return (out == null) ? Browser.None : out;
	}
	
	/**
	 * Calls the static no-argument desiredCapabilities method of the driver class, or of the
	 * nearest superclass that declares one, through reflection. invoke(null) only works because
	 * that method is static. Any failure, including a missing method or a thrown exception, comes
	 * back as a BrowserDriverException.
	 */
	private static final Capabilities verify(Class<? extends BrowserDriver> driver) {
		try {
			Method method = getBrowserDriverClass(driver).getDeclaredMethod("desiredCapabilities");
			method.setAccessible(true);
			
			return (Capabilities) method.invoke(null);
		} catch (Exception e) {
			throw new BrowserDriverException(e.toString());
		}
		
	}
	
	/**
	 * Walks up the class chain until it finds a class that declares desiredCapabilities itself. It
	 * stops before BrowserDriver and never searches that class. ChromeHeadlessDriver declares
	 * none, so the search moves on to ChromeBrowserDriver.
	 */
	private static Class<? extends BrowserDriver> getBrowserDriverClass(Class<? extends BrowserDriver> clss) {
		try {
			clss.getDeclaredMethod("desiredCapabilities");
			
			return clss;
		} catch (NoSuchMethodException e) {
			if (clss.getSuperclass() != null && !clss.getSuperclass().equals(BrowserDriver.class) && BrowserDriver.class.isAssignableFrom(clss.getSuperclass())) {
				return getBrowserDriverClass(clss.getSuperclass().asSubclass(BrowserDriver.class));
			} else {
				throw new BrowserDriverException("Unable to find desiredCapabilities for " + clss.getName());
			}
		}
		
	}
	
	/**
	 * Exists so headless Chrome has its own driver class, and with it its own registry key apart
	 * from Chrome.
	 */
	public static class ChromeHeadlessDriver extends ChromeBrowserDriver {
		protected ChromeHeadlessDriver(Browser browser, Capabilities capabilities) {
			super(browser, capabilities);
		}
	}
	
	public static class ChromeHeadlessBrowser extends DesktopBrowser {

		public static final ChromeHeadlessBrowser create(String... names) {
			ChromeHeadlessBrowser out = (ChromeHeadlessBrowser) classToBrowser.get(ChromeHeadlessDriver.class);
			
			if (out == null) {
				out = new ChromeHeadlessBrowser(names);
			} else {
				for (String name : names) {
					nameMap.put(name.toLowerCase(), out);
				}
			}
			
			return out;
		}

		private boolean useGPU = false;
		private boolean debug = false;
		private int debugPort = 9222;
		private int width = 1024;
		private int height = 768;
		
		public ChromeHeadlessBrowser(String... names) {
			super(ChromeHeadlessDriver.class, names);
		}
		
		public void enableGPU(boolean value) {
			useGPU = value;
		}

		public void size(int width, int height) {
			this.width = width;
			this.height = height;
		}
		
		public void enableDebug(boolean value) {
			debug = value;
		}
		
		public void debugPort(int value) {
			debugPort = value;
		}
		
		/**
		 * Rewrites the Chrome options on the shared capabilities object on every call, so the
		 * result always reflects the current settings. With the defaults the arguments are
		 * headless, window-size=1024,768 and disable-gpu. The debugging port is added only after
		 * enableDebug(true). The returned object is the same one that was just changed.
		 */
		@Override
		public Capabilities desiredCapabilities() {
			DesiredCapabilities caps = (DesiredCapabilities) super.desiredCapabilities();
			
			ChromeOptions options = new ChromeOptions();
			options.addArguments("headless");
			options.addArguments("window-size=" + width + "," + height);
			
			if (!useGPU) {
				options.addArguments("disable-gpu");
			}
			
			if (debug) {
				options.addArguments("remote-debugging-port=" + debugPort);
			}
			
			caps.setCapability("goog:chromeOptions", options);
			
			return super.desiredCapabilities();
		}
		
	}
	
}
