package edu.uci.qa.browserdriver;

import com.assertthat.selenium_shutterbug.utils.web.ScrollStrategy;
import com.google.common.base.Function;

import edu.uci.qa.browserdriver.drivers.RemoteBrowserDriver;
import edu.uci.qa.browserdriver.manager.BrowserDriverManager;
import edu.uci.qa.browserdriver.manager.BrowserManager;
import edu.uci.qa.browserdriver.manager.ElementManager;
import edu.uci.qa.browserdriver.manager.EncryptionManager;
import edu.uci.qa.browserdriver.manager.Manager;
import edu.uci.qa.browserdriver.manager.ReportManager;
import edu.uci.qa.browserdriver.manager.ScreenshotManager;
import edu.uci.qa.browserdriver.manager.WebDriverManager;
import edu.uci.qa.browserdriver.manager.defaults.DefaultManager;
import edu.uci.qa.browserdriver.reports.Report;
import edu.uci.qa.browserdriver.reports.ReportsTest;
import edu.uci.qa.browserdriver.screenshot.ElementShot;
import edu.uci.qa.browserdriver.screenshot.Screenshot;
import edu.uci.qa.browserdriver.utils.Browser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class that simplifies the instantiation of one of the many types of browsers.
 *
 *
 * Using BrowserDriver:
 * <ul>
 *     <li>Creates an instance of a {@link WebDriver} with options configured</li>
 *     <li>Handles timeouts</li>
 *     <li>Provides ways to enforce checks</li>
 *     <li>Offers ways to take screenshots</li>
 * </ul>
 *
 * BrowserDriver delegates to the following managers:
 * <ul>
 *     <li>{@link ScreenshotManager }</li>
 *     <li>{@link ElementManager }</li>
 *     <li>{@link ReportManager }</li>
 *     <li>{@link WebDriverManager }</li>
 *     <li>{@link BrowserManager }</li>
 *     <li>{@link EncryptionManager }</li>
 * </ul>
 *
 * <p>BrowserDriver Configuration:
 * Browser Driver reads <i>.browser</i> files in the following order, later files overriding earlier ones
 * <ol>
 * <li>From <i>userhome directory</i></li>
 * <li>From the project classpath ( {@code src/test/resources} or {@code src/main/resources}</li>
 * <li>From <i>current working directory</i></li>
 * </ol>
 *
 */
public abstract class BrowserDriver implements BrowserDriverManager
{
    private final WebDriver driver;
    private final Browser browser;
    /**
     * Keys are the six manager interfaces registered in the constructor. setManager only replaces
     * values, so the key set never changes.
     */
    private final Map<Class<? extends Manager>, Manager> managers;
    
    /**
     * Called once, from the constructor, and only after setupDriver has returned true.
     */
    protected abstract WebDriver newInstance(Capabilities capabilities);
    /**
     * Runs from this superclass constructor before subclass field initialisers, so implementations
     * cannot rely on their own instance fields.
     */
    protected abstract boolean setupDriver();
    
    /**
     * Constructs a specific browser driver.
     *
     * <p>Uses the browser's desired capabilities if none are given
     * and registers the default manager for every manager type.
     *
     */
    protected BrowserDriver(Browser browser, Capabilities capabilities)
    {
        this.browser = browser;
        // Failing here stops construction before any browser is launched.
        if(!setupDriver())
            throw new BrowserDriverException("Setup failed on BrowserDriver " + this.getClass().getSimpleName());
        
        // Null capabilities mean the browser's own desired capabilities are used.
        driver = newInstance(capabilities == null ? browser.desiredCapabilities() : capabilities);
        
        // A single DefaultManager serves every role until setManager replaces one.
        DefaultManager defaultManager = new DefaultManager(this, driver);
        managers = new HashMap<>();
        managers.put(ScreenshotManager.class, defaultManager);
        managers.put(ElementManager.class, defaultManager);
        managers.put(ReportManager.class, defaultManager);
        managers.put(WebDriverManager.class, defaultManager);
        managers.put(BrowserManager.class, defaultManager);
        managers.put(EncryptionManager.class, defaultManager);
    }
    
    /**
     * Creates a local instance of the browser specified in the .browser file.
     * <ol>
     *     <li> If you don't specify a BrowserDriver it will default to Chrome</li>
     * </ol>
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser()
    {
        return createBrowser(BrowserConfig.getInstance().getBrowser());
    }
    
    /**
     * Creates a local instance of the specified browser.
     * <ol>
     *     <li> If the alias is unknown it will fall back to the default browser</li>
     * </ol>
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(String browser)
    {
        Logger logger = LoggerFactory.getLogger(BrowserDriver.class);
        // An unknown alias logs a warning and falls back to the configured default instead of
        // failing. The same applies to the other String overloads.
        Browser type = Browser.fromString(browser);
        if(type == Browser.None)
        {
            logger.warn("Browser with alias '" + browser + "' does not exist, switching to default browser!");
            type = BrowserConfig.getInstance().getBrowser();
        }
        
        return createBrowser(type);
    }
    
    /**
     * Creates a local instance of the specified browser.
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(Browser browser)
    {
        return createBrowser(browser, (Capabilities) null);
    }
    
    /**
     * Creates a local instance of the browser specified in the .browser file.
     * <ol>
     *     <li> If you don't specify a BrowserDriver it will default to Chrome</li>
     * </ol>
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(Capabilities capabilities)
    {
        // A true _sauce capability selects the Sauce browser regardless of configuration.
        // Capabilities must not be null here, unlike the (Browser, Capabilities) overload.
        if(capabilities.is("_sauce"))
            return createBrowser(Browser.Sauce, capabilities);
        return createBrowser(BrowserConfig.getInstance().getBrowser(), capabilities);
    }
    
    /**
     * Creates a local instance of the specified browser.
     * <ol>
     *     <li> If the alias is unknown it will fall back to the default browser</li>
     * </ol>
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(String browser, Capabilities capabilities)
    {
        Logger logger = LoggerFactory.getLogger(BrowserDriver.class);
        Browser type = Browser.fromString(browser);
        if(type == Browser.None)
        {
            logger.warn("Browser with alias '" + browser + "' does not exist, switching to default browser!");
            type = BrowserConfig.getInstance().getBrowser();
        }
        
        return createBrowser(type, capabilities);
    }
    
    /**
     * Creates a local instance of the specified browser.
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(Browser browser, Capabilities capabilities)
    {
        // The browser's driver class must declare a (Browser, Capabilities) constructor.
        // setAccessible lets that constructor be non-public.
        BrowserDriver output;
        preInstantiation(browser);
        try
        {
            //noinspection unchecked
            final Constructor<BrowserDriver> c = (Constructor<BrowserDriver>) browser.getDriver().getDeclaredConstructor(Browser.class, Capabilities.class);
            c.setAccessible(true);
            output = c.newInstance(browser, capabilities);
        }
        catch (Exception e)
        {
            // InvocationTargetException is unwrapped so the cause is the constructor's own
            // exception, such as a failed setupDriver. A null browser fails at getDriver and is
            // wrapped here too.
            Throwable t = e;
            if(e instanceof InvocationTargetException) t = e.getCause();
            throw new BrowserDriverException("Failed to create browser. Browser '" + browser + "' is either null or an unknown error occured during construction", t);
        }
        
        // Post-instantiation runs only after construction succeeded, and logging goes through the
        // WebDriverManager.
        output.logger().info("Successfully instantiated " + browser + " browser!");
        output.logger().info("Running BrowserDriver post-instantiation...");
        output.postInstantiation();
        
        return output;
    }
    
    /**
     * Creates a remote instance of the browser specified in the .browser file.
     * <ol>
     *     <li> If you don't specify a BrowserDriver it will default to Chrome</li>
     * </ol>
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(URL url)
    {
        return createBrowser(BrowserConfig.getInstance().getBrowser(), url);
    }
    
    /**
     * Creates a remote instance of the specified browser.
     * <ol>
     *     <li> If the alias is unknown it will fall back to the default browser</li>
     * </ol>
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(String browser, URL url)
    {
        Logger logger = LoggerFactory.getLogger(BrowserDriver.class);
        Browser type = Browser.fromString(browser);
        if(type == Browser.None)
        {
            logger.warn("Browser with alias '" + browser + "' does not exist, switching to default browser!");
            type = BrowserConfig.getInstance().getBrowser();
        }
        
        return createBrowser(type, url);
    }
    
    /**
     * Creates a remote instance of the specified browser.
     *
     * @return the browser driver
     */
    public static BrowserDriver createBrowser(Browser browser, URL url)
    {
        BrowserDriver output;
        preInstantiation(browser);
        
        // Set before construction because the BrowserDriver constructor already launches the
        // driver through newInstance.
        RemoteBrowserDriver.setUrl(url);
        
        // The remote path always uses the browser's desired capabilities and does not use the
        // browser's driver class.
        output = new RemoteBrowserDriver(browser, browser.desiredCapabilities());
        
        output.logger().info("Successfully instantiated " + browser + " browser!");
        output.logger().info("Running BrowserDriver post-instantiation...");
        output.postInstantiation();
        
        return output;
    }
    
    /**
     * Creates a generic remote browser with the given capabilities.
     *
     * @return the browser driver
     */
    public static RemoteBrowserDriver createBrowser(URL url, Capabilities capabilities)
    {
        RemoteBrowserDriver output;
        // Uses Browser.Remote, so getBrowser on the result reports Remote rather than a concrete
        // browser.
        preInstantiation(Browser.Remote);
        
        RemoteBrowserDriver.setUrl(url);
        
        output = new RemoteBrowserDriver(Browser.Remote, capabilities);
        
        output.logger().info("Successfully instantiated a generic remote browser!");
        output.logger().info("Running BrowserDriver post-instantiation...");
        output.postInstantiation();
        
        return output;
    }
    
    /**
     * Sets the given manager to override the default one
     * @param manager The new manager
     */
    public void setManager(Manager manager)
    {
        // A manager replaces every registered interface it implements. One that implements none
        // changes nothing and logs nothing.
        for(Class<? extends Manager> clzz : managers.keySet())
            if(clzz.isAssignableFrom(manager.getClass()))
            {
                managers.put(clzz, manager);
                logger().info(clzz.getSimpleName() + " set to " + manager.getClass().getSimpleName());
            }
    }
    
    /**
     * Gets the specified manager class
     * @param clzz The manager class to find & cast
     * @param <T> The manager
     * @return The cast manager
     */
    public <T extends Manager> T getManager(Class<T> clzz)
    {
        // Lookup is by exact key, so only the six registered interface classes work. A
        // sub-interface or implementation class throws even if the registered manager implements
        // it.
        if(managers.containsKey(clzz))
            return clzz.cast(managers.get(clzz));
        throw new IllegalArgumentException(clzz.getSimpleName() + " does not implements any managers" +
            "used by BrowserDriver");
    }
    
    /**
     * Each delegate looks up the current manager on every call, so setManager affects all later
     * calls.
     */
    @Override
    public WebDriver webDriver()
    {
        return getManager(WebDriverManager.class).webDriver();
    }
    
    private static void preInstantiation(Browser browser)
    {
        Logger logger = LoggerFactory.getLogger(BrowserDriver.class);
        logger.info("Running BrowserDriver pre-instantiation...");
    }
    
    /**
     * Called by the factory methods after construction, not by the constructor, so replacing
     * managers inside the constructor is not possible.
     */
    @Override
    public void postInstantiation()
    {
        getManager(BrowserManager.class).postInstantiation();
    }
    
    @Override
    public void setReport(Report report)
    {
        getManager(ReportManager.class).setReport(report);
    }
    
    @Override
    public ReportsTest startTest(String testName)
    {
        return getManager(ReportManager.class).startTest(testName);
    }
    
    @Override
    public ReportsTest startTest(String testName, String description)
    {
        return getManager(ReportManager.class).startTest(testName, description);
    }
    
    @Override
    public ReportsTest getTest()
    {
        return getManager(ReportManager.class).getTest();
    }
    
    @Override
    public void endTest()
    {
        getManager(ReportManager.class).endTest();
    }
    
    @Override
    public void flush()
    {
        getManager(ReportManager.class).flush();
    }
    
    @Override
    public void closeReport()
    {
        getManager(ReportManager.class).closeReport();
    }
    
    @Override
    public Screenshot screenshot()
    {
        return getManager(ScreenshotManager.class).screenshot();
    }
    
    @Override
    public Screenshot screenshot(ScrollStrategy scroll)
    {
        return getManager(ScreenshotManager.class).screenshot(scroll);
    }
    
    @Override
    public ElementShot screenshot(By locator)
    {
        return getManager(ScreenshotManager.class).screenshot(locator);
    }
    
    @Override
    public ElementShot screenshot(WebElement element)
    {
        return getManager(ScreenshotManager.class).screenshot(element);
    }
    
    @Override
    public Screenshot screenshotViewport()
    {
        return getManager(ScreenshotManager.class).screenshotViewport();
    }
    
    @Override
    public void setDefaultTimeout(long timeout)
    {
        getManager(ElementManager.class).setDefaultTimeout(timeout);
    }
    
    @Override
    public long defaultTimeoutInSeconds()
    {
        return getManager(ElementManager.class).defaultTimeoutInSeconds();
    }
    
    @Override
    public <V> V waitUntil(Function<? super WebDriver, V> condition)
    {
        return getManager(ElementManager.class).waitUntil(condition);
    }
    
    @Override
    public <V> V waitUntil(Function<? super WebDriver, V> condition, long timeout)
    {
        return getManager(ElementManager.class).waitUntil(condition, timeout);
    }
    
    @Override
    public boolean isPresent(By locator)
    {
        return getManager(ElementManager.class).isPresent(locator);
    }
    
    @Override
    public boolean isPresent(By locator, long timeout)
    {
        return getManager(ElementManager.class).isPresent(locator, timeout);
    }
    
    @Override
    public Object executeScript(String script, Object... objects)
    {
        return getManager(ElementManager.class).executeScript(script, objects);
    }
    
    @Override
    public WebElement click(By locator)
    {
        return getManager(ElementManager.class).click(locator);
    }
    
    @Override
    public WebElement click(By locator, long timeout)
    {
        return getManager(ElementManager.class).click(locator, timeout);
    }
    
    @Override
    public WebElement clear(By locator)
    {
        return getManager(ElementManager.class).clear(locator);
    }
    
    @Override
    public WebElement clear(By locator, long timeout)
    {
        return getManager(ElementManager.class).clear(locator, timeout);
    }
    
    @Override
    public String getText(By locator)
    {
        return getManager(ElementManager.class).getText(locator);
    }
    
    @Override
    public String getText(By locator, long timeout)
    {
        return getManager(ElementManager.class).getText(locator, timeout);
    }
    
    @Override
    public WebElement sendKeys(By locator, String keysToSend)
    {
        return getManager(ElementManager.class).sendKeys(locator, keysToSend);
    }
    
    @Override
    public WebElement sendKeys(By locator, String keysToSend, long timeout)
    {
        return getManager(ElementManager.class).sendKeys(locator, keysToSend, timeout);
    }
    
    @Override
    public void scrollTo(By locator)
    {
        getManager(ElementManager.class).scrollTo(locator);
    }
    
    @Override
    public void scrollTo(WebElement element)
    {
        getManager(ElementManager.class).scrollTo(element);
    }
    
    @Override
    public void get(String url)
    {
        getManager(WebDriverManager.class).get(url);
    }
    
    @Override
    public String getCurrentUrl()
    {
        return getManager(WebDriverManager.class).getCurrentUrl();
    }
    
    @Override
    public String getTitle()
    {
        return getManager(WebDriverManager.class).getTitle();
    }
    
    @Override
    public List<WebElement> findElements(By by)
    {
        return getManager(WebDriverManager.class).findElements(by);
    }
    
    @Override
    public WebElement findElement(By by)
    {
        return getManager(WebDriverManager.class).findElement(by);
    }
    
    @Override
    public String getPageSource()
    {
        return getManager(WebDriverManager.class).getPageSource();
    }
    
    @Override
    public void close()
    {
        getManager(WebDriverManager.class).close();
    }
    
    @Override
    public void quit()
    {
        getManager(WebDriverManager.class).quit();
    }
    
    @Override
    public Set<String> getWindowHandles()
    {
        return getManager(WebDriverManager.class).getWindowHandles();
    }
    
    @Override
    public String getWindowHandle()
    {
        return getManager(WebDriverManager.class).getWindowHandle();
    }
    
    @Override
    public WebDriver.TargetLocator switchTo()
    {
        return getManager(WebDriverManager.class).switchTo();
    }
    
    @Override
    public WebDriver.Navigation navigate()
    {
        return getManager(WebDriverManager.class).navigate();
    }
    
    @Override
    public WebDriver.Options manage()
    {
        return getManager(WebDriverManager.class).manage();
    }
    
    /**
     * The factory methods log through this, so the logger comes from whichever WebDriverManager is
     * registered.
     */
    @Override
    public Logger logger()
    {
        return getManager(WebDriverManager.class).logger();
    }
    
    @Override
    @Deprecated
    public void sleep(long timeout) throws InterruptedException
    {
        getManager(BrowserManager.class).sleep(timeout);
    }
    
    @Override
    public boolean hasQuit()
    {
        return getManager(BrowserManager.class).hasQuit();
    }
    
    @Override
    public Actions actionBuilder()
    {
        return getManager(BrowserManager.class).actionBuilder();
    }
    
    /**
     * Read from the field rather than a manager, so setManager never changes it.
     */
    @Override
    public Browser getBrowser()
    {
        return browser;
    }
    
    @Override
    public String getVersion()
    {
        return getManager(BrowserManager.class).getVersion();
    }
    
    @Override
    public String getSessionId()
    {
        return getManager(BrowserManager.class).getSessionId();
    }
    
    @Override
    public Capabilities getCapabilities()
    {
        return getManager(BrowserManager.class).getCapabilities();
    }
    
    @Override
    public String encrypt(String input)
    {
        return getManager(EncryptionManager.class).encrypt(input);
    }
    
    @Override
    public String decrypt(String input)
    {
        return getManager(EncryptionManager.class).decrypt(input);
    }
}
