/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a list of label or group names.
 */
package com.bosch.calmodel.a2ldata.module;

import java.util.ArrayList;

/**
 * Names listed in a GROUP block (SUB_GROUP or REF_CHARACTERISTIC).
 */
public class LabelList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;
}
