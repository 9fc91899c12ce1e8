/*
 * Records each JUnit outcome in an HTML report entry. JUnit calls exactly one of skipped,
 * succeeded or failed per test. Each callback takes the report from the provider, either a Report
 * directly or the one behind a BrowserDriver. It then logs a status line, ends the entry and
 * flushes it, so the result is written even when the test itself never opened an entry.
 */
package edu.uci.qa.browserdriver.testing;

import com.relevantcodes.extentreports.LogStatus;

import edu.uci.qa.browserdriver.reports.ReportsTest;

import org.junit.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runners.model.MultipleFailureException;
import org.openqa.selenium.WebDriverException;

public class ReportTestWatcher extends ProviderTestWatcher {

	public ReportTestWatcher(Provider provider) {
		super(provider);
	}

	public ReportTestWatcher(Provider provider, boolean verboseMode) {
		super(provider, verboseMode);
	}

	@Override
	protected void skipped(AssumptionViolatedException e, Description description) {
		// ReportProvider is checked first, so a provider that implements both interfaces writes to
		// its Report and not to its browser. A provider of neither type logs nothing.
		if (provider instanceof ReportProvider) {
			ReportProvider p = (ReportProvider) provider;
			ReportsTest test = p.getReport().getTest();
			// When the test never started an entry, one is opened under the test method's name so
			// the outcome still has a place to go.
			if (p.getReport().getTest() == null) {
				test = (ReportsTest) p.getReport().startTest(description.getMethodName());
			}
			test.log(LogStatus.SKIP, "<span class='skip label'>JUnit</span> Skipped");
			// The entry is ended before flushing, so the flushed output includes this test's final
			// status.
			p.getReport().endTest();
			p.getReport().flush();
		} else if (provider instanceof BrowserProvider) {
			BrowserProvider p = (BrowserProvider) provider;
			ReportsTest test = p.getBrowser().getTest();
			if (p.getBrowser().getTest() == null) {
				test = p.getBrowser().startTest(description.getMethodName());
			}
			test.log(LogStatus.SKIP, "<span class='skip label'>JUnit</span> Skipped");
			p.getBrowser().endTest();
			p.getBrowser().flush();
		}
	}

	@Override
	protected void succeeded(Description description) {
		if (provider instanceof ReportProvider) {
			ReportProvider p = (ReportProvider) provider;
			ReportsTest test = p.getReport().getTest();
			if (p.getReport().getTest() == null) {
				test = (ReportsTest) p.getReport().startTest(description.getMethodName());
			}
			test.log(LogStatus.PASS, "<span class='success label'>JUnit</span> Passed");
			p.getReport().endTest();
			p.getReport().flush();
		} else if (provider instanceof BrowserProvider) {
			BrowserProvider p = (BrowserProvider) provider;
			ReportsTest test = p.getBrowser().getTest();
			if (p.getBrowser().getTest() == null) {
				test = p.getBrowser().startTest(description.getMethodName());
			}
			test.log(LogStatus.PASS, "<span class='success label'>JUnit</span> Passed");
			p.getBrowser().endTest();
			p.getBrowser().flush();
		}
	}

	@Override
	protected void failed(Throwable e, Description description) {
		if (provider instanceof ReportProvider) {
			ReportProvider p = (ReportProvider) provider;
			ReportsTest test = p.getReport().getTest();
			if (p.getReport().getTest() == null) {
				test = (ReportsTest) p.getReport().startTest(description.getMethodName());
			}
			// The exception details are logged before the closing FAIL label, so in the report the
			// reason appears above the summary line.
			logTest(test, e);
			test.log(LogStatus.FAIL, "<span class='fail label'>JUnit</span> Failed");
			p.getReport().endTest();
			p.getReport().flush();
		} else if (provider instanceof BrowserProvider) {
			BrowserProvider p = (BrowserProvider) provider;
			ReportsTest test = p.getBrowser().getTest();
			if (p.getBrowser().getTest() == null) {
				test = p.getBrowser().startTest(description.getMethodName());
			}
			logTest(test, e);
			test.log(LogStatus.FAIL, "<span class='fail label'>JUnit</span> Failed");
			p.getBrowser().endTest();
			p.getBrowser().flush();
		}
	}
	
	/**
	 * Logs the failure cause with its message or stack: assertion and WebDriver errors become FAIL
	 * lines carrying only the message, other throwables become ERROR entries. A
	 * MultipleFailureException is opened up one level at a time. For example, one holding an
	 * AssertionError and an IOException writes one FAIL line with the assertion message and one
	 * ERROR entry for the IOException. A null throwable logs nothing.
	 */
	private void logTest(ReportsTest test, Throwable e) {
		if (e != null) {
			if (e instanceof AssertionError || e instanceof WebDriverException) {
				test.log(LogStatus.FAIL, "<span class='fail label'>JUnit</span> " + e.getMessage());
			} else if (e instanceof MultipleFailureException) {
				for (Throwable t : ((MultipleFailureException)e).getFailures()) {
					logTest(test, t);
				}
			} else {
				test.log(LogStatus.ERROR, e);
			}
		}
	}

}
