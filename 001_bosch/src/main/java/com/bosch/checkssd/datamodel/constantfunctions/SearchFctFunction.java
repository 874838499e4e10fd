/*
 * Implements a lookup that finds the A2L function defining a given label. getMathTermElement
 * checks that labelVariable holds at least one element and takes the name from its first element.
 * getFunction then scans every function's DEF_CHARACTERISTIC references for a case-insensitive
 * match and returns the first matching function's name, or an empty string when none matches. A
 * missing or empty label term is reported and yields the default value as a string.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.ref.concrete.DefCharacteristic;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.Map;

/**
 * This class represents __SEARCH_FCT constant function, which searches the input
 * label in all functions and provides the function name if input label is
 * found, empty string otherwise.
 */
public class SearchFctFunction extends ConstFunctions {

	/**
	 * Term whose first element, an SSDString or an A2LVariable, gives the label name to search
	 * for.
	 */
	private MathTerm labelVariable;

	private final SSDModelUtils ssdModelUtils;

	public SearchFctFunction(final SSDModelUtils inModelUtils) {
		ssdModelUtils = inModelUtils;
	}

	/**
	 * Gets the label variable
	 * 
	 * @return the labelVariable
	 */
	public MathTerm getLabelVariable() {
		return labelVariable;
	}

	/**
	 * Sets the label variable
	 * 
	 * @param labelVariable
	 *            the labelVariable to set
	 */
	public void setLabelVariable(final MathTerm labelVariable) {
		this.labelVariable = labelVariable;
	}

	@Override
	public String getMathTermElement() {

		final String functionName;
		if ((labelVariable != null) && (!labelVariable.getMathElement().isEmpty())) {
			functionName = getFunction();

		} else {
			// A missing or empty label term cannot be searched, so the error is reported and the
			// default value is returned in place of a name.
			printErrorCodeMessage(ssdModelUtils, 3200, (byte) 2);
			functionName = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return functionName;
	}

	private String getFunction() {
		final String labelName = getLabelName();

		final Map<String, Function> functionMap = ssdModelUtils.getA2lData().getAllFunctions();

		Function function;
		// With several defining functions, the one returned depends on the iteration order of the
		// map from getAllFunctions.
		for (final Map.Entry<String, Function> functionEntry : functionMap.entrySet()) {

			function = (Function) functionEntry.getValue();
			// Only defining references are searched; functions that merely reference the label
			// through other lists are not matched here.
			if (function.getDefCharRefList() != null) {

				for (final DefCharacteristic defChar : function.getDefCharRefList()) {
					if (defChar.getName().equalsIgnoreCase(labelName)) {
						return function.getName();
					}
				}
			}
		}
		return "";
	}

	private String getLabelName() {
		// An element of any other type leaves the name empty, so only a reference with an empty
		// name could then match.
		String labelName = "";

		final IMathTermElement mathTermElement = labelVariable.getMathElement().get(0);

		if (mathTermElement instanceof SSDString) {
			labelName = mathTermElement.getMathTermElement();

		} else if (mathTermElement instanceof A2LVariable) {
			labelName = ((A2LVariable) mathTermElement).getLabelName();
		}
		return labelName;
	}

}
