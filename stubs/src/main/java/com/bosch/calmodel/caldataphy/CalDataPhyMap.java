/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: a map label.
 */
package com.bosch.calmodel.caldataphy;

import java.util.Arrays;
import java.util.Objects;

/**
 * Physical data of a MAP label: X and Y axes and the values, stored as [y][x].
 */
public class CalDataPhyMap extends CalDataPhy {

    private static final long serialVersionUID = 1L;

    private CalDataAxis calDataAxisX;

    private CalDataAxis calDataAxisY;

    private AtomicValuePhy[][] atomicValuePhy;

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
     * Returns the Y axis.
     *
     * @return the axis
     */
    public CalDataAxis getCalDataAxisY() {
        return calDataAxisY;
    }

    /**
     * Sets the Y axis.
     *
     * @param calDataAxisY the axis
     */
    public void setCalDataAxisY(CalDataAxis calDataAxisY) {
        this.calDataAxisY = calDataAxisY;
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
     * Returns the number of Y points, taken from the Y axis.
     *
     * @return the count, 0 without axis
     */
    public int getNoOfYAxisPts() {
        return calDataAxisY == null ? 0 : calDataAxisY.getNoOfAxisPts();
    }

    /**
     * Returns the values as [y][x].
     *
     * @return the values
     */
    public AtomicValuePhy[][] getAtomicValuePhy() {
        return atomicValuePhy;
    }

    /**
     * Sets the values as [y][x].
     *
     * @param atomicValuePhy the values
     */
    public void setAtomicValuePhy(AtomicValuePhy[][] atomicValuePhy) {
        this.atomicValuePhy = atomicValuePhy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        CalDataPhyMap other = (CalDataPhyMap) obj;
        return Objects.equals(calDataAxisX, other.calDataAxisX) && Objects.equals(calDataAxisY, other.calDataAxisY)
                && Arrays.deepEquals(atomicValuePhy, other.atomicValuePhy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), calDataAxisX, calDataAxisY, Arrays.deepHashCode(atomicValuePhy));
    }
}
