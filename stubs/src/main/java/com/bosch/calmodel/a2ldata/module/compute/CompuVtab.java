/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a COMPU_VTAB block.
 */
package com.bosch.calmodel.a2ldata.module.compute;

import java.util.Map;

/**
 * A COMPU_VTAB: raw value to text.
 */
public class CompuVtab extends CompuTable {

    /** the raw value returned for a text that is not in the table (the callers' error value) */
    protected static final double NOT_FOUND = -12345.678910111214;

    private final Map<Double, String> compVTabMap;
    private final String defaultValue;

    /**
     * @param compVTabMap raw value to text, in file order
     * @param defaultValue DEFAULT_VALUE text, or null
     */
    public CompuVtab(Map<Double, String> compVTabMap, String defaultValue) {
        this.compVTabMap = compVTabMap;
        this.defaultValue = defaultValue;
    }

    /**
     * @return raw value to text, in file order (empty for a {@link CompuVTabRange})
     */
    public Map<Double, String> getCompVTabMap() {
        return compVTabMap;
    }

    /**
     * @return DEFAULT_VALUE text, or null
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param text the text, compared ignoring case
     * @return its raw value, or -12345.678910111214 when the table has no such text
     */
    public double toInt(String text) {
        for (Map.Entry<Double, String> entry : compVTabMap.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(text)) {
                return entry.getKey();
            }
        }
        return NOT_FOUND;
    }

    /**
     * @param raw the raw value
     * @return its text, else DEFAULT_VALUE (null when none)
     */
    public String toPhys(double raw) {
        return compVTabMap.getOrDefault(raw, defaultValue);
    }
}
