/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: an AXIS_PTS block.
 */
package com.bosch.calmodel.a2ldata.module.labels;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

/**
 * An AXIS_PTS: axis points shared by CURVE and MAP axes (COM_AXIS); its type is AXIS_PTS.
 */
public class AxisPts extends Characteristic {

    private final String inputQuantity;
    private final int maxAxisPts;

    /**
     * @param name the label name
     * @param address the ECU address as "0x"-prefixed hex text
     * @param recordLayoutRef the RECORD_LAYOUT
     * @param compuMethodRef the COMPU_METHOD
     * @param lowerLimit the lower limit text
     * @param upperLimit the upper limit text
     * @param inputQuantity the input quantity's name
     * @param maxAxisPts MaxAxisPoints
     */
    public AxisPts(String name, String address, RecordLayout recordLayoutRef, CompuMethod compuMethodRef,
            String lowerLimit, String upperLimit, String inputQuantity, int maxAxisPts) {
        super(name, "AXIS_PTS", address, recordLayoutRef, compuMethodRef, lowerLimit, upperLimit);
        this.inputQuantity = inputQuantity;
        this.maxAxisPts = maxAxisPts;
    }

    /**
     * @return the input quantity's name
     */
    public String getInputQuantity() {
        return inputQuantity;
    }

    /**
     * @return MaxAxisPoints
     */
    public int getMaxAxisPts() {
        return maxAxisPts;
    }
}
