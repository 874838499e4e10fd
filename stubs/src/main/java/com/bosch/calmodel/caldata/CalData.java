/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldata), written from its
 * callers in this project: the entry of one label in the maps the data-file readers return.
 */
package com.bosch.calmodel.caldata;

import com.bosch.calmodel.caldataphy.CalDataPhy;

/**
 * Calibration data of one label as read from a data file.
 */
public class CalData {

    private final CalDataPhy calDataPhy;

    /**
     * Creates the entry of a label.
     *
     * @param calDataPhy its physical data
     */
    public CalData(CalDataPhy calDataPhy) {
        this.calDataPhy = calDataPhy;
    }

    /**
     * Returns the physical data of the label.
     *
     * @return the data
     */
    public CalDataPhy getCalDataPhy() {
        return calDataPhy;
    }
}
