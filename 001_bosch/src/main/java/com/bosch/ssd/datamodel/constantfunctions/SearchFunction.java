/*
 * Tests whether a label belongs to a named A2L function, returning "1.0" if it does and "0.0"
 * otherwise. getMathTermElement reads the function name from funcVariable and looks the function
 * up in the model's A2L data. It passes the function to checkLabelFunction, which reads the label
 * name from labelVariable and hands both to findLabel. findLabel searches the function's defining
 * characteristics first and its referenced characteristics second, comparing names without regard
 * to case. Missing terms log an error code and give the default-value string, while an unknown
 * function name gives "0.0" with no message.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.ref.concrete.DefCharacteristic;
import com.bosch.calmodel.a2ldata.ref.concrete.RefCharacteristic;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.Iterator;

/**
 *This class is used for creating syntax-tree of Funcname term
 */

public class SearchFunction extends ConstFunctions {

	  /**
	   * Term whose first element names the function; read by getMathTerm.
	   */
	  private MathTerm funcVariable;
	  /**
	   * Term whose first element names the label searched for inside the function.
	   */
	  private MathTerm labelVariable;
	  private final SSDModelUtils ssdModelUtils;

	  public SearchFunction(final SSDModelUtils ssdModelUtilsIn) {
		  ssdModelUtils = ssdModelUtilsIn;
	  }
    
	  public MathTerm getFuncVariable() {
		  return funcVariable;
	  }

	  public void setFuncVariable(final MathTerm funcVarIn) {
		  funcVariable = funcVarIn;
	  }
	  /**
	   * @return the labelVariable
	   */
	  public MathTerm getLabelVariable() {
		  return labelVariable;
	  }

	  /**
	   * @param labelNameIn the labelVariable to set
	   */
	  public void setLabelVariable(final MathTerm labelNameIn) {
		  labelVariable = labelNameIn;
	  }

	  @Override
	  public String getMathTermElement() {
		  // Stays 0.0 when the function lookup returns null, so an unknown function reads the same
		  // as a label not found.
		  double rtnValue= 0.0;
		  // Checked before getMathTerm runs, because getMathTerm calls get(0) and relies on at
		  // least one element.
		  if (funcVariable == null || funcVariable.getMathElement().isEmpty()) {
			  printErrorCodeMessage(ssdModelUtils, 3072, (byte) 2);
			  rtnValue = SSDDataConstants.DBL_DEF_VAL;
		  }
		  else {
			  final String funcName = getMathTerm();
			  final Function function = ssdModelUtils.getA2lData().getFunction(funcName);
			  if (function != null) {
				  rtnValue = checkLabelFunction(function);
			  }
		  }
		  return Double.toString(rtnValue);
	  }

	  /**
	   * SSDString yields its text and A2LVariable its label name; any other first element yields
	   * an empty name for the lookup.
	   */
	  private String getMathTerm() {
		  String funcName = "";
		  final IMathTermElement mathTermElement = funcVariable.getMathElement().get(0);
		  if (mathTermElement instanceof SSDString) {
			  funcName = mathTermElement.getMathTermElement();
		  }
		  else if (mathTermElement instanceof A2LVariable) {
			  funcName = ((A2LVariable) mathTermElement).getLabelName();
		  }
		  return funcName;
	  }

	  private double checkLabelFunction(final Function function) {
		  double rtnValue;
		  // Reached only after the function was found, so a missing label term is reported only
		  // for known functions.
		  if (labelVariable == null || labelVariable.getMathElement().isEmpty()) {
			  printErrorCodeMessage(ssdModelUtils, 3136, (byte) 2);
			  rtnValue = SSDDataConstants.DBL_DEF_VAL;
		  }
		  else {
			  String lblName = "";
			  final IMathTermElement mathTermElement = labelVariable.getMathElement().get(0);
			  if (mathTermElement instanceof SSDString) {
				  lblName = mathTermElement.getMathTermElement();
			  }
			  else if (mathTermElement instanceof A2LVariable) {
				  lblName = ((A2LVariable) mathTermElement).getLabelName();
			  }
			  rtnValue = findLabel(function, lblName);
		  }
		  return rtnValue;
	  }

	  private double findLabel(final Function functionName, final String labelName) {
		  // Either characteristic list may be null and is then skipped; a hit in either list
		  // returns 1.0 at once.
		  if (functionName.getDefCharRefList() != null) {
			  final Iterator<DefCharacteristic> iteDefChar = functionName.getDefCharRefList().iterator();
			  while (iteDefChar.hasNext()) {
				  final DefCharacteristic defChar = iteDefChar.next();
				  if (defChar.getName().equalsIgnoreCase(labelName)) {
					  return 1.0;
				  }
			  }
		  }
		  if (functionName.getRefCharRefList() != null) {
			  final Iterator<RefCharacteristic> iteRefChar = functionName.getRefCharRefList().iterator();
			  while (iteRefChar.hasNext()) {
				  final RefCharacteristic refChar = iteRefChar.next();
				  if (refChar.getName().equalsIgnoreCase(labelName)) {
					  return 1.0;
				  }
			  }
		  }
		  return 0.0;
	  }
}
