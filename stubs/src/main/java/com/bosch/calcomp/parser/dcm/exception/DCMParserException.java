/*
 * Replacement of the outside DCM parser library (com.bosch.calcomp.parser.dcm), written from its callers in
 * this project: the error of a DCM file that cannot be read.
 */
package com.bosch.calcomp.parser.dcm.exception;

/**
 * A DCM file could not be read.
 */
public class DCMParserException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what went wrong
     * @param cause the cause, or null
     */
    public DCMParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
