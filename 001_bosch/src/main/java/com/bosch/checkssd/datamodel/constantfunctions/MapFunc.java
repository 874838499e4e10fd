package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;

/**
 * MapFunc class Used in collection of application specific MathTerm elements.
 */

public class MapFunc extends ConstFunctions {
	
	/**
	 * All three start as null and change only through the setters, so readers of the getters must
	 * allow for null.
	 */
	private A2LVariable variable =  null;
	private MathTerm xTerm = null;
	private MathTerm yTerm = null;
	/**
	 * Gets the variable
	 */
	public A2LVariable getVariable() {
		return variable;
	}
	/**
	 * Sets the variable
	 * @param variable
	 */
	public void setVariable(A2LVariable variable) {
		this.variable = variable;
	}
	/**
	 * Gets the x Term
	 */
	public MathTerm getxTerm() {
		return xTerm;
	}
	/**
	 * Sets the x Term
	 * @param xTerm
	 */
	public void setxTerm(MathTerm xTerm) {
		this.xTerm = xTerm;
	}
	/**
	 * Returns the y Term
	 */
	public MathTerm getyTerm() {
		return yTerm;
	}
	/**
	 * Sets the y Term
	 * @param yTerm
	 */
	public void setyTerm(MathTerm yTerm) {
		this.yTerm = yTerm;
	}
	
	/**
	 * Always yields an empty string. The variable and the x and y terms are not read here, so
	 * setting them does not change this result.
	 */
	@Override
	public String getMathTermElement() {
		return "";
	}
	
}
