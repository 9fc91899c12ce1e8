package edu.uci.qa.performancedriver;

import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.event.run.RunFinishedEvent;
import edu.uci.qa.performancedriver.thread.ArrayTree;
import edu.uci.qa.performancedriver.thread.ThreadGroupComponent;

import java.util.concurrent.TimeUnit;

/**
 * Basic implementation of the {@linkplain Driver} class which is capable of
 * running single-loaded performance threads
 */

public class PerformanceDriver extends AbstractPerformanceDriver {

	private final ThreadGroupComponent group;

	/**
	 * The main group is created once per driver and named "Main". The setters below configure it
	 * before run() hands it the tree.
	 */
	public PerformanceDriver() {
		group = new ThreadGroupComponent();
		group.setGroupName("Main");
	}

	/**
	 * Number of total threads simulating users
	 *
	 * @see ThreadGroupComponent#setNumThreads(int)
	 */

	public void setNumThreads(final int threads) {
		group.setNumThreads(threads);
	}

	/**
	 * The number of loops each thread should run
	 *
	 * @see ThreadGroupComponent#setLoops(int)
	 */

	public void setLoops(final int loops) {
		group.setLoops(loops);
	}

	/**
	 * Consistently loop while threads are active
	 *
	 * @see ThreadGroupComponent#runForever(boolean)
	 */

	public void setRunForever(final boolean value) {
		group.runForever(value);
	}

	/**
	 * Time to continue ramping up users
	 *
	 * @see ThreadGroupComponent#setRampUp(int)
	 */

	public void setRampUp(final int rampUp) {
		group.setRampUp(rampUp);
	}

	/**
	 * Time, in the given unit, to continue ramping up users
	 *
	 * @see ThreadGroupComponent#setRampUp(int, TimeUnit)
	 */

	public void setRampUp(final int rampUp, final TimeUnit unit) {
		group.setRampUp(rampUp, unit);
	}

	/**
	 * Maximum amount of time to run
	 *
	 * @see ThreadGroupComponent#setRunTime(int)
	 */

	public void setRunTime(final int time) {
		group.setRunTime(time);
	}

	/**
	 * starts numThreads every interval seconds.
	 *
	 * @see ThreadGroupComponent#startInterval(int, int, TimeUnit)
	 */

	public void setInterval(final int threads, final int interval) {
		// The two-argument form always measures the interval in seconds. For example,
		// setInterval(5, 10) starts 5 threads every 10 seconds.
		group.startInterval(threads, interval, TimeUnit.SECONDS);
	}

	/**
	 * starts numThreads every interval, measured in the given unit.
	 *
	 * @see ThreadGroupComponent#startInterval(int, int, TimeUnit)
	 */

	public void setInterval(final int threads, final int interval, final TimeUnit unit) {
		group.startInterval(threads, interval, unit);
	}

	@Override
	public void run(final ArrayTree tree) {
		// The reader is taken at run time, so one set after construction but before run() is still
		// passed to the group.
		group.setArrayTree(tree, reader());

		// Wall-clock milliseconds are taken immediately around group.run. The RunFinishedEvent
		// covers only the execution of the tree, not tree setup or postRun.
		final long startTime = System.currentTimeMillis();

		// The top-level group is given null because no component has produced a result before it.
		group.run(null);

		final long endTime = System.currentTimeMillis();

		// Queued here, before SingleTreeDriver.run calls postRun. The event therefore enters the
		// EventService before postRun stops it.
		EventService.queueEvent(new RunFinishedEvent(startTime, endTime));
	}

}
