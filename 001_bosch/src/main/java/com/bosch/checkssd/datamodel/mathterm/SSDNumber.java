package com.bosch.checkssd.datamodel.mathterm;

/**
 * This class handles the numbers in the Math term.
 *
 */
public class SSDNumber implements IMathTermElement {

    private double number;

    /**
     * @return the number as text, as Double.toString gives it (e.g. "5.0")
     */
    @Override
    public String getMathTermElement() {
        return Double.toString(this.number);
    }

    /**
     * @return the number
     */
    public double getNumber() {
        return number;
    }

    /**
     * @param number : number value to set in math term
     */
    public void setNumber( double number ) {
        this.number = number;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
