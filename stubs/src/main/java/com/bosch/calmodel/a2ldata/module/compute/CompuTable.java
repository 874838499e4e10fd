/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the common supertype of the conversion tables.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * A conversion table: COMPU_TAB, COMPU_VTAB or COMPU_VTAB_RANGE.
 */
public abstract class CompuTable {
}
