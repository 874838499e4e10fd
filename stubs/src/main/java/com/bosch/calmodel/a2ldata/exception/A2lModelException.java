/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the error for an A2L description whose content does not make a model.
 */
package com.bosch.calmodel.a2ldata.exception;

/**
 * Unchecked: the A2L content refers to something that is missing or not known.
 */
public class A2lModelException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what is wrong
     */
    public A2lModelException(String message) {
        super(message);
    }
}
