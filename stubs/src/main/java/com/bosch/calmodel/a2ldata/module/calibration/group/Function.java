/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a FUNCTION block.
 */
package com.bosch.calmodel.a2ldata.module.calibration.group;

import java.util.ArrayList;
import java.util.List;

import com.bosch.calmodel.a2ldata.ref.concrete.DefCharacteristic;
import com.bosch.calmodel.a2ldata.ref.concrete.RefCharacteristic;

/**
 * A FUNCTION: name, FUNCTION_VERSION and the labels it defines and refers to.
 */
public class Function {

    private final String name;
    private String functionVersion;
    private final List<DefCharacteristic> defCharRefList = new ArrayList<>();
    private final List<RefCharacteristic> refCharRefList = new ArrayList<>();

    /**
     * @param name the function's name
     */
    public Function(String name) {
        this.name = name;
    }

    /**
     * @return the function's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the FUNCTION_VERSION text, or null when absent
     */
    public String getFunctionVersion() {
        return functionVersion;
    }

    /**
     * @param functionVersion the FUNCTION_VERSION text
     */
    public void setFunctionVersion(String functionVersion) {
        this.functionVersion = functionVersion;
    }

    /**
     * @return the DEF_CHARACTERISTIC entries (empty when absent); the list can be added to
     */
    public List<DefCharacteristic> getDefCharRefList() {
        return defCharRefList;
    }

    /**
     * @return the REF_CHARACTERISTIC entries (empty when absent); the list can be added to
     */
    public List<RefCharacteristic> getRefCharRefList() {
        return refCharRefList;
    }
}
