package edu.uci.qa.performancedriver;

import edu.uci.qa.performancedriver.component.Component;
import edu.uci.qa.performancedriver.component.ConditionalComponent;
import edu.uci.qa.performancedriver.component.ConditionalResultComponent;
import edu.uci.qa.performancedriver.component.FunctionalComponent;
import edu.uci.qa.performancedriver.data.Data;
import edu.uci.qa.performancedriver.data.DataPool;
import edu.uci.qa.performancedriver.data.DataPoolService;
import edu.uci.qa.performancedriver.data.Populator;
import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.event.Listener;
import edu.uci.qa.performancedriver.reader.Reader;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.result.ResultFactory;
import edu.uci.qa.performancedriver.thread.ThreadContext;
import edu.uci.qa.performancedriver.thread.ThreadContextService;
import edu.uci.qa.performancedriver.thread.ThreadGroupComponent;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The main Driver interface.
 * <p>
 * This interface is not designed to be implemented directly by users, instead
 * use one of the implementations found:
 * <ul>
 * <li>{@linkplain PerformanceDriver}
 * </ul>
 *
 */
public interface Driver {
	/*
	 * Note: The methods below are NOT designed to be overridden in any of the subclasses,
	 * they are purely syntactic sugar for users of the driver
	 */

	// Conditional

	/**
	 * Begins a simple If block. If the {@link Result} passed into this
	 * block does not pass (does not have {@code Result.hasPassed() == true}),
	 * then any subsequent {@linkplain Component} added to the
	 * {@linkplain Driver} will be skipped until the If block is closed (either
	 * an an {@link #Else()} method or {@link #End()} method).
	 *
	 * @param c The component to add. Its return result represents the condition
	 *            to check. If {@linkplain Result#hasPassed()} is true,
	 *            subsequent components will be run.
	 */

	public void If(Component<?> c);

	/**
	 * Begins a simple If block. If the {@link Result} passed into this
	 * block does not pass (does not have {@code Result.hasPassed() == true}),
	 * then any subsequent {@linkplain Component} added to the
	 * {@linkplain Driver} will be skipped until the If block is closed (either
	 * an an {@link #Else()} method or {@link #End()} method).
	 *
	 * @param c The component to add. Its return result represents the condition
	 *            to check. If {@linkplain Result#hasPassed()} is true,
	 *            subsequent components will be run.
	 */

	public void If(ConditionalComponent c);

	/**
	 * Begins a simple If block. If the {@link Result} passed into this
	 * block does not pass (does not have {@code Result.hasPassed() == true}),
	 * then any subsequent {@linkplain Component} added to the
	 * {@linkplain Driver} will be skipped until the If block is closed (either
	 * an an {@link #Else()} method or {@link #End()} method).
	 *
	 * @param c The component to add. Its return result represents the condition
	 *            to check. If {@linkplain Result#hasPassed()} is true,
	 *            subsequent components will be run.
	 */

	public void If(ConditionalResultComponent<?> c);

	/**
	 * Begins an If Block. If the {@code condition} is {@code true}, anything
	 * until the next {@link #Else()} or {@link #End()} will be executed.
	 *
	 * @param t The parameter to use for the test
	 * @param condition The {@link Predicate} on which to test
	 */

	public <T> void If(T t, Predicate<T> condition);

	/**
	 * Begins an If Block. If the {@code condition} is {@code true}, anything
	 * until the next {@link #Else()} or {@link #End()} will be executed.
	 *
	 * @param t The parameter to use for the test
	 * @param condition A {@link BiPredicate} which takes in the parameter t,
	 *            and the last {@link Result} from a {@link Component}
	 */

	public <T> void If(T t, BiPredicate<T, Result> condition);

	/**
	 * Adds the {@link Component} c to the {@link Driver} to be run. If the
	 * condition within the Component returns false, everything up to the next
	 * {@link #Else()} or {@link #End()} will not be executed.
	 *
	 * @param c The {@link Component} to add. The result will be used to
	 *            determine whether everything up to the next Else/End will get
	 *            run
	 * @param f The factory to supply {@link Component} with a {@link Result}
	 * @param <R> The {@link Result} type
	 * @param <C> The {@link Component} type
	 */

