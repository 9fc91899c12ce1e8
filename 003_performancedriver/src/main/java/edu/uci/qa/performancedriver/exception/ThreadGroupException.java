/*
 * Unchecked exception with a message only, so no throws clause is needed.
 */
package edu.uci.qa.performancedriver.exception;

public class ThreadGroupException extends RuntimeException {
    private static final long serialVersionUID = 8537176575004652387L;

    public ThreadGroupException(String msg) {
        super(msg);
    }
}
