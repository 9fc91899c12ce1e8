package edu.uci.qa.browserdriver.manager;

import com.google.common.base.Function;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * A low-level interface to manage {@link WebElement}s.
 * Methods in this interface can be used by test scripts.
 *
 */
public interface ElementManager extends Manager {

    /**
     * Set the default timeout for element location operations.
     *
     * @param sec the timeout to use when waiting for element operations
     */
    void setDefaultTimeout(long sec);

    /**
     * @return the default timeout for element location
     */
    long defaultTimeoutInSeconds();

    /**
     * Apply a {@link Function} at most {@code defaultTimeoutInSeconds()}
     * seconds.
     *
     * @param predicate the condition to wait on
     * @return the result of {@code condition}
     */
    <V> V waitUntil(Function<? super WebDriver, V> predicate);

    /**
     * Apply a {@link Function} at most {@code timeoutInSeconds} seconds.
     *
     * @param predicate        the condition to wait on
     * @param timeoutInSeconds the maximum amount of time to wait before exiting
     * @return the result of {@code condition}
     */
    <V> V waitUntil(Function<? super WebDriver, V> predicate, long timeoutInSeconds);

    /**
     * Check for the presence of an element without waiting.
     *
     * @param locator the {@link By} locator
     * @return {@code true} iff the element is present
     */
    boolean isPresent(By locator);

    /**
     * Wait at most {@code timeoutInSeconds} seconds for the presence of an
     * element.
     *
     * @param locator          the {@link By} locator
     * @param timeoutInSeconds the maximum amount of time to wait before exiting
     * @return {@code true} iff the element is present
     */
    boolean isPresent(By locator, long timeoutInSeconds);

    /**
     * Wait at most {@code defaultTimeoutInSeconds()} seconds to click an
     * element. If successfully clicked, return the {@link WebElement} in
     * question.
     *
     * @param locator the {@link By} locator
     * @return the clicked {@link WebElement}
     */
    WebElement click(By locator);

    /**
     * Wait at most {@code timeoutInSeconds} seconds to click an element. If
     * successfully clicked, return the {@link WebElement} in question.
     *
     * @param locator          the {@link By} locator
     * @param timeoutInSeconds the maximum amount of time to wait before exiting
     * @return the clicked {@link WebElement}
     */
    WebElement click(By locator, long timeoutInSeconds);

    /**
     * Wait at most {@code defaultTimeoutInSeconds()} seconds to clear an
     * element. If successfully cleared, return the {@link WebElement} in
     * question.
     *
     * @param locator the {@link By} locator
     * @return the cleared {@link WebElement}
     */
    WebElement clear(By locator);

    /**
     * Wait at most {@code timeoutInSeconds} seconds to clear an element. If
     * successfully cleared, return the {@link WebElement} in question.
     *
     * @param locator          the {@link By} locator
     * @param timeoutInSeconds the maximum amount of time to wait before exiting
     * @return the cleared {@link WebElement}
     */
    WebElement clear(By locator, long timeoutInSeconds);

    /**
     * Wait at most {@code defaultTimeoutInSeconds()} seconds to get the text of
     * an element. If successful, returns the text associated with the
     * {@link WebElement}.
     *
     * @param locator the {@link By} locator
     * @return the text of the {@link WebElement}
     */
    String getText(By locator);

    /**
     * Wait at most {@code timeoutInSeconds} seconds to get the text of an
     * element. If successful, returns the text associated with the
     * {@link WebElement}.
     *
     * @param locator          the {@link By} locator
     * @param timeoutInSeconds the maximum amount of time to wait before exiting
     * @return the text of the {@link WebElement}
     */
    String getText(By locator, long timeoutInSeconds);

    /**
     * Wait at most {@code defaultTimeoutInSeconds()} seconds to send keys to an
     * element. If successfully sent, return the {@link WebElement} in question.
     *
     * @param locator      the {@link By} locator
     * @param charSequence the {@link CharSequence} to send to the {@link WebElement}
     * @return the {@link WebElement}
     */
    WebElement sendKeys(By locator, String charSequence);

    /**
     * Wait at most {@code timeoutInSeconds} seconds to send keys to an element.
     * If successfully sent, return the {@link WebElement} in question.
     *
     * @param locator          the {@link By} locator
     * @param charSequence     the {@link CharSequence} to send to the {@link WebElement}
     * @param timeoutInSeconds the maximum amount of time to wait before exiting
     * @return the {@link WebElement}
     */
    WebElement sendKeys(By locator, String charSequence, long timeoutInSeconds);

    /**
     * Scrolls to the {@link WebElement}
     *
     * @param by the {@link By} locator
     */
    void scrollTo(By by);

    /**
     * Scrolls to the {@link WebElement}
     *
     * @param element the {@link WebElement}
     */
    void scrollTo(WebElement element);

    /**
     * Executes script via the driver and returns the result.
     *
     * @param script the script to execute
     * @param args   arguments to the script
     * @return one of
     * <ul>
     * <li>{@link Boolean}</li>
     * <li>{@link Long}</li>
     * <li>{@link String}</li>
     * <li>{@link List}</li>
     * <li>{@link WebElement}.</li>
     * <li>null</li>
     * </ul>
     */
    Object executeScript(String script, Object... args);

}
