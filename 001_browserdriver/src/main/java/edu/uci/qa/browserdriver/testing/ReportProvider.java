/*
 * Supplies the Report to which watchers write test results.
 */
package edu.uci.qa.browserdriver.testing;

import edu.uci.qa.browserdriver.reports.Report;

public interface ReportProvider extends Provider {

	public Report getReport();
	
}
