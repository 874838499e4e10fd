/*
 * Holds a map function's A2L variable and its x and y math terms, each null until its setter is
 * called, and gives an empty string as its math term element.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.MathTerm;

/**
 * To Handle Map Function
 */
public class MapFunc extends ConstFunctions {

    private A2LVariable variable;
    private MathTerm xTerm;
    private MathTerm yTerm;

    /**
     * All three fields start null, so getters return null until the matching setter has run.
     */
    public MapFunc() {
        this.variable = null;
        this.xTerm = null;
        this.yTerm = null;
    }

    public A2LVariable getVariable() {
        return variable;
    }

    public void setVariable( final A2LVariable variable ) {
        this.variable = variable;
    }

    public MathTerm getxTerm() {
        return xTerm;
    }

    public void setxTerm( final MathTerm xTerm ) {
        this.xTerm = xTerm;
    }

    public MathTerm getyTerm() {
        return yTerm;
    }

    public void setyTerm( final MathTerm yTerm ) {
        this.yTerm = yTerm;
    }

    @Override
    public String getMathTermElement() {
        // Yields an empty string regardless of which variable or terms have been set.
        return "";
    }

}
