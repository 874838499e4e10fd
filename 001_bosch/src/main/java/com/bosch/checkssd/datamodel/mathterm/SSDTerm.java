package com.bosch.checkssd.datamodel.mathterm;

import com.bosch.checkssd.datamodel.util.Terms;

/**
 * THis class handles the terms such as brackets used in the math term.
 *
 */
public class SSDTerm implements IMathTermElement {

    private Terms term;

    @Override
    public String getMathTermElement() {
        return this.validateTerm();
    }

    /**
     * This method converts the open and closed bracket terms to their string form.
     *  
     * @return "(" or ")" for the bracket terms, empty otherwise
     */
    public String validateTerm() {
        String term = "";
        // equals is called on the stored term, so a term that was never set throws
        // NullPointerException. Terms other than the two brackets give an empty string.
        if ( getSsdTerm().equals( Terms.OPBRACK ) ) {

            term = "(";
        } else if ( getSsdTerm().equals( Terms.CLBRACK ) ) {

            term = ")";
        }
        return term;
    }

    /**
     * @return ssd terms
     */
    public Terms getSsdTerm() {
        return term;
    }

    /**
     * @param ssdTerm the ssdTerm to set
     */
    public void setSsdTerm( Terms ssdTerm ) {
        this.term = ssdTerm;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same Terms constant.
        return super.clone();
    }
}
