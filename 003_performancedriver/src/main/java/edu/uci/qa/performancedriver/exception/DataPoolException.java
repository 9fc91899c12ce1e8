/*
 * Unchecked exception with a message, optionally wrapping the underlying cause so its stack trace
 * is kept.
 */
package edu.uci.qa.performancedriver.exception;

public class DataPoolException extends RuntimeException {
    private static final long serialVersionUID = -8006760349211698582L;

    public DataPoolException(String msg) {
        super(msg);
    }

    public DataPoolException(String msg, Throwable t) {
        super(msg, t);
    }
}
