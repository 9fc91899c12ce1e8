/*
 * Lifecycle methods every result reporter implements: start, stop and flush.
 */
package edu.uci.qa.performancedriver.reporter;

public interface Reporter {
    void start();

    void stop();

    void flush();
}
