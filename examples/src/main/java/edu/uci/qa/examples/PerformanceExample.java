package edu.uci.qa.examples;

import edu.uci.qa.performancedriver.PerformanceDriver;
import edu.uci.qa.performancedriver.component.Component;
import edu.uci.qa.performancedriver.reporter.JsonReporter;
import edu.uci.qa.performancedriver.reporter.html.HtmlReporter;
import edu.uci.qa.performancedriver.result.Result;

import java.io.File;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A short load-test plan: 2 threads x 3 loops, an If/Else, a For loop, a JSON report and an HTML report.
 *
 * <p>Usage: {@code PerformanceExample [folder]}, {@code target} by default.
 */
public class PerformanceExample {

	public static void main(String[] args) {
		File folder = new File(args.length > 0 ? args[0] : "target");
		// The reporters write into this folder, so it is created first; an existing folder is
		// fine.
		folder.mkdirs();
		File json = new File(folder, "performance-report.json");
		File html = new File(folder, "performance-report.html");

		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.setLoops(3);
		driver.attach(new JsonReporter(json));
		driver.attach(new HtmlReporter(html));

		driver.Add(step("login", 20));
		// Only the thread numbered 1 runs search; every other thread runs browse.
		driver.If(driver, d -> d.getContext().getThreadNum() == 1);
		driver.Add(step("search", 30));
		driver.Else();
		driver.Add(step("browse", 10));
		driver.End();
		// Pages 0 and 1 pass the condition, so next page runs twice per loop: 2 threads x 3 loops
		// x 2 = 12 results.
		driver.For(0, (Integer page) -> page < 2, page -> page + 1);
		driver.Add(step("next page", 5));
		driver.End();

		driver.run();
		System.out.println("JSON report: " + json.getAbsolutePath());
		System.out.println("HTML report: " + html.getAbsolutePath());
	}

	/** A labelled step that takes about the given time; one in five fails. */
	private static Component<Result> step(String label, long millis) {
		return r -> {
			r.setLabel(label);
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// nextInt(5) gives 0 to 4, and only 0 fails, which is about one in five.
			r.passed(ThreadLocalRandom.current().nextInt(5) > 0);
			return r;
		};
	}
}
