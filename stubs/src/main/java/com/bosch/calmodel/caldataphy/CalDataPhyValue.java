/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: a single-value label.
 */
package com.bosch.calmodel.caldataphy;

import java.util.Objects;

/**
 * Physical data of a VALUE label: one value.
 */
public class CalDataPhyValue extends CalDataPhy {

    private static final long serialVersionUID = 1L;

    private AtomicValuePhy atomicValuePhy;

    /**
     * Returns the value.
     *
     * @return the value
     */
    public AtomicValuePhy getAtomicValuePhy() {
        return atomicValuePhy;
    }

    /**
     * Sets the value.
     *
     * @param atomicValuePhy the value
     */
    public void setAtomicValuePhy(AtomicValuePhy atomicValuePhy) {
        this.atomicValuePhy = atomicValuePhy;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && Objects.equals(atomicValuePhy, ((CalDataPhyValue) obj).atomicValuePhy);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(atomicValuePhy);
    }
}
