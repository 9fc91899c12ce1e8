/*
 * Tests the reporting layer. It covers reports written into a temporary save folder, one open test
 * per thread, logging of images, screenshots, links and child tests, and the JUnit watchers that
 * record outcomes and save failure screenshots. The watcher tests run nested classes through
 * JUnitCore. Those classes reach the outer test through static fields, since JUnit builds them
 * itself, and the outer test then inspects the statuses, HTML and files they leave behind.
 */
package edu.uci.qa.browserdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import edu.uci.qa.browserdriver.reports.Report;
import edu.uci.qa.browserdriver.reports.ReportsTest;
import edu.uci.qa.browserdriver.screenshot.Screenshot;
import edu.uci.qa.browserdriver.testing.BrowserProvider;
import edu.uci.qa.browserdriver.testing.ReportProvider;
import edu.uci.qa.browserdriver.testing.ReportTestWatcher;
import edu.uci.qa.browserdriver.testing.ScreenshotTestWatcher;
import edu.uci.qa.browserdriver.utils.Browser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runners.model.MultipleFailureException;
import org.openqa.selenium.NoSuchElementException;

public class ReportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void saveIntoTheTemporaryFolder() {
		// Points the save folder setting at this test's temporary folder, so reports and
		// screenshots land there and are removed afterwards. The setting is cleared after each
		// test so it cannot leak.
		System.setProperty("save_folder", folder.getRoot().getPath());
	}

	@After
	public void forgetTheSaveFolder() {
		System.clearProperty("save_folder");
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static BufferedImage square(Color color) {
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 40, 40);
		g.dispose();
		return image;
	}

	@Test
	public void browserStartsItsReportLazily() throws IOException {
		BrowserDriver browser = BrowserDriver.createBrowser(Browser.Headless);
		try {
			assertNull(browser.getTest());
			// The browser has no test until startTest creates its report on demand. endTest clears
			// the current test, and flush writes the report file.
			ReportsTest test = browser.startTest("login", "logs in");
			assertSame(test, browser.getTest());
			test.log(LogStatus.PASS, "logged in");
			browser.endTest();
			assertNull(browser.getTest());
			browser.flush();
			File[] reports = new File(folder.getRoot(), "reports").listFiles();
			assertEquals(1, reports.length);
			// The default report file name is a four-digit group followed by six
			// underscore-separated numbers, then .html.
			assertTrue(reports[0].getName().matches("\\d{4}(_\\d+){6}\\.html"));
			assertTrue(read(reports[0]).contains("logged in"));

			Report external = new Report(folder.getRoot(), "external.html");
			// While the browser's first report is still open, setReport does not redirect it. The
			// next test still lands in the first report, leaving the external one without a test.
			browser.setReport(external);
			browser.startTest("still the first report");
			assertNull(external.getTest());
			browser.endTest();
			browser.closeReport();

			// After closeReport, the same setReport takes effect and startTest goes to the
			// external report.
			browser.setReport(external);
			ReportsTest external2 = browser.startTest("in the external report");
			assertSame(external.getTest(), external2);
			browser.endTest();
			browser.flush();
			assertTrue(read(new File(folder.getRoot(), "external.html")).contains("in the external report"));
		} finally {
			browser.quit();
		}
	}

	@Test
	public void reportKeepsOneTestPerThread() throws Exception {
		Report report = new Report(folder.getRoot(), "threads.html");
		// The report name is the file name without .html. Without a file name, it falls back to
		// the time-stamp pattern.
		assertEquals("threads", report.getReportName());
		assertTrue(new Report(folder.getRoot()).getReportName().matches("\\d{4}(_\\d+){6}"));

		ExtentTest mine = report.startTest("main thread", "");
		try {
			// A thread may hold only one open test, so a second startTest on the same thread must
			// throw.
			report.startTest("second on the same thread", "");
			fail("one test per thread");
		} catch (RuntimeException expected) {
		}
		AtomicReference<ReportsTest> other = new AtomicReference<>();
		Thread thread = new Thread(() -> other.set((ReportsTest) report.startTest("other thread", "")));
		thread.start();
		thread.join();
		// The other thread's test counts alongside this one. getTest and endTest act only on the
		// calling thread's test, which drops the count from 2 to 1.
		assertEquals(2, report.getCount());
		assertSame(mine, report.getTest());
		assertNotSame(mine, other.get());
		report.endTest();
		assertEquals(1, report.getCount());
	}

	@Test
	public void testsLogImagesLinksAndChildren() throws IOException {
		File file = new File(folder.getRoot(), "logs.html");
		Report report = new Report(file.getPath());
		BrowserDriver browser = BrowserDriver.createBrowser(Browser.Headless);
		try {
			ReportsTest test = (ReportsTest) report.startTest("images", "");
			// The screenshot is saved in a folder named like the report (logs for logs.html),
			// under its location, giving logs/shots/red.png.
			Screenshot shot = new Screenshot(browser).withName("red").withLocation("shots");
			shot.setImage(square(Color.RED));
			test.log(LogStatus.INFO, shot);
			test.log(LogStatus.INFO, square(Color.BLUE));
			test.logLink(LogStatus.INFO, shot, "the red square");
			File notes = folder.newFile("notes.txt");
			// A link without text shows the file's name. Either way, the href is relative to the
			// report's folder.
			test.logLink(LogStatus.INFO, notes);
			test.logLink(LogStatus.INFO, notes, "notes");
			test.logWithBase64(LogStatus.INFO, shot);
			ReportsTest child = test.startChild("step one");
			child.log(LogStatus.PASS, "child passed");
			test.startChild("step two", "second");
			assertEquals(2, test.childCount());
			assertSame(child, test.getChild(0));
			assertEquals(1, test.getChild(1).getId());
			report.endTest();
			report.flush();
		} finally {
			browser.quit();
		}

		assertTrue(new File(folder.getRoot(), "logs/shots/red.png").isFile());
		assertEquals(2, new File(folder.getRoot(), "logs").list().length);
		String html = read(file);
		assertTrue(html.contains("logs/shots/red.png"));
		assertTrue(html.contains("<a href=\"logs/shots/red.png\" target=\"_blank\">the red square</a>"));
		assertTrue(html.contains("<a href=\"notes.txt\" target=\"_blank\">notes.txt</a>"));
		assertTrue(html.contains("<a href=\"notes.txt\" target=\"_blank\">notes</a>"));
		// logWithBase64 embeds the image in the HTML as a data URI instead of linking to a file.
		assertTrue(html.contains("data:image/png;base64,"));
		assertTrue(html.contains("step one") && html.contains("child passed") && html.contains("step two"));
	}

	/** A report that remembers how each test ended. */
	public static class StatusReport extends Report {
		private static final long serialVersionUID = 1L;
		/**
		 * Keyed by test name, so a later test with the same name would overwrite an earlier
		 * status.
		 */
		final Map<String, LogStatus> statuses = new HashMap<>();

		public StatusReport(File file) {
			super(file.getPath());
		}

		@Override
		public synchronized void endTest(ExtentTest test) {
			statuses.put(test.getTest().getName(), test.getRunStatus());
			super.endTest(test);
		}
	}

	/**
	 * Static because JUnitCore builds Outcomes and ChromeOutcomes itself. The outer test hands
	 * them a report or browser, and they hand back the browser they used.
	 */
	static StatusReport watched;
	static BrowserDriver watchedBrowser;

	/** Run by JUnitCore: each outcome under a ReportTestWatcher. */
	public static class Outcomes {
		/**
		 * With no browser set, the watcher writes to the report directly; otherwise it reaches the
		 * report through the browser. The casts pick the constructor overload.
		 */
		@Rule
		public ReportTestWatcher watcher = new ReportTestWatcher(watchedBrowser == null
				? (ReportProvider) () -> watched : (BrowserProvider) () -> watchedBrowser);

		@Test
		public void passes() {
		}

		@Test
		public void failsAnAssertion() {
			fail("expected failure");
		}

		@Test
		public void failsInWebDriver() {
			throw new NoSuchElementException("no such element");
		}

		@Test
		public void failsManyTimes() throws Exception {
			throw new MultipleFailureException(Arrays.asList(new AssertionError("one"), new AssertionError("two")));
		}

		@Test
		public void errs() {
			throw new IllegalStateException("broken");
		}

		@Test
		public void isSkipped() {
			Assume.assumeTrue(false);
		}
	}

	/**
	 * Both assertion failures and WebDriver exceptions end as FAIL; a failed assumption ends as
	 * SKIP.
	 */
	private void checkOutcomes(Map<String, LogStatus> statuses) {
		assertEquals(LogStatus.PASS, statuses.get("passes"));
		assertEquals(LogStatus.FAIL, statuses.get("failsAnAssertion"));
		assertEquals(LogStatus.FAIL, statuses.get("failsInWebDriver"));
		assertEquals(LogStatus.FAIL, statuses.get("failsManyTimes"));
		// logged as an ERROR with its exception, then closed as failed
		assertEquals(LogStatus.FAIL, statuses.get("errs"));
		assertEquals(LogStatus.SKIP, statuses.get("isSkipped"));
	}

	@Test
	public void reportWatcherRecordsEachOutcome() throws IOException {
		File file = new File(folder.getRoot(), "watched.html");
		watched = new StatusReport(file);
		watchedBrowser = null;
		// All six Outcomes methods run, including the skipped one, before their statuses and
		// messages are checked.
		assertEquals(6, JUnitCore.runClasses(Outcomes.class).getRunCount());
		checkOutcomes(watched.statuses);
		String html = read(file);
		// 'two' comes from the second error inside the MultipleFailureException, which shows that
		// each wrapped failure is logged.
		assertTrue(html.contains("expected failure") && html.contains("no such element") && html.contains("two"));
		assertTrue(html.contains("java.lang.IllegalStateException: broken"));

		watched = new StatusReport(new File(folder.getRoot(), "browser.html"));
		watchedBrowser = BrowserDriver.createBrowser(Browser.Headless);
		try {
			// The second run reports through the browser, so its report must be set on the browser
			// before JUnitCore starts.
			watchedBrowser.setReport(watched);
			JUnitCore.runClasses(Outcomes.class);
			checkOutcomes(watched.statuses);
		} finally {
			watchedBrowser.quit();
			watchedBrowser = null;
		}
	}

	/** Run by JUnitCore: a Chrome test per outcome under a ScreenshotTestWatcher, inside a ReportTestWatcher. */
	public static class ChromeOutcomes {
		/**
		 * JUnit creates a new instance for each test method, so each method gets its own Chrome.
		 */
		private final BrowserDriver browser = TestBrowsers.chrome();
		private final BrowserProvider provider = () -> browser;

		/**
		 * The report watcher is outermost, so the screenshot watcher handles a failure first and
		 * the report can then name the saved file.
		 */
		@Rule
		public RuleChain rules = RuleChain.outerRule(new ReportTestWatcher(provider))
				.around(new ScreenshotTestWatcher(provider));

		@Test
		public void passes() {
			// Publishing the browser lets the outer test check that the watchers quit it.
			watchedBrowser = browser;
		}

		@Test
		public void failsOnAPage() {
			watchedBrowser = browser;
			browser.get(TestBrowsers.page("form.html"));
			browser.startTest("failsOnAPage");
			fail("the page is wrong");
		}

		@Test
		public void timesOut() {
			watchedBrowser = browser;
			// A condition that is never true, with a zero timeout, makes the wait fail at once.
			browser.waitUntil(driver -> false, 0);
		}
	}

	@Test
	public void screenshotWatcherSavesTheFailureAndQuits() throws IOException {
		JUnitCore core = new JUnitCore();
		assertEquals(1, core.run(Request.method(ChromeOutcomes.class, "passes")).getRunCount());
		// The browser has quit even though the test passed.
		assertTrue(watchedBrowser.hasQuit());

		core.run(Request.method(ChromeOutcomes.class, "failsOnAPage"));
		assertTrue(watchedBrowser.hasQuit());
		// One failure gives one PNG under screenshots/fails in the save folder.
		File[] fails = new File(folder.getRoot(), "screenshots/fails").listFiles();
		assertEquals(1, fails.length);
		assertTrue(fails[0].getName().endsWith(".png"));
		File[] reports = new File(folder.getRoot(), "reports").listFiles((dir, name) -> name.endsWith(".html"));
		Arrays.sort(reports); // by time stamp: the failing test's report is the last
		String html = read(reports[reports.length - 1]);
		assertTrue(html.contains("the page is wrong"));
		assertTrue(html.contains(fails[0].getName()));

		core.run(Request.method(ChromeOutcomes.class, "timesOut"));
		assertTrue(watchedBrowser.hasQuit());
		// A timed-out wait also counts as a failure and adds a second screenshot.
		assertEquals(2, new File(folder.getRoot(), "screenshots/fails").listFiles().length);
	}
}
