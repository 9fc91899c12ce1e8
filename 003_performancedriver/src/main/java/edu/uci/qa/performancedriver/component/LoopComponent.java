package edu.uci.qa.performancedriver.component;

import edu.uci.qa.performancedriver.result.Result;

/**
 * A loop's condition: its body runs while {@link #bRun(Result)} passes, {@link #next()} is called after
 * each pass of the body and {@link #reset()} once the loop ends. As it keeps state, each thread gets its
 * own copy.
 *
 * @param <R> the result type
 */
public abstract class LoopComponent<R extends Result> implements ConditionalResultComponent<R>, CloneableComponent<R> {

	public abstract void reset();

	public abstract void next();

	@SuppressWarnings("unchecked")
	@Override
	public LoopComponent<R> clone() {
		try {
			// Shallow copy: the fields are copied, but the objects they refer to are shared.
			return (LoopComponent<R>) super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached, since CloneableComponent extends Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