	public <R extends Result, C extends ConditionalResultComponent<R>> C If(C c, ResultFactory<R> f);

	/**
	 * Adds the {@link Component} c to the {@link Driver} to be run. If the
	 * condition within the Component returns false, everything up to the next
	 * {@link #Else()} or {@link #End()} will not be executed.
	 *
	 * @param c The {@link Component} to add. The result will be used to
	 *            determine whether everything up to the next Else/End will get
	 *            run
	 * @param f The {@link Class} to use to construct {@link Result}
	 * @param <R> The {@link Result} type
	 * @param <C> The {@link Component} type
	 */

	public <R extends Result, C extends ConditionalResultComponent<R>> C If(C c, Class<R> f);

	/**
	 * Begins an If Block. If the {@code condition} is {@code true}, anything
	 * until the next {@link #Else()} or {@link #End()} will be executed.
	 *
	 * @param t The parameter to use for the test
	 * @param condition A {@link BiPredicate} which takes in the parameter t,
	 *            and the last {@link Result} from a {@link Component}
	 * @param f The factory to supply {@link Component} with a {@link Result}
	 * @param <R> The type of {@link Result} to use
	 */

	public <T, R extends Result> void If(T t, BiPredicate<T, R> condition, ResultFactory<R> f);

	/**
	 * Begins an If Block. If the {@code condition} is {@code true}, anything
	 * until the next {@link #Else()} or {@link #End()} will be executed.
	 *
	 * @param t The parameter to use for the test
	 * @param condition A {@link BiPredicate} which takes in the parameter t,
	 *            and the last {@link Result} from a {@link Component}
	 * @param f The {@link Class} to use to construct {@link Result}
	 * @param <R> The type of {@link Result} to use
	 */

	public <T, R extends Result> void If(T t, BiPredicate<T, R> condition, Class<R> f);

	/**
	 * Designates the start of the Else block
	 */

	public void Else();

	/**
	 * Begins a section of code that will be executed if and only if the
	 * previous If was NOT executed; this should be paired with a corresponding
	 * {@link #If(Component) If} and a {@link #End() End}
	 *
	 * @param c The component to apply
	 */

	public void Else(Component<?> c);

	/**
	 * Begins a section of code that will be executed if and only if the
	 * previous If was NOT executed; this should be paired with a corresponding
	 * {@link #If(ConditionalComponent) If} and a {@link #End() End}
	 *
	 * @param c The component to apply
	 */

	public void Else(ConditionalComponent c);

	/**
	 * Begins a section of code that will be executed if and only if the
	 * previous If was NOT executed; this should be paired with a corresponding
	 * {@link #If(ConditionalResultComponent) If} and a {@link #End() End}
	 *
	 * @param c The component to apply
	 */

	public void Else(ConditionalResultComponent<?> c);

	/**
	 * Designates the start of the Else block
	 */

	public <T> void Else(T t, Predicate<T> condition);

	/**
	 * Designates the start of the Else block
	 */

	public <T> void Else(T t, BiPredicate<T, Result> condition);

	/**
	 * Designates the start of the Else block
	 *
	 * @param c The component to apply; its result determines whether the rest
	 *            of the If/Else block will run
	 * @param f The factory to supply the {@link Result}
	 */

	public <R extends Result, C extends ConditionalResultComponent<R>> C Else(C c, ResultFactory<R> f);

	/**
	 * Designates the start of the Else block
	 *
	 * @param c The component to apply; its result determines whether the rest
	 *            of the If/Else block will run
	 * @param f The class to create to use to supply the {@link Result}
	 */

	public <R extends Result, C extends ConditionalResultComponent<R>> C Else(C c, Class<R> f);

	/**
	 * Designates the start of the Else block
	 *
	 * @param t The parameter to use for the condition
	 * @param condition A BiPredicate which takes the parameter t, and the last
	 *            {@link Result} from a {@linkplain Component}
	 * @param f The factory to supply the {@link Result}
	 */

	public <T, R extends Result> void Else(T t, BiPredicate<T, R> condition, ResultFactory<R> f);

