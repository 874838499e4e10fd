/*
 * Holds a verbal matrix constant: a two-dimensional array of texts, x and y dimension terms, and a
 * scratch list of strings. clone copies each dimension term that is set.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

public class ConstVerbMatrix extends Constant {
	private String[][] values;
	private MathTerm xNumber;
	private MathTerm yNumber;

	private List<String> tempValList;

	public ConstVerbMatrix() {
		setTempValList(new ArrayList<String>());
	}

	public String[][] getValues() {
		return values;
	}

	public void setValues(String[][] values) {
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

	public List<String> getTempValList() {
		return tempValList;
	}

	public void setTempValList(List<String> tempValList) {
		this.tempValList = tempValList;
	}

	/**
	 * The texts array and tempValList are not replaced in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConstVerbMatrix matObj = (ConstVerbMatrix) super.clone();

		if (null != xNumber) {
			matObj.xNumber = (MathTerm) xNumber.clone();
		}

		if (null != yNumber) {
			matObj.yNumber = (MathTerm) yNumber.clone();
		}

		return matObj;
	}

	@Override
	public String getMathTermElement() {
		return null;
	}

}
