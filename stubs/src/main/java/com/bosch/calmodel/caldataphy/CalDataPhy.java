/*
 * Replacement of the outside calibration-data model library (com.bosch.calmodel.caldataphy), written from
 * its callers in this project: the physical data of one label, base of the label kinds.
 */
package com.bosch.calmodel.caldataphy;

import java.io.Serializable;
import java.util.Objects;

/**
 * Physical data of one label. Two objects are equal when they are of the same kind and have equal name,
 * type, unit, text flag, values and axes.
 */
public abstract class CalDataPhy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String type;

    private String unit;

    private boolean text;

    /**
     * Returns the label name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the label name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the label kind: VALUE, BOOLEAN, ASCII, CURVE, MAP, VAL_BLK or AXIS_PTS.
     *
     * @return the kind
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the label kind.
     *
     * @param type the kind
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the unit of the values.
     *
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Sets the unit of the values.
     *
     * @param unit the unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Tells whether the values are verbal texts.
     *
     * @return true for text values
     */
    public boolean isText() {
        return text;
    }

    /**
     * Sets whether the values are verbal texts.
     *
     * @param text true for text values
     */
    public void setText(boolean text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        CalDataPhy other = (CalDataPhy) obj;
        return text == other.text && Objects.equals(name, other.name) && Objects.equals(type, other.type)
                && Objects.equals(unit, other.unit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName(), name, type, unit, text);
    }
}
