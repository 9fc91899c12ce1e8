package edu.uci.qa.browserdriver.manager;

import edu.uci.qa.browserdriver.reports.Report;
import edu.uci.qa.browserdriver.reports.ReportsTest;

/**
 * A low-level interface to manage Extentreports.
 * Methods in this interface can be used by test scripts.
 *
 */
public interface ReportManager extends Manager{

    /**
     * Start a ExtentReport. If a Report was already started, this call
     * will be ignored. To start a new Report, closeReport will need to be called first.
     *
     * @param reporter the reporter to start.
     */
    void setReport(Report reporter);

    /**
     * Start an ExtentReports test
     *
     * @param testName the name of the the test
     * @param desc     a short description of the test
     * @return the started {@link ReportsTest}
     */
    ReportsTest startTest(String testName, String desc);

    /**
     * Start an ExtentReports test
     *
     * @param testName the name of the the test
     * @return the started {@link ReportsTest}
     */
    ReportsTest startTest(String testName);

    /**
     * Get the current {@link ReportsTest}.
     *
     * @return the current test
     */
    ReportsTest getTest();

    /**
     * End a test.
     */
    void endTest();

    /**
     * Flush the current reporter and write any information that is cached to ExtentReports.
     */
    void flush();

    /**
     * Closes and nullifies reporter.
     */
    void closeReport();

}
