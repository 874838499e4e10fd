/*
 * Checks a label's physical value by resolving the label to an A2L variable and building a rule
 * from the keyword. It temporarily attaches that rule to the variable and evaluates it inside a
 * throwaway SSD file that holds only this variable. The evaluation uses a fresh SSDModelUtils that
 * shares the A2L data, the calibration data and the file paths. The rule's status is returned as a
 * double string, and 0.0 is returned when there is no variable, no rule, or an exception. The rule
 * is always detached afterwards, and any rule list created for it is removed again.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is used for all constant operators that checks for the physical
 * value of the label.
 */

public class CheckCharPhysVal extends ConstFunctions {

    private final SSDModelUtils ssdModelUtils;
    private MathTerm label;
    private MathTerm minLimit;
    private MathTerm maxLimit;
    /**
     * Must be set before evaluation, because a switch on a null String throws
     * NullPointerException.
     */
    private String ruleKwrd;
    /**
     * Only stored and returned here; evaluation does not read it.
     */
    private int separatorFlag;

    public CheckCharPhysVal(SSDModelUtils ssdModelUtils) {
        super();
        this.ssdModelUtils = ssdModelUtils;
    }

    public MathTerm getLabel() {
        return label;
    }

    public void setLabel(MathTerm label) {
        this.label = label;
    }

    public MathTerm getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(MathTerm minLimit) {
        this.minLimit = minLimit;
    }

