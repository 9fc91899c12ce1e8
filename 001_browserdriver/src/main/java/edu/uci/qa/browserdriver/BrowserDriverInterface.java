package edu.uci.qa.browserdriver;

import com.google.common.base.Function;

import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;

/**
 * This interface is the core of our WebDriver extension. It has two main purposes:
 * <ol>
 * <li>To extend the existing <tt>{@link WebDriver}</tt> interface with a series of additional
 * interactions to carry out common actions in browser-based test cases.</li>
 * <li>To create a clear separation into what parts of the driver for general web browser
 * applications are handled by default by WebDriver and what we implemented on our own.</li>
 * </ol>
 * In order to 'wrap' and extend an existing <tt>{@link WebDriver}</tt> instance, the classes that
 * implement this interface should extend our
 * <tt>{@link edu.uci.qa.browserdriver.utils.WebDriverWrapper WebDriverWrapper}</tt> so that direct
 * access is maintained to the <tt>{@link WebDriver}</tt> instance that is wrapped in their
 * implementation.
 * 
 * @see WebDriver
 */
public interface BrowserDriverInterface {

	/*
	 * Wait methods
	 */

	/**
	 * This method provides the default number of seconds which
	 * {@link #waitUntil(Function) waitUntil} will use as the timeout for the underlying
	 * <tt>WebDriverWait</tt> instance, and which is used by the many other 'wait
	 * parameterless' methods such as {@link #click(By)}.
	 * <p>Implement this method by returning a default number of seconds appropriate for the
	 * implementation of the <tt>{@link BrowserDriverInterface}</tt> (if any) in order to wait for
	 * until a given condition is met when it is waited on until some condition or timeout occurs.
	 * <p><b>Note.</b> This default waiting time will be used by the default implementation of
	 * <tt>{@link #waitUntil(Function) waitUntil}</tt>, namely in the construction of the
	 * <tt>WebDriverWait</tt> instance.
	 * 
	 * @return The default number of seconds to wait for before giving up on ongoing attempts to
	 *         <tt>waitUntil</tt> a given condition is met.
	 */
	public long defaultTimeoutInSeconds();

	/**
	 * Waits until the provided condition is met. The suggested implementation is to create and
	 * return the value of <code>
	 * new WebDriverWait(webDriver(), defaultTimeoutInSeconds()).until(condition)</code> in
	 * order to keep the same previous behavior, or make changes in the implementation as needed.
	 * 
	 * @param condition
	 *            The condition to wait for.
	 * @return The value returned by evaluating the <tt>condition</tt>.
	 */
	public <V> V waitUntil(Function<? super WebDriver, V> condition);

	/**
	 * Waits until the provided condition is met or until timeout is reached. The suggested
	 * implementation is to create and return the value of
	 * <code>new WebDriverWait(webDriver(), timeout).until(condition)</code> in order to
	 * keep the same previous behavior, or make changes in the implementation as needed.
	 * 
	 * @param condition
	 *            The condition to wait for.
	 * @param timeout
	 *            The time in seconds to hold off waiting for the <tt>condition</tt>.
	 * @return The value returned by evaluating the <tt>condition</tt>.
	 */
	public <V> V waitUntil(Function<? super WebDriver, V> condition, long timeout);

	/**
	 * Makes the current thread sleep for <tt>millis</tt> milliseconds.
	 * 
	 * @param millis
	 *            The time in milliseconds to sleep.
	 * @throws InterruptedException
	 *             If the thread is interrupted, either before or during the activity of
	 *             <tt>sleep</tt>.
	 */
	public void sleep(long millis) throws InterruptedException;

	/*
	 *  Advanced JavaScript execution
	 */

	/**
	 * Executes the provided JavaScript.
	 * <p><b>Note.</b> The JavaScript is executed in the context of the current page.
	 * 
	 * @param script
	 *            The JavaScript to execute.
	 * @param args
	 *            The arguments to the script. May be empty; accessible through the
	 *            <tt>arguments</tt> object in JavaScript.
	 * @return One of Boolean, Long, String, List or WebElement or null
	 */
	public Object executeScript(String script, Object... args);

