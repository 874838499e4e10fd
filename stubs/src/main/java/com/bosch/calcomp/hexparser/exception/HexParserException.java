/*
 * Replacement of the outside Intel HEX parser library (com.bosch.calcomp.hexparser), written from its callers
 * in this project: the error of a hex file that cannot be read.
 */
package com.bosch.calcomp.hexparser.exception;

/**
 * An Intel HEX file could not be read.
 */
public class HexParserException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what went wrong
     * @param cause the cause, or null
     */
    public HexParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
