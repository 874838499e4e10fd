/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a CHARACTERISTIC of type CURVE.
 */
package com.bosch.calmodel.a2ldata.module.labels;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

/**
 * A CHARACTERISTIC CURVE: values over one axis.
 */
public class CharacteristicCurve extends Characteristic {

    private final AxisDescription axisDescriptionX;

    /**
     * @param name the label name
     * @param address the ECU address as "0x"-prefixed hex text
     * @param recordLayoutRef the RECORD_LAYOUT
     * @param compuMethodRef the COMPU_METHOD
     * @param lowerLimit the lower limit text
     * @param upperLimit the upper limit text
     * @param axisDescriptionX the X axis
     */
    public CharacteristicCurve(String name, String address, RecordLayout recordLayoutRef, CompuMethod compuMethodRef,
            String lowerLimit, String upperLimit, AxisDescription axisDescriptionX) {
        super(name, "CURVE", address, recordLayoutRef, compuMethodRef, lowerLimit, upperLimit);
        this.axisDescriptionX = axisDescriptionX;
    }

    /**
     * @return the X axis
     */
    public AxisDescription getAxisDescriptionX() {
        return axisDescriptionX;
    }
}
