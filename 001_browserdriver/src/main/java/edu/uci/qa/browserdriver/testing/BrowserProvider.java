/*
 * Declares an accessor that supplies the BrowserDriver a test runs against.
 */
package edu.uci.qa.browserdriver.testing;

import edu.uci.qa.browserdriver.BrowserDriver;

public interface BrowserProvider extends Provider {

	public BrowserDriver getBrowser();

}
