/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a COMPU_TAB block.
 */
package com.bosch.calmodel.a2ldata.module.compute;

import java.util.Map;
import java.util.TreeMap;

/**
 * A COMPU_TAB: raw to physical pairs, with (TAB_INTP) or without (TAB_NOINTP) interpolation.
 */
public class CompuTab extends CompuTable {

    private final Map<Double, Double> compuTabMap;
    private final boolean interpolated;

    /**
     * @param compuTabMap raw to physical pairs in file order
     * @param interpolated true for TAB_INTP
     */
    public CompuTab(Map<Double, Double> compuTabMap, boolean interpolated) {
        this.compuTabMap = compuTabMap;
        this.interpolated = interpolated;
    }

    /**
     * @return raw to physical pairs in file order
     */
    public Map<Double, Double> getCompuTabMap() {
        return compuTabMap;
    }

    /**
     * @return 1 when the physical value rises strictly with the raw value, -1 when it falls strictly, else 0
     */
    public int getTrend() {
        int rising = 0;
        int falling = 0;
        Double last = null;
        for (Double phys : new TreeMap<>(compuTabMap).values()) {
            if (last != null) {
                rising += phys > last ? 1 : 0;
                falling += phys < last ? 1 : 0;
            }
            last = phys;
        }
        int steps = compuTabMap.size() - 1;
        return steps > 0 && rising == steps ? 1 : steps > 0 && falling == steps ? -1 : 0;
    }

    /**
     * Raw to physical: interpolated between the neighbouring pairs (TAB_INTP) or the nearest pair
     * (TAB_NOINTP); outside the table the value of the nearest end.
     *
     * @param raw the raw value
     * @return the physical value as text
     */
    public String toPhys(double raw) {
        TreeMap<Double, Double> sorted = new TreeMap<>(compuTabMap);
        Map.Entry<Double, Double> low = sorted.floorEntry(raw);
        Map.Entry<Double, Double> high = sorted.ceilingEntry(raw);
        double phys;
        if (low == null || high == null || low == high) {
            phys = (low == null ? high : low).getValue();
        } else if (interpolated) {
            phys = low.getValue() + (high.getValue() - low.getValue()) * (raw - low.getKey())
                    / (high.getKey() - low.getKey());
        } else {
            phys = raw - low.getKey() <= high.getKey() - raw ? low.getValue() : high.getValue();
        }
        return Double.toString(phys);
    }

    /**
     * Physical to raw: inverse interpolation on the first pair of neighbours enclosing phys (TAB_INTP) or
     * the raw value of the nearest physical value.
     *
     * @param phys the physical value
     * @return the raw value (not rounded)
     */
    public double toInt(double phys) {
        Map.Entry<Double, Double> last = null;
        Map.Entry<Double, Double> nearest = null;
        for (Map.Entry<Double, Double> entry : new TreeMap<>(compuTabMap).entrySet()) {
            if (nearest == null || Math.abs(entry.getValue() - phys) < Math.abs(nearest.getValue() - phys)) {
                nearest = entry;
            }
            if (interpolated && last != null && !last.getValue().equals(entry.getValue())
                    && (phys - last.getValue()) * (phys - entry.getValue()) <= 0) {
                return last.getKey() + (entry.getKey() - last.getKey()) * (phys - last.getValue())
                        / (entry.getValue() - last.getValue());
            }
            last = entry;
        }
        return nearest.getKey();
    }
}
