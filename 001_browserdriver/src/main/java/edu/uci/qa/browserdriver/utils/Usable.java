package edu.uci.qa.browserdriver.utils;

/**
 * Marker interface.
 */
public interface Usable {
}
