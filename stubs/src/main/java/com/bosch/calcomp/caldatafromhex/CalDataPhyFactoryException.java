/*
 * Replacement of the outside hex calibration-data library (com.bosch.calcomp.caldatafromhex), written from its
 * callers in this project: the error of an A2L model the hex data cannot be read with.
 */
package com.bosch.calcomp.caldatafromhex;

/**
 * The calibration data could not be built from the A2L model.
 */
public class CalDataPhyFactoryException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what went wrong
     */
    public CalDataPhyFactoryException(String message) {
        super(message);
    }
}
