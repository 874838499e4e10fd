/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: the axis points of a curve, map or axis-points label.
 */
package com.bosch.calmodel.caldataphy;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Axis of a curve, map or axis-points label. Equal axes have equal points, point count, unit and text flag;
 * axis type and reference are not compared.
 */
public class CalDataAxis implements Serializable {

    private static final long serialVersionUID = 1L;

    private AtomicValuePhy[] atomicValuePhy;

    private int noOfAxisPts;

    private String axisType;

    private String axisPtsRef;

    private boolean text;

    private String unit;

    /**
     * Returns the axis points.
     *
     * @return the points
     */
    public AtomicValuePhy[] getAtomicValuePhy() {
        return atomicValuePhy;
    }

    /**
     * Replaces the axis points.
     *
     * @param atomicValuePhy the points
     */
    public void setAtomicValuePhy(AtomicValuePhy[] atomicValuePhy) {
        this.atomicValuePhy = atomicValuePhy;
    }

    /**
     * Returns the number of axis points.
     *
     * @return the count
     */
    public int getNoOfAxisPts() {
        return noOfAxisPts;
    }

    /**
     * Sets the number of axis points.
     *
     * @param noOfAxisPts the count
     */
    public void setNoOfAxisPts(int noOfAxisPts) {
        this.noOfAxisPts = noOfAxisPts;
    }

    /**
     * Returns the axis kind (STD_AXIS, FIX_AXIS, COM_AXIS, RES_AXIS, CURVE_AXIS).
     *
     * @return the kind
     */
    public String getAxisType() {
        return axisType;
    }

    /**
     * Sets the axis kind.
     *
     * @param axisType the kind
     */
    public void setAxisType(String axisType) {
        this.axisType = axisType;
    }

    /**
     * Returns the name of the shared axis-points label, if any.
     *
     * @return the name or null
     */
    public String getAxisPtsRef() {
        return axisPtsRef;
    }

    /**
     * Sets the name of the shared axis-points label.
     *
     * @param axisPtsRef the name
     */
    public void setAxisPtsRef(String axisPtsRef) {
        this.axisPtsRef = axisPtsRef;
    }

    /**
     * Tells whether the points are verbal texts.
     *
     * @return true for text points
     */
    public boolean isText() {
        return text;
    }

    /**
     * Sets whether the points are verbal texts.
     *
     * @param text true for text points
     */
    public void setText(boolean text) {
        this.text = text;
    }

    /**
     * Returns the unit of the axis.
     *
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Sets the unit of the axis.
     *
     * @param unit the unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the first axis point.
     *
     * @return the point, or null if there is none
     */
    public AtomicValuePhy getMinAxisValue() {
        return (atomicValuePhy == null || atomicValuePhy.length == 0) ? null : atomicValuePhy[0];
    }

    /**
     * Returns the last axis point.
     *
     * @return the point, or null if there is none
     */
    public AtomicValuePhy getMaxAxisValue() {
        return (atomicValuePhy == null || atomicValuePhy.length == 0) ? null
                : atomicValuePhy[atomicValuePhy.length - 1];
    }

    /**
     * Tells whether the points strictly rise or strictly fall. Text axes count as monotone.
     *
     * @return true if monotone
     */
    public boolean isMonotone() {
        if (text || atomicValuePhy == null) {
            return true;
        }
        boolean rising = true;
        boolean falling = true;
        for (int i = 1; i < atomicValuePhy.length; i++) {
            double diff = atomicValuePhy[i].getDValue() - atomicValuePhy[i - 1].getDValue();
            rising &= diff > 0;
            falling &= diff < 0;
        }
        return rising || falling;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalDataAxis)) {
            return false;
        }
        CalDataAxis other = (CalDataAxis) obj;
        return noOfAxisPts == other.noOfAxisPts && text == other.text && Objects.equals(unit, other.unit)
                && Arrays.equals(atomicValuePhy, other.atomicValuePhy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(noOfAxisPts, text, unit, Arrays.hashCode(atomicValuePhy));
    }
}
