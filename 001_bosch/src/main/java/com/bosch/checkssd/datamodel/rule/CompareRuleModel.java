/*
 * Plain holder for a compare rule: axis point lists, operators, x and y limit models, a
 * two-dimensional field value array and the name of the compared label. The constructor starts
 * with empty lists, new limit models, no field values and an empty name.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.checkssd.datamodel.util.Operator;

import java.util.ArrayList;
import java.util.List;

public class CompareRuleModel {

	/**
	 * Final and returned directly, so callers fill it through the getter rather than replace it.
	 */
	private final List<List<Double>> axisPointList;

	private List<Operator> opList;

	private RuleValueModel xLimit, yLimit;

	/**
	 * Stays null until setFieldValues is called.
	 */
	private double[][] fieldValues;

	private String compLblName;

	public CompareRuleModel() {

		axisPointList = new ArrayList<>();
		opList = new ArrayList<>();
		xLimit = new RuleValueModel();
		yLimit = new RuleValueModel();
		fieldValues = null;
		this.compLblName = "";
	}

	public List<List<Double>> getAxisPointList() {
		return axisPointList;
	}

	public List<Operator> getOpList() {
		return opList;
	}

	public void setOpList(List<Operator> opList) {
		this.opList = opList;
	}

	public RuleValueModel getxLimit() {
		return xLimit;
	}

	public void setxLimit(RuleValueModel xLimit) {
		this.xLimit = xLimit;
	}

	public RuleValueModel getyLimit() {
		return yLimit;
	}

	public void setyLimit(RuleValueModel yLimit) {
		this.yLimit = yLimit;
	}

	public double[][] getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(double[][] fieldValues) {
		this.fieldValues = fieldValues;
	}

	public String getCompLblName() {
		return compLblName;
	}

	public void setCompLblName(String compLblName) {
		this.compLblName = compLblName;
	}
}
