package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * This class represents the version function type.
 */
public class VersionFunction extends ConstFunctions {

	/** Name of the function whose version is required */
	private  MathTerm functionVariable;
	
	private final SSDModelUtils ssdModelUtils;
	
	/**
	 * Creates the instance of VersionFunction.
	 * 
	 * @param ssdModelUtils1 Handle of SSDModelUtils
	 */
	public VersionFunction(final SSDModelUtils ssdModelUtils1) {
		ssdModelUtils = ssdModelUtils1;
	}
	/**
	 * @return Function version
	 */
	@Override
	public String getMathTermElement() {
		String functionVersion = null;
		String functionName = null;
		
		// A missing or empty function term reports error 3072 and yields the sentinel
		// -12345.678910111214 as text.
		if((functionVariable != null) && !(functionVariable.getMathElement().isEmpty())) {
			functionName = getFunctionName();
			functionVersion = getFunctionVersion(functionName);
		} else {
			printErrorCodeMessage(ssdModelUtils, 3072, (byte) 2);
			functionVersion = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}

		// A null version from getFunctionVersion becomes "-1". This is kept apart from "-2", which
		// means no function of that name exists.
		if(functionVersion != null) {
			return functionVersion;
		}else {
			return "-1";
		}

		}

	/**
	 * Gets the function version.
	 * 
	 * @param functionName Name of the function
	 * @return Function version
	 */
	private String getFunctionVersion(final String functionName) {
		// The name is looked up in the A2L data. When no function matches, "-2" is returned.
		final Function function = ssdModelUtils.getA2lData().getFunction(functionName);
		final String fcnVersn;
		if(function != null) {
			fcnVersn = function.getFunctionVersion();
		} else {
			fcnVersn = "-2";
		}
		return fcnVersn;
	}

	/**
	 * @return Function name
	 */
	private String getFunctionName() {
		final IMathTermElement mathElement = (IMathTermElement) functionVariable.getMathElement().get(0);
		String functionName;
		// Only string or text-constant elements supply a name. Any other element kind gives an
		// empty name, which is still passed to the lookup.
		if((mathElement instanceof SSDString) || (mathElement instanceof ConstText)) {
			functionName = mathElement.getMathTermElement();
		} else {
			functionName = "";
		}
		return functionName;
	}

	/**
	 * Gets the function variable.
	 * 
	 * @return the function variable
	 */
	public MathTerm getFuncVariable() {
		return functionVariable;
	}
	
	/**
	 * Sets the function variable.
	 * 
	 * @param funcVariable Function variable
	 */
	public void setFuncVariable(final MathTerm funcVariable) {
		this.functionVariable = funcVariable;
	}

}
