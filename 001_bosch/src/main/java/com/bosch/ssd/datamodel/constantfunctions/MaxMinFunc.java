/*
 * Evaluates a list of terms and returns the smallest or largest value as a decimal string, as
 * chosen by maxMinFlag. Each term is evaluated after valid constants are swapped in, and the list
 * is then rebuilt from the terms that setNewTermData returned.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

public class MaxMinFunc extends ConstFunctions {

	private List<MathTerm> termsList;

	/**
	 * 0 selects the minimum and 1 the maximum; any other value keeps the first term's value. With
	 * terms 3, 1, 5, flag 0 gives "1.0" and flag 1 gives "5.0".
	 */
	private int maxMinFlag = 0;

	private final SSDModelUtils ssdModelUtils;

	public MaxMinFunc(final SSDModelUtils ssdModelUtils) {
		this.termsList = new ArrayList<MathTerm>();
		this.ssdModelUtils = ssdModelUtils;
	}

	public List<MathTerm> getTermsList() {
		return this.termsList;
	}

	public void setTermsList(final List<MathTerm> termsList) {
		this.termsList = termsList;
	}

	public int getMaxMinFlag() {
		return this.maxMinFlag;
	}

	public void setMaxMinFlag(final int maxMinFlag) {
		this.maxMinFlag = maxMinFlag;
	}

	@Override
	public String getMathTermElement() {
		int count = 0;
		final List<MathTerm> tmpList = new ArrayList<MathTerm>();
		double minMaxVal = 0;
		if (!this.termsList.isEmpty()) {
			double termValue = 0;
			MathTerm tmpTerm = null;

			for (MathTerm term : this.termsList) {
				if (term.getMathElement().isEmpty()) {

					// count only rises from 0 to 1, so an empty first term gives code 2753 and any
					// later empty term gives 2754; an empty list gives 2752.
					printErrorCodeMessage(this.ssdModelUtils, 2752 + count + 1, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				} else {
					tmpTerm = this.ssdModelUtils.setNewTermData(term);
					term = this.ssdModelUtils.replaceValidConstant(term);
					termValue = term.evaluate();
					term = tmpTerm;
					tmpList.add(term);
					setConstantList(termValue);
					if (count == 0) {
						minMaxVal = termValue;
						count++;
					} else {
						minMaxVal = getMinMaxValue(minMaxVal, termValue);
					}
				}
			}
			// The field is replaced only after every term has been evaluated; an early return
			// leaves the old list in place.
			this.termsList = tmpList;
		} else {
			printErrorCodeMessage(this.ssdModelUtils, 2752, (byte) 2);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return Double.toString(minMaxVal);
	}

	private void setConstantList(final double termValue) {
		// A term evaluating to DBL_DEF_VAL is reported and its constant name listed, but its value
		// still takes part in the comparison.
		if (SSDMathUtils.isEquals(termValue, SSDDataConstants.DBL_DEF_VAL)) {
			printErrorCodeMessage(this.ssdModelUtils, 3, (byte) 2);
			this.ssdModelUtils.addInConstNameList(getConstName());

		}
	}

	private double getMinMaxValue(final double minMaxVal, final double termValue) {

		if (this.maxMinFlag == 0) {

			if (termValue < minMaxVal) {
				return termValue;
			}
		} else if (this.maxMinFlag == 1) {
			if (termValue > minMaxVal) {
				return termValue;
			}
		}

		return minMaxVal;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The clone gets a fresh list holding a clone of each term.
		final MaxMinFunc mFunc = (MaxMinFunc) super.clone();
		mFunc.termsList = new ArrayList<MathTerm>();

		for (final MathTerm term : this.termsList) {
			final MathTerm nwterm = (MathTerm) term.clone();
			mFunc.termsList.add(nwterm);
		}
		return mFunc;
	}
}
