/*
 * Unchecked exception carrying only a message, so throwers need no throws clause.
 */
package edu.uci.qa.performancedriver.exception;

public class IllegalEventAccessException extends RuntimeException {
    private static final long serialVersionUID = -6736676453398947037L;

    public IllegalEventAccessException(String msg) {
        super(msg);
    }
}
