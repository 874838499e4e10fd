/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the IDENTICAL conversion.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * IDENTICAL conversion (also used for NO_COMPU_METHOD): physical value = raw value.
 */
public class CompuMethodIdenticalFunc extends ConversionType {
}
