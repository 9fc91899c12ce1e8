package edu.uci.qa.browserdriver;

import edu.uci.qa.browserdriver.utils.Browser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * A class to hold information on the default browser, chrome drivers, save
 * folder, and anything defined in the .browser file.
 *
 */
@SuppressWarnings({"WeakerAccess", "JavaDoc", "UnusedReturnValue"})
public class BrowserConfig
{
    // Name of the config file, looked up in the user home directory, on the classpath and in the
    // current working directory.
    private static final String FILE_NAME = ".browser";
    // Fallback browser used when no environment variable, system property or .browser file names a
    // recognised browser.
    private static final Browser BROWSER = Browser.Chrome;
    
    // Names are tried in this order, and the first whose value parses to a real browser wins.
    private static final String[] DEFAULT_BROWSER = {
        "BROWSER", "BROWSER_NAME", "BROWSERNAME", "DEFAULT_BROWSER", "DEFAULTBROWSER",
        "browser", "browser_name", "browsername", "default_browser", "defaultbrowser"
    };
    
    // Suffixes appended to the browser's string form to build per-browser driver names, tried in
    // this order.
    private static final String[] DRIVER_LOCATION = {
        "_DRIVER", "DRIVER", "_driver", "driver"
    };
    
    private static final String DRIVER = "DRIVER";
    private static final String SAVE_FOLDER = "save_folder";
    
    private static final String PROP_DEFAULT = "browser.default";
    private static final String PROP_CHROME = "browser.chromeDriver";
    private static final String PROP_IE = "browser.internetExplorerDriver";
    private static final String PROP_OPERA = "browser.operaDriver";
    private static final String PROP_EDGE = "browser.edgeDriver";
    private static final String PROP_GECKO = "browser.geckoDriver";
    private static final String PROP_FOLDER = "browser.saveFolder";
    
    /**
     * .browser properties
     */
    private Browser defaultBrowser = Browser.None;
    private String chromeDriver = null;
    private String internetExplorerDriver = null;
    private String operaDriver = null;
    private String edgeDriver = null;
    private String geckoDriver = null;
    private String saveFolder = null;
    
    /**
     * Default constructor
     * Loads properties in the following order:
     * 1. Read the global .browser file in user.home directory
     * 2. Reads the .browser file from classpath
     * 3. Reads the .browser file from the current working directory
     */
    public BrowserConfig()
    {
        // load the global .browser file in the user.home directory, as well as
        // the .browser file in the current directory (if exists)
        File global = new File(new File(System.getProperty("user.home")), FILE_NAME);
        File relative = new File(FILE_NAME);
        // load .browser file in test-classes classpath if exists
        InputStream local = Thread.currentThread().getContextClassLoader().getResourceAsStream(FILE_NAME);
        
        // Files are read from least to most specific, so later files override keys set by earlier
        // ones.
        try
        {
            if(global.exists())
                readPropStream(new FileInputStream(global));
        }
        catch (FileNotFoundException ignored)
        {
            // file should exist, we have already checked
        }
        
        if(local != null)
            readPropStream(local);
        
        try
        {
            if(relative.exists())
                readPropStream(new FileInputStream(relative));
        }
        catch (FileNotFoundException ignored)
        {
            // file should exist, we have already checked
        }
        
        // Set only when no system property of this name exists yet, so a wdm.targetPath from a
        // .browser file read above wins over this default.
        if(System.getProperty("wdm.targetPath") == null)
            System.setProperty("wdm.targetPath", "./webdrivers");
    }
    
    /**
     * Read property stream and sets all properties
     *
     * @param stream The input stream containing properties
     */
    private void readPropStream(InputStream stream)
    {
        Properties props = new Properties();
        try
        {
            props.load(stream);
            // Overwritten only when the key is present. An unrecognised value is stored as None,
            // which getBrowser treats as unset.
            if(props.getProperty(PROP_DEFAULT) != null)
                defaultBrowser = Browser.fromString(props.getProperty(PROP_DEFAULT));
            // The current value is passed as the default, so a file lacking a key keeps the value
            // from an earlier file.
            chromeDriver = props.getProperty(PROP_CHROME, chromeDriver);
            internetExplorerDriver = props.getProperty(PROP_IE, internetExplorerDriver);
            operaDriver = props.getProperty(PROP_OPERA, operaDriver);
            edgeDriver = props.getProperty(PROP_EDGE, edgeDriver);
            geckoDriver = props.getProperty(PROP_GECKO, geckoDriver);
            saveFolder = props.getProperty(PROP_FOLDER, saveFolder);
            // wdm keys become system properties only if no property or environment variable of
            // that name is set. The first file read therefore wins for these keys, unlike the
            // fields above.
            for(Map.Entry<Object, Object> prop : props.entrySet())
                if(((String) prop.getKey()).startsWith("wdm") && getPropertyOrEnvironmentVariable((String) prop.getKey()) == null)
                    System.setProperty((String) prop.getKey(), (String) prop.getValue());
        }
        catch (IOException e)
        {
            // A failed read is only printed, and the values loaded so far are kept.
            e.printStackTrace();
        }
        finally
        {
            // This method closes every stream it is given, including the streams the constructor
            // opens.
            try
            {
                if(stream != null)
                    stream.close();
            }
            catch (IOException ignored) {}
        }
    }
    
