/*
 * Turns the Driver builder calls into entries of a single ArrayTree. Each call appends one
 * component, tagged IF, ELSE, END, LOOP, NORMAL or THREAD, in the order the calls are made.
 * Lambdas and predicates are wrapped into anonymous components before they are added. Nothing
 * executes while the tree is being built; run() later hands the whole tree to the subclass,
 * between the preRun and postRun hooks.
 */
package edu.uci.qa.performancedriver;

import edu.uci.qa.performancedriver.component.Component;
import edu.uci.qa.performancedriver.component.ComponentType;
import edu.uci.qa.performancedriver.component.ConditionalComponent;
import edu.uci.qa.performancedriver.component.ConditionalResultComponent;
import edu.uci.qa.performancedriver.component.FunctionalComponent;
import edu.uci.qa.performancedriver.component.LoopComponent;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.result.ResultFactory;
import edu.uci.qa.performancedriver.thread.ArrayTree;
import edu.uci.qa.performancedriver.thread.ThreadGroupComponent;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class SingleTreeDriver implements Driver {

	/**
	 * Holds every component added through the builder methods, in call order, and is the only tree
	 * passed to run(ArrayTree).
	 */
	private final ArrayTree tree;

	/**
	 * True only while run(ArrayTree) is executing inside run().
	 */
	private boolean running = false;

	public SingleTreeDriver() {
		this.tree = new ArrayTree();
	}

	@Override
	public void If(final Component<?> c) {
		tree.add(c, ComponentType.IF);
	}

	@Override
	public void If(final ConditionalComponent c) {
		tree.add(c, ComponentType.IF);
	}

	@Override
	public void If(final ConditionalResultComponent<?> c) {
		tree.add(c, ComponentType.IF);
	}

	@Override
	public <T> void If(final T t, final Predicate<T> condition) {
		tree.add(Component.If(t, condition), ComponentType.IF);
	}

	@Override
	public <T> void If(final T t, final BiPredicate<T, Result> condition) {
		tree.add(Component.If(t, condition), ComponentType.IF);
	}

	@Override
	public <R extends Result, C extends ConditionalResultComponent<R>> C If(final C c,
			final ResultFactory<R> f) {

		// Returns whatever tree.add returns for c, so a caller can add a component and keep a
		// typed handle to it in one expression.
		return tree.add(c, f, ComponentType.IF);
	}

	@Override
	public <T, R extends Result> void If(final T t, final BiPredicate<T, R> condition,
			final ResultFactory<R> f) {
		// The BiPredicate is wrapped in an anonymous ConditionalResultComponent whose bRun tests
		// the captured t against the incoming result. f decides how that result of type R is
		// supplied.
		tree.add(new ConditionalResultComponent<R>() {

			@Override
			public boolean bRun(final R result) {
				return condition.test(t, result);
			}

		}, f, ComponentType.IF);
	}

	@Override
	public <R extends Result, C extends ConditionalResultComponent<R>> C If(final C c,
			final Class<R> f) {
		return tree.add(c, f, ComponentType.IF);
	}

	@Override
	public <T, R extends Result> void If(final T t, final BiPredicate<T, R> condition,
			final Class<R> f) {
		tree.add(new ConditionalResultComponent<R>() {

			@Override
			public boolean bRun(final R result) {
				return condition.test(t, result);
			}

		}, f, ComponentType.IF);
	}

	@Override
	public void Else() {
		// An Else with no condition adds a component whose bRun always returns true. The ELSE tag
		// alone marks where the else branch starts.
		tree.add(new ConditionalResultComponent<Result>() {

			@Override
			public boolean bRun(final Result result) {
				return true;
			}

		}, ComponentType.ELSE);
	}

	@Override
	public void Else(final Component<?> c) {
		tree.add(c, ComponentType.ELSE);
	}

	@Override
	public void Else(final ConditionalComponent c) {
		tree.add(c, ComponentType.ELSE);
	}

	@Override
	public void Else(final ConditionalResultComponent<?> c) {
		tree.add(c, ComponentType.ELSE);
	}

	@Override
	public <T> void Else(final T t, final Predicate<T> condition) {
		// Uses the same Component.If factory as the If overloads; only the ELSE tag differs.
		tree.add(Component.If(t, condition), ComponentType.ELSE);
	}

	@Override
	public <T> void Else(final T t, final BiPredicate<T, Result> condition) {
		tree.add(Component.If(t, condition), ComponentType.ELSE);
	}

	@Override
	public <R extends Result, C extends ConditionalResultComponent<R>> C Else(final C c,
			final ResultFactory<R> f) {
		return tree.add(c, f, ComponentType.ELSE);
	}

	@Override
	public <T, R extends Result> void Else(final T t, final BiPredicate<T, R> condition,
			final ResultFactory<R> f) {
		tree.add(new ConditionalResultComponent<R>() {

			@Override
			public boolean bRun(final R result) {
				return condition.test(t, result);
			}

		}, f, ComponentType.ELSE);
	}

	@Override
	public <R extends Result, C extends ConditionalResultComponent<R>> C Else(final C c,
			final Class<R> f) {
		return tree.add(c, f, ComponentType.ELSE);
	}

	@Override
	public <T, R extends Result> void Else(final T t, final BiPredicate<T, R> condition,
			final Class<R> f) {
		tree.add(new ConditionalResultComponent<R>() {

			@Override
			public boolean bRun(final R result) {
				return condition.test(t, result);
			}

		}, f, ComponentType.ELSE);
	}

	@Override
	public void End() {
		// End adds an identity function tagged END, so the result passes through it unchanged and
		// the tag alone closes the block.
		tree.add((r) -> r, ComponentType.END);
	}

	@Override
	public void While(final Component<?> c) {
		tree.add(c, ComponentType.LOOP);
	}

	@Override
	public void While(final ConditionalResultComponent<?> c) {
		tree.add(c, ComponentType.LOOP);
	}

	@Override
	public void While(final ConditionalComponent c) {
		tree.add(c, ComponentType.LOOP);
	}

	@Override
	public <R extends Result> void While(final ConditionalResultComponent<R> c,
			final ResultFactory<R> f) {
		tree.add(c, f, ComponentType.LOOP);
	}

	@Override
	public <R extends Result> void While(final ConditionalResultComponent<R> c,
			final Class<R> f) {
		tree.add(c, f, ComponentType.LOOP);
	}

	@Override
	public void For(final ConditionalComponent condition, final Consumer<Result> action) {
		// The condition component runs inside bRun, and its result is stored in prevRun. next()
		// then passes that stored result to action, so next depends on bRun having run first in
		// the same iteration. reset is empty, so this loop keeps no other state to restore.
		tree.add(new LoopComponent<Result>() {

			private Result prevRun = null;

			@Override
			public void reset() {
			}

			@Override
			public boolean bRun(final Result result) {
				prevRun = condition.run(result);
				// The loop continues exactly when the condition's own result has passed, not the
				// incoming result.
				return prevRun.hasPassed();
			}

			@Override
			public void next() {
				action.accept(prevRun);
			}
		}, ComponentType.LOOP);
	}

	@Override
	public <R extends Result> void For(final ConditionalResultComponent<R> condition,
			final Consumer<R> action) {
		// Same scheme as the ConditionalComponent form, but the condition's typed result R is kept
		// and given to action.
		tree.add(new LoopComponent<R>() {

			private R prevRun = null;

			@Override
			public void reset() {
			}

			@Override
			public boolean bRun(final R result) {
				prevRun = condition.run(result);
				return prevRun.hasPassed();
			}

			@Override
			public void next() {
				action.accept(prevRun);
			}
		}, ComponentType.LOOP);
	}

	@Override
	public <R extends Result> void For(final ConditionalResultComponent<R> condition,
			final Consumer<R> action, final ResultFactory<R> f) {
		// Identical loop body to the two-argument form; f only controls how the incoming R is
		// supplied to bRun.
		tree.add(new LoopComponent<R>() {

			private R prevRun = null;

			@Override
			public void reset() {
			}

			@Override
			public boolean bRun(final R result) {
				prevRun = condition.run(result);
				return prevRun.hasPassed();
			}

			@Override
			public void next() {
				action.accept(prevRun);
			}
		}, f, ComponentType.LOOP);
	}

	@Override
	public <R extends Result> void For(final ConditionalResultComponent<R> condition,
			final Consumer<R> action, final Class<R> f) {
		tree.add(new LoopComponent<R>() {

			private R prevRun = null;

			@Override
			public void reset() {
			}

			@Override
			public boolean bRun(final R result) {
				prevRun = condition.run(result);
				return prevRun.hasPassed();
			}

			@Override
			public void next() {
				action.accept(prevRun);
			}
		}, f, ComponentType.LOOP);
	}

	@Override
	public <T> void For(final T t, final Predicate<T> condition, final Function<T, T> action) {
		tree.add(Component.For(t, condition, action), ComponentType.LOOP);
	}

	@Override
	public <T> void For(final T t, final BiPredicate<T, Result> condition,
			final Function<T, T> action) {
		tree.add(Component.For(t, condition, action), ComponentType.LOOP);
	}

	@Override
	public <T> void For(final T t, final Predicate<T> condition,
			final BiFunction<T, Result, T> action) {
		// Keeps a loop variable: usable starts at t, bRun tests it, and next() replaces it with
		// action(usable, prevRun). For example, with t = 0, the condition x < 3 and the action (x,
		// r) -> x + 1, bRun passes for 0, 1 and 2, next yields 1, 2 and 3, and then bRun fails.
		// reset puts back the original reference, so the loop starts over only if action returns
		// new objects rather than mutating t.
		tree.add(new LoopComponent<Result>() {

			private Result prevRun = null;
			private T usable = t;
			private T def = t;

			@Override
			public void reset() {
				usable = def;
			}

			@Override
			public boolean bRun(final Result result) {
				// The Predicate ignores the result. The incoming result is still saved so next()
				// can pass it to action.
				final boolean out = condition.test(usable);
				prevRun = result;
				return out;
			}

			@Override
			public void next() {
				usable = action.apply(usable, prevRun);
			}
		}, ComponentType.LOOP);
	}

	@Override
	public <T> void For(final T t, final BiPredicate<T, Result> condition,
			final BiFunction<T, Result, T> action) {
		tree.add(new LoopComponent<Result>() {

			private Result prevRun = null;
			private T usable = t;
			private T def = t;

			@Override
			public void reset() {
				usable = def;
			}

			@Override
			public boolean bRun(final Result result) {
				// Here the condition sees both the current value and the incoming result. The
				// result is recorded after the test and used by the following next().
				final boolean out = condition.test(usable, result);
				prevRun = result;
				return out;
			}

			@Override
			public void next() {
				usable = action.apply(usable, prevRun);
			}
		}, ComponentType.LOOP);
	}

	@Override
	public <T, R extends Result> void For(final T t, final Predicate<T> c,
			final BiFunction<T, R, T> a, final ResultFactory<R> f) {
		// Same loop-variable scheme with a typed R result supplied through f. The Predicate tests
		// only usable.
		tree.add(new LoopComponent<R>() {

			private R prevRun = null;
			private T usable = t;
			private T def = t;

			@Override
			public void reset() {
				usable = def;
			}

			@Override
			public boolean bRun(final R result) {
				final boolean out = c.test(usable);
				prevRun = result;
				return out;
			}

			@Override
			public void next() {
				usable = a.apply(usable, prevRun);
			}
		}, f, ComponentType.LOOP);
	}

	@Override
	public <T, R extends Result> void For(final T t, final BiPredicate<T, R> c,
			final Function<T, T> a, final ResultFactory<R> f) {
		// The Function form needs no result, so the loop comes from Component.For and only f is
		// added on top.
		tree.add(Component.For(t, c, a), f, ComponentType.LOOP);
	}

	@Override
	public <T, R extends Result> void For(final T t, final BiPredicate<T, R> c,
			final BiFunction<T, R, T> a, final ResultFactory<R> f) {
		// Combines the BiPredicate test on usable and R with a BiFunction step that receives the R
		// seen by the last bRun.
		tree.add(new LoopComponent<R>() {

			private R prevRun = null;
			private T usable = t;
			private T def = t;

			@Override
			public void reset() {
				usable = def;
			}

			@Override
			public boolean bRun(final R result) {
				final boolean out = c.test(usable, result);
				prevRun = result;
				return out;
			}

			@Override
			public void next() {
				usable = a.apply(usable, prevRun);
			}
		}, f, ComponentType.LOOP);
	}

	@Override
	public <T, R extends Result> void For(final T t, final BiPredicate<T, R> c,
			final BiFunction<T, R, T> a, final Class<R> f) {
		// Same as the ResultFactory form above, but the Result comes from the class f.
		tree.add(new LoopComponent<R>() {

			private R prevRun = null;
			private T usable = t;
			private T def = t;

			@Override
			public void reset() {
				usable = def;
			}

			@Override
			public boolean bRun(final R result) {
				final boolean out = c.test(usable, result);
				prevRun = result;
				return out;
			}

			@Override
			public void next() {
				usable = a.apply(usable, prevRun);
			}
		}, f, ComponentType.LOOP);
	}

	@Override
	public <T, R extends Result> void For(final T t, final BiPredicate<T, R> c,
			final Function<T, T> a, final Class<R> f) {
		tree.add(Component.For(t, c, a), f, ComponentType.LOOP);
	}

	@Override
	public <T, R extends Result> void For(final T t, final Predicate<T> c,
			final BiFunction<T, R, T> a, final Class<R> f) {
		// The Predicate tests only usable, and the BiFunction step gets the R recorded by the last
		// bRun.
		tree.add(new LoopComponent<R>() {

			private R prevRun = null;
			private T usable = t;
			private T def = t;

			@Override
			public void reset() {
				usable = def;
			}

			@Override
			public boolean bRun(final R result) {
				final boolean out = c.test(usable);
				prevRun = result;
				return out;
			}

			@Override
			public void next() {
				usable = a.apply(usable, prevRun);
			}
		}, f, ComponentType.LOOP);
	}

	@Override
	public void Add(final Runnable r) {
		// The Runnable is wrapped in a component that runs it and returns its input result
		// unchanged, so the surrounding result chain is not altered.
		tree.add((rs) -> {
			r.run();
			return rs;
		}, ComponentType.NORMAL);
	}

	@Override
	public void Add(final Component<?> c) {
		tree.add(c, ComponentType.NORMAL);
	}

	@Override
	public void Add(final ConditionalComponent c) {
		tree.add(c, ComponentType.NORMAL);
	}

	@Override
	public void Add(final ConditionalResultComponent<?> c) {
		tree.add(c, ComponentType.NORMAL);
	}

	@Override
	public void Add(final FunctionalComponent<?> c) {
		tree.add(c, ComponentType.NORMAL);
	}

	@Override
	public <R extends Result, T extends Component<R>> T Add(final T c, final Class<R> f) {
		return tree.add(c, f, ComponentType.NORMAL);
	}

	@Override
	public <R extends Result, C extends FunctionalComponent<R>> C Add(final C c,
			final Class<R> f) {
		return tree.add(c, f, ComponentType.NORMAL);
	}

	@Override
	public <R extends Result, C extends FunctionalComponent<R>> C Add(final C c,
			final ResultFactory<R> f) {
		return tree.add(c, f, ComponentType.NORMAL);
	}

	@Override
	public <R extends Result, T extends Component<R>> T Add(final T c, final ResultFactory<R> f) {
		return tree.add(c, f, ComponentType.NORMAL);
	}

	@Override
	public ThreadGroupComponent AddGroup() {
		// Returns the value of tree.add, so the caller can configure the group after adding it.
		return tree.add(new ThreadGroupComponent(), ComponentType.THREAD);
	}

	@Override
	public ThreadGroupComponent AddGroup(final int numThreads) {
		final ThreadGroupComponent out = this.AddGroup();
		// The thread count is set on the instance returned by tree.add, after it has been added.
		out.setNumThreads(numThreads);
		return out;
	}

	@Override
	public final boolean isRunning() {
		return running;
	}


	@Override
	public void run() {
		// Asks the JVM for a garbage collection before timing starts; the JVM may ignore the
		// request.
		System.gc();

		// preRun runs before running becomes true; in AbstractPerformanceDriver it starts the
		// Reader if one is set.
		preRun();

		running = true;

		// The subclass executes the whole tree here; in PerformanceDriver this runs the main
		// thread group and queues a RunFinishedEvent.
		run(tree);

		running = false;

		// postRun runs after running is cleared; in AbstractPerformanceDriver it stops the
		// EventService and flushes all reporters.
		postRun();
	}

	//to be implemented by specific drivers
	public abstract void preRun();

	//to be implemented by specific drivers
	public abstract void run(ArrayTree tree);

	//to be implemented by specific drivers
	public abstract void postRun();
}
