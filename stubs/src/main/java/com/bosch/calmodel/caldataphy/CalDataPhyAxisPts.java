/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: an axis-points label.
 */
package com.bosch.calmodel.caldataphy;

import java.util.Objects;

/**
 * Physical data of an AXIS_PTS label: its points, also seen as an axis through {@link #getCalDataAxis()}.
 */
public class CalDataPhyAxisPts extends CalDataPhy {

    private static final long serialVersionUID = 1L;

    private final CalDataAxis calDataAxis = new CalDataAxis();

    /**
     * Returns the axis over the same points, count, unit and text flag as this label.
     *
     * @return the axis
     */
    public CalDataAxis getCalDataAxis() {
        return calDataAxis;
    }

    /**
     * Returns the points.
     *
     * @return the points
     */
    public AtomicValuePhy[] getAtomicValuePhy() {
        return calDataAxis.getAtomicValuePhy();
    }

    /**
     * Sets the points.
     *
     * @param atomicValuePhy the points
     */
    public void setAtomicValuePhy(AtomicValuePhy[] atomicValuePhy) {
        calDataAxis.setAtomicValuePhy(atomicValuePhy);
    }

    /**
     * Returns the number of points.
     *
     * @return the count
     */
    public int getNoOfAxisPts() {
        return calDataAxis.getNoOfAxisPts();
    }

    /**
     * Sets the number of points.
     *
     * @param noOfAxisPts the count
     */
    public void setNoOfAxisPts(int noOfAxisPts) {
        calDataAxis.setNoOfAxisPts(noOfAxisPts);
    }

    @Override
    public void setUnit(String unit) {
        super.setUnit(unit);
        calDataAxis.setUnit(unit);
    }

    @Override
    public void setText(boolean text) {
        super.setText(text);
        calDataAxis.setText(text);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && calDataAxis.equals(((CalDataPhyAxisPts) obj).calDataAxis);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), calDataAxis);
    }
}
