/*
 * Holds a matrix-shaped numeric constant: a two-dimensional array of values, x and y dimension
 * terms, and a scratch list of doubles. It gives no scalar result, since evaluate returns 0 and
 * the element text is empty. Its clone gets its own copies of the dimension terms.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

public class ConstMatrix extends Constant {
	private Double[][] values;

	private MathTerm xNumber;
	private MathTerm yNumber;

	private List<Double> tempValList;

	public String getMathTermElement() {
		return "";
	}

	@Override
	public double evaluate() {
		return 0;
	}

	public ConstMatrix() {
		setTempValList(new ArrayList<Double>());
	}

	public Double[][] getValues() {
		return values;
	}

	public void setValues(Double[][] values) {
		this.values = values;
	}

	public MathTerm getxNumber() {
		return xNumber;
	}

	public void setxNumber(MathTerm xNumber) {
		this.xNumber = xNumber;
	}

	public MathTerm getyNumber() {
		return yNumber;
	}

	public void setyNumber(MathTerm yNumber) {
		this.yNumber = yNumber;
	}

	public List<Double> getTempValList() {
		return tempValList;
	}

	public void setTempValList(List<Double> tempValList) {
		this.tempValList = tempValList;
	}

	/**
	 * Only the two dimension terms are cloned here, and only when they are set. The values array
	 * and tempValList are not replaced in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConstMatrix matObj = (ConstMatrix) super.clone();

		if (null != xNumber) {
			matObj.xNumber = (MathTerm) xNumber.clone();
		}

		if (null != yNumber) {
			matObj.yNumber = (MathTerm) yNumber.clone();
		}

		return matObj;
	}
	
}
