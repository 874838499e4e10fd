/*
 * Math term element that wraps an SSDOperator; it adds empty text to evaluation, and its clone is
 * a shallow copy that shares the operator.
 */
package com.bosch.checkssd.datamodel.mathterm;

public class MathOperator implements IMathTermElement{
	
	private SSDOperator operator;

	@Override
	public String getMathTermElement() {
		return "";
	}

	public MathOperator() {

	}

	public SSDOperator getOperator() {
		return operator;
	}

	public void setOperator(SSDOperator operator) {
		this.operator = operator;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
	
}
