/*
 * Evaluates a window check for CURVE labels. Every min/max term is evaluated in order and the
 * results are appended to the x min/max list of a new RuleValueModel, which getValues then
 * exposes. The getter and setter copy only the outer list, so inner term lists stay shared. clone
 * deep-copies each term.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.List;

public class CheckWindowRule extends CheckRule {

	private final SSDModelUtils ssdModelUtils;

	/**
	 * Terms are evaluated row by row, so [[a,b],[c]] yields the values a, b, c.
	 */
	private List<List<MathTerm>> minMaxValues;

	private RuleValueModel values;

	public CheckWindowRule(SSDModelUtils ssdModelUtils) {
		super();
		this.ssdModelUtils = ssdModelUtils;
		this.minMaxValues = new ArrayList<>();
	}

	public List<List<MathTerm>> getMinMaxValues() {
		return new ArrayList<>(minMaxValues);
	}

	public SSDModelUtils getSsdModelUtils() {
		return ssdModelUtils;
	}

	/**
	 * Clears and refills the existing list, so the constructor's list object is kept.
	 */
	public void setMinMaxValues(List<List<MathTerm>> minMaxValues) {
		this.minMaxValues.clear();
		this.minMaxValues.addAll(new ArrayList<>(minMaxValues));
	}

	@Override
	public void evaluateRules(A2LVariable variable) throws CheckSSDException {

		try {
			final Characteristic lblchar = variable.getA2lCharacteristic();
			final String lblName = variable.getLabelName();

			// A label that fails the validity check, has no characteristic, or is not a CURVE gets
			// error 5440 and no values.
			if (ssdModelUtils.checkForValidA2LValue(lblName)
					&& (lblchar != null)
					&& lblchar.getType().equalsIgnoreCase("CURVE")) {

				List<List<MathTerm>> minMaxValList = new ArrayList<>();

				if (minMaxValues != null) {
					minMaxValList = minMaxValues;
				}

				// A new model replaces results from any earlier evaluation. An empty term list
				// leaves its x list empty.
				values = new RuleValueModel();

				minMaxValList
						.forEach(list -> list.forEach(term -> values
								.getxMinMaxVal().add(term.evaluate())));
			} else {
				setError(5440);
			}
		} catch (Exception exception) {
			// The line number is recorded, and the line details go into the exception message
			// along with the cause.
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			throw new CheckSSDException("\n Line No:" + variable.getLineNo()
					+ "^" + " \n Line :" + variable.getCurLine()
					+ "; ", exception);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {

		CheckWindowRule checkWindowRule = (CheckWindowRule) super.clone();

		checkWindowRule.minMaxValues = new ArrayList<>();

		for (List<MathTerm> trmList : this.getMinMaxValues()) {

			List<MathTerm> nwTrmList = new ArrayList<>();

			for (MathTerm term : trmList) {

				MathTerm nwTerm = (MathTerm) term.clone();

				nwTrmList.add(nwTerm);
			}

			checkWindowRule.minMaxValues.add(nwTrmList);
		}

		return checkWindowRule;
	}

	public RuleValueModel getValues() {
		return values;
	}

	public void setValues(RuleValueModel values) {
		this.values = values;
	}

}
