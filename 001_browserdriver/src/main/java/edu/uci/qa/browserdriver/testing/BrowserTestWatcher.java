/*
 * Base for JUnit rules that react to test outcomes through a browser taken from a provider;
 * subclasses override the callbacks.
 */
package edu.uci.qa.browserdriver.testing;

import org.junit.rules.TestWatcher;

public abstract class BrowserTestWatcher extends TestWatcher {
	
	protected boolean verboseMode = true;
	protected BrowserProvider provider;

	public BrowserTestWatcher(BrowserProvider provider, boolean verboseMode) {
		this.verboseMode = verboseMode;
		this.provider = provider;
	}

}
