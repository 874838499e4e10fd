/*
 * Looks up the lower limit of an A2L characteristic. The name comes from the first element of the
 * labelName term. Invalid or missing input reports an error code through the shared SSDModelUtils
 * and yields the default value as a string.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

public class LowerLimitFunction extends ConstFunctions {

	private MathTerm labelName;
	/** instance of ssdModelUtils */
	private final SSDModelUtils ssdModelUtils;

	public LowerLimitFunction(final SSDModelUtils ssdModelUtils)	{
		this.ssdModelUtils = ssdModelUtils;
	}
	@Override
	public String getMathTermElement() {
		String lowerLimitVal;
		// Both null and an element-free term are rejected here, so getLowerLimit can always read
		// element 0.
		if(labelName != null && !labelName.getMathElement().isEmpty()) {
			lowerLimitVal = getLowerLimit();
		}
		else {
			printErrorCodeMessage(ssdModelUtils, 2280, (byte) 2);
			lowerLimitVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return lowerLimitVal;
	}
	private String getLowerLimit()	{
		String lowerLimitVal = "";
		IMathTermElement mathElement;
		mathElement = (IMathTermElement) labelName.getMathElement().get(0);
		// Only an SSDString that checkForValidA2LValue accepts reaches the lookup. Any other
		// element type also gets error 2360.
		if( (mathElement instanceof SSDString)&&  	
				(!ssdModelUtils.checkForValidA2LValue(mathElement.getMathTermElement())) ) {
			printErrorCodeMessage(ssdModelUtils, 2360, (byte) 2); 
			lowerLimitVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		else if(mathElement instanceof SSDString)	{	
			final Characteristic a2lCharacteristics = ssdModelUtils.getA2LCharacteristic(mathElement.getMathTermElement(), "");
			// The limit string from the characteristic is returned as it is, without parsing or
			// normalisation.
			lowerLimitVal = a2lCharacteristics.getLowerLimit();
		}
		else {
			printErrorCodeMessage(ssdModelUtils, 2360, (byte) 2); 
			lowerLimitVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return lowerLimitVal;
	}
	public MathTerm getLabelName() {
		return labelName;
	}
	public void setLabelName(final MathTerm label) {
		labelName = label;
	}
}
