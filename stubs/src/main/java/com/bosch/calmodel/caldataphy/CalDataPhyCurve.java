/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: a curve label.
 */
package com.bosch.calmodel.caldataphy;

import java.util.Arrays;
import java.util.Objects;

/**
 * Physical data of a CURVE label: an X axis and one value per X point.
 */
public class CalDataPhyCurve extends CalDataPhy {

    private static final long serialVersionUID = 1L;

    private CalDataAxis calDataAxisX;

    private AtomicValuePhy[] atomicValuePhy;

    /**
     * Returns the X axis.
     *
     * @return the axis
     */
    public CalDataAxis getCalDataAxisX() {
        return calDataAxisX;
    }

    /**
     * Sets the X axis.
     *
     * @param calDataAxisX the axis
     */
    public void setCalDataAxisX(CalDataAxis calDataAxisX) {
        this.calDataAxisX = calDataAxisX;
    }

    /**
     * Returns the number of X points, taken from the X axis.
     *
     * @return the count, 0 without axis
     */
    public int getNoOfXAxisPts() {
        return calDataAxisX == null ? 0 : calDataAxisX.getNoOfAxisPts();
    }

    /**
     * Returns the values, index x.
     *
     * @return the values
     */
    public AtomicValuePhy[] getAtomicValuePhy() {
        return atomicValuePhy;
    }

    /**
     * Sets the values, index x.
     *
     * @param atomicValuePhy the values
     */
    public void setAtomicValuePhy(AtomicValuePhy[] atomicValuePhy) {
        this.atomicValuePhy = atomicValuePhy;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && Objects.equals(calDataAxisX, ((CalDataPhyCurve) obj).calDataAxisX)
                && Arrays.equals(atomicValuePhy, ((CalDataPhyCurve) obj).atomicValuePhy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), calDataAxisX, Arrays.hashCode(atomicValuePhy));
    }
}
