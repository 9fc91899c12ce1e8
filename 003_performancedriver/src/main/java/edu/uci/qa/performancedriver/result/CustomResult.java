package edu.uci.qa.performancedriver.result;

import java.util.Map;

/**
 * A basic implementation of this class will allow a 
 * class extending Result to report custom information.
 */
public interface CustomResult {
	/**
	 * Returns the custom fields this result reports, keyed by name.
	 */
	public Map<String, Object> report();
}