	/**
	 * Designates the start of the Else block
	 *
	 * @param t The parameter to use for the condition
	 * @param condition A BiPredicate which takes the parameter t, and the last
	 *            {@link Result} from a {@linkplain Component}
	 * @param f The class to create to use to supply the {@link Result}
	 */

	public <T, R extends Result> void Else(T t, BiPredicate<T, R> condition, Class<R> f);

	/**
	 * Ends the If Block
	 */

	public void End();

	/**
	 * Begins a loop based on the {@code condition}. The loop, essentially is
	 * started by this {@code While}, and ended by {@link #End()}. If the
	 * condition fails, it will skip to the next {@link #End()} encountered
	 * and count that as the end of the loop. Be sure to have a matching End
	 * for this While Loop!
	 *
	 * @param c The {@link Component} to use to evaluate if the {@link Result}
	 *            is to be executed or skipped
	 */

	public void While(Component<?> c);

	/**
	 * Begins a loop based on the {@code condition}. The loop, essentially is
	 * started by this {@code While}, and ended by {@link #End()}. If the
	 * condition fails, it will skip to the next {@link #End()} encountered
	 * and count that as the end of the loop. Be sure to have a matching End
	 * for this While Loop!
	 *
	 * @param c The {@link Component} to use to evaluate if the {@link Result}
	 *            is to be executed or skipped
	 */

	public void While(ConditionalResultComponent<?> c);

	/**
	 * Begins a loop based on the {@code condition}. The loop, essentially is
	 * started by this {@code While}, and ended by {@link #End()}. If the
	 * condition fails, it will skip to the next {@link #End()} encountered
	 * and count that as the end of the loop. Be sure to have a matching End
	 * for this While Loop!
	 *
	 * @param c The {@link ConditionalComponent} to use to evaluate if the
	 *            {@link Result} is to be executed or skipped
	 */

	public void While(ConditionalComponent c);

	/**
	 * Begins a loop based on the {@code condition}. The loop, essentially is
	 * started by this {@code While}, and ended by {@link #End()}. If the
	 * condition fails, it will skip to the next {@link #End()} encountered
	 * and count that as the end of the loop. Be sure to have a matching End
	 * for this While Loop!
	 *
	 * @param c The {@link Component} to use to evaluate if the {@link Result}
	 *            is to be executed or skipped
	 * @param f The factory to use to generate the {@link Result} class
	 */

	public <R extends Result> void While(ConditionalResultComponent<R> c, ResultFactory<R> f);

	/**
	 * Begins a loop based on the {@code condition}. The loop, essentially is
	 * started by this {@code While}, and ended by {@link #End()}. If the
	 * condition fails, it will skip to the next {@link #End()} encountered
	 * and count that as the end of the loop. Be sure to have a matching End
	 * for this While Loop!
	 *
	 * @param c The {@link Component} to use to evaluate if the {@link Result}
	 *            is to be executed or skipped
	 * @param f The {@link Class} to use to create the {@link Result}
	 */

	public <R extends Result> void While(ConditionalResultComponent<R> c, Class<R> f);

	// Looping

	/**
	 * Executes the {@code condition} component and the {@code action} until the
	 * resultant result's {@link Result#hasPassed()} doesn't return true.
	 *
	 * @param condition The to check to see whether the loop will continue
	 * @param action The supplier for the next value to use in the loop
	 *
	 */

	public void For(ConditionalComponent condition, Consumer<Result> action);

	/**
	 * Executes the {@code condition} component and the {@code action} until the
	 * resultant result's {@link Result#hasPassed()} doesn't return true.
	 *
	 * @param condition The to check to see whether the loop will continue
	 * @param action The supplier for the next value to use in the loop
	 *
	 */

	public <R extends Result> void For(ConditionalResultComponent<R> condition, Consumer<R> action);

	/**
	 * Executes the {@code condition} component and the {@code action} until the
	 * resultant result's {@link Result#hasPassed()} doesn't return true. The
	 * results of the condition are passed into the action to generate the new
	 * {@link Result}
	 *
	 * @param condition The to check to see whether the loop will continue
	 * @param action The supplier for the next value to use in the loop
	 * @param f The factory to instantiate the {@link Result}
	 *
	 */