	/*
	 * WebElement
	 */

	/**
	 * Clicks the element found by <tt>locator</tt> once it is clickable. If this causes the
	 * current page to change, then this method will block until the new page is loaded.
	 * <p><b>Note.</b> Waits for at most the default time given by
	 * <tt>{@link #defaultTimeoutInSeconds}</tt>.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @throws org.openqa.selenium.TimeoutException
	 *             When <tt>WebElement</tt> is not found.
	 */
	public void click(By locator);

	/**
	 * Clicks the element found by <tt>locator</tt> once it is clickable. If this causes the
	 * current page to change, then this method will block until the new page is loaded.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @param timeout
	 *            The time in seconds to hold waiting for the element before throwing a
	 *            <tt>TimeoutException</tt>.
	 * @throws org.openqa.selenium.TimeoutException
	 *             When <tt>WebElement</tt> is not found.
	 */
	public void click(By locator, long timeout);

	/**
	 * Get the visible (i.e. not hidden by CSS) innerText of this element, including sub-elements,
	 * without any leading or trailing whitespace.
	 * <p><b>Note.</b> Waits for at most the default time given by
	 * <tt>{@link #defaultTimeoutInSeconds}</tt>.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @return The innerText of this element.
	 */
	public String getText(By locator);

	/**
	 * Get the visible (i.e. not hidden by CSS) innerText of this element, including sub-elements,
	 * without any leading or trailing whitespace.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @param timeout
	 *            The time in seconds to hold waiting for the element before throwing a
	 *            <tt>TimeoutException</tt>.
	 * @return The innerText of this element.
	 */
	public String getText(By locator, long timeout);

	/**
	 * Use this method to simulate typing into an element, which may set its value.
	 * <p><b>Note.</b> Waits for at most the default time given by
	 * <tt>{@link #defaultTimeoutInSeconds}</tt>.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @param keysToSend
	 *            The character sequence to type into the element.
	 * @throws org.openqa.selenium.TimeoutException
	 *             When <tt>WebElement</tt> is not found.
	 */
	public void sendKeys(By locator, String keysToSend);

	/**
	 * Use this method to simulate typing into an element, which may set its value.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @param keysToSend
	 *            The character sequence to type into the element.
	 * @param timeout
	 *            The time in seconds to hold waiting for the element before throwing a
	 *            <tt>TimeoutException</tt>.
	 * @throws org.openqa.selenium.TimeoutException
	 *             When <tt>WebElement</tt> is not found.
	 */
	public void sendKeys(By locator, String keysToSend, long timeout);

	/**
	 * If this current element is a text field or text area, this will clear the value.
	 * <p><b>Note.</b> Waits for at most the default time given by
	 * <tt>{@link #defaultTimeoutInSeconds}</tt>.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @throws org.openqa.selenium.TimeoutException
	 *             When <tt>WebElement</tt> is not found.
	 */
	public void clear(By locator);

	/**
	 * If this current element is a text field or text area, this will clear the value.
	 * 
	 * @param locator
	 *            The locator used to find the <tt>WebElement</tt> in the website.
	 * @param timeout
	 *            The time in seconds to hold waiting for the element before throwing a
	 *            <tt>TimeoutException</tt>.
	 * @throws org.openqa.selenium.TimeoutException
	 *             When <tt>WebElement</tt> is not found.
	 */
	public void clear(By locator, long timeout);

	/*
	 * RemoteWebDriver
	 */

	/**
	 * Get the capabilities and settings in use by the current instance of {@link WebDriver}.
	 * 
	 * @return The capabilities and settings in use by the current instance of
	 *         <tt>{@link WebDriver}</tt>.
	 */
	public Capabilities getCapabilities();
}
