/*
 * Holds a verbal array constant: its text values, a length term and a scratch list of strings. The
 * element text is always empty, and clone copies only the length term.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

public class ConstVerbArray extends Constant {
	
	private String[] values;
	private MathTerm xNumber;

	private List<String> tempValList;
	
	/**
	 * tempValList starts empty, while values and xNumber stay null until set.
	 */
	public ConstVerbArray() {
		setTempValList(new ArrayList<String>());
	}
	
	public List<String> getTempValList() {
		return tempValList;
	}

	public void setTempValList(List<String> tempValList) {
		this.tempValList = tempValList;
	}
	
	
	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public MathTerm getxNumber() {
		return xNumber;
	}

	public void setxNumber(MathTerm xNumber) {
		this.xNumber = xNumber;
	}

	public String getMathTermElement() {
		return "";
	}

	/**
	 * Only xNumber is cloned, and only when set. The values array and list are not replaced in the
	 * copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConstVerbArray arrObj = (ConstVerbArray) super.clone();

		if (null != xNumber) {
			arrObj.xNumber = (MathTerm) xNumber.clone();
		}

		return arrObj;
	}
	
	
}
