/*
 * Adds reporter management and run hooks on top of the tree-building driver. The constructor
 * starts the shared EventService, and postRun stops it, so each driver instance brackets one event
 * session. Reporters live in a set that is locked on itself for every change or walk. Each one is
 * started when it is attached and stopped before it is flushed. preRun starts the optional Reader
 * before the tree runs.
 */
package edu.uci.qa.performancedriver;

import edu.uci.qa.crypt.Crypt;
import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.exception.PerformanceDriverException;
import edu.uci.qa.performancedriver.reader.Reader;
import edu.uci.qa.performancedriver.reporter.Report;
import edu.uci.qa.performancedriver.reporter.Reporter;

import java.util.HashSet;
import java.util.Set;

/**
 * An abstract implementation of {@linkplain Driver} for performance testing. In
 * this implementation, Driver is also responsible for managing Listeners and
 * Reporters.
 * <p>
 * Subclasses must implement {@code run(ArrayTree)}.
 *
 */
public abstract class AbstractPerformanceDriver extends SingleTreeDriver implements Report {

	/**
	 * All access locks on this set itself, so an attach or detach made during a flush waits until
	 * the loop has finished.
	 */
	private final Set<Reporter> reporters;
	private Reader reader;

	protected boolean running = false;

	public AbstractPerformanceDriver() {
		this.reporters = new HashSet<>();

		this.reader = null;

		EventService.start();
	}

	@Override
	public final void flush() {
		synchronized (reporters) {
			for (final Reporter r : reporters) {
				stop(r);
				r.flush();
			}
		}
	}

	@Override
	public final void stop() {
		synchronized (reporters) {
			for (final Reporter r : reporters) {
				stop(r);
			}
		}
	}

	@Override
	public final void start() {
		synchronized (reporters) {
			for (final Reporter r : reporters) {
				start(r);
			}
		}
	}

	@Override
	public final void attach(final Reporter reporter) {
		synchronized (reporters) {
			// A reporter that is already attached is ignored, so start is called on it only once.
			if (!reporters.contains(reporter)) {
				reporters.add(reporter);
				start(reporter);
			}
		}
	}

	@Override
	public final void detach(final Reporter reporter) {
		synchronized (reporters) {
			reporters.remove(reporter);
			// stop is called even when the reporter was never in the set.
			stop(reporter);
		}
	}

	@Override
	public void reader(final Reader reader) {
		this.reader = reader;
	}

	@Override
	public Reader reader() {
		return reader;
	}

	/**
	 * Convenience method for
	 * {@linkplain Crypt#decrypt(String)}.
	 */

	public String decrypt(final String input) {
		return Crypt.decrypt(input);
	}


	@Override
	public void preRun() {
		//start the reader, if one is set
		if (reader != null) {
			reader.start();
		}
	}


	@Override
	public void postRun() {
		try {
			EventService.stop();
		} catch (final InterruptedException e) {
			throw new PerformanceDriverException("EventService was "
					+ "interrupted while stopping");
		} finally {
			// Runs in finally, so reporters are stopped and flushed even when stopping the
			// EventService is interrupted and the exception propagates.
			flush();
		}
	}

}
