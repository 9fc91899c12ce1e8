/*
 * Unchecked message-only exception that the readers throw when a file cannot be found or read.
 */
package edu.uci.qa.performancedriver.exception;

public class ReaderException extends RuntimeException {

    private static final long serialVersionUID = -5138686769962049248L;

    public ReaderException(String msg) {
        super(msg);
    }
}
