package edu.uci.qa.performancedriver.component;

import edu.uci.qa.performancedriver.result.Result;

/**
 * A component that passes or fails its result by {@link #bRun()}, without looking at the result.
 */
@FunctionalInterface
public interface ConditionalComponent extends Component<Result> {

	boolean bRun();

	@Override
	default Result run(final Result result) {
		// Marks the given result passed or failed and returns the same object, so result must not
		// be null.
		result.passed(bRun());
		return result;
	}
}
