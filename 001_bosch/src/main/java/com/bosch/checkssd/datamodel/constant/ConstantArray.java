/*
 * Numeric array constant. values holds the array contents as boxed doubles, and xNumber holds a
 * term expected to be a single constant value. tempValList is a separate growable list that the
 * constructor creates empty.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

public class ConstantArray extends Constant {
	/*
	 * xNumber must consist of a single ConstValue
	 */ 
	private MathTerm xNumber;

	/**
	 * Internal representation of the array
	 */	
	private Double[] values;
	/**
	 * Non-null after construction unless setTempValList(null) is called.
	 */
	private List<Double> tempValList;
	
	public ConstantArray() {
		setTempValList(new ArrayList<Double>());
	}
	
	
	public MathTerm getxNumber() {
		return xNumber;
	}

	public void setxNumber(MathTerm xNumber) {
		this.xNumber = xNumber;
	}

	public Double[] getValues() {
		return values;
	}

	public void setValues(Double[] values) {
		this.values = values;
	}


	/**
	 * Yields an empty string, so the array contents are read through getValues() rather than as a
	 * math string.
	 */
	@Override
	public String getMathTermElement() {
		return "";
	}


	public List<Double> getTempValList() {
		return tempValList;
	}


	public void setTempValList(List<Double> tempValList) {
		this.tempValList = tempValList;
	}
	
	/**
	 * Clones xNumber so the copy's term can change independently; a null xNumber stays null in the
	 * copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		ConstantArray arrObj = (ConstantArray) super.clone();
		if (xNumber != null) {
			arrObj.xNumber = (MathTerm) xNumber.clone();
		}
		return arrObj;
	}
}
