/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: an AXIS_DESCR block.
 */
package com.bosch.calmodel.a2ldata.module.axis;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;

/**
 * An AXIS_DESCR of a CURVE or MAP.
 * <p>
 * Attribute codes: 1 STD_AXIS, 2 COM_AXIS, 3 FIX_AXIS, 4 RES_AXIS, 5 CURVE_AXIS.
 */
public class AxisDescription {

    private final int attribute;
    private final String inputQuantity;
    private final String conversion;
    private final CompuMethod compuMethodRef;
    private final int maxAxisPoints;
    private final String lowerLimit;
    private final String upperLimit;
    private String extLowerLimit;
    private String extUpperLimit;
    private String format;
    private AxisPts axisPtsRef;
    private double[] fixAxisPoints;

    /**
     * @param attribute the attribute code
     * @param inputQuantity the input quantity's name
     * @param conversion the COMPU_METHOD name as written
     * @param compuMethodRef the COMPU_METHOD
     * @param maxAxisPoints the largest number of axis points
     * @param lowerLimit the lower limit text
     * @param upperLimit the upper limit text
     */
    public AxisDescription(int attribute, String inputQuantity, String conversion, CompuMethod compuMethodRef,
            int maxAxisPoints, String lowerLimit, String upperLimit) {
        this.attribute = attribute;
        this.inputQuantity = inputQuantity;
        this.conversion = conversion;
        this.compuMethodRef = compuMethodRef;
        this.maxAxisPoints = maxAxisPoints;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    /**
     * @return the attribute: 1 STD_AXIS, 2 COM_AXIS, 3 FIX_AXIS, 4 RES_AXIS, 5 CURVE_AXIS
     */
    public int getAttribute() {
        return attribute;
    }

    /**
     * @return the input quantity's name (NO_INPUT_QUANTITY when none)
     */
    public String getInputQuantity() {
        return inputQuantity;
    }

    /**
     * @return the COMPU_METHOD name as written, e.g. NO_COMPU_METHOD
     */
    public String getConversion() {
        return conversion;
    }

    /**
     * @return the axis conversion; for NO_COMPU_METHOD an IDENTICAL one of type 23, never null
     */
    public CompuMethod getCompuMethodRef() {
        return compuMethodRef;
    }

    /**
     * @return MaxAxisPoints
     */
    public int getMaxAxisPoints() {
        return maxAxisPoints;
    }

    /**
     * @return the lower limit text
     */
    public String getLowerLimit() {
        return lowerLimit;
    }

    /**
     * @return the upper limit text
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
     * @return the AXIS_PTS named by AXIS_PTS_REF (COM_AXIS), or null
     */
    public AxisPts getAxisPtsRef() {
        return axisPtsRef;
    }

    /**
     * @param axisPtsRef the AXIS_PTS named by AXIS_PTS_REF
     */
    public void setAxisPtsRef(AxisPts axisPtsRef) {
        this.axisPtsRef = axisPtsRef;
    }

    /**
     * @return the raw axis points of a FIX_AXIS (from FIX_AXIS_PAR, FIX_AXIS_PAR_DIST or FIX_AXIS_PAR_LIST),
     *         or null
     */
    public double[] getFixAxisPoints() {
        return fixAxisPoints;
    }

    /**
     * @param fixAxisPoints the raw axis points of a FIX_AXIS
     */
    public void setFixAxisPoints(double[] fixAxisPoints) {
        this.fixAxisPoints = fixAxisPoints;
    }
}
