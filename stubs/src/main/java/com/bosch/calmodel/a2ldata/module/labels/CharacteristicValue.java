/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a CHARACTERISTIC of type VALUE.
 */
package com.bosch.calmodel.a2ldata.module.labels;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;

/**
 * A CHARACTERISTIC VALUE: one value.
 */
public class CharacteristicValue extends Characteristic {

    /**
     * @param name the label name
     * @param address the ECU address as "0x"-prefixed hex text
     * @param recordLayoutRef the RECORD_LAYOUT
     * @param compuMethodRef the COMPU_METHOD
     * @param lowerLimit the lower limit text
     * @param upperLimit the upper limit text
     */
    public CharacteristicValue(String name, String address, RecordLayout recordLayoutRef, CompuMethod compuMethodRef,
            String lowerLimit, String upperLimit) {
        super(name, "VALUE", address, recordLayoutRef, compuMethodRef, lowerLimit, upperLimit);
    }
}
