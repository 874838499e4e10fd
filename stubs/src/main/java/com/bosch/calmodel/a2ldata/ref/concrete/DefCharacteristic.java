/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a label named in a FUNCTION's DEF_CHARACTERISTIC block.
 */
package com.bosch.calmodel.a2ldata.ref.concrete;

/**
 * One entry of DEF_CHARACTERISTIC.
 */
public class DefCharacteristic {

    private final String name;

    /**
     * @param name the label name
     */
    public DefCharacteristic(String name) {
        this.name = name;
    }

    /**
     * @return the label name
     */
    public String getName() {
        return name;
    }
}
