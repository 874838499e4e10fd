package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * MaxMin class Used in collection of application specific MathTerm elements.
 */

public class MaxMinFunc extends ConstFunctions {

	private List<MathTerm> termsList;
	private int maxMinFlag = 0;
	private final SSDModelUtils ssdModelUtils;

	public MaxMinFunc(SSDModelUtils ssdModelUtils) {
		super();
		termsList = new ArrayList<MathTerm>();
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Gets the ArrayList of MathTerms
	 */
	public List<MathTerm> getTermsList() {
		return termsList;
	}

	/**
	 * Sets the ArrayList of MathTerms
	 * 
	 * @param termsList
	 */
	public void setTermsList(List<MathTerm> termsList) {
		this.termsList = termsList;
	}

	/**
	 * Gets Maximum or Minimum Flag
	 */
	public int getMaxMinFlag() {
		return maxMinFlag;
	}

	/**
	 * Sets the Maximum or Minimum Flag
	 * 
	 * @param maxMinFlag
	 */
	public void setMaxMinFlag(int maxMinFlag) {
		this.maxMinFlag = maxMinFlag;
	}

	@Override
	public String getMathTermElement() {
		int count = 0;
		List<MathTerm> tmpList = new ArrayList<MathTerm>();
		double minMaxVal = 0;
		// An empty list gives error 2752. A term with no elements gives error 2753 and stops at
		// once.
		if (!termsList.isEmpty()) { // check for required params
			for (MathTerm term : termsList) { // check for required params
				if (!term.getMathElement().isEmpty()) { // check for required
														// params
					MathTerm tmpTerm = ssdModelUtils.setNewTermData(term);
					term = ssdModelUtils.replaceValidConstant(term);
					double termVal = term.evaluate(); // evaluate params
					tmpList.add(tmpTerm); // refresh params
					// An error value from a term is reported and the name listed. The value still
					// takes part in the min or max.
					setConstantList(termVal);
					// The first term seeds the result, so a single term returns its own value.
					if (count == 0) {
						minMaxVal = termVal;
						count++;
					} else
						minMaxVal = getMinMaxValue(minMaxVal, termVal); // compute
																		// min
																		// or
																		// max
																		// based
																		// on
																		// given
																		// parameters
				} else {
					// add error in list
					printErrorCodeMessage(ssdModelUtils, 2753, (byte) 2);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
			}
			// The list is swapped for the terms returned before replacement, so the next call
			// starts from unresolved terms. On the early error return the original list is kept.
			termsList = tmpList;
		} else {
			printErrorCodeMessage(ssdModelUtils, 2752, (byte) 2);
			// add error in list
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return Double.toString(minMaxVal);
	}

	private void setConstantList(double termVal){
	if (SSDMathUtils.isEquals(termVal, SSDDataConstants.DBL_DEF_VAL)) {
		printErrorCodeMessage(ssdModelUtils, 4000, (byte) 2);
		ssdModelUtils.addInConstNameList(getConstName()); 
	}
	}
	/**
	 * Flag 0 picks the minimum and 1 the maximum. Any other flag keeps the first term's value, so
	 * 0 with terms 3 and 1 gives 1.
	 */
	private double getMinMaxValue(double minMaxVal, double termVal) {
		if (maxMinFlag == 0) { // MIN
			if (termVal < minMaxVal)
				return termVal;
		} else if (maxMinFlag == 1) { // MAX
			if (termVal > minMaxVal)
				return termVal;
		}
		return minMaxVal;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		MaxMinFunc mFunc = (MaxMinFunc) super.clone();
		// A new list of cloned terms keeps the copy from sharing the list or its terms with this
		// instance.
		mFunc.termsList = new ArrayList<MathTerm>();
		for (MathTerm term : termsList) {
			MathTerm nwterm = (MathTerm) term.clone();
			mFunc.termsList.add(nwterm);
		}
		return mFunc;
	}

}
