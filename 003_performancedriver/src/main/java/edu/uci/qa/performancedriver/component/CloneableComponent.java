package edu.uci.qa.performancedriver.component;

import edu.uci.qa.performancedriver.result.Result;

/**
 * A component that keeps state: each thread's copy of the tree runs its own clone.
 *
 * @param <R> the result type
 */
public interface CloneableComponent<R extends Result> extends Component<R>, Cloneable {

	/**
	 * Must give each thread's copy its own state, so that no two threads share it.
	 */
	CloneableComponent<R> clone();
}
