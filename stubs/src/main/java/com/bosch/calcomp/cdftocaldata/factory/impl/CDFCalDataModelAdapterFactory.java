/*
 * Replacement of the outside CDF-to-calibration-data adapter library (com.bosch.calcomp.cdftocaldata), written
 * from its callers in this project: only named as the target model of the CDF reader.
 */
package com.bosch.calcomp.cdftocaldata.factory.impl;

/**
 * Names the calibration data model (com.bosch.calmodel.caldata) as the target of the CDF reader; the reader
 * builds that model itself, so this class has no members.
 */
public class CDFCalDataModelAdapterFactory {
}
