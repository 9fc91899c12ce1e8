/*
 * Holds two response-time limits, defaulting to 500 and 1500. A value counts as satisfied at or
 * below toleration and as tolerated at or below frustration.
 */
package edu.uci.qa.performancedriver.reporter.html;

public interface Apdex {
	long DEFAULT_TOLERATION = 500;
	long DEFAULT_FRUSTRATION = 1500;
	long getToleration();
	long getFrustration();
	void setToleration(long toleration);
	void setFrustration(long frustration);
	
	default boolean isSatisfied(long value) {
		return value <= getToleration();
	}
	default boolean isTolerated(long value) {
		return value <= getFrustration();
	}
}
