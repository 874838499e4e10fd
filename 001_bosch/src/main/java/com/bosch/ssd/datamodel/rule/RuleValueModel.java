package com.bosch.ssd.datamodel.rule;

import com.bosch.ssd.datamodel.util.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds Value of a rule as defined in SSD::Check Rule.
 * 
 */
public class RuleValueModel implements Cloneable {

	/**
	 * Holds two entries by default. getValue hands out this array itself, so writes by callers
	 * change the model.
	 */
	private double[] value = new double[2];
	/**
	 * getOpList returns this list itself, and callers add operators to it directly.
	 */
	private java.util.List<Operator> opList = new ArrayList<Operator>();
	private byte dataType = 1;
	private int xIndex = 0;
	private int yIndex = 0;
	private boolean isLowerWarning = false;
	private boolean isUpperWarning = false;
	private boolean isMinMax = false;
	private boolean isHardError = false;
	private int resultVal = 0;
	private List<Double> xMinMaxVal = new ArrayList<Double>();
	private String errDescription = "";
	private String okMsgDescription = "";

	/**
	 * @return the opList
	 */
	public java.util.List<Operator> getOpList() {
		return opList;
	}

	/**
	 * @param opList
	 *            the opList to set
	 */
	public void setOpList(final java.util.List<Operator> opList) {
		this.opList = opList;
	}

	/**
	 * @return the rule value defined by SSD::Check Rule.
	 */
	public double[] getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the rule value to set
	 */
	public void setValue(final double[] value) {
		this.value = value;
	}

	/**
	 * @return the datatype
	 */
	public byte getDataType() {
		return dataType;
	}

	/**
	 * @param dataType
	 *            the dataType to set
	 */
	public void setDataType(final byte dataType) {
		this.dataType = dataType;
	}

	public int getxIndex() {
		return xIndex;
	}

	public void setxIndex(final int xIndex) {
		this.xIndex = xIndex;
	}

	public int getyIndex() {
		return yIndex;
	}

	public void setyIndex(final int yIndex) {
		this.yIndex = yIndex;
	}

	public boolean isMinMax() {
		return isMinMax;
	}

	public void setMinMax(final boolean isMinMax) {
		this.isMinMax = isMinMax;
	}

	/**
	 * @return the upperWarning
	 */
	public boolean isUpperWarning() {
		return isUpperWarning;
	}

	/**
	 * @param upperWarning
	 *            the upperWarning to set
	 */
	public void setUpperWarning(final boolean upperWarning) {
		this.isUpperWarning = upperWarning;
	}

	/**
	 * @return the lowerWarning
	 */
	public boolean isLowerWarning() {
		return isLowerWarning;
	}

	/**
	 * @param lowerWarning
	 *            the lowerWarning to set
	 */
	public void setLowerWarning(final boolean lowerWarning) {
		this.isLowerWarning = lowerWarning;
	}

	/**
	 * @return the isHardError
	 */
	public boolean isHardError() {
		return isHardError;
	}

	/**
	 * @param isHardError
	 *            the isHardError to set
	 */
	public void setHardError(final boolean isHardError) {
		this.isHardError = isHardError;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Only opList is rebuilt, as a new list holding the same Operator objects. value and
		// xMinMaxVal are shared with the original. errDescription and okMsgDescription are
		// carried over as they are.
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
		model.errDescription = this.errDescription;
		model.okMsgDescription = this.okMsgDescription;

		for (final Operator op : this.opList) {
			model.getOpList().add(op);
		}

		return model;
	}

	public int getResultVal() {
		return resultVal;
	}

	public void setResultVal(final int resVal) {
		this.resultVal = resVal;
	}

	public List<Double> getxMinMaxVal() {
		return xMinMaxVal;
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
		return errDescription;
	}

	public String getOkMsgDescription() {
		return okMsgDescription;
	}

	public void setOkMsgDescription(final String okMsgDescription) {
		this.okMsgDescription = okMsgDescription;
	}

}
