package edu.uci.qa.performancedriver.component;

import edu.uci.qa.performancedriver.result.Result;

/**
 * A component given as a function of its result.
 *
 * @param <R> the result type
 */
@FunctionalInterface
public interface FunctionalComponent<R extends Result> extends Component<R> {
}