	public <R extends Result> void For(ConditionalResultComponent<R> condition, Consumer<R> action, ResultFactory<R> f);

	/**
	 * Executes the {@code condition} component and the {@code action} until the
	 * resultant result's {@link Result#hasPassed()} doesn't return true. The
	 * results of the condition are passed into the action to generate the new
	 * {@link Result}
	 *
	 * @param condition The to check to see whether the loop will continue
	 * @param action The supplier for the next value to use in the loop
	 * @param f The class to instantiate the {@link Result}
	 *
	 */

	public <R extends Result> void For(ConditionalResultComponent<R> condition, Consumer<R> action, Class<R> f);

	/**
	 * Executes {@code action} until the result of {@code condition} is false.
	 *
	 * @param t The parameter to pass to the condition
	 * @param condition A predicate on which to check whether {@code action} is
	 *            fired
	 * @param action A function which accepts t, and returns the value to
	 *            replace t
	 */

	public <T> void For(T t, Predicate<T> condition, Function<T, T> action);

	/**
	 * Executes {@code action} until the result of {@code condition} is false.
	 *
	 * @param t The parameter to pass to the condition
	 * @param condition A predicate on which to check whether {@code action} is
	 *            fired
	 * @param action A function which accepts t, and returns the value to
	 *            replace t
	 */

	public <T> void For(T t, BiPredicate<T, Result> condition, Function<T, T> action);

	/**
	 * Executes {@code action} until the result of {@code condition} is false.
	 *
	 * @param t The parameter to pass to the condition
	 * @param condition A predicate on which to check whether {@code action} is
	 *            fired
	 * @param action A function which accepts t, and returns the value to
	 *            replace t
	 */

	public <T> void For(T t, Predicate<T> condition, BiFunction<T, Result, T> action);

	/**
	 * Executes {@code action} until the result of {@code condition} is false.
	 *
	 * @param t The parameter to pass to the condition
	 * @param condition A predicate on which to check whether {@code action} is
	 *            fired
	 * @param action A function which accepts t, and returns the value to
	 *            replace t
	 */

	public <T> void For(T t, BiPredicate<T, Result> condition, BiFunction<T, Result, T> action);

	/**
	 * For-loop type. This loops f a certain amount (dictated by the condition)
	 * and then applies action to t (or rather a copy of t). For each iteration
	 * the resultant object will be processed by the action predicate.
	 *
	 * @param t The object to manipulate in the action predicate
	 * @param c The condition, if evaluated as true, continues the loop
	 * @param a The action to perform if the condition passes
	 *
	 */

	public <T, R extends Result> void For(T t, BiPredicate<T, R> c, Function<T, T> a, ResultFactory<R> f);

	/**
	 * For-loop type. This loops f a certain amount (dictated by the condition)
	 * and then applies action to t (or rather a copy of t). For each iteration
	 * the resultant object will be processed by the action predicate.
	 *
	 * @param t The object to manipulate in the action predicate
	 * @param c The condition, if evaluated as true, continues the loop
	 * @param a The action to perform if the condition passes
	 *
	 */

	public <T, R extends Result> void For(T t, Predicate<T> c, BiFunction<T, R, T> a, ResultFactory<R> f);

	/**
	 * For-loop type. This loops f a certain amount (dictated by the condition)
	 * and then applies action to t (or rather a copy of t). For each iteration
	 * the resultant object will be processed by the action predicate.
	 *
	 * @param t The object to manipulate in the action predicate
	 * @param c The condition, if evaluated as true, continues the loop
	 * @param a The action to perform if the condition passes
	 *
	 */

	public <T, R extends Result> void For(T t, BiPredicate<T, R> c, BiFunction<T, R, T> a, ResultFactory<R> f);

	/**
	 * For-loop type. This loops f a certain amount (dictated by the condition)
	 * and then applies action to t (or rather a copy of t). For each iteration
	 * the resultant object will be processed by the action predicate.
	 *
	 * @param t The object to manipulate in the action predicate
	 * @param c The condition, if evaluated as true, continues the loop
	 * @param a The action to perform if the condition passes
	 *
	 */

