/*
 * Closes the browser after every test and, on failure, saves a screenshot first. Success and skip
 * only quit the browser if it is still open. Failure captures the viewport while the browser is
 * still running, titles it with the error message, saves it under "fails", attaches it to the
 * current report entry if one exists, and only then quits. If the browser has already quit, no
 * screenshot is taken.
 */
package edu.uci.qa.browserdriver.testing;

import com.relevantcodes.extentreports.LogStatus;

import edu.uci.qa.browserdriver.screenshot.Screenshot;

import org.junit.AssumptionViolatedException;
import org.junit.runner.Description;
import org.openqa.selenium.TimeoutException;

public class ScreenshotTestWatcher extends BrowserTestWatcher {
	
	/**
	 * Holds the most recent failure screenshot so subclasses can reach it after failed returns; it
	 * stays null until a failure occurs while the browser is open.
	 */
	protected Screenshot failShot;

	public ScreenshotTestWatcher(BrowserProvider provider) {
		this(provider, false);
	}

	public ScreenshotTestWatcher(BrowserProvider provider, boolean verboseMode) {
		super(provider, verboseMode);
	}


	@Override
	protected void succeeded(Description description) {
		if (provider != null) {
			if (!provider.getBrowser().hasQuit()) {
				provider.getBrowser().quit();
			}
		}
	}

	@Override
	protected void skipped(AssumptionViolatedException e, Description description) {
		if (provider != null) {
			if (!provider.getBrowser().hasQuit()) {
				provider.getBrowser().quit();
			}
		}
	}

	@Override
	protected void failed(Throwable e, Description description) {
		if (provider != null) {
			if (!provider.getBrowser().hasQuit()) {
				// The screenshot has to come before quit, because after quit there is no live page
				// left to capture.
				failShot = provider.getBrowser().screenshotViewport();
				// A timeout with a cause is titled with the cause's message, which describes what
				// was being waited on, rather than the generic timeout text.
				if (e instanceof TimeoutException && e.getCause() != null) {
					failShot.withTitle(e.getCause().getMessage());
				} else {
					failShot.withTitle(e.getMessage());
				}
				failShot.withLocation("fails").save();
				if (provider.getBrowser().getTest() != null) {
					provider.getBrowser().getTest().log(LogStatus.FAIL, failShot);
				}
				provider.getBrowser().quit();
			}
		}
	}
	
}
