package edu.uci.qa.browserdriver.manager;

import edu.uci.qa.browserdriver.utils.Usable;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.interactions.Actions;

/**
 * A low-level interface to manage various metadata associated with the {@code BrowserDriver} instance.
 * Methods in this interface should only be used by instances of {@link BrowserDriverManager}.
 *
 */
public interface BrowserManager extends Manager{

    /**
     * Called by children of {@link BrowserDriver} after instantiating
     * the {@link WebDriver} to perform postprocessing actions.
     */
    void postInstantiation();

    /**
     * Causes the current {@link Thread} to sleep for the specified time.
     *
     * @param ms the time to sleep, in ms
     */
    @Deprecated
    void sleep(long ms) throws InterruptedException;

    /**
     * @return the {@link Capabilities} of the driver
     */
    Capabilities getCapabilities();

    /**
     * @return the Session ID of the {@link RemoteWebDriver}
     */
    String getSessionId();

    /**
     * @return The {@link Usable} browser
     */
    Usable getBrowser();

    /**
     * @return the reported {@link Browser} version as a {@link String}
     */
    String getVersion();

    /**
     * @return whether or not the driver has quit
     */
    boolean hasQuit();

    /**
     * @return a {@link Actions} instance associated with the current
     * {@link BrowserDriver}
     */
    Actions actionBuilder();

}
