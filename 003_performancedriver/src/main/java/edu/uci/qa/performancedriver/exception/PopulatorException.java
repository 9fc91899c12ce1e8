/*
 * Unchecked exception built from a message alone, with no cause constructor.
 */
package edu.uci.qa.performancedriver.exception;

public class PopulatorException extends RuntimeException {
    private static final long serialVersionUID = 9139817941772813476L;

    public PopulatorException(String msg) {
        super(msg);
    }
}
