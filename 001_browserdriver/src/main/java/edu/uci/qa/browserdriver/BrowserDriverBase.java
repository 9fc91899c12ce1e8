/*
 * Adds waiting, clicking, typing, clearing, text reading and script execution on top of the
 * wrapped WebDriver. Each element action follows the same path: it logs what it waits for, blocks
 * in waitUntil on a Selenium ExpectedConditions check, then acts on the element that the check
 * returns. The overloads without a timeout fall back to defaultTimeoutInSeconds, and those with
 * one pass their own number of seconds straight to WebDriverWait. Subclasses supply the driver
 * through webDriver() and the logger through logger().
 */
package edu.uci.qa.browserdriver;

import com.google.common.base.Function;

import edu.uci.qa.browserdriver.utils.WebDriverWrapper;

import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Abstract base class for our implementations of the <tt>{@link BrowserDriverInterface}</tt>
 * interface. Extends <tt>{@link WebDriverWrapper}</tt> in order to have direct access to the
 * underlying <tt>{@link WebDriver}</tt> instance and implement various additional common
 * functionalities available through <tt>{@link BrowserDriverInterface}</tt>.
 * 
 * @see WebDriverWrapper
 * @see BrowserDriverInterface
 */
public abstract class BrowserDriverBase extends WebDriverWrapper implements BrowserDriverInterface {

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#defaultTimeoutInSeconds()
	 */
	@Override
	public long defaultTimeoutInSeconds() {
		// Fixed at 10 seconds, so click(locator) gives up on an element that is still not
		// clickable after about 10 seconds; subclasses can override this to change every overload
		// that has no timeout.
		return 10;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#waitUntil(com.google.common.base .Function)
	 */
	@Override
	public <V> V waitUntil(Function<? super WebDriver, V> condition) {
		logger().info("Waiting for (at most) " + defaultTimeoutInSeconds() + " seconds.");
		// WebDriverWait polls the condition until it returns a non-null, non-false value and
		// returns that value, or throws TimeoutException once the seconds run out.
		return new WebDriverWait(webDriver(), defaultTimeoutInSeconds()).until(condition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#waitUntil(com.google.common.base .Function, long)
	 */
	@Override
	public <V> V waitUntil(Function<? super WebDriver, V> condition, long timeout) {
		logger().info("Waiting for (at most) " + timeout + " seconds.");
		// The timeout is in seconds, not milliseconds, so passing 500 here waits up to 500
		// seconds.
		return new WebDriverWait(webDriver(), timeout).until(condition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#executeScript(java.lang.String, java.lang.Object[])
	 */
	@Override
	public Object executeScript(String script, Object... args) {
		logger().info("Executing JavaScript: " + script);
		// Needs the wrapped driver to implement JavascriptExecutor; otherwise the cast throws
		// ClassCastException before any script runs.
		return ((JavascriptExecutor) webDriver()).executeScript(script, args);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#getCapabilities()
	 */
	@Override
	public Capabilities getCapabilities() {
		// Needs the wrapped driver to be a RemoteWebDriver; the cast fails for any other driver
		// type.
		return ((RemoteWebDriver) webDriver()).getCapabilities();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#click(org.openqa.selenium.By)
	 */
	@Override
	public void click(By locator) {
		logger().info("Waiting for clickability of " + locator);
		// The condition returns the element only once it is both visible and enabled, so the click
		// acts on the element found in that check, not on a fresh lookup.
		waitUntil(ExpectedConditions.elementToBeClickable(locator)).click();
		// Logged only after click() returns, so if a timeout occurs the log shows the waiting
		// message with no matching success line.
		logger().info(locator + " clicked!");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#click(org.openqa.selenium.By, long)
	 */
	@Override
	public void click(By locator, long timeout) {
		logger().info("Waiting for clickability of " + locator);
		waitUntil(ExpectedConditions.elementToBeClickable(locator), timeout).click();
		logger().info(locator + " clicked!");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#clear(org.openqa.selenium.By)
	 */
	@Override
	public void clear(By locator) {
		logger().info("Waiting for visibility of " + locator);
		// Only visibility is awaited, not enabled state, so clearing a visible but disabled field
		// is left to Selenium's own behaviour.
		waitUntil(ExpectedConditions.visibilityOfElementLocated(locator)).clear();
		logger().info(locator + " cleared!");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#clear(org.openqa.selenium.By, long)
	 */
	@Override
	public void clear(By locator, long timeout) {
		logger().info("Waiting for visibility of " + locator);
		waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeout).clear();
		logger().info(locator + " cleared!");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#getText(org.openqa.selenium.By)
	 */
	@Override
	public String getText(By locator) {
		logger().info("Waiting for visibility of " + locator);
		WebElement element = waitUntil(ExpectedConditions.visibilityOfElementLocated(locator));
		// The text is read once after the element becomes visible; text that arrives later is not
		// awaited.
		return element == null ? null : element.getText();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#getText(org.openqa.selenium.By, long)
	 */
	@Override
	public String getText(By locator, long timeout) {
		logger().info("Waiting for visibility of " + locator);
		WebElement element = waitUntil(ExpectedConditions.visibilityOfElementLocated(locator),
				timeout);
		return element == null ? null : element.getText();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#sendKeys(org.openqa.selenium.By, java.lang.String)
	 */
	@Override
	public void sendKeys(By locator, String keysToSend) {
		logger().info("Waiting for visibility of " + locator);
		// The keys are typed into the element as it stands, without clearing it first; call clear
		// beforehand to replace a value.
		waitUntil(ExpectedConditions.visibilityOfElementLocated(locator)).sendKeys(keysToSend);
		logger().info("Successfully sent the following character sequence: " + keysToSend);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#sendKeys(org.openqa.selenium.By, java.lang.String,
	 * long)
	 */
	@Override
	public void sendKeys(By locator, String keysToSend, long timeout) {
		logger().info("Waiting for visibility of " + locator);
		waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeout).sendKeys(
				keysToSend);
		logger().info("Successfully sent the following character sequence: " + keysToSend);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.uci.qa.browserdriver.BrowserDriverInterface#sleep(long)
	 */
	@Override
	public void sleep(long millis) throws InterruptedException {
		logger().info("Sleeping for " + millis + " milliseconds.");
		// Blocks the calling test thread, not the browser, and lets InterruptedException reach the
		// caller.
		Thread.sleep(millis);
	}
}
