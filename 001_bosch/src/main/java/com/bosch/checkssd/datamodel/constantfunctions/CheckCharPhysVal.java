package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CheckCharPhysVal Class Implementation. This class defines a
 * CheckPhysVal Rule Type, which is defined 
 * in the Math Term.
 * 
 * <usage>
 * CheckCharPhysVal checkCharPhysVal = new CheckCharPhysVal(ssdModelUtils);
 * 
 * checkCharPhysVal.setLabel(labelTerm);
 * checkCharPhysVal.setRuleKwrd("SIMPLE");
 * 
 * </usage> 
 *
 */
public class CheckCharPhysVal extends ConstFunctions {
	
	private MathTerm label;
	private MathTerm minLimit;
	private MathTerm maxLimit;
	private String   ruleKwrd;
	private int      separatorFlag;
	private final SSDModelUtils ssdModelUtils;
	
	public CheckCharPhysVal(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Gets the label set to this class.
	 * @return
	 */
	public MathTerm getLabel() {
		return label;
	}

	/**
	 * Sets the A2L Label.
	 * @param label A2L Label as MathTerm.
	 */
	public void setLabel(MathTerm label) {
		this.label = label;
	}

	/**
	 * returns the min value for Rule.
	 * @return
	 */
	public MathTerm getMinLimit() {
		return minLimit;
	}

	/**
	 * Set the min value for rule.
	 * @param minValue Min value of MathTerm.
	 */
	public void setMinLimit(MathTerm minValue) {
		this.minLimit = minValue;
	}

	/**
	 * Get the max value for the Rule.
	 * @return
	 */
	public MathTerm getMaxLimit() {
		return maxLimit;
	}

	/**
	 * Set the Max Value of a Rule.
	 * @param maxValue Max Value of MathTerm.
	 */
	public void setMaxLimit(MathTerm maxValue) {
		this.maxLimit = maxValue;
	}

	/**
	 * get the Rule Keyword set. Like 'BIT', 'SIMPLE', etc..
	 * @return A Rule string defined.
	 */
	public String getRuleKwrd() {
		return ruleKwrd;
	}

	/**
	 * Set the rule Keyword.
	 * @param ruleKwrd String of Rule Keyword.
	 */
	public void setRuleKwrd(String ruleKwrd) {
		this.ruleKwrd = ruleKwrd;
	}

	/**
	 * get the Separator Flag.
	 * @return Return Separator Flag set.
	 */
	public int getSeparatorFlag() {
		return separatorFlag;
	}

	/**
	 * Set the Separator Flag to Class.
	 * @param separatorFlag Sepeartor Flag.
	 */
	public void setSeparatorFlag(int separatorFlag) {
		this.separatorFlag = separatorFlag;
	}

	/**
	 * This method evaluates the rule built from the Rule Keyword
	 * on the label and returns the status of that rule.
	 */
	@Override
	public String getMathTermElement() {
		// When the label cannot be resolved, nothing is evaluated and the method returns "0.0".
		A2LVariable lblObj = getA2lVariable(ssdModelUtils);
		double rtnVal = 0.0d;
		if (lblObj != null) {
			// ruleKwrd must be set before evaluation: a switch on a null String throws
			// NullPointerException, and this call sits outside the try block.
			CheckRule rule = constructRule();
			try {
				// Any keyword other than "SIMPLE" yields no rule, so the result stays "0.0".
				if(rule != null)
				{
					List<CheckRule> ruleList = lblObj.getRuleList();
					if(ruleList == null) {
						ruleList = new ArrayList<CheckRule>();
						lblObj.setRuleList(ruleList);
					}
					ruleList.add(rule);
					
					// A throwaway SSDFile holds only this label, both as a statement and in the
					// variable map under its label name, so evaluation covers just this one label.
					SSDFile tempSSDFileInst = new SSDFile();//Used to evaluate rules
					List<SSDStatement> stmtList = tempSSDFileInst.getStatements();
					stmtList.add(lblObj);
					Map<String, List<A2LVariable>> varMap = tempSSDFileInst.getVarMap();
					List<A2LVariable> varList = new ArrayList<A2LVariable>();
					varList.add(lblObj);
					varMap.put(lblObj.getLabelName(), varList);
					// The temporary file is set on a separate SSDModelUtils, so the shared
					// ssdModelUtils keeps its own file instance.
					SSDModelUtils tmpInst = this.getSSDModelUtil(ssdModelUtils);
					tmpInst.setSsdFileInstance(tempSSDFileInst);
					EvaluateSSDRules evalSSDRules = new EvaluateSSDRules(tmpInst);
					// Rules are evaluated before lblRulesValidation, and the status is read only
					// after both have run.
					evalSSDRules.evaluateRules(tempSSDFileInst);
					tmpInst.lblRulesValidation(tempSSDFileInst);
					rtnVal = rule.getStatus();					
				}
			}catch(Exception e) {
				// Any failure during evaluation is logged, and "0.0" is returned instead of being
				// rethrown.
				SSDLogger.getLogger().error("Error in constant function to check CharPhyVal ",e);
			}
		}
		return Double.toString(rtnVal);
	}
	
	/**
	 * This method will extract the A2L Variable from local MathTerm Label. 
	 * @param modUtilInst The object pointing to SSDModelUtils.
	 * @return Return A2LVariable Object.
	 */
	private A2LVariable getA2lVariable(SSDModelUtils modUtilInst) {
		A2LVariable variable = null;
		// Only the first element of the label term is used; a null or empty label yields null.
		if(label != null && !label.getMathElement().isEmpty()) {
			if(label.getMathElement().get(0) instanceof SSDString) {
				variable = (A2LVariable)modUtilInst.getA2LValues((IMathTermElement)label.getMathElement().get(0),null);
			}else if(label.getMathElement().get(0) instanceof A2LVariable) {
				variable = (A2LVariable)label.getMathElement().get(0);
				// A variable is refilled when it has neither a characteristic nor cal data, or
				// when it has no system constant, so one with a characteristic but no system
				// constant gets its characteristic looked up again.
				if((variable.getA2lCharacteristic() == null && variable.getCalDataPhy() == null) ||
						variable.getA2lSystemConstant() == null) {
					// A characteristic takes precedence; the system constant is looked up only
					// when no characteristic is found by that name.
					if(modUtilInst.getA2LCharacteristic(variable.getLabelName(), null) != null) {
						variable.setA2lCharacteristic(modUtilInst.getA2LCharacteristic(variable.getLabelName(), null));
						CalDataPhy phyObj = null;
						// Cal data is normalized for the file format before it is attached; if
						// none exists, the variable keeps its earlier CalDataPhy.
						if(modUtilInst.getCalData(variable.getA2lCharacteristic().getName()) != null) {
							phyObj =  modUtilInst.getCalData(variable.getA2lCharacteristic().getName());
							phyObj = modUtilInst.normalizeValueForfileFormats(phyObj, variable.getA2lCharacteristic(),variable);
							variable.setCalDataPhy(phyObj);
						}
					}
					else if(modUtilInst.getA2LSystemConstant(variable.getLabelName()) != null) {
						variable.setA2lSystemConstant(modUtilInst.getA2LSystemConstant(variable.getLabelName()));
					}
				}
			}
		}
		
		return variable;
	}
	
	/**
	 *  constructs a new rule based on simple rule.
	 *  Only the 'SIMPLE' keyword yields a rule.
	 * @return
	 */
	private CheckRule constructRule() {
		CheckRule rule = null;
		switch(this.ruleKwrd) {
			case "SIMPLE":
				rule = constructSimpleRule();
				break;
			default:
				break;
		}
		
		return rule;
	}
	
	/**
	 * This Method Constructs a SimpleRule for rule.
	 * @return
	 */
	private SimpleRule constructSimpleRule() {
		SimpleRule simpRule = new SimpleRule(ssdModelUtils);
		// A limit left null is not set, so the SimpleRule keeps its own default for that side.
		if(minLimit != null) {
			simpRule.setMinLimit(minLimit);
		}
		if(maxLimit != null) {
			simpRule.setMaxLimit(maxLimit);
		}
		return simpRule;
	}
	
	/**
	 * This Method will get the copy of the SSDModelUtils value from 
	 * old object.
	 * 
	 * @param oldInst A2L Data will be fetched from OldInstance into New
	 *  Instance. Old. 
	 * @return A new SSDModelUtils object as New instance.
	 */
	private SSDModelUtils getSSDModelUtil(SSDModelUtils oldInst) {
		// The A2L data, the cal data map, the A2L and hex file paths and the rules instance are
		// carried over; the results go to a report of their own.
		SSDModelUtils newInst = new SSDModelUtils();
		newInst.setSsdGnrRulesInstance(oldInst.getSsdGenericRulesInstance());
		newInst.setRptInstance(new CheckSSDReport());
		newInst.getRptInstance().setSsdLogger(oldInst.getRptInstance().getSsdLogger());
		newInst.setA2lData(oldInst.getA2lData());
		newInst.setCalDataMap(oldInst.getCalDataMap());
		newInst.setA2lFilePath(oldInst.getA2lFilePath());
		newInst.setHexFilePath(oldInst.getHexFilePath());
		return newInst;
	}

}
