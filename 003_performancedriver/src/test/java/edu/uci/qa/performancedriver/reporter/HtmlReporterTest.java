/*
 * Runs small plans through PerformanceDriver with an HtmlReporter attached, then reads the written
 * HTML back as text and checks it with substring and regex matches. The step helper builds
 * components that label a result, sleep for a set time and mark pass or fail. infoBox pulls the
 * value shown under an info-box title. Each test writes into a JUnit temporary folder, so report
 * files from different tests and runs do not collide.
 */
package edu.uci.qa.performancedriver.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uci.qa.performancedriver.PerformanceDriver;
import edu.uci.qa.performancedriver.component.Component;
import edu.uci.qa.performancedriver.component.http.HttpResult;
import edu.uci.qa.performancedriver.reporter.html.ChartPanel;
import edu.uci.qa.performancedriver.reporter.html.Group;
import edu.uci.qa.performancedriver.reporter.html.HtmlReporter;
import edu.uci.qa.performancedriver.reporter.html.chart.RequestsSummaryPieChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.info.TotalRequestsInfoBoxConsumer;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.util.PaletteGenerator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtmlReporterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The sleep gives each step a measurable response time, which the Apdex test relies on. The
	 * pass flag lets a plan produce a fixed number of errors.
	 */
	private static Component<Result> step(String label, long millis, boolean pass) {
		return r -> {
			r.setLabel(label);
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that Thread.sleep cleared, so the interruption is
				// not silently lost.
				Thread.currentThread().interrupt();
			}
			r.passed(pass);
			return r;
		};
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The value of the info box with the given title. */
	private static String infoBox(String html, String title) {
		// Captures the text after the title's div up to the next tag. For example, ">Total
		// Requests</div> <div class="h4 mb-0">16" yields "16".
		Matcher m = Pattern.compile(">" + title + "</div>\\s*<div class=\"h4 mb-0\">([^<]*)").matcher(html);
		// Using the title as the failure message names which info box was not found.
		assertTrue(title, m.find());
		return m.group(1);
	}

	@Test
	public void reportShowsTheRun() throws IOException {
		File file = new File(folder.getRoot(), "report.html");
		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.setLoops(2);
		driver.attach(new HtmlReporter(file));
		driver.Add(step("home", 5, true));
		driver.Add(step("checkout", 5, false));
		// Opens a nested group of 2 threads that runs "inner" until End. Each outer iteration
		// therefore yields two inner results.
		driver.AddGroup(2);
		driver.Add(step("inner", 1, true));
		driver.End();
		driver.run();

		String html = read(file);
		for (String part : new String[] { "Summary", "Graphs", "Tables", "Total Response Time Percentiles",
				"Requests Summary", "Application Performance Index", "Response Time Overview", "Response Times Over Time",
				"Byte Throughput Over Time", "Response Time vs Request", "Threads Active Over Time", "Results", "Errors" }) {
			assertTrue(part, html.contains(">" + part + "<"));
		}
		// 2 threads x 2 loops x (home, checkout, 2 inner threads)
		assertEquals("16", infoBox(html, "Total Requests"));
		// Only "checkout" fails, once per thread per loop, so 2 x 2 = 4.
		assertEquals("4", infoBox(html, "Errors"));
		assertTrue(Pattern.compile(">RunTime</div>\\s*<div class=\"h4 mb-0\">\\d+<small>ms").matcher(html).find());
		// The pie data counts passes then failures: 16 - 4 = 12 passed and 4 failed.
		assertTrue(html.contains("\"data\":[12,4]"));
		// The checkout row shows 4 samples, 4 errors and a 100.00% error rate.
		assertTrue(html.contains("<td colspan=\"1\">checkout</td><td colspan=\"1\">4</td><td colspan=\"1\">4</td><td colspan=\"1\">100.00%</td>"));
		// Expects exactly two "ThreadGroup n" series: one for the plan's threads and one for the
		// group AddGroup opened.
		assertEquals(2, Pattern.compile("\"label\":\"ThreadGroup \\d+\"").matcher(html).results().count());
		// No HttpResult was produced, so the report should have no bytes-received series.
		assertFalse(html.contains("\"label\":\"Bytes received per second\""));
	}

	@Test
	public void ownLayoutRendersJustItsElements() throws IOException {
		File file = new File(folder.getRoot(), "own.html");
		PerformanceDriver driver = new PerformanceDriver();
		// The layout callback fills the element list itself. Only the added group, info box and
		// pie chart are rendered, hence no Summary section and no table.
		driver.attach(new HtmlReporter(file.getPath(), elements -> {
			Group mine = new Group("Mine", "star");
			mine.addChild(new TotalRequestsInfoBoxConsumer());
			mine.addChild(new ChartPanel("Outcome", new RequestsSummaryPieChartConsumer("pie")));
			elements.add(mine);
		}));
		driver.Add(step("only", 1, true));
		driver.run();

		String html = read(file);
		assertTrue(html.contains(">Mine<"));
		assertEquals("1", infoBox(html, "Total Requests"));
		assertTrue(html.contains("type: \"pie\""));
		assertFalse(html.contains(">Summary<"));
		assertFalse(html.contains("<table"));
	}

	@Test
	public void granularityAndApdexThresholdsReachTheConsumers() throws IOException {
		File byConstructor = new File(folder.getRoot(), "constructor.html");
		File bySetters = new File(folder.getRoot(), "setters.html");
		HtmlReporter set = new HtmlReporter(bySetters);
		set.setGranularity(1000);
		set.setToleration(200);
		set.setFrustration(400);
		PerformanceDriver driver = new PerformanceDriver();
		// Passes the file path, a granularity of 2000 ms, a toleration of 15 ms and a frustration
		// of 500 ms. "fast" (about 1 ms) is satisfied and scores 1.000. "slow" (about 40 ms) falls
		// between the two thresholds, is counted as half and scores 0.500.
		driver.attach(new HtmlReporter(byConstructor.getPath(), 2000, 15, 500));
		driver.attach(set);
		driver.Add(step("fast", 1, true));
		driver.Add(step("slow", 40, true));
		driver.run();

		String html = read(byConstructor);
		assertTrue(html.contains("granularity: 2 secs"));
		assertTrue(html.contains("<td colspan=\"1\">1.000</td><td colspan=\"1\">15ms</td><td colspan=\"1\">500ms</td><td colspan=\"1\">fast</td>"));
		assertTrue(html.contains("<td colspan=\"1\">0.500</td><td colspan=\"1\">15ms</td><td colspan=\"1\">500ms</td><td colspan=\"1\">slow</td>"));

		html = read(bySetters);
		// With the setters' 1000 ms the label is singular, and the 200 ms toleration makes the 40
		// ms "slow" step satisfied (1.000).
		assertTrue(html.contains("granularity: 1 sec)"));
		assertTrue(html.contains("<td colspan=\"1\">1.000</td><td colspan=\"1\">200ms</td><td colspan=\"1\">400ms</td><td colspan=\"1\">slow</td>"));
	}

	@Test
	public void onlyHttpResultsFeedTheNetworkFigures() throws IOException {
		File file = new File(folder.getRoot(), "bytes.html");
		PerformanceDriver driver = new PerformanceDriver();
		driver.attach(new HtmlReporter(file));
		// The cast gives the lambda a Component<HttpResult> target type. Passing HttpResult.class
		// pairs it with that result type, so the byte counts set here can reach the network
		// figures.
		driver.Add((Component<HttpResult>) r -> {
			r.setLabel("download");
			r.setBytes(2048000);
			r.setBytesSent(1024);
			return r;
		}, HttpResult.class);
		driver.Add(step("plain", 1, true));
		driver.run();

		String html = read(file);
		Matcher download = Pattern.compile("<td colspan=\"1\">download</td>(<td.*?)</tr>").matcher(html);
		assertTrue(download.find());
		// Received and sent KB/sec, the last two columns
		String[] cells = download.group(1).split("</td>");
		// The received and sent cells for "download" must not be zero, since 2048000 bytes were
		// received and 1024 sent.
		assertFalse(download.group(1), cells[cells.length - 2].endsWith(">0.00") || cells[cells.length - 1].endsWith(">0.00"));
		Matcher plain = Pattern.compile("<td colspan=\"1\">plain</td>(<td.*?)</tr>").matcher(html);
		assertTrue(plain.find());
		// The plain Result carries no byte counts, so both network columns stay at 0.00.
		assertTrue(plain.group(1), plain.group(1).endsWith("<td colspan=\"1\">0.00</td><td colspan=\"1\">0.00</td>"));
		assertTrue(html.contains("\"label\":\"Bytes received per second\""));
		assertTrue(html.contains("\"label\":\"Bytes sent per second\""));
	}

	@Test
	public void paletteColoursAreDistinctAndKeepTheCondition() {
		Integer[] palette = PaletteGenerator.generate(6);
		// A HashSet of the six colours keeps six entries only if no two are equal.
		assertEquals(6, new HashSet<>(Arrays.asList(palette)).size());
	}
}
