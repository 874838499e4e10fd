/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: constants of the model.
 */
package com.bosch.calmodel.a2ldata.module.util;

/**
 * Constants of the A2L model.
 */
public final class A2LDataConstants {

    private A2LDataConstants() {
    }

    /**
     * Kinds of name lists of a GROUP.
     */
    public enum LabelType {
        /** the SUB_GROUP names */
        SUB_GROUP,
        /** the REF_CHARACTERISTIC names */
        REF_CHARACTERISTIC
    }
}
