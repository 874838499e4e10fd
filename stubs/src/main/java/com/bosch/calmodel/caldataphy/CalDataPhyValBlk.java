/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: a value-block label.
 */
package com.bosch.calmodel.caldataphy;

import java.util.Arrays;

/**
 * Physical data of a VAL_BLK label: the values as [x][y][z]. A block of N values is [1][1][N]; a block of
 * ny rows of nx values is [1][ny][nx].
 */
public class CalDataPhyValBlk extends CalDataPhy {

    private static final long serialVersionUID = 1L;

    private AtomicValuePhy[][][] atomicValuePhy;

    private int noOfValues;

    /**
     * Returns the values as [x][y][z].
     *
     * @return the values
     */
    public AtomicValuePhy[][][] getAtomicValuePhy() {
        return atomicValuePhy;
    }

    /**
     * Sets the values as [x][y][z].
     *
     * @param atomicValuePhy the values
     */
    public void setAtomicValuePhy(AtomicValuePhy[][][] atomicValuePhy) {
        this.atomicValuePhy = atomicValuePhy;
    }

    /**
     * Returns the total number of values.
     *
     * @return the count
     */
    public int getNoOfValues() {
        return noOfValues;
    }

    /**
     * Sets the total number of values.
     *
     * @param noOfValues the count
     */
    public void setNoOfValues(int noOfValues) {
        this.noOfValues = noOfValues;
    }

    /**
     * Returns the first dimension of the values.
     *
     * @return the size, 0 without values
     */
    public int getNoOfXAxisValues() {
        return atomicValuePhy == null ? 0 : atomicValuePhy.length;
    }

    /**
     * Returns the second dimension of the values.
     *
     * @return the size, 0 without values
     */
    public int getNoOfYAxisValues() {
        return getNoOfXAxisValues() == 0 ? 0 : atomicValuePhy[0].length;
    }

    /**
     * Returns the third dimension of the values.
     *
     * @return the size, 0 without values
     */
    public int getNoOfZAxisValues() {
        return getNoOfYAxisValues() == 0 ? 0 : atomicValuePhy[0][0].length;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && noOfValues == ((CalDataPhyValBlk) obj).noOfValues
                && Arrays.deepEquals(atomicValuePhy, ((CalDataPhyValBlk) obj).atomicValuePhy);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Arrays.deepHashCode(atomicValuePhy);
    }
}
