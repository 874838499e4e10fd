/*
 * Finds the name of the A2L function whose defining characteristics include a given label, and
 * returns that name as this term's value. getMathTermElement first checks that labelVariable holds
 * at least one element. getFunction then takes the label name from getLabelName and scans the
 * functions from the model's A2L data. The first match in the map's iteration order wins, and an
 * empty string comes back when no function defines the label.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.ref.concrete.DefCharacteristic;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.Iterator;
import java.util.Map;

/**
 *This class is used for creating syntax-tree of Labeltyp term
 */

public class SearchFctFunction extends ConstFunctions {

	  /**
	   * Term whose first element supplies the label name; only SSDString and A2LVariable elements
	   * give a non-empty name.
	   */
	  private MathTerm labelVariable;

	  private final SSDModelUtils ssdModelUtils;

	  public SearchFctFunction(final SSDModelUtils ssdModelUtilsIn) {
		  ssdModelUtils = ssdModelUtilsIn;
	  }
    
	  /**
	   * @return the labelVariable
	   */

	  public MathTerm getLabelVariable() {
		  return labelVariable;
	  }

	  /**
	   * @param labelVariableIn the labelVariable to set
	   */

	  public void setLabelVariable(final MathTerm labelVariableIn) {
		  labelVariable = labelVariableIn;
	  }

	  @Override
	  public String getMathTermElement() {
		  // A missing or empty label term logs error 3200 and yields the default-value string
		  // without any search.
		  if (labelVariable == null || labelVariable.getMathElement().isEmpty()) {
			  printErrorCodeMessage(ssdModelUtils, 3200, (byte) 2);
			  return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		  }
		  final String functionName = getFunction();
		  return functionName;
	  }

	  /**
	   * Get Function.
	   */

	  private String getFunction() {
		  String functionName = "";
		  final String labelName = getLabelName();
		  final Map<String, Function> functionMap = ssdModelUtils.getA2lData().getAllFunctions();

		  for (final Map.Entry<String, Function> functionEntry : functionMap.entrySet()) {
			  final Function function = functionEntry.getValue();
			  // Functions without a defining-characteristic list are skipped rather than treated
			  // as a match.
			  if (function.getDefCharRefList() == null) {
				  continue;
			  }

			  final Iterator<DefCharacteristic> iteDefChar = function.getDefCharRefList().iterator();
			  while (iteDefChar.hasNext()) {
				  final DefCharacteristic defChar = iteDefChar.next();
				  // The comparison ignores case, so a label "abc" matches a defined characteristic
				  // "ABC".
				  if (defChar.getName().equalsIgnoreCase(labelName)) {
					  return function.getName();
				  }
			  }
		  }
		  return functionName;
	  }

	  /**
	   * Get Label Name
	   */
	  private String getLabelName() {
		  String labelName = "";
		  // getMathTermElement must have confirmed the element list is non-empty before this runs,
		  // or get(0) throws.
		  final IMathTermElement mathTermElement = labelVariable.getMathElement().get(0);
		  if (mathTermElement instanceof SSDString) {
			  labelName = mathTermElement.getMathTermElement();
		  }
		  else if (mathTermElement instanceof A2LVariable) {
			  labelName = ((A2LVariable) mathTermElement).getLabelName();
		  }
		  // Any other element type leaves the name empty, which then matches only characteristics
		  // whose name is empty.
		  return labelName;
	  }
}
