/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: a boolean label of a CDF file.
 */
package com.bosch.calmodel.caldataphy;

/**
 * Physical data of a CDF BOOLEAN label: one value, type "BOOLEAN"; a text value ("true"/"false") holds
 * 1 or 0 as its number.
 */
public class CalDataPhyBoolean extends CalDataPhyValue {

    private static final long serialVersionUID = 1L;
}
