/*
 * Tests how a plan built on PerformanceDriver runs: how often components run per thread and loop,
 * which If/Else branches run, For and While loops, nested groups, ramp-up, intervals, run time,
 * stopping, the thread context and which plan errors are refused. Most tests run the driver
 * through Recorder, then count the recorded events or the results carrying a given label.
 */
package edu.uci.qa.performancedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.uci.qa.performancedriver.component.Component;
import edu.uci.qa.performancedriver.component.ConditionalComponent;
import edu.uci.qa.performancedriver.component.ConditionalResultComponent;
import edu.uci.qa.performancedriver.exception.ArrayTreeException;
import edu.uci.qa.performancedriver.exception.ContextAccessException;
import edu.uci.qa.performancedriver.exception.ThreadGroupException;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.thread.ResultId;
import edu.uci.qa.performancedriver.thread.ThreadContext;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Test;

public class PlanTest {

	/**
	 * A Result subclass, so results made through a class or a constructor reference can be told
	 * apart from plain ones.
	 */
	public static class Timed extends Result {
		public Timed(ResultId id) {
			super(id);
		}
	}

	private static Component<Result> label(String label) {
		// Sets the label on the result it gets and returns that result; Recorder's labelled counts
		// results by this label.
		return r -> {
			r.setLabel(label);
			return r;
		};
	}

	@Test
	public void everyComponentRunsOncePerLoopPerThread() {
		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.setLoops(3);
		AtomicInteger runnables = new AtomicInteger();
		// Runs once per thread per loop: 2 × 3 = 6.
		driver.Add(runnables::incrementAndGet);
		driver.Add(label("plain"));
		driver.Add((Component<Timed>) r -> r, Timed.class);
		driver.Add((Component<Timed>) r -> r, Timed::new);

		Recorder recorder = new Recorder().run(driver);

		assertEquals(6, runnables.get());
		// 24 = 2 threads × 3 loops × 4 components, so the runnable also yields a result.
		assertEquals(24, recorder.results.size());
		assertEquals(6, recorder.labelled("plain"));
		// Two Timed components × 6 passes = 12.
		assertEquals(12, recorder.results.stream().filter(r -> r instanceof Timed).count());
		Set<String> ids = recorder.results.stream().map(r -> r.getId().toString()).collect(Collectors.toSet());
		assertEquals(24, ids.size());
		// Thread 1 or 2, loop 1 to 3 and position 1 to 4 make 24 distinct ids.
		assertTrue(ids.toString(), ids.stream().allMatch(id -> id.matches("\\d+-[12]-[123]-[1234]")));
		Set<ResultId> firstPass = recorder.results.stream().map(Result::getId) // same parents, other result ids
				.filter(id -> id.get()[1] == 1 && id.get()[2] == 1).collect(Collectors.toCollection(TreeSet::new));
		assertEquals(4, firstPass.size());
	}

	@Test
	public void onlyTheTakenBranchRuns() {
		PerformanceDriver driver = new PerformanceDriver();
		// The condition is false, so only the Else branch runs.
		driver.If((ConditionalComponent) () -> false);
		driver.Add(label("if-1"));
		driver.Else();
		driver.Add(label("else-1"));
		driver.End();
		// The seed 5 goes to the predicate; 5 > 3 holds, so if-2 runs.
		driver.If(5, (Integer i) -> i > 3);
		driver.Add(label("if-2"));
		driver.Else();
		driver.Add(label("else-2"));
		driver.End();
		driver.If((ConditionalResultComponent<Result>) r -> false);
		driver.Add(label("if-3"));
		// A conditional Else works as an else-if; seed 1 fails 1 == 2, so the plain true Else
		// after it runs.
		driver.Else(1, (Integer i, Result r) -> i == 2);
		driver.Add(label("elseif-3"));
		driver.Else((ConditionalComponent) () -> true);
		driver.Add(label("else-3"));
		driver.End();

		Recorder recorder = new Recorder().run(driver);

		assertEquals(0, recorder.labelled("if-1"));
		assertEquals(1, recorder.labelled("else-1"));
		assertEquals(1, recorder.labelled("if-2"));
		assertEquals(0, recorder.labelled("else-2"));
		assertEquals(0, recorder.labelled("if-3") + recorder.labelled("elseif-3"));
		assertEquals(1, recorder.labelled("else-3"));
	}

	@Test
	public void loopsRunWhileTheirConditionHoldsAndStartOverEachLoop() {
		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.setLoops(2);
		// 0, 1 and 2 pass i < 3: 3 passes × 2 threads × 2 loops = 12, which holds only if the
		// counter restarts at 0 each loop.
		driver.For(0, (Integer i) -> i < 3, i -> i + 1);
		driver.Add(label("for"));
		driver.End();
		// 10 and 9 pass i > 8: 2 × 2 × 2 = 8.
		driver.For(10, (Integer i, Result r) -> i > 8, (Integer i, Result r) -> i - 1);
		driver.Add(label("for-bi"));
		driver.End();
		Recorder recorder = new Recorder().run(driver);
		assertEquals(12, recorder.labelled("for"));
		assertEquals(8, recorder.labelled("for-bi"));

		PerformanceDriver whileDriver = new PerformanceDriver();
		whileDriver.setLoops(2);
		AtomicInteger whiles = new AtomicInteger();
		// The counter is never reset: calls 1 to 4 are true and 5 ends loop one; 6 to 9 are true
		// and 10 ends loop two, giving 8.
		whileDriver.While((ConditionalComponent) () -> whiles.incrementAndGet() % 5 != 0);
		whileDriver.Add(label("while"));
		whileDriver.End();
		assertEquals(8, new Recorder().run(whileDriver).labelled("while"));
	}

