/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the common supertype of the conversions.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * The conversion a COMPU_METHOD stands for: RAT_FUNC, LINEAR, FORM, IDENTICAL or a table.
 */
public abstract class ConversionType {
}
