/*
 * Wraps a single SSDOperator as a math term element, with a getter and setter for it and a shallow
 * clone.
 */
package com.bosch.ssd.datamodel.mathterm;

public class MathOperator implements IMathTermElement{

	@Override
	public String getMathTermElement() {
		
		return "";
	}
	
	private SSDOperator operator;

	public SSDOperator getOperator() {
		return operator;
	}

	public void setOperator(SSDOperator operator) {
		this.operator = operator;
	}

	@Override
	public Object clone() throws CloneNotSupportedException{
		
		// Object.clone copies fields, so a clone shares the same operator reference.
		return (super.clone());
	}
}