	public <T, R extends Result> void For(T t, BiPredicate<T, R> c, Function<T, T> a, Class<R> f);

	/**
	 * For-loop type. This loops f a certain amount (dictated by the condition)
	 * and then applies action to t (or rather a copy of t). For each iteration
	 * the resultant object will be processed by the action predicate.
	 *
	 * @param t The object to manipulate in the action predicate
	 * @param c The condition, if evaluated as true, continues the loop
	 * @param a The action to perform if the condition passes
	 *
	 */

	public <T, R extends Result> void For(T t, Predicate<T> c, BiFunction<T, R, T> a, Class<R> f);

	/**
	 * For-loop type. This loops f a certain amount (dictated by the condition)
	 * and then applies action to t (or rather a copy of t). For each iteration
	 * the resultant object will be processed by the action predicate.
	 *
	 * @param t The object to manipulate in the action predicate
	 * @param c The condition, if evaluated as true, continues the loop
	 * @param a The action to perform if the condition passes
	 *
	 */

	public <T, R extends Result> void For(T t, BiPredicate<T, R> c, BiFunction<T, R, T> a, Class<R> f);

	// Runnable/Normal
	/**
	 * Adds the {@link Runnable}'s {@code run} method to the {@linkplain Driver}
	 * to be run at some point during execution.
	 */

	public void Add(Runnable r);

	/**
	 * Adds the {@link ConditionalComponent}'s {@code bRun} method to the
	 * {@linkplain Driver} to be run at some point during execution.
	 */

	public void Add(ConditionalComponent c);

	/**
	 * Adds the {@link ConditionalResultComponent}'s {@code bRun} methodd to the
	 * {@linkplain Driver} to be run at some point during execution.
	 */

	public void Add(ConditionalResultComponent<?> c);

	/**
	 * Adds the {@link FunctionalComponent}'s {@code run} method to the
	 * {@linkplain Driver} to be run at some point during execution.
	 */

	public void Add(FunctionalComponent<?> c);

	/**
	 * Adds the {@link Component}'s {@code run} method to the
	 * {@linkplain Driver} to be run at some point during execution.
	 */

	public void Add(Component<?> c);

	/**
	 * Adds the component to the main thread of the driver. This functions
	 * similar to a {@link Function} unlike some of the Add methods which have a
	 * void return type; this method will return the same {@link Component} C
	 * upon return. This is used simply to make it easier to build a driver.
	 * Instead of first creating the {@link Component} and then using
	 * {@link #Add(Component)}, this method may be used as such:
	 *
	 * <pre>
	 * final SomeComponent c = Add(new SomeComponent(), f);
	 * representativeOfC(c);
	 * </pre>
	 *
	 * Thereby taking up two lines less than the original format.
	 *
	 * @param c The {@link Component} to add
	 * @param f The {@link ResultFactory} to add
	 * @param <R> The type of {@link Result} to use
	 * @param <C> The type of {@link Component}
	 *
	 * @return Returns c
	 */

	public <R extends Result, C extends FunctionalComponent<R>> C Add(C c, ResultFactory<R> f);

	/**
	 * Adds the component to the main thread of the driver. This functions
	 * similar to a {@link Function} unlike some of the Add methods which have a
	 * void return type; this method will return the same {@link Component} C
	 * upon return. This is used simply to make it easier to build a driver.
	 * Instead of first creating the {@link Component} and then using
	 * {@link #Add(Component)}, this method may be used as such:
	 *
	 * <pre>
	 * final SomeComponent c = Add(new SomeComponent(), f);
	 * representativeOfC(c);
	 * </pre>
	 *
	 * Thereby taking up two lines less than the original format.
	 *
	 * @param c The {@link Component} to add
	 * @param f The {@link ResultFactory} to add
	 * @param <R> The type of {@link Result} to use
	 * @param <T> The type of {@link Component}
	 *
	 * @return Returns c
	 */

	public <R extends Result, T extends Component<R>> T Add(T c, ResultFactory<R> f);

