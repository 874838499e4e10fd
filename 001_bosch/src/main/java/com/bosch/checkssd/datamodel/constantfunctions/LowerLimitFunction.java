package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * LowerLimit Constant Function Class Implementation. This function returns The
 * lower limit of the specified input label
 * 
 * <usage> LowerLimitFunction lowerLimit= new LowerLimitFunction(ssdModelUtils);
 * lowerLimit.setLabelName(labelTerm);
 * </usage>
 *
 */
public class LowerLimitFunction extends ConstFunctions
{

	private MathTerm labelName;
	private final SSDModelUtils ssdModelUtils;

	public LowerLimitFunction(SSDModelUtils ssdModelUtils)
	{
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Returns the lower limit of the specified label.
	 * 
	 * @return String the lower limit value as string.
	 */
	@Override
	public String getMathTermElement()
	{
		String lowerLimit = null;
		if (labelName != null && !labelName.getMathElement().isEmpty())
		{
			lowerLimit = getLowerLimit();
		} else
		{
			// A missing label reports 2280 and returns the error marker as a string.
			this.printErrorCodeMessage(ssdModelUtils, 2280, (byte) 2);
			lowerLimit = Double.toString(SSDDataConstants.DBL_DEF_VAL);

		}
		return lowerLimit;
	}

	/**
	 * Returns the lower limit of the label specified
	 * 
	 * @return String the lower limit value as string.
	 */
	private String getLowerLimit()
	{
		String lowerLimitVal = "";
		// Only the first element is read; an empty label term throws here.
		IMathTermElement mathElement = (IMathTermElement) labelName.getMathElement().get(0);
		// Only a string naming a valid A2L entry is accepted; an A2LVariable element reports 2360
		// even if it names a label.
		if (mathElement instanceof SSDString && ssdModelUtils.checkForValidA2LValue(mathElement.getMathTermElement()))
		{
			Characteristic a2lCharacteristics = ssdModelUtils.getA2LCharacteristic(mathElement.getMathTermElement(), "");
			// The limit is returned exactly as the characteristic stores it, with no parsing or
			// normalization.
			lowerLimitVal = a2lCharacteristics.getLowerLimit();
		} else
		{
			this.printErrorCodeMessage(ssdModelUtils, 2360, (byte) 2);
			lowerLimitVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);

		}
		return lowerLimitVal;
	}

	public MathTerm getLabelName()
	{
		return labelName;
	}

	public void setLabelName(MathTerm label)
	{
		this.labelName = label;
	}
}
