/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a CHARACTERISTIC of type MAP.
 */
package com.bosch.calmodel.a2ldata.module.labels;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

/**
 * A CHARACTERISTIC MAP: values over two axes.
 */
public class CharacteristicMap extends Characteristic {

    private final AxisDescription axisDescriptionX;
    private final AxisDescription axisDescriptionY;

    /**
     * @param name the label name
     * @param address the ECU address as "0x"-prefixed hex text
     * @param recordLayoutRef the RECORD_LAYOUT
     * @param compuMethodRef the COMPU_METHOD
     * @param lowerLimit the lower limit text
     * @param upperLimit the upper limit text
     * @param axisDescriptionX the X axis
     * @param axisDescriptionY the Y axis
     */
    public CharacteristicMap(String name, String address, RecordLayout recordLayoutRef, CompuMethod compuMethodRef,
            String lowerLimit, String upperLimit, AxisDescription axisDescriptionX,
            AxisDescription axisDescriptionY) {
        super(name, "MAP", address, recordLayoutRef, compuMethodRef, lowerLimit, upperLimit);
        this.axisDescriptionX = axisDescriptionX;
        this.axisDescriptionY = axisDescriptionY;
    }

    /**
     * @return the X axis (the first AXIS_DESCR)
     */
    public AxisDescription getAxisDescriptionX() {
        return axisDescriptionX;
    }

    /**
     * @return the Y axis (the second AXIS_DESCR)
     */
    public AxisDescription getAxisDescriptionY() {
        return axisDescriptionY;
    }
}