	/**
	 * Adds the component to the main thread of the driver. This functions
	 * similar to a {@link Function} unlike some of the Add methods which have a
	 * void return type; this method will return the same {@link Component} C
	 * upon return. This is used simply to make it easier to build a driver.
	 * Instead of first creating the {@link Component} and then using
	 * {@link #Add(Component)}, this method may be used as such:
	 *
	 * <pre>
	 * final SomeComponent c = Add(new SomeComponent(), f);
	 * representativeOfC(c);
	 * </pre>
	 *
	 * Thereby taking up two lines less than the original format.
	 *
	 * @param c The {@link Component} to add
	 * @param f The {@link Class} to create the {@link Result}
	 * @param <R> The type of {@link Result} to use
	 * @param <C> The type of {@link Component}
	 *
	 * @return Returns c
	 */

	public <R extends Result, C extends FunctionalComponent<R>> C Add(C c, Class<R> f);

	/**
	 * Adds the component to the main thread of the driver. This functions
	 * similar to a {@link Function} unlike some of the Add methods which have a
	 * void return type; this method will return the same {@link Component} C
	 * upon return. This is used simply to make it easier to build a driver.
	 * Instead of first creating the {@link Component} and then using
	 * {@link #Add(Component)}, this method may be used as such:
	 *
	 * <pre>
	 * final SomeComponent c = Add(new SomeComponent(), f);
	 * representativeOfC(c);
	 * </pre>
	 *
	 * Thereby taking up two lines less than the original format.
	 *
	 * @param c The {@link Component} to add
	 * @param f The {@link Class} to create the {@link Result}
	 * @param <R> The type of {@link Result} to use
	 * @param <T> The type of {@link Component}
	 *
	 * @return Returns c
	 */

	public <R extends Result, T extends Component<R>> T Add(T c, Class<R> f);

	// Thread
	/**
	 * Adds the group component to the {@linkplain Driver} to be run at some
	 * point during execution. Changes to the {@link ThreadGroupComponent} will
	 * affect the driver, so store this for future use. This method returns a
	 * {@link ThreadGroupComponent} which has already been added to the
	 * {@link Driver}; so if a group is desired to be used in a conditional
	 * method, simply pass in this component into the conditional instead of
	 * making a new instance of it. For example:
	 *
	 * <pre>
	 * final ThreadGroupComponent g = AddGroup(12);
	 * If(g, (r) - &gt; true);
	 *
	 * // some methods
	 * End();
	 *
	 * If(g, (r) - &gt; true);
	 * // some methods
	 * End();
	 * </pre>
	 *
	 * @return A {@link ThreadGroupComponent} which has been added to the
	 *         {@link Driver}
	 */

	public ThreadGroupComponent AddGroup();

	/**
	 * Adds the group component to the {@linkplain Driver} to be run at some
	 * point during execution. Changes to the {@link ThreadGroupComponent} will
	 * affect the driver, so store this for future use. This method returns a
	 * {@link ThreadGroupComponent} which has already been added to the
	 * {@link Driver}; so if a group is desired to be used in a conditional
	 * method, simply pass in this component into the conditional instead of
	 * making a new instance of it. For example:
	 *
	 * <pre>
	 * final ThreadGroupComponent g = AddGroup(12);
	 * If(g, (r) - &gt; true);
	 *
	 * // some methods
	 * End();
	 *
	 * If(g, (r) - &gt; true);
	 * // some methods
	 * End();
	 * </pre>
	 *
	 * @param numThreads The number of threads (users) to simulate
	 *
	 * @return A {@link ThreadGroupComponent} which has been added to the
	 *         {@link Driver}
	 */

	public ThreadGroupComponent AddGroup(int numThreads);

	/**
	 * Sets the Reader, which is used by any component to read data line by line
	 *
	 * @param reader The {@link Reader} to read prompts
	 */

	public void reader(Reader reader);

	/**
	 * Gets the reader, which is used to read data line by line into the driver.
	 *
	 * @return The {@link Reader} supplying prompts
	 */

	public Reader reader();

