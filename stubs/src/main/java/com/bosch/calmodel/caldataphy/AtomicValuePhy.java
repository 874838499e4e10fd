/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: one physical value, numeric or verbal text.
 */
package com.bosch.calmodel.caldataphy;

import java.io.Serializable;
import java.util.Objects;

/**
 * One physical value of a label: a number, or a verbal text (with a numeric stand-in).
 * Two numbers are equal when their doubles are; two texts when their texts are.
 */
public class AtomicValuePhy implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double dValue;

    /** The verbal text, or null for a number. */
    private final String text;

    /**
     * Creates a numeric value.
     *
     * @param dValue the physical value
     */
    public AtomicValuePhy(double dValue) {
        this.dValue = dValue;
        this.text = null;
    }

    /**
     * Creates a verbal value.
     *
     * @param text the text
     * @param dValue the numeric stand-in (raw value where known, else 0)
     */
    public AtomicValuePhy(String text, double dValue) {
        this.dValue = dValue;
        this.text = text;
    }

    /**
     * Returns the numeric value: the physical value, a character code for ASCII, a stand-in for a text.
     *
     * @return the value
     */
    public double getDValue() {
        return dValue;
    }

    /**
     * Returns the text form: the verbal text, or the number as {@link Double#toString(double)} gives it.
     *
     * @return the text
     */
    public String getSValue() {
        return text != null ? text : Double.toString(dValue);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AtomicValuePhy)) {
            return false;
        }
        AtomicValuePhy other = (AtomicValuePhy) obj;
        if (text != null || other.text != null) {
            return Objects.equals(text, other.text);
        }
        return Double.compare(dValue, other.dValue) == 0;
    }

    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : Double.hashCode(dValue);
    }
}
