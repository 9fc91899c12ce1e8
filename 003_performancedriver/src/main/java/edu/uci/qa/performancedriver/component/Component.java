package edu.uci.qa.performancedriver.component;

import edu.uci.qa.performancedriver.result.Result;

import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The functional unit of a plan: it is given the result made for it, runs, and returns the result.
 *
 * @param <R> the result type
 */
@FunctionalInterface
public interface Component<R extends Result> {

	/**
	 * Gets the result made for it and returns it, possibly changed.
	 */
	R run(R result);

	/**
	 * A component whose result passes when the condition holds for {@code t}.
	 */
	static <T> ConditionalResultComponent<Result> If(final T t, final Predicate<T> condition) {
		return new ConditionalResultComponent<Result>() {
			@Override
			public boolean bRun(final Result result) {
				return condition.test(t);
			}
		};
	}

	/**
	 * A component whose result passes when the condition holds for {@code t} and the result.
	 */
	static <T> ConditionalResultComponent<Result> If(final T t, final BiPredicate<T, Result> condition) {
		return new ConditionalResultComponent<Result>() {
			@Override
			public boolean bRun(final Result result) {
				return condition.test(t, result);
			}
		};
	}

	/**
	 * A loop that runs while the condition holds for its current value, which starts at {@code t},
	 * becomes {@code action(value)} on each {@code next()} and is {@code t} again on {@code reset()}.
	 */
	static <T> LoopComponent<Result> For(final T t, final Predicate<T> condition, final Function<T, T> action) {
		// Adapts the one-argument condition, which ignores the result.
		return For(t, (value, result) -> condition.test(value), action);
	}

	/**
	 * A loop that runs while the condition holds for its current value and the result, which starts at
	 * {@code t}, becomes {@code action(value)} on each {@code next()} and is {@code t} again on {@code reset()}.
	 */
	static <T, R extends Result> LoopComponent<R> For(final T t, final BiPredicate<T, R> condition,
			final Function<T, T> action) {
		return new LoopComponent<R>() {

			// clone copies this reference only, so a mutable T is shared between copies. action
			// should return new values rather than change the old one.
			private T value = t;

			@Override
			public boolean bRun(final R result) {
				return condition.test(value, result);
			}

			@Override
			public void next() {
				value = action.apply(value);
			}

			@Override
			public void reset() {
				value = t;
			}
		};
	}
}
