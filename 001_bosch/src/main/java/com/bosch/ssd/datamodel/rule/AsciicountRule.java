package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;

import java.util.List;
import java.util.Map;

/**
 * @Description : This class represents a card of Asciicount type of rule
 */
public class AsciicountRule extends CheckRule {
    /**
     * Asciicount variable holds the instance of a 'A2LVariable' instance.
     */
    private A2LVariable a2lVariable;

    /**
     * operatorAndComparsionVal variable stores one of the '<', '>', '<=', '>=' or '='
     * operators with one more numeric value with which the label content has to be compared.
     */
    private MathTerm operatorAndComparsionVal;

    /**
     * sSDModelUtils variable holds the instance of a 'SSDModelUtils' instance.
     */
    private SSDModelUtils ssdModelUtils;

    /**
     * evaluateRuleStatus contains the result value flag of evaluated ASCIICOUNT rule.
     */
    private RuleValueModel evaluateRuleStatus;

    /**
     * @Description: Constructor method that initialize the 'SSDModelUtils' variable..
     * @param ssdModelUtils
     */
    public AsciicountRule(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * @return the a2lVariable
     */
    public A2LVariable getA2LVariable() {
        return a2lVariable;
    }

    /**
     * @param variable the a2lVariable to set
     */
    public void setA2LVariable(final A2LVariable variable) {
        this.a2lVariable = variable;
    }

    /**
     * @return the operatorAndComparsionVal
     */
    public MathTerm getOperatorAndValue() {
        return operatorAndComparsionVal;
    }

    /**
     * @param operatorAndComparsionVal the operatorAndComparsionVal to set
     */
    public void setOperatorAndValue(final MathTerm operatorAndComparsionVal) {
        this.operatorAndComparsionVal = operatorAndComparsionVal;
    }

    /**
     * @return the ssdModelUtils
     */
    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    /**
     * @param ssdModelUtils the ssdModelUtils to set
     */
    public void setSsdModelUtils(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * @Description : Method that initiate the computation of the asciiconut rule
     * @param a2lVariableInst instance of A2LVariable.
     * @throws CheckSSDException if an exception occurs in processing the request.
     */
    @Override
    public void evaluateRules(final A2LVariable a2lVariableInst) throws CheckSSDException {
        String lblName = a2lVariableInst.getLabelName();
        // Wildcard labels are expanded through the wildcard map. A plain label is evaluated only
        // while no error has been set.
        if (SSDStringUtils.isWildCardLabel(lblName)) {
            evaluateRuleOnWildCardLbl(lblName);
        } else if (getError() == 0) {
            evaluateAsciiRule(a2lVariableInst);
        }
    }

    /**
     * @Description : Method that evaluates the rule on wild card label if in the end file uses wild card label.
     * @param lblName the label on which rule has to be evaluated.
     */
    private void evaluateRuleOnWildCardLbl(final String lblName) {
        // If there is no map, or no entry for this label, nothing is evaluated and no error is
        // set.
        Map<String, List<A2LVariable>> wldCrdLblmap = ssdModelUtils.getWildCardMap();
        if (wldCrdLblmap != null && !wldCrdLblmap.isEmpty()) {
            List<A2LVariable> a2lVariableList = wldCrdLblmap.get(lblName);
            if (a2lVariableList != null && !a2lVariableList.isEmpty()) {
                for (A2LVariable a2lVariable : a2lVariableList) {
                    // Once one matched variable has set an error, the remaining matches are
                    // skipped.
                    if (getError() == 0) {
                        evaluateAsciiRule(a2lVariable);
                    }
                }
            }
        }
    }

    /**
     * @Description : Method to evaluate the RULE on whether the content of the label has to be validated.
     * @param a2lVariableInst instance of A2LVariable.
     */
    private void evaluateAsciiRule(final A2LVariable a2lVariableInst) {
        Characteristic lblchar = a2lVariableInst.getA2lCharacteristic();
        String lblName = a2lVariableInst.getLabelName();
        if (isAsciiLabel(lblchar, lblName) && isOperatorUsedinRule()) {
            // The text length is held as a double so it can be compared with the parsed rule
            // number. For example, "ABC" gives 3.0, so a rule ">= 2" succeeds.
            double labelValue = getTextValFromLabel(a2lVariableInst.getCalDataPhy()).length();
            double comparsionValue = 0.0d;
            Operator comparsionOperator = null;
            List<IMathTermElement> operatorComparsionValList = operatorAndComparsionVal.getMathElement();
            // The term must be exactly an operator followed by a number, such as [>=, 5]. Any
            // other shape sets error 1088 and leaves the operator null.
            if (operatorComparsionValList.size() == 2 && (operatorComparsionValList.get(0) instanceof SSDOperator)
                    && (operatorComparsionValList.get(1) instanceof SSDNumber)) {
                comparsionOperator = ((SSDOperator) operatorComparsionValList.get(0)).getOp();
                String str = operatorComparsionValList.get(1).getMathTermElement();
                comparsionValue = Double.parseDouble(str);
            } else
                setError(1088);
            // This is called even for a malformed term, so evaluateRuleStatus is always recreated
            // with result 0.
            compareLblValComparsionValue(labelValue, comparsionValue, comparsionOperator);
        }
    }

    /**
     * @Description : This method compares a label value with value which is provided to the rule
     * @param labelValue the label value that has to be compared.
     * @param comparsionValue the comparison value which is contained in the end file.
     * @param comparsionOperator the comparison operator which is contained in the end file.
     */
    private void compareLblValComparsionValue(final double labelValue, final double comparsionValue,
            final Operator comparsionOperator) {
        // The status is replaced on every call. For a wildcard label, only the result of the last
        // matched variable remains.
        evaluateRuleStatus = new RuleValueModel();
        evaluateRuleStatus.setResultVal(0);
        // No comparison is made once error 1088 is set, whether it was set for this label or for
        // an earlier one.
        if (getError() != 1088 && comparsionOperator != null) {
            boolean isGreaterThanEqualSucceed = comparsionOperator.equals(Operator.GE) && labelValue >= comparsionValue;
            boolean isGreaterThanSucceed = comparsionOperator.equals(Operator.GT) && labelValue > comparsionValue;
            boolean isGreaterOperatorSucceed = isGreaterThanEqualSucceed || isGreaterThanSucceed;
            boolean isLesserThanEqualSucceed = comparsionOperator.equals(Operator.LE) && labelValue <= comparsionValue;
            boolean isLesserThanSucceed = comparsionOperator.equals(Operator.LT) && labelValue < comparsionValue;
            boolean isLesserOpertorSucceed = isLesserThanEqualSucceed || isLesserThanSucceed;
            // Equality goes through SSDMathUtils.isEquals instead of == on the two doubles.
            boolean isEqualOperatorSucceed = comparsionOperator.equals(Operator.EQ)
                    && SSDMathUtils.isEquals(labelValue, comparsionValue);
            // Each flag also tests the operator itself, so only the flag for the given operator
            // can be true. Any other Operator value fails and sets error 1088.
            if (isGreaterOperatorSucceed || isEqualOperatorSucceed || isLesserOpertorSucceed) {
                evaluateRuleStatus.setResultVal(1);
            } else
                setError(1088);
        }
    }

    /**
     * @Description : Method to check whether the ASCIICOUNT rule is constructed with comparison operators.
     * @return : true if the rule contains comparison operators<br>else it returns false.
     */
    private boolean isOperatorUsedinRule() {
        // A null or empty term means the rule is not evaluated at all. No error is set and the
        // previous status is kept.
        if (operatorAndComparsionVal == null || operatorAndComparsionVal.getMathElement().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * @Description: Method to check whether the label used for rule evaluation is of type "ASCII"
     * @param lblchar Characteristic object of label on which rule has to be evaluated.
     * @param lblName Name of the label.
     * @return : true if the rule label is of type "ASCII"<br> else it returns false.
     */
    private boolean isAsciiLabel(final Characteristic lblchar, final String lblName) {
        // Every condition must hold. A missing characteristic, or a type other than ASCII
        // (compared ignoring case), sets error 1088.
        final boolean isAsciiLbl = lblName != null && !lblName.isEmpty()
                && ssdModelUtils.checkForValidA2LValue(lblName) && lblchar != null
                && lblchar.getType().equalsIgnoreCase("ASCII");
        if (!isAsciiLbl)
            setError(1088);
        return isAsciiLbl;
    }

    /**
     * @Description : Method that contains the ASCII values of the label in terms of String value.
     * @param calDataPhy the value of the label to be evaluated.
     * @return String value of the content of the label.
     */
    private String getTextValFromLabel(final CalDataPhy calDataPhy) {
        StringBuilder evaluatedValue = new StringBuilder();
        if (calDataPhy != null) {
            // A text value is taken as it is. An ASCII array is turned into one char per element.
            // A null value or any other type yields "", which has length 0.
            if (calDataPhy instanceof CalDataPhyValue && calDataPhy.isText()) {
                evaluatedValue.append(((CalDataPhyValue) calDataPhy).getAtomicValuePhy().getSValue());
            } else if (calDataPhy instanceof CalDataPhyAscii) {
                CalDataPhyAscii asciiCalDataPhy = (CalDataPhyAscii) calDataPhy;
                AtomicValuePhy[] atomicValueArray = asciiCalDataPhy.getAtomicValuePhy();
                for (AtomicValuePhy atomicValue : atomicValueArray) {
                    // Each double is truncated to int and then narrowed to char, so 65.0 becomes
                    // 'A'. Every element of the array is counted.
                    evaluatedValue.append((char) (int) atomicValue.getDValue());
                }
            }
        }
       return evaluatedValue.toString();
    }

    /**
     * @return the evaluteRuleStatus
     */
    public RuleValueModel getEvaluteRuleStatus() {
        return evaluateRuleStatus;
    }

    /**
     * @param evaluateRuleStatus the evaluateRuleStatus to set
     */
    public void setEvaluateRuleStatus(final RuleValueModel evaluateRuleStatus) {
        this.evaluateRuleStatus = evaluateRuleStatus;
    }

    /**
     * @Description: Clones this rule; the copy keeps the same operator term.
     * @throws CloneNotSupportedException if an exception occurs while cloning the object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() gives a shallow copy, so the copy shares the variable, utils and status
        // with this rule.
        AsciicountRule asciiCountRule = (AsciicountRule) super.clone();
        if (operatorAndComparsionVal != null) {
            asciiCountRule.setOperatorAndValue(operatorAndComparsionVal);
        }
        return asciiCountRule;
    }
}
