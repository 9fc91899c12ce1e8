package edu.uci.qa.browserdriver.manager;

/**
 * The root interface to manage {@link BrowserDriver}
 * utilities on a low level. Methods in this interface should be used
 * by instances of {@link BrowserDriver} directly.
 *
 */
public interface BrowserDriverManager extends BrowserManager, ElementManager, ReportManager, ScreenshotManager, WebDriverManager,
        EncryptionManager {

}