    /**
     * Gets the default browser.
     *
     * The default browser is found in the following order:
     * 1. Environment variable or system property. See {@link #DEFAULT_BROWSER} for possible names
     * 2. Value in the {@code browser.default} property from .browser file
     * 3. Default {@link #BROWSER}
     *
     * If no browser type is found, it returns the default value of {@link #BROWSER}
     *
     * @return The browser type found from a system variable or default {@link #BROWSER}.
     */
    public Browser getBrowser()
    {
        // A name whose value does not parse is skipped, so later names are still tried.
        for(String s : DEFAULT_BROWSER)
        {
            String temp = getPropertyOrEnvironmentVariable(s);
            if(temp == null)
                continue;
            Browser found = Browser.fromString(temp);
            if(found != Browser.None)
                return found;
        }
        
        if(defaultBrowser == Browser.None)
            return BROWSER;
        return defaultBrowser;
    }
    
    /**
     * Get report save folder location
     * @return File Location
     */
    public File getSaveFolder()
    {
        // The environment or system value is applied after the file value, so it takes precedence.
        File out = null;
        String folder = getPropertyOrEnvironmentVariable(SAVE_FOLDER);
        if(saveFolder != null)
            out = new File(saveFolder);
        if(folder != null)
            out = new File(folder);
        if(out != null)
        {
            // The mkdirs result is not checked; isDirectory decides. If the folder cannot be made,
            // the fallback is returned without being created.
            out.mkdirs();
            if(out.isDirectory())
                return out;
        }
        return new File("./target/browserdriver/");
    }
    
    /**
     * Gets the driver location.
     *
     * This driver location is found in the following order:
     * 1. Environment variable or system property named by the browser followed by one of
     *  the suffixes in {@link #DRIVER_LOCATION}
     * 2. Environment variable or system property {@code DRIVER}
     * 3. From the browser specific property in the .browser file
     *
     *
     * @param browserType the browser type
     * @return the String value of the location of each browser driver. Null if not found.
     */
    public String getDriverLocation(Browser browserType)
    {
        // Precedence, lowest first: .browser file value, then DRIVER, then the first
        // browser-specific name that is set. Types outside these five start from null.
        String location = null;
        
        if(browserType == Browser.Chrome)
            location = chromeDriver;
        else if(browserType == Browser.IE)
            location = internetExplorerDriver;
        else if(browserType == Browser.Opera)
            location = operaDriver;
        else if(browserType == Browser.Edge)
            location = edgeDriver;
        else if(browserType == Browser.Firefox)
            location = geckoDriver;
        
        if(getPropertyOrEnvironmentVariable(DRIVER) != null)
            location = getPropertyOrEnvironmentVariable(DRIVER);
        
        for(String l : DRIVER_LOCATION)
        {
            String temp = getPropertyOrEnvironmentVariable(browserType + l);
            if(temp == null)
                continue;
            location = temp;
            break;
        }
        
        return location;
    }
    
    /**
     * Gets the property or environment variable.
     *
     * @param property the property
     * @return the property or environment variable
     */
    public static String getPropertyOrEnvironmentVariable(String property)
    {
        // A system property beats an environment variable, and an empty string counts as unset at
        // both levels.
        String value = System.getProperty(property);
        if(value == null || value.equals(""))
            value = System.getenv(property);
        if(value == null || value.equals(""))
            value = null;
        return value;
    }
    
    /**
     * Singleton implementation
     */
    @SuppressWarnings("AccessStaticViaInstance")
    private static BrowserConfig instance = null;
    
    // Files are read only on the first call. Later changes to .browser files are not seen by this
    // instance.
    public static BrowserConfig getInstance()
    {
        if(instance == null)
            instance = new BrowserConfig();
        return instance;
    }
}
