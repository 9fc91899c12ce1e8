/*
 * Wraps element lookups and actions in explicit waits with logging. Each action has a short
 * overload that passes the default timeout, in seconds and initially 10, to a timed overload; that
 * overload waits through waitUntil for a Selenium ExpectedCondition, then acts on the element the
 * wait returns and logs the result. waitUntil builds a fresh WebDriverWait on the manager itself,
 * so an unmet condition surfaces as TimeoutException, except in the timed isPresent, which turns
 * it into false. JavaScript runs through executeScript, which scrollTo also uses.
 */
package edu.uci.qa.browserdriver.manager.defaults;

import com.google.common.base.Function;

import edu.uci.qa.browserdriver.manager.ElementManager;
import edu.uci.qa.browserdriver.manager.WebDriverManager;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class DefaultElementManager implements ElementManager {
    protected final WebDriverManager driver;
    public DefaultElementManager(WebDriverManager driver) {
        this.driver = driver;
    }

    /**
     * Timeout in seconds used by every short overload, including the untimed waitUntil; it stays
     * 10 until setDefaultTimeout changes it for all later calls.
     */
    private long timeout = 10;

    @Override
    public void setDefaultTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public long defaultTimeoutInSeconds() {
        return timeout;
    }

    @Override
    public <V> V waitUntil(Function<? super WebDriver, V> condition) {
        return waitUntil(condition, defaultTimeoutInSeconds());
    }

    @Override
    public <V> V waitUntil(final Function<? super WebDriver, V> condition,
                           long timeout) {
        driver.logger().info("Waiting for (at most) " + timeout + " seconds.");
        // WebDriverWait polls the condition until it returns a value that is neither null nor
        // false and returns that value, or throws TimeoutException once timeout seconds pass; the
        // manager itself is passed as the WebDriver.
        return new WebDriverWait(driver, timeout).until(condition);
    }

    @Override
    public boolean isPresent(final By locator) {
        driver.logger().info("Waiting for presence of " + locator);
        // A single immediate lookup with no waiting: one or more matches count as present, an
        // empty list as absent.
        return driver.findElements(locator).size() > 0;
    }

    @Override
    public boolean isPresent(final By locator, long timeout) {
        driver.logger().info("Waiting for presence of " + locator);
        try {
            // Returning false while no element matches makes WebDriverWait keep polling; the first
            // non-empty lookup ends the wait with true.
            return waitUntil(new ExpectedCondition<Boolean>() {
                @Override
                public Boolean apply(WebDriver input) {
                    return driver.findElements(locator).size() > 0;
                }
            }, timeout);
        } catch (TimeoutException t) {
            // Running out of time means absent, so this overload never throws TimeoutException.
            return false;
        }
    }

    @Override
    public WebElement click(By locator) {
        return click(locator, defaultTimeoutInSeconds());
    }

    @Override
    public WebElement click(By locator, long timeout) {
        driver.logger().info("Waiting for clickability of " + locator);
        // elementToBeClickable yields the element only once it is visible and enabled, so the
        // click is not sent to a hidden or disabled element.
        WebElement out = waitUntil(ExpectedConditions.elementToBeClickable(locator), timeout);
        out.click();
        driver.logger().info(locator + " clicked!");
        return out;
    }

    @Override
    public WebElement clear(By locator) {
        return clear(locator, defaultTimeoutInSeconds());
    }

    @Override
    public WebElement clear(By locator, long timeout) {
        driver.logger().info("Waiting for visibility of " + locator);
        // clear, getText and sendKeys wait for visibility only, not for the element to be enabled.
        WebElement out = waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeout);
        out.clear();
        driver.logger().info(locator + " cleared!");
        return out;
    }

    @Override
    public String getText(By locator) {
        return getText(locator, defaultTimeoutInSeconds());
    }

    @Override
    public String getText(By locator, long timeout) {
        driver.logger().info("Waiting for visibility of " + locator);
        WebElement element = waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeout);
        return element.getText();
    }

    @Override
    public WebElement sendKeys(By locator, String keysToSend) {
        return sendKeys(locator, keysToSend, defaultTimeoutInSeconds());
    }

    @Override
    public WebElement sendKeys(By locator, String keysToSend, long timeout) {
        driver.logger().info("Waiting for visibility of " + locator);
        WebElement out = waitUntil(ExpectedConditions.visibilityOfElementLocated(locator), timeout);
        out.sendKeys(keysToSend);
        // The full key sequence is written to the log, whatever text it holds.
        driver.logger().info("Successfully sent the following character sequence: " + keysToSend);
        return out;
    }

    @Override
    public void scrollTo(By locator) {
        // Uses the immediate isPresent, so a missing element produces a warning and a normal
        // return instead of a wait or an exception.
        if (isPresent(locator)){
            scrollTo(driver.findElement(locator));
        } else {
            driver.logger().warn("Unable to locate element using " + locator + ". Skipping scrollTo!");
        }
    }

    @Override
    public void scrollTo(WebElement element) {
        driver.logger().info("Scrolling to " + element);
        // scrollIntoView(true) aligns the element's top edge with the top of the visible area.
        executeScript("arguments[0].scrollIntoView(true);", element);
    }

    @Override
    public Object executeScript(String script, Object... args) {
        driver.logger().info("Executing JavaScript: " + script);
        // The cast fails with ClassCastException if the underlying driver cannot run JavaScript;
        // the script's return value is handed back as the driver converts it.
        return ((JavascriptExecutor)driver.webDriver()).executeScript(script, args);
    }
}
