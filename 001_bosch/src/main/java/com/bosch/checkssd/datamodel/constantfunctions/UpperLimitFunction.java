/*
 * Implements a lookup that returns the upper limit of a named characteristic as a string.
 * getMathTermElement requires labelName to hold at least one element. getUpperLimit then accepts
 * only a first element that is an SSDString naming a value that checkForValidA2LValue accepts. It
 * then fetches that characteristic and returns its upper limit text unchanged. Both failure cases
 * report an error and return the default value as a string.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * class representing the __UPPERLIMIT function
 */
public class UpperLimitFunction extends ConstFunctions {

	/**
	 * Term whose first element must be an SSDString holding the label name; an A2LVariable element
	 * is not accepted here.
	 */
	private MathTerm labelName;

	private final SSDModelUtils ssdModelUtils;

	/**
	 * Constructor of upper limit function
	 * 
	 * @param inModelUtils
	 *            SSDModelUtils
	 */
	public UpperLimitFunction(final SSDModelUtils inModelUtils) {
		ssdModelUtils = inModelUtils;
	}

	@Override
	public String getMathTermElement() {

		String upperLimit = null;

		// A missing or empty term is reported separately from an element that does not name a
		// valid label.
		if (labelName != null && !labelName.getMathElement().isEmpty()) {
			upperLimit = getUpperLimit();
		} else {
			printErrorCodeMessage(ssdModelUtils, 2320, (byte) 2);
			upperLimit = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return upperLimit;
	}

	private String getUpperLimit() {
		String upperLimitVal = "";

		final IMathTermElement mathElement = labelName.getMathElement().get(0);

		// The name is validated before the characteristic is fetched.
		if ((mathElement instanceof SSDString)
				&& ssdModelUtils.checkForValidA2LValue(mathElement.getMathTermElement())) {

			final Characteristic a2lCharacteristics = ssdModelUtils
					.getA2LCharacteristic(mathElement.getMathTermElement(), "");
			// The limit is returned exactly as the characteristic stores it, with no numeric
			// formatting.
			upperLimitVal = a2lCharacteristics.getUpperLimit();

		} else {
			printErrorCodeMessage(ssdModelUtils, 2240, (byte) 2);
			upperLimitVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return upperLimitVal;
	}

	/**
	 * returns LabelName
	 * 
	 * @return labelName
	 */
	public MathTerm getLabelName() {
		return labelName;
	}

	/**
	 * sets LabelName
	 * 
	 * @param label
	 *            MathTerm
	 */
	public void setLabelName(final MathTerm label) {
		this.labelName = label;
	}

}
