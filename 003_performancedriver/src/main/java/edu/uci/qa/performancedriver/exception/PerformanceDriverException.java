/*
 * Unchecked exception with a message only; no cause can be attached through its constructor.
 */
package edu.uci.qa.performancedriver.exception;

public class PerformanceDriverException extends RuntimeException {
    private static final long serialVersionUID = -6081870748611921693L;

    public PerformanceDriverException(String msg) {
        super(msg);
    }
}
