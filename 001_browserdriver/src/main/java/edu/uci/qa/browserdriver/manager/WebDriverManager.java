package edu.uci.qa.browserdriver.manager;

import org.openqa.selenium.WebDriver;
import org.slf4j.Logger;

/**
 * A low-level interface that allows for access to the {@link WebDriver}
 * instance and its associated {@link Logger}.
 *
 */
public interface WebDriverManager extends WebDriver, Manager {

    /**
     * @return The associated logger
     */
    public Logger logger();

    /**
     * @return the current {@link WebDriver} associated with this
     * {@link BrowserDriver} instance
     */
    WebDriver webDriver();

}
