/*
 * Groups browsers by how they run; Browser.family() returns one of these values.
 */
package edu.uci.qa.browserdriver.utils;

public enum Family implements Usable {

	NONE, DESKTOP, REMOTE, TEST

}
