/*
 * Gives MathTerm the bracket text it uses to group subexpressions in the evaluated string.
 */
package com.bosch.ssd.datamodel.mathterm;

import com.bosch.ssd.datamodel.util.Terms;

/**
 * BRACKET ELEMENTS ( OR ) PER SPEC
 */
public class SSDTerm implements IMathTermElement{
    
    private Terms term;
    
    @Override
    public String getMathTermElement() {
        return validateTerm();
    }
    
    /**
     * OPBRACK gives "(" and CLBRACK gives ")"; any other value gives "". term must be set first,
     * since calling equals on null throws.
     */
    public String validateTerm() {
        String term = "";
        if(getSsdTerm().equals(Terms.OPBRACK)) {
            term = "(";
        } else if(getSsdTerm().equals(Terms.CLBRACK)) {
            term = ")";
        }
        return term;
    }
    
    public Terms getSsdTerm() {
        return term;
    }
    
    public void setSsdTerm(Terms ssdTerm) {
        this.term = ssdTerm;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
