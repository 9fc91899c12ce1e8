package edu.uci.qa.browserdriver.manager;

/**
 * Marker interface that denotes a class that manages some functionality of a
 * {@link BrowserDriver}.
 */
public interface Manager {

}
