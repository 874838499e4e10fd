package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StringcountRule extends CheckRule {

    /**
    *    For each label name 
    */
    private A2LVariable a2lVariable;
    /**
     * @return a2lVariable
     */
    public A2LVariable getA2LVariable() {
        return a2lVariable;
    }


    /**
     * @param a2lVariable
     *          a2lVariable to set
     */
    public void setA2LVariable(final A2LVariable a2lVariable) {
        this.a2lVariable = a2lVariable;
    }

    private MathTerm operatorAndComparsionValue;

    
    public MathTerm getOperatorAndComparisionValue() {
        return operatorAndComparsionValue;
    }


    public void setOperatorAndComparisionValue(final MathTerm operatorComparionValue) {
        this.operatorAndComparsionValue = operatorComparionValue;
    }


    /**
     * calculate SSD Utils.
     */
    private SSDModelUtils ssdModelUtils;
    

    /**
     * @param ssdModelUtils
     *          ssdModelUtils to set
     */
    public StringcountRule(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }


    /**
     * @return ssdModelUtils
     */
    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }


    /**
     * @param ssdModelUtils
     *          ssdModelUtils to set
     */
    public void setSsdModelUtils(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }


    @Override
    public void evaluateRules(final A2LVariable a2LVariableInst) throws CheckSSDException {
        String lblName = a2LVariableInst.getLabelName();
        // Wildcard labels expand to every label stored for that pattern. In both branches,
        // evaluation runs only while no error has been set, so the first error stops further
        // labels.
        if (SSDStringUtils.isWildCardLabel(lblName)) {
            evaluateRuleOnWildCardLbl(lblName);
        } else if(getError() == 0){
            evaluateStringCountRule(a2LVariableInst);            
        }
    }
    
    /**
     * For the given Wildcard label name is evaluating the String count rule.
     * @param lblName -Label name as input
     */
    private void evaluateRuleOnWildCardLbl(final String lblName) {
        Map<String, List<A2LVariable>> wldCrdLblmap = ssdModelUtils.getWildCardMap();
        // With no wildcard map or no entry for the pattern, nothing is evaluated and no error is
        // set.
        if (wldCrdLblmap != null && !wldCrdLblmap.isEmpty()) {
            List<A2LVariable> a2lVariableList = wldCrdLblmap.get(lblName);
            if (a2lVariableList != null && !a2lVariableList.isEmpty()) {
                for (A2LVariable a2lVariabl : a2lVariableList) {
                    if(getError() == 0){
                        evaluateStringCountRule(a2lVariabl);                        
                    }
                }
            }
        }
    }
    
    /**
     * Evaluates the string count rule: the length of the label's text value
     * is compared with the comparison value using the given operator.
     * 
     * @param a2lVariableInst
     *          string count instance
     */
    private void evaluateStringCountRule(final A2LVariable a2lVariableInst) {
        String lblName = a2lVariableInst.getLabelName();
        /*
         * Label type shall be a text VALUE label
         */
        boolean isOpAndCompValueAvailable = (operatorAndComparsionValue != null)
                && (!operatorAndComparsionValue.getMathElement().isEmpty());
        CalDataPhy lblCalDataPhy = a2lVariableInst.getCalDataPhy();
        if (isValueTypeLabel(a2lVariableInst, lblName) && isOpAndCompValueAvailable) {

            // The label value is the character count of its text, for example "ABC" gives 3.
            double labelValue = ((CalDataPhyValue) lblCalDataPhy).getAtomicValuePhy().getSValue().length();
            double comparsionValue = 0;
            Operator comparsionOperator = null;
            /*
             * check whether (operator,value) pair only available for the
             * StringCount , (if(operator,value) pair not found, then error)
             */
            List<IMathTermElement> operatorValList = operatorAndComparsionValue.getMathElement();
            // The term must be exactly an operator followed by a number, such as ">= 5"; any other
            // shape sets 6016.
            if (operatorValList.size() == 2) {
                if (operatorValList.get(0) instanceof SSDOperator && operatorValList.get(1) instanceof SSDNumber) {
                    comparsionOperator = ((SSDOperator) operatorValList.get(0)).getOp();
                    String comparsionValStr = operatorValList.get(1).getMathTermElement();
                    comparsionValue = Double.parseDouble(comparsionValStr);
                } else {
                    setError(6016);
                }

            } else {
                setError(6016);
            }
            // This is still called after 6016 was set, and then it only records result 0.
            compareLblValComparsionValue(labelValue, comparsionValue, comparsionOperator);

        }

    }

    /**
     * Compare the label value and comparision valud based on the given
     * operator.
     * @param labelValue
     *          label Value
     * @param comparsionValue
     *          comparision Value
     * @param comparsionOperator
     *          comparison operator
     */
    private void compareLblValComparsionValue(final double labelValue, final double comparsionValue,
            final Operator comparsionOperator) {
        // The status is replaced on each call and stays 0 on error or when there is no operator.
        ruleEvalutionStatus = new RuleValueModel();
        ruleEvalutionStatus.setResultVal(0);
        // Only GE, GT, LE, LT and EQ can succeed; any other operator falls through and sets 6016.
        // A length of 3 with LE 5 gives 1, and with GT 5 it gives 0.
        if ((getError() != 6016) && Objects.nonNull(comparsionOperator)) {
            boolean isGreaterThanEqualSucceed = comparsionOperator.equals(Operator.GE)
                    && labelValue >= comparsionValue;
            boolean isGreaterThanSucceed = comparsionOperator.equals(Operator.GT) && labelValue > comparsionValue;
            boolean isGreaterOperatorSucceed = isGreaterThanEqualSucceed || isGreaterThanSucceed;
            boolean isLesserThanEqualSucceed = comparsionOperator.equals(Operator.LE) && labelValue <= comparsionValue;
            boolean isLesserThanSucceed = comparsionOperator.equals(Operator.LT) && labelValue < comparsionValue;
            boolean isLesserOpertorSucceed = isLesserThanEqualSucceed || isLesserThanSucceed;
            boolean isEqualOperatorSucceed = comparsionOperator.equals(Operator.EQ)
                    && SSDMathUtils.isEquals(labelValue, comparsionValue);

            if (isGreaterOperatorSucceed || isEqualOperatorSucceed || isLesserOpertorSucceed) {
                ruleEvalutionStatus.setResultVal(1);
            } else if (!EnumSet.of(Operator.GE, Operator.GT, Operator.LE, Operator.LT, Operator.EQ)
                    .contains(comparsionOperator)) {
                setError(6016);
            }
        }

    }
    

    /**
     * Check the Type of the label, based on the type get the CalDataPhy Value
     * and return the result.
     *
     * @param a2lVariableInst A2L Variable
     * @param lblName        Label Name
     * @return whether Label name is of value type or not.
     */
    private boolean isValueTypeLabel(final A2LVariable a2lVariableInst, final String lblName) {
        Characteristic lblchar = a2lVariableInst.getA2lCharacteristic();
        boolean isTextValueForLbl = false;
        CalDataPhy phy = a2lVariableInst.getCalDataPhy();
        boolean isValidLabel = (lblName != null) && (!lblName.isEmpty())
                && ssdModelUtils.checkForValidA2LValue(lblName);
        boolean isValueTypeLabel = isValidLabel && lblchar.getType().equalsIgnoreCase("VALUE")
                && lblchar.getCompuMethodRef().getConversionType() == 3;

        if (isValueTypeLabel) {

            if (phy != null && phy instanceof CalDataPhyValue) {
                isTextValueForLbl = phy.isText();
            }

        }
        if (!isTextValueForLbl) {
            setError(6016);
        }
        return isTextValueForLbl;
    }


    /**
     * @return ruleEvalutionStatus
     */
    public RuleValueModel getRuleEvalutionStatus() {
        return ruleEvalutionStatus;
    }


    /**
     * @param ruleEvalutionStatus
     *          ruleEvalutionStatus to set
     */
    public void setRuleEvalutionStatus(final RuleValueModel ruleEvalutionStatus) {
        this.ruleEvalutionStatus = ruleEvalutionStatus;
    }

    /**
     * Evaluating the Stringcount instance.
     */
    private RuleValueModel ruleEvalutionStatus;
    /**
     * The copy refers to the same comparison term as this rule; this method does not clone it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        StringcountRule stringCountRule = (StringcountRule) super.clone();
        if(this.operatorAndComparsionValue!=null)
        {
            stringCountRule.setOperatorAndComparisionValue(operatorAndComparsionValue);
        }
        return stringCountRule;
    }

}
