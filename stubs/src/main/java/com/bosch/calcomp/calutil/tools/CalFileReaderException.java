/*
 * Replacement of the outside calibration-file utility library (com.bosch.calcomp.calutil.tools), written
 * from its callers in this project: the exception AddressFunction throws for an unknown data type.
 */
package com.bosch.calcomp.calutil.tools;

/**
 * Unchecked exception for a calibration file that cannot be read, e.g. an unknown data type.
 */
public class CalFileReaderException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what went wrong
     */
    public CalFileReaderException(String message) {
        super(message);
    }
}
