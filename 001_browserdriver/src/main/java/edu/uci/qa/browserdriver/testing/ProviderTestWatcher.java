/*
 * Base JUnit rule that holds any kind of provider and leaves subclasses to check its actual type.
 * Verbose mode stays true unless the two-argument constructor sets it.
 */
package edu.uci.qa.browserdriver.testing;

import org.junit.rules.TestWatcher;

public abstract class ProviderTestWatcher extends TestWatcher {
	
	protected boolean verboseMode = true;
	protected Provider provider;

	public ProviderTestWatcher(Provider provider) {
		this.provider = provider;
	}

	public ProviderTestWatcher(Provider provider, boolean verboseMode) {
		this.verboseMode = verboseMode;
		this.provider = provider;
	}

}
