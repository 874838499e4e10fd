/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a SYSTEM_CONSTANT of MOD_PAR.
 */
package com.bosch.calmodel.a2ldata.module.system.constant;

/**
 * A MOD_PAR SYSTEM_CONSTANT: name and value text.
 */
public class SystemConstant {

    private final String name;
    private final String value;

    /**
     * @param name the constant's name
     * @param value the value text
     */
    public SystemConstant(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the constant's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the value text as written in the A2L file
     */
    public String getValue() {
        return value;
    }
}
