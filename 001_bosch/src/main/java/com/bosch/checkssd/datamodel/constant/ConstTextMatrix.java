/*
 * Holds a text matrix constant: x and y dimension terms, an optional label term, the text values
 * with a matching matrix of internal values, and a scratch list of strings. Its element text is
 * always empty, and clone copies each of the three terms that is set.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

public class ConstTextMatrix extends Constant {

	private MathTerm xNumber;
	private MathTerm yNumber;

	private MathTerm label;
	private String[][] txtMatrixVal;

	private List<String> tempValList;

	private Double[][] intValMatrix;

	/**
	 * label and intValMatrix start null, while tempValList starts empty so values can be added at
	 * once.
	 */
	public ConstTextMatrix() {

		setLabel(null);

		tempValList = new ArrayList<String>();

		intValMatrix = null;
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

	public MathTerm getLabel() {
		return label;
	}

	public void setLabel(MathTerm label) {
		this.label = label;
	}

	/**
	 * Despite Array in its name, this accessor pair reads and writes the two-dimensional
	 * txtMatrixVal.
	 */
	public String[][] getTxtArrayVal() {
		return txtMatrixVal;
	}

	public void setTxtArrayVal(String[][] txtArrayVal) {
		this.txtMatrixVal = txtArrayVal;
	}

	public List<String> getTempValList() {
		return tempValList;
	}

	public void setTempValList(List<String> tempValList) {
		this.tempValList = tempValList;
	}

	@Override
	public String getMathTermElement() {
		return "";
	}

	public Double[][] getIntValMatrix() {
		return intValMatrix;
	}

	public void setIntValMatrix(Double[][] intValMatrix) {
		this.intValMatrix = intValMatrix;
	}

	/**
	 * Each non-null term is cloned separately. The text and internal-value matrices are not
	 * replaced in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConstTextMatrix matObj = (ConstTextMatrix) super.clone();

		if (xNumber != null) {
			matObj.xNumber = (MathTerm) xNumber.clone();
		}

		if (yNumber != null) {
			matObj.yNumber = (MathTerm) yNumber.clone();
		}

		if (label != null) {
			matObj.label = (MathTerm) label.clone();
		}

		return matObj;
	}

}
