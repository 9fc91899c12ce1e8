/*
 * Unchecked exception whose no-argument constructor supplies a fixed message about using the
 * thread context outside a component's run.
 */
package edu.uci.qa.performancedriver.exception;

public class ContextAccessException extends RuntimeException {
    private static final long serialVersionUID = 6098515166292160250L;

    public ContextAccessException() {
        this("ThreadContext has not been initialized." +
                " ThreadContext is designed to only be used inside a Component's run()");
    }

    public ContextAccessException(String msg) {
        super(msg);
    }
}