	/**
	 * Whether the Driver is currently running
	 *
	 * @return {@code true} while the added components are being executed
	 */

	public boolean isRunning();

	/**
	 * Starts execution of the driver. Be within this method where resources are
	 * allocated and/or freed.
	 */

	public void run();

	/**
	 * Gets the context local to the current thread. This will be unique and
	 * inusable outside of the thread from which it was called. Each thread
	 * module here is its own unique driver. This abstracts away the main
	 * thread.
	 *
	 * @return The context associated with the current thread
	 *
	 * @see ThreadContext
	 */

	public default ThreadContext getContext() {
		// ThreadContextService is called statically, so the context returned belongs to whichever
		// thread calls this. A context obtained on one thread will not be the one another thread
		// sees.
		return ThreadContextService.getContext();
	}

	/**
	 * Gets the data pool which is responsible for holding all the data
	 *
	 * @return The pool of data which is reusable by any thread, but never more
	 *         than one thread
	 *
	 * @see DataPool
	 * @see Data
	 */

	public default DataPool getPool() {
		// Delegates to the static DataPoolService, so every driver in the process gets the same
		// pool.
		return DataPoolService.getPool();
	}

	/**
	 * Registers the {@link Listener} to receive EventObjects during execution
	 *
	 * @param listener The listener to register
	 *
	 * @see EventService
	 */

	public default void register(final Listener listener) {
		// EventService is used statically, so a listener registered through any driver joins one
		// process-wide set. Registering before run() lets it see events from the whole run.
		EventService.register(listener);
	}

	/**
	 * Unregisters the {@link Listener} from the {@link EventService}
	 *
	 * @param listener The listener to unregister
	 */

	public default void unregister(final Listener listener) {
		// Removes from the same process-wide EventService as register.
		EventService.unregister(listener);
	}

	/**
	 * Inserts a list of {@link Data} objects which fed into the makes method of
	 * the list, and the resultant list will be inserted. This will allow for
	 * more specific control over which data is used.
	 *
	 * @param clzz The object to use to insert the list
	 *
	 * @see Populator
	 */

	public default <T extends Data> void populateWithList(final Class<T> clzz, final Populator.ListConsumer<T> consumer) {
		// All populate overloads forward to Populator.populate. Which overload runs depends only
		// on the static type of the consumer passed in.
		Populator.populate(clzz, consumer);
	}

	/**
	 * Inserts a list of {@link Data} objects which fed into the makes method of
	 * the list, and the resultant list will be inserted. This will allow for
	 * more specific control over which data is used.
	 *
	 * @param clzz The object to use to insert the list
	 *
	 * @see Populator
	 */

	public default <T extends Data> void populateWithList(final Class<T> clzz, final Populator.BiListConsumer<T> consumer) {
		Populator.populate(clzz, consumer);
	}

	/**
	 * Inserts a key,value pair of objects which fed into the makes method of
	 * the list, and the resultant list will be inserted. This will allow for
	 * more specific control over which data is used.
	 *
	 * @param clzz The first object to use to insert the map
	 */

	public default <T extends Data> void populateWithMap(final Class<T> clzz, final Populator.MapConsumer<T> consumer) {
		Populator.populate(clzz, consumer);
	}

	/**
	 * Inserts a key,value pair of objects which fed into the makes method of
	 * the list, and the resultant list will be inserted. This will allow for
	 * more specific control over which data is used.
	 *
	 * @param clzz The first object to use to insert the map
	 */

	public default <T extends Data> void populateWithMap(final Class<T> clzz, final Populator.BiMapConsumer<T> consumer) {
		Populator.populate(clzz, consumer);
	}

	/**
	 * <p>
	 * A simple method used to insert {@linkplain Data} objects into the pool.
	 * This will allow for more specific control over which data is used
	 * </p>
	 *
	 * @param clzz The {@link Data} {@link Class} to parse
	 *
	 * @see Populator
	 * @see DataPool
	 * @see Data
	 */

	public default <T extends Data> void populateWithData(final Class<T> clzz, final Populator.DataConsumer<T> consumer) {
		Populator.populate(clzz, consumer);
	}
}
