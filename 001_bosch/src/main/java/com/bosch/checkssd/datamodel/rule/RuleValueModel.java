/*
 * Holds the values worked out for one rule or axis: limit values, operators, index positions,
 * warning and error flags, a result code and the error and OK texts. Rules such as MapCurveRule
 * pass its operator list and value array on for evaluation. OkMsgRule keeps its description here.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.checkssd.datamodel.util.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * RuleValueModel model class holding the parsed values of a rule.
 *
 */
public class RuleValueModel implements Cloneable {
	/**
	 * There are two slots by default; setValue can put in an array of any length.
	 */
	private double[] value = new double[2];
	private List<Operator> opList = new ArrayList<>();
	/**
	 * Starts at 1 unless a caller sets another type.
	 */
	private byte dataType = 0x1;
	private int xIndex = 0;
	private int yIndex = 0;
	private boolean isLowerWarning = false;
	private boolean isUpperWarning = false;
	private boolean isMinMax = false;
	private boolean isHardError = false;

	private int resultVal = 0;
	/**
	 * A clone shares this list with the original, so changes made through one show in the other.
	 */
	private List<Double> xMinMaxVal = new ArrayList<>();

	/**
	 * The clone does not copy the error and OK texts, so a clone always starts with both empty.
	 */
	private String errDescription = "";

	private String okMsgDescription = "";

	public List<Operator> getOpList() {
		return this.opList;
	}

	public void setOpList(final List<Operator> opList) {
		this.opList = opList;
	}

	public double[] getValue() {
		return this.value;
	}

	public void setValue(final double[] value) {
		this.value = value;
	}

	public byte getDataType() {
		return this.dataType;
	}

	public void setDataType(final byte dataType) {
		this.dataType = dataType;
	}

	public int getxIndex() {
		return this.xIndex;
	}

	public void setxIndex(final int xIndex) {
		this.xIndex = xIndex;
	}

	public int getyIndex() {
		return this.yIndex;
	}

	public void setyIndex(final int yIndex) {
		this.yIndex = yIndex;
	}

	public boolean isMinMax() {
		return this.isMinMax;
	}

	public void setMinMax(final boolean isMinMax) {
		this.isMinMax = isMinMax;
	}

	public boolean isUpperWarning() {
		return this.isUpperWarning;
	}

	public void setUpperWarning(final boolean isUpperWarning) {
		this.isUpperWarning = isUpperWarning;
	}

	public boolean isLowerWarning() {
		return this.isLowerWarning;
	}

	public void setLowerWarning(final boolean isLowerWarning) {
		this.isLowerWarning = isLowerWarning;
	}

	public boolean isHardError() {
		return this.isHardError;
	}

	public void setHardError(final boolean isHardError) {
		this.isHardError = isHardError;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Builds a new instance instead of calling super.clone. The value array and the X min/max
		// list are shared with the original. The operator list is new but holds the same Operator
		// objects, so adding to the clone's list leaves the original's unchanged.
		final RuleValueModel model = new RuleValueModel();
		model.dataType = this.dataType;
		model.isHardError = this.isHardError;
		model.isLowerWarning = this.isLowerWarning;
		model.isMinMax = this.isMinMax;
		model.isUpperWarning = this.isUpperWarning;
		model.value = this.value;
		model.xIndex = this.xIndex;
		model.yIndex = this.yIndex;
		model.resultVal = this.resultVal;
		model.xMinMaxVal = this.xMinMaxVal;
		for (final Operator op : this.opList) {
			model.getOpList().add(op);
		}

		return model;

	}

	public int getResultVal() {
		return this.resultVal;
	}

	public void setResultVal(final int resVal) {
		this.resultVal = resVal;
	}

	public List<Double> getxMinMaxVal() {
		return this.xMinMaxVal;
	}

	public void setxMinMaxVal(final List<Double> xMinMaxVal) {
		this.xMinMaxVal = xMinMaxVal;
	}

	/**
	 * @param errDescription
	 *            the errDescription to set
	 */
	public void setErrDescription(final String errDescription) {
		this.errDescription = errDescription;
	}

	/**
	 * @return the errDescription
	 */
	public String getErrDescription() {
		return this.errDescription;
	}

	public String getOkMsgDescription() {
		return this.okMsgDescription;
	}

	public void setOkMsgDescription(final String okMsgDescription) {
		this.okMsgDescription = okMsgDescription;
	}
}
