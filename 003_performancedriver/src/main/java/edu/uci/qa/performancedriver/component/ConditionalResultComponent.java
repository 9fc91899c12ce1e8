package edu.uci.qa.performancedriver.component;

import edu.uci.qa.performancedriver.result.Result;

/**
 * A component that passes or fails its result by {@link #bRun(Result)}.
 *
 * @param <R> the result type
 */
@FunctionalInterface
public interface ConditionalResultComponent<R extends Result> extends Component<R> {

	boolean bRun(R result);

	@Override
	default R run(final R result) {
		// Marks the given result passed or failed by bRun and returns the same object.
		result.passed(bRun(result));
		return result;
	}
}
