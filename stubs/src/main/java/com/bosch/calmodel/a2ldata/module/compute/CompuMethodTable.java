/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the table conversions.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * TAB_INTP, TAB_NOINTP or TAB_VERB conversion: the table named by COMPU_TAB_REF.
 */
public class CompuMethodTable extends ConversionType {

    private final CompuTable compuTabRef;

    /**
     * @param compuTabRef the referenced table
     */
    public CompuMethodTable(CompuTable compuTabRef) {
        this.compuTabRef = compuTabRef;
    }

    /**
     * @return the referenced {@link CompuTab}, {@link CompuVtab} or {@link CompuVTabRange}
     */
    public CompuTable getCompuTabRef() {
        return compuTabRef;
    }
}
