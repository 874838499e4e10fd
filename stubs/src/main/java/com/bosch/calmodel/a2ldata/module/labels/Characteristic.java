/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the common part of CHARACTERISTIC and AXIS_PTS.
 */
package com.bosch.calmodel.a2ldata.module.labels;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

/**
 * A calibration label: a CHARACTERISTIC (VALUE, CURVE, MAP, VAL_BLK, ASCII) or an AXIS_PTS.
 */
public abstract class Characteristic {

    private final String name;
    private final String type;
    private final String address;
    private final RecordLayout recordLayoutRef;
    private final CompuMethod compuMethodRef;
    private final String lowerLimit;
    private final String upperLimit;
    private String extLowerLimit;
    private String extUpperLimit;
    private String format;
    private Function defFunction;
    private int number = -1;
    private int[] matrixDim;
    private String byteOrder;

    /**
     * @param name the label name
     * @param type VALUE, CURVE, MAP, VAL_BLK, ASCII or AXIS_PTS
     * @param address the ECU address as "0x"-prefixed hex text
     * @param recordLayoutRef the RECORD_LAYOUT
     * @param compuMethodRef the COMPU_METHOD
     * @param lowerLimit the lower limit text
     * @param upperLimit the upper limit text
     */
    protected Characteristic(String name, String type, String address, RecordLayout recordLayoutRef,
            CompuMethod compuMethodRef, String lowerLimit, String upperLimit) {
        this.name = name;
        this.type = type;
        this.address = address;
        this.recordLayoutRef = recordLayoutRef;
        this.compuMethodRef = compuMethodRef;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    /**
     * @return the label name
     */
    public String getName() {
        return name;
    }

    /**
     * @return VALUE, CURVE, MAP, VAL_BLK, ASCII or AXIS_PTS
     */
    public String getType() {
        return type;
    }

    /**
     * @return the ECU address as "0x"-prefixed hex text, e.g. "0x80000010"
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the RECORD_LAYOUT
     */
    public RecordLayout getRecordLayoutRef() {
        return recordLayoutRef;
    }

    /**
     * @return the COMPU_METHOD; for NO_COMPU_METHOD an IDENTICAL one of type 23, never null
     */
    public CompuMethod getCompuMethodRef() {
        return compuMethodRef;
    }

    /**
     * @return the lower limit text as written
     */
    public String getLowerLimit() {
        return lowerLimit;
    }

    /**
     * @return the upper limit text as written
     */
    public String getUpperLimit() {
        return upperLimit;
    }

    /**
     * @return the EXTENDED_LIMITS lower text, or null when absent
     */
    public String getExtLowerLimit() {
        return extLowerLimit;
    }

    /**
     * @return the EXTENDED_LIMITS upper text, or null when absent
     */
    public String getExtUpperLimit() {
        return extUpperLimit;
    }

    /**
     * @param lower the EXTENDED_LIMITS lower text
     * @param upper the EXTENDED_LIMITS upper text
     */
    public void setExtLimits(String lower, String upper) {
        this.extLowerLimit = lower;
        this.extUpperLimit = upper;
    }

    /**
     * @return the FORMAT text, e.g. "%8.3", or null when absent
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format the FORMAT text
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the FUNCTION whose DEF_CHARACTERISTIC lists this label, or null
     */
    public Function getDefFunction() {
        return defFunction;
    }

    /**
     * @param defFunction the FUNCTION whose DEF_CHARACTERISTIC lists this label
     */
    public void setDefFunction(Function defFunction) {
        this.defFunction = defFunction;
    }

    /**
     * @return NUMBER (characters of an ASCII, values of a VAL_BLK), or -1 when absent
     */
    public int getNumber() {
        return number;
    }

    /**
     * @param number NUMBER
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @return MATRIX_DIM (1 to 3 sizes as written), or null when absent
     */
    public int[] getMatrixDim() {
        return matrixDim;
    }

    /**
     * @param matrixDim MATRIX_DIM
     */
    public void setMatrixDim(int[] matrixDim) {
        this.matrixDim = matrixDim;
    }

    /**
     * @return the label's BYTE_ORDER, else the module's MOD_COMMON BYTE_ORDER: MSB_LAST (little endian) or
     *         MSB_FIRST (big endian)
     */
    public String getByteOrder() {
        return byteOrder;
    }

    /**
     * @param byteOrder MSB_LAST or MSB_FIRST
     */
    public void setByteOrder(String byteOrder) {
        this.byteOrder = byteOrder;
    }
}
