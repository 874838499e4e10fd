/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a COMPU_VTAB_RANGE block.
 */
package com.bosch.calmodel.a2ldata.module.compute;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A COMPU_VTAB_RANGE: raw ranges [lower, upper] to text. Its {@link #getCompVTabMap()} is empty.
 */
public class CompuVTabRange extends CompuVtab {

    private final Map<List<Double>, String> compuVTabRangeMap;

    /**
     * @param compuVTabRangeMap [lower, upper] to text, in file order
     * @param defaultValue DEFAULT_VALUE text, or null
     */
    public CompuVTabRange(Map<List<Double>, String> compuVTabRangeMap, String defaultValue) {
        super(new LinkedHashMap<>(), defaultValue);
        this.compuVTabRangeMap = compuVTabRangeMap;
    }

    /**
     * @return [lower, upper] raw bounds to text, in file order
     */
    public Map<List<Double>, String> getCompuVTabRangeMap() {
        return compuVTabRangeMap;
    }

    /**
     * @param text the text, compared ignoring case
     * @return the lower bound of its range, or -12345.678910111214 when the table has no such text
     */
    @Override
    public double toInt(String text) {
        for (Map.Entry<List<Double>, String> entry : compuVTabRangeMap.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(text)) {
                return entry.getKey().get(0);
            }
        }
        return NOT_FOUND;
    }

    /**
     * @param raw the raw value
     * @return the text of the first range with lower &lt;= raw &lt;= upper, else DEFAULT_VALUE (null when none)
     */
    @Override
    public String toPhys(double raw) {
        for (Map.Entry<List<Double>, String> entry : compuVTabRangeMap.entrySet()) {
            if (entry.getKey().get(0) <= raw && raw <= entry.getKey().get(1)) {
                return entry.getValue();
            }
        }
        return getDefaultValue();
    }
}
