/*
 * Replacement of the outside A2L parser library (com.bosch.calcomp.parser.a2l), written from its callers
 * in this project: the error for an A2L file that cannot be read or parsed.
 */
package com.bosch.calcomp.parser.a2l.exception;

/**
 * Unchecked: the A2L file cannot be read, or its text is not well-formed.
 */
public class A2lParserException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what is wrong
     */
    public A2lParserException(String message) {
        super(message);
    }

    /**
     * @param message what is wrong
     * @param cause the underlying error
     */
    public A2lParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
