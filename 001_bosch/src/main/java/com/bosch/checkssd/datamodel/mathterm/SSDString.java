package com.bosch.checkssd.datamodel.mathterm;

/**
 * This class handles the String values in the Math term.
 *
 */
public class SSDString implements IMathTermElement {

    /**
     * Starts empty so getMathTermElement returns "" before setStrVal is called; setStrVal can
     * still store null.
     */
    private String stringValue = "";

    @Override
    public String getMathTermElement() {
        return this.stringValue;
    }

    /**
     * @return string val
     */
    public String getStrVal() {
        return stringValue;
    }

    /**
     * @param strVal : STRING value to set in math term
     */
    public void setStrVal( String strVal ) {
        this.stringValue = strVal;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same String instance, which cannot be changed.
        return super.clone();
    }
}
