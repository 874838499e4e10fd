/*
 * Returns the version string of a named A2L function. getMathTermElement reads the name from the
 * first element of functionVariable, looks the function up in the model's A2L data and returns its
 * version. Missing input logs 3072 and gives the default-value string. An unknown function gives
 * "-2", and a found function whose version is null gives "-1".
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

/**
 *This class is used for creating syntax-tree of vers term
 */

public class VersionFunction extends ConstFunctions {

  private MathTerm functionVariable;
  private final SSDModelUtils ssdModelUtils;

  public VersionFunction(final SSDModelUtils ssdModelUtilsIn) {
	  ssdModelUtils = ssdModelUtilsIn;
  }
  
  @Override
  public String getMathTermElement() {
    String functionVersion = null;
    if (functionVariable == null || functionVariable.getMathElement().isEmpty()) {
      printErrorCodeMessage(ssdModelUtils, 3072, (byte) 2);
      functionVersion = Double.toString(SSDDataConstants.DBL_DEF_VAL);
    }
    else {
      final String functionName = getFunctionName();
      functionVersion = getFunctionVersion(functionName);
    }
    // Only a found function can produce null here, since the other paths return non-null strings;
    // such a null becomes "-1".
    if (functionVersion == null) {
    	functionVersion="-1";
    }
    return functionVersion;
  }

  private String getFunctionVersion(final String functionName) {
    final Function function = ssdModelUtils.getA2lData().getFunction(functionName);
    if (function != null) {
      return function.getFunctionVersion();
    }
    return "-2";
  }

  private String getFunctionName() {
    final IMathTermElement mathElement = functionVariable.getMathElement().get(0);
    // ConstText names are accepted alongside SSDString, while A2LVariable and other elements give
    // an empty name.
    if (mathElement instanceof SSDString || mathElement instanceof ConstText) {
      return mathElement.getMathTermElement();
    }
    return "";
  }

  /**
   * @return the funcVariable
   */
  public MathTerm getFuncVariable() {
    return functionVariable;
  }

  /**
   * @param functionVariableIn the funcVariable to set
   */
  public void setFuncVariable(final MathTerm functionVariableIn) {
    functionVariable = functionVariableIn;
  }

}