    public MathTerm getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(MathTerm maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getRuleKwrd() {
        return ruleKwrd;
    }

    public void setRuleKwrd(String ruleKwrd) {
        this.ruleKwrd = ruleKwrd;
    }

    public int getSeparatorFlag() {
        return separatorFlag;
    }

    public void setSeparatorFlag(int separatorFlag) {
        this.separatorFlag = separatorFlag;
    }

    @Override
    public String getMathTermElement() {
        // When the label cannot be resolved, the result stays 0 and "0.0" is returned.
        A2LVariable variable = getA2lVariable(ssdModelUtils);
        double rtnVal = 0;
        if (variable != null) {
            // Only the "SIMPLE" keyword produces a rule; every other keyword leads straight to
            // "0.0".
            CheckRule rule = constructRule();

            if (rule != null) {
                List<CheckRule> ruleList = variable.getRuleList();
                // Records whether the list was created here, so that the finally block can put the
                // variable back to having no list.
                boolean createdList = ruleList == null;
                if (createdList) {
                    ruleList = new ArrayList<>();
                    variable.setRuleList(ruleList);
                }
                try {

                    ruleList.add(rule);
                    // A temporary file holding just this variable limits rule evaluation to this
                    // one label.
                    SSDFile tempSSDFileInst = new SSDFile();
                    List<SSDStatement> stmtList = tempSSDFileInst.getStatements();
                    stmtList.add(variable);
                    Map<String, List<A2LVariable>> varMap = tempSSDFileInst.getVarMap();
                    List<A2LVariable> varList = new ArrayList<>();
                    varList.add(variable);
                    // The variable map is keyed by label name, so evaluation can find the variable
                    // through it.
                    varMap.put(variable.getLabelName(), varList);

                    // A separate utilities instance lets the temporary file be installed without
                    // replacing the file on the shared instance.
                    SSDModelUtils tmpInst = getSSDModelUtil(ssdModelUtils);
                    tmpInst.setSsdFileInstance(tempSSDFileInst);

                    EvaluateSSDRules evalSSDRules = new EvaluateSSDRules(tmpInst);
                    // The rules are evaluated first, and the label validation then runs on the
                    // same temporary file.
                    evalSSDRules.evaluateRules(tempSSDFileInst);
                    tmpInst.lblRulesValidation(tempSSDFileInst);
                    // The status set on the rule by the evaluation becomes the numeric result.
                    rtnVal = rule.getStatus();
                } catch (Exception e) {
                    // Failures are logged and leave the result at 0, so the caller receives "0.0".
                    SSDLogger.getLogger().error("Error in constant function to check CharPhyVal ", e);
                } finally {
                    // Runs even after a failure, so the variable's rule list is left as it was
                    // found.
                    ruleList.remove(rule);
                    if (createdList) variable.setRuleList(null);
                }
            }
        }
        return Double.toString(rtnVal);
    }


    /**
     * A plain string label is looked up through getA2LValues. An existing variable is completed in
     * place: it gets its characteristic and normalized calibration data, or failing that its
     * system constant, whenever it lacks both characteristic and calibration data or has no system
     * constant.
     */
    private A2LVariable getA2lVariable(SSDModelUtils modUtilInst) {
        A2LVariable variable = null;
        if (label != null && (!label.getMathElement().isEmpty())) {
            if (label.getMathElement().get(0) instanceof SSDString) {
                variable = (A2LVariable) modUtilInst.getA2LValues
                        ((IMathTermElement) label.getMathElement().get(0), null);
            } else if (label.getMathElement().get(0) instanceof A2LVariable) {
                variable = (A2LVariable) label.getMathElement().get(0);
                if ((variable.getA2lCharacteristic() == null && variable.getCalDataPhy() == null) ||
                        (variable.getA2lSystemConstant() == null)) {
                    if (modUtilInst.getA2LCharacteristic(variable.getLabelName(), null) != null) {
                        variable.setA2lCharacteristic(modUtilInst.getA2LCharacteristic(variable.getLabelName(), null));
                        CalDataPhy phyObj = null;
                        // Calibration data is attached only if it exists for the characteristic
                        // name, and it is first normalized for the file format.
                        if (modUtilInst.getCalData(variable.getA2lCharacteristic().getName()) != null) {
                            phyObj = modUtilInst.getCalData(variable.getA2lCharacteristic().getName());
                            phyObj = modUtilInst.normalizeValueForfileFormats(phyObj, variable.getA2lCharacteristic(), variable);
                            variable.setCalDataPhy(phyObj);
                        }
                    } else if (modUtilInst.getA2LSystemConstant(variable.getLabelName()) != null) {
                        // Used only when no characteristic matches the label name.
                        variable.setA2lSystemConstant(modUtilInst.getA2LSystemConstant(variable.getLabelName()));
                    }
                }
            }
        }
        return variable;
    }

    /**
     * Of all the listed keywords only "SIMPLE" builds a rule; the rest return null, just as
     * unknown keywords do.
     */
    private CheckRule constructRule() {
        CheckRule rule = null;
        switch (ruleKwrd) {
            case "SIMPLE":
                rule = constructSimpleRule();
                break;
            case "VALVERB":
                break;
            case "VBLKVERB":
                break;
            case "GMAP":
                break;
            case "FMAP":
                break;
            case "MAPCMP":
                break;
            case "IF":
                break;
            case "CASE":
                break;
            case "AXISCMP":
                break;
            case "SRC":
                break;
            case "FINCR":
                break;
            case "FDCR":
                break;
            case "LBIT":
                break;
            case "HBIT":
                break;
            case "LBIT32":
                break;
            case "HBIT32":
                break;
            case "BYTE":
                break;
            case "MAP":
                break;
            case "BIT":
                break;
            case "VBLK":
                break;
            default:
                break;
        }
        return rule;
    }

    private SimpleRule constructSimpleRule() {
        SimpleRule simpRule = new SimpleRule(ssdModelUtils);
        // Each limit is copied only when set, so an unset limit leaves the rule's own value
        // unchanged.
        if (minLimit != null) simpRule.setMinLimit(minLimit);
        if (maxLimit != null) simpRule.setMaxLimit(maxLimit);
        return simpRule;
    }

    /**
     * Copies the A2L data, the calibration data map and the A2L and hex file paths; every other
     * setting starts as a new SSDModelUtils leaves it.
     */
    private SSDModelUtils getSSDModelUtil(SSDModelUtils oldInst) {
        SSDModelUtils newInst = new SSDModelUtils();
        newInst.setA2lData(oldInst.getA2lData());
        newInst.setCalDataMap(oldInst.getCalDataMap());
        newInst.setA2lFilePath(oldInst.getA2lFilePath());
        newInst.setHexFilePath(oldInst.getHexFilePath());
        return newInst;
    }
}
