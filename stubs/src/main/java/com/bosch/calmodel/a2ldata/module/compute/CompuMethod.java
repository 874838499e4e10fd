/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a COMPU_METHOD block.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * A COMPU_METHOD: conversion type code, conversion object and unit.
 * <p>
 * Conversion type codes: 1 TAB_INTP, 2 TAB_NOINTP (both {@link CompuMethodTable} on a {@link CompuTab}),
 * 3 TAB_VERB ({@link CompuMethodTable} on a {@link CompuVtab} or {@link CompuVTabRange}), 4 RAT_FUNC
 * ({@link CompuMethodRatFunc}), 5 FORM ({@link CompuMethodFormula}), 6 LINEAR ({@link CompuMethodLinearFunc}),
 * 7 IDENTICAL and 23 NO_COMPU_METHOD (both {@link CompuMethodIdenticalFunc}).
 */
public class CompuMethod {

    private final String name;
    private final byte conversionType;
    private final ConversionType conversion;
    private final String unit;

    /**
     * @param name the method's name
     * @param conversionType the conversion type code
     * @param conversion the conversion object
     * @param unit the unit text
     */
    public CompuMethod(String name, byte conversionType, ConversionType conversion, String unit) {
        this.name = name;
        this.conversionType = conversionType;
        this.conversion = conversion;
        this.unit = unit;
    }

    /**
     * @return the method's name, NO_COMPU_METHOD for labels without a conversion
     */
    public String getName() {
        return name;
    }

    /**
     * @return the conversion type code (see the class comment)
     */
    public byte getConversionType() {
        return conversionType;
    }

    /**
     * @param <T> the conversion class the caller expects for this conversion type
     * @return the conversion object
     */
    @SuppressWarnings("unchecked")
    public <T extends ConversionType> T getConversion() {
        return (T) conversion;
    }

    /**
     * @return the unit text ("" when none)
     */
    public String getUnit() {
        return unit;
    }
}
