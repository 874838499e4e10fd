/*
 * Implements a membership test between a label and an A2L function, returned as "1.0" when the
 * label is referenced and "0.0" otherwise. getMathTermElement reads the function name from
 * funcVariable's first element and looks the function up in the A2L data. checkLabelFunction then
 * reads the label name from labelVariable's first element. findLabel compares that name
 * case-insensitively against both the function's defining and referencing characteristic lists. An
 * empty or missing function term or label term is reported and gives the default value.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.ref.concrete.DefCharacteristic;
import com.bosch.calmodel.a2ldata.ref.concrete.RefCharacteristic;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * This class represents __SEARCH constant function, which checks whether the
 * label is available in the input function or not.
 */
public class SearchFunction extends ConstFunctions {

	/**
	 * Term whose first element, an SSDString or an A2LVariable, names the function to search in.
	 */
	private MathTerm funcVariable;

	/**
	 * Term whose first element names the label to look for; it is only read once the named
	 * function has been found.
	 */
	private MathTerm labelVariable;

	private final SSDModelUtils ssdModelUtils;

	public SearchFunction(final SSDModelUtils inModelUtils) {
		ssdModelUtils = inModelUtils;
	}

	/**
	 * @return the funcVariable
	 */
	public MathTerm getFuncVariable() {
		return funcVariable;
	}

	/**
	 * @param funcVariable
	 *            the funcVariable to set
	 */
	public void setFuncVariable(final MathTerm funcVariable) {
		this.funcVariable = funcVariable;
	}

	/**
	 * @return the labelVariable
	 */
	public MathTerm getLabelVariable() {
		return labelVariable;
	}

	/**
	 * @param labelVariable
	 *            the labelVariable to set
	 */
	public void setLabelVariable(final MathTerm labelVariable) {
		this.labelVariable = labelVariable;
	}

	@Override
	public String getMathTermElement() {

		// Starts at 0 so that an unknown function name yields "0.0" without any error being
		// reported.
		double rtnValue = 0.D;

		if ((funcVariable != null) && (!funcVariable.getMathElement().isEmpty())) {
			// Get function name from the function variable
			final String funcName = getMathTerm();

			final Function function = ssdModelUtils.getA2lData().getFunction(funcName);

			// The label term is only validated when the function exists, so a missing label term
			// goes unreported for an unknown function.
			if (function != null) {
				// Check for label in the function
				rtnValue = checkLabelFunction(function);
			}

		} else {
			printErrorCodeMessage(ssdModelUtils, 3072, (byte) 2);
			rtnValue = SSDDataConstants.DBL_DEF_VAL;
		}
		return Double.toString(rtnValue);
	}

	private String getMathTerm() {
		// Elements of any other type give an empty name, which getFunction is then asked to
		// resolve.
		String funcName = "";
		// fetching the name of the function from the MathTerm
		final IMathTermElement mathTermElement = funcVariable.getMathElement().get(0);

		if (mathTermElement instanceof SSDString) {
			funcName = mathTermElement.getMathTermElement();

		} else if (mathTermElement instanceof A2LVariable) {
			funcName = ((A2LVariable) mathTermElement).getLabelName();
		}
		return funcName;
	}

	private double checkLabelFunction(final Function function) {
		final double rtnValue;

		if ((labelVariable != null) && (!labelVariable.getMathElement().isEmpty())) {

			String lblName = "";
			final IMathTermElement mathTermElement = labelVariable.getMathElement().get(0);

			if (mathTermElement instanceof SSDString) {
				lblName = mathTermElement.getMathTermElement();
			} else if (mathTermElement instanceof A2LVariable) {
				lblName = ((A2LVariable) mathTermElement).getLabelName();
			}
			rtnValue = findLabel(function, lblName);

		} else {
			// A function was found but there is no label to test, so the error value replaces the
			// 0/1 result.
			printErrorCodeMessage(ssdModelUtils, 4736, (byte) 2);
			rtnValue = SSDDataConstants.DBL_DEF_VAL;
		}
		return rtnValue;
	}

	private double findLabel(final Function functionName, final String labelName) {

		// Defining references are checked first; if none matches, the referencing list is tried
		// before reporting 0, so either kind of reference counts as found.
		if (functionName.getDefCharRefList() != null) {

			for (final DefCharacteristic defChar : functionName.getDefCharRefList()) {
				if (defChar.getName().equalsIgnoreCase(labelName)) {
					return 1.D;
				}
			}
		}
		if (functionName.getRefCharRefList() != null) {

			for (final RefCharacteristic refChar : functionName.getRefCharRefList()) {
				if (refChar.getName().equalsIgnoreCase(labelName)) {
					return 1.D;
				}
			}
		}
		return 0.D;
	}

}
