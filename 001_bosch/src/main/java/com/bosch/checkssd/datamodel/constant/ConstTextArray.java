/*
 * Holds a text array constant: a size term, an optional label term, an axis, the text values with
 * their internal numeric values, and a scratch list of strings. Its element text is always empty,
 * and clone gives the copy its own size and label terms.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.Axis;

import java.util.ArrayList;
import java.util.List;

public class ConstTextArray extends Constant {

	private MathTerm arrSize;
	private MathTerm label;

	private Axis axis;

	private String[] txtArrayVal;

	private List<String> tempValList;

	private Double[] internalValues;

	/**
	 * label and internalValues start null, so callers must check them before use. tempValList
	 * starts empty and ready for appends.
	 */
	public ConstTextArray() {
		label = null;

		tempValList = new ArrayList<String>();
		internalValues = null;
	}

	public MathTerm getArrSize() {
		return arrSize;
	}

	public void setArrSize(MathTerm arrSize) {
		this.arrSize = arrSize;
	}

	public MathTerm getLabel() {
		return label;
	}

	public void setLabel(MathTerm label) {
		this.label = label;
	}

	public Axis getAxis() {

		return axis;
	}

	public void setAxis(Axis axis) {
		this.axis = axis;
	}

	public String[] getTxtArrayVal() {
		return txtArrayVal;
	}

	public void setTxtArrayVal(String[] txtArrayVal) {
		this.txtArrayVal = txtArrayVal;
	}

	@Override
	public String getMathTermElement() {
		return "";
	}

	public List<String> getTempValList() {
		return tempValList;
	}

	public void setTempValList(List<String> tempValList) {
		this.tempValList = tempValList;
	}

	public Double[] getInternalValues() {
		return internalValues;
	}

	public void setInternalValues(Double[] internalValues) {
		this.internalValues = internalValues;
	}

	/**
	 * Only arrSize and label are cloned, each when set. The axis, both arrays and the list are not
	 * replaced in the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		ConstTextArray tArr = (ConstTextArray) super.clone();

		if (arrSize != null) {
			tArr.arrSize = (MathTerm) arrSize.clone();
		}

		if (label != null) {
			tArr.label = (MathTerm) label.clone();
		}

		return tArr;
	}

}
