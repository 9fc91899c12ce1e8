/*
 * Checked exception that keeps its own final cause field instead of passing it to the superclass,
 * and overrides getCause to return that field.
 */
package edu.uci.qa.performancedriver.exception;

public class EventException extends Exception {

    private static final long serialVersionUID = -854884644712030079L;

    private final Throwable cause;

    public EventException(Throwable cause) {
        this.cause = cause;
    }

    public EventException() {
        cause = null;
    }

    public EventException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public EventException(String message) {
        super(message);
        this.cause = null;
    }

    /**
     * Null for the two constructors that take no cause.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }

}
