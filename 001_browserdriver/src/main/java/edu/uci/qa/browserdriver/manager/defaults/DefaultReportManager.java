/*
 * Holds at most one Report and forwards the test lifecycle to it. startTest creates a report on
 * demand when none was set, and closeReport closes and drops it so a new one can be set or
 * created. While no report exists, getTest returns null and endTest and flush do nothing.
 */
package edu.uci.qa.browserdriver.manager.defaults;

import edu.uci.qa.browserdriver.manager.ReportManager;
import edu.uci.qa.browserdriver.manager.WebDriverManager;
import edu.uci.qa.browserdriver.reports.Report;
import edu.uci.qa.browserdriver.reports.ReportsTest;

public class DefaultReportManager implements ReportManager {
    protected final WebDriverManager driver;
    protected Report report;
    public DefaultReportManager(WebDriverManager driver) {
        this.driver = driver;
    }

    @Override
    public void setReport(Report report) {
        // An external report is taken only when none is held; otherwise the argument is ignored
        // with a warning, so closeReport has to come first.
        if(this.report == null) {
            this.report = report;
        } else {
            driver.logger().warn("Reporter has already been instantiated. "
                                + "Close the reporter before setting an external one!");
        }
    }

    @Override
    public ReportsTest startTest(String testName) {
        return startTest(testName, "");
    }

    @Override
    public ReportsTest startTest(String testName, String description) {
        if (report == null){
            report = new Report();
        }
        // The cast assumes Report.startTest produces a ReportsTest; any other result throws
        // ClassCastException.
        return (ReportsTest) report.startTest(testName, description);
    }

    @Override
    public ReportsTest getTest() {
        return report == null ? null : report.getTest();
    }

    @Override
    public void endTest() {
        if (report != null) {
            report.endTest();
        }
    }

    @Override
    public void flush() {
        if (report != null) {
            report.flush();
        }
    }

    @Override
    public void closeReport() {
        if (report != null) {
            report.close();
            // Dropping the reference lets setReport accept a new report and startTest create a
            // fresh one.
            report = null;
        }
    }
}
