/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package edu.uci.qa.performancedriver.exception;

public class ArrayTreeException extends RuntimeException {
    private static final long serialVersionUID = 7007507408201225863L;

    public ArrayTreeException(String msg) {
        super(msg);
    }
}