	@Test
	public void nestedGroupsAndThreadTiming() {
		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.setRampUp(400, TimeUnit.MILLISECONDS);
		// Nests a group of 3 threads inside each outer thread; the 2 loops apply to the inner
		// group.
		driver.AddGroup(3).setLoops(2);
		driver.Add(label("inner"));
		driver.End();

		Recorder recorder = new Recorder().run(driver);

		assertEquals(2 * 3 * 2, recorder.labelled("inner"));
		// One start per outer thread plus 3 inner starts for each of them.
		assertEquals(2 + 2 * 3, recorder.threadStarts.size());
		// The first group start is taken as the outer group; its sorted thread starts must be
		// spread by the ramp-up, with the 150 ms floor leaving slack.
		List<Long> outer = recorder.threadStarts.stream().filter(e -> e.getGroupNum() == recorder.groupStarts.get(0)
				.getGroup().groupNum()).map(e -> e.getStartTime()).sorted().collect(Collectors.toList());
		assertTrue(outer.toString(), outer.get(1) - outer.get(0) >= 150);

		PerformanceDriver forever = new PerformanceDriver();
		forever.setRunForever(true);
		// Would loop forever without the run-time limit; the 3 s bound checks that the limit ends
		// the run.
		forever.setRunTime(1);
		forever.Add(() -> sleep(50));
		long start = System.currentTimeMillis();
		forever.run();
		assertTrue(System.currentTimeMillis() - start < 3000);

		PerformanceDriver stopped = new PerformanceDriver();
		stopped.setRunForever(true);
		AtomicInteger runs = new AtomicInteger();
		stopped.Add(() -> {
			if (runs.incrementAndGet() == 4) {
				// Stopping the thread ends its run-forever loop after the fourth pass, so runs
				// stays at 4.
				stopped.getContext().stopThread();
			}
		});
		stopped.run();
		assertEquals(4, runs.get());

		PerformanceDriver interval = new PerformanceDriver();
		interval.setNumThreads(2);
		// The assertion expects the two thread starts at least 200 ms apart.
		interval.setInterval(1, 300, TimeUnit.MILLISECONDS);
		interval.Add(label("interval"));
		Recorder ticks = new Recorder().run(interval);
		List<Long> starts = ticks.threadStarts.stream().map(e -> e.getStartTime()).sorted().collect(Collectors.toList());
		assertTrue(starts.toString(), starts.get(1) - starts.get(0) >= 200);
	}

	@Test
	public void contextIsTheRunningThreads() {
		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.setLoops(2);
		List<String> seen = new CopyOnWriteArrayList<>();
		driver.Add(() -> {
			ThreadContext context = driver.getContext();
			seen.add(context.getThreadName() + "/" + context.getThreadNum() + "/" + context.getCurrentLoops());
			// Stopping the tree skips the rest of the pass, so after-stop never runs, while all 4
			// passes (2 threads × 2 loops) are still recorded.
			driver.getContext().stopTree();
		});
		driver.Add(label("after-stop"));
		Recorder recorder = new Recorder().run(driver);

		assertEquals(0, recorder.labelled("after-stop"));
		assertEquals(seen.toString(), 4, seen.size());
		// The name is "Main <group>-<thread>", followed by thread number 2 and loop 1, which shows
		// that these values belong to the thread.
		assertTrue(seen.toString(), seen.contains("Main " + recorder.groupStarts.get(0).getGroup().groupNum() + "-2/2/1"));
		try {
			// There is no context outside a running component, so this access throws
			// ContextAccessException.
			driver.getContext().getThreadName();
			fail("no context outside a component");
		} catch (ContextAccessException expected) {
		}
	}

	@Test
	public void planErrorsAreRefused() {
		PerformanceDriver unclosed = new PerformanceDriver();
		// An If with no End: run refuses the plan.
		unclosed.If(1, (Integer i) -> true);
		try {
			unclosed.run();
			fail("an unclosed If runs");
		} catch (ArrayTreeException expected) {
		}
		try {
			new PerformanceDriver().End();
			fail("End closes nothing");
		} catch (ArrayTreeException expected) {
		}
		PerformanceDriver loop = new PerformanceDriver();
		loop.While((ConditionalComponent) () -> false);
		try {
			// Else may only close an If, not a While.
			loop.Else();
			fail("Else closes a loop");
		} catch (ArrayTreeException expected) {
		}
		try {
			new PerformanceDriver().setNumThreads(0);
			fail("no threads");
		} catch (IllegalArgumentException expected) {
		}
		PerformanceDriver both = new PerformanceDriver();
		// Ramp-up and interval exclude each other, so setting the second throws.
		both.setRampUp(1);
		try {
			both.setInterval(1, 1);
			fail("ramp-up and interval");
		} catch (ThreadGroupException expected) {
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Thread.sleep clears the interrupt status when it throws; this sets it again for the
			// caller.
			Thread.currentThread().interrupt();
		}
	}
}
