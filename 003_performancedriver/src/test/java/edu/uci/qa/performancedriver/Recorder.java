/*
 * Collects what a PerformanceDriver emits during a run into public lists that a test reads
 * afterwards. Each @EventHandler method appends its event to its own copy-on-write list, so adds
 * from concurrent threads need no locking and readers iterate a stable snapshot. For result
 * events, the handler stores only the Result the event carries. run registers the recorder, runs
 * the driver and always unregisters it, then returns the recorder so a test can chain queries such
 * as labelled.
 */
package edu.uci.qa.performancedriver;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.Listener;
import edu.uci.qa.performancedriver.event.run.RunFinishedEvent;
import edu.uci.qa.performancedriver.event.thread.GroupEndEvent;
import edu.uci.qa.performancedriver.event.thread.GroupStartEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadEndEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadStartEvent;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.event.tree.TreeStartEvent;
import edu.uci.qa.performancedriver.result.Result;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A listener that keeps every event it is handed.
 */
public class Recorder implements Listener {

	/**
	 * Holds the Result rather than the ResultEvent, so labelled can filter on the label directly.
	 */
	public final List<Result> results = new CopyOnWriteArrayList<>();
	public final List<ThreadStartEvent> threadStarts = new CopyOnWriteArrayList<>();
	public final List<ThreadEndEvent> threadEnds = new CopyOnWriteArrayList<>();
	public final List<GroupStartEvent> groupStarts = new CopyOnWriteArrayList<>();
	public final List<GroupEndEvent> groupEnds = new CopyOnWriteArrayList<>();
	public final List<TreeStartEvent> treeStarts = new CopyOnWriteArrayList<>();
	public final List<RunFinishedEvent> runsFinished = new CopyOnWriteArrayList<>();

	@EventHandler
	public void onResult(ResultEvent event) {
		results.add(event.getResult());
	}

	@EventHandler
	public void onThreadStart(ThreadStartEvent event) {
		threadStarts.add(event);
	}

	@EventHandler
	public void onThreadEnd(ThreadEndEvent event) {
		threadEnds.add(event);
	}

	@EventHandler
	public void onGroupStart(GroupStartEvent event) {
		groupStarts.add(event);
	}

	@EventHandler
	public void onGroupEnd(GroupEndEvent event) {
		groupEnds.add(event);
	}

	@EventHandler
	public void onTreeStart(TreeStartEvent event) {
		treeStarts.add(event);
	}

	@EventHandler
	public void onRunFinished(RunFinishedEvent event) {
		runsFinished.add(event);
	}

	/** Runs the plan with this recorder registered. */
	public Recorder run(PerformanceDriver driver) {
		driver.register(this);
		try {
			driver.run();
		} finally {
			// Unregistering in finally detaches the recorder even when the run throws, so a reused
			// driver does not keep feeding it.
			driver.unregister(this);
		}
		return this;
	}

	public long labelled(String label) {
		// Calling equals on the argument lets results with a null label be skipped rather than
		// throw. A null label argument throws NullPointerException. For example, four results
		// labelled "checkout" give 4.
		return results.stream().filter(r -> label.equals(r.getLabel())).count();
	}
}
