/*
 * Checks the text value of a VALUE label by its string length. The length is compared with a
 * two-element term made of an operator followed by a number. Labels whose name holds a wildcard
 * are expanded through the SSDModelUtils wildcard map, and each matching variable is checked only
 * while no error has been set, so the first failure stops the later checks. Any failure sets error
 * 1088. A passing comparison leaves ruleEvalutionStatus with result 1. Because that model is
 * replaced on each comparison, only the last checked variable's result remains.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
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
import java.util.Objects;

public class StringcountRule extends CheckRule {

    private A2LVariable a2lVariable;
    /**
     * Expected to hold exactly two elements, an SSDOperator and then an SSDNumber, for example ">=
     * 5".
     */
    private MathTerm operatorAndComparsionValue;
    private SSDModelUtils ssdModelUtils;
    /**
     * Created anew by every comparison, with result 0 until the comparison succeeds.
     */
    private RuleValueModel ruleEvalutionStatus;

    public StringcountRule(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    public A2LVariable getA2LVariable() {
        return a2lVariable;
    }

    public void setA2LVariable(A2LVariable a2lVariable) {
        this.a2lVariable = a2lVariable;
    }

    public MathTerm getOperatorAndComparisionValue() {
        return operatorAndComparsionValue;
    }

    public void setOperatorAndComparisionValue(MathTerm operatorComparionValue) {
        this.operatorAndComparsionValue = operatorComparionValue;
    }

    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    public void setSsdModelUtils(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    @Override
    public void evaluateRules(A2LVariable a2LVariableInst) throws CheckSSDException {
        String lblName = a2LVariableInst.getLabelName();

        // A wildcard label ignores the passed variable itself and uses only the mapped list. An
        // empty or missing list does nothing.
        if (SSDStringUtils.isWildCardLabel(lblName)) {
            // case if the label contains wildcard character (*).
            evaluateRuleOnWildCardLbl(lblName);
        } else {
            // case for a normal label.
            if (getError() == 0) {
                // Do rule evaluation -- check whether old errno is zero or not.
                evaluateStringCountRule(a2LVariableInst);
            }
        }
    }

    private void evaluateRuleOnWildCardLbl(String lblName) {
        Map<String, List<A2LVariable>> wldCrdLblmap = ssdModelUtils.getWildCardMap();
        if (wldCrdLblmap != null && !wldCrdLblmap.isEmpty()) {
            List<A2LVariable> a2lVariableList = wldCrdLblmap.get(lblName);
            if (a2lVariableList == null || a2lVariableList.isEmpty())
                return;

            for (A2LVariable a2lVariabl : a2lVariableList) {
                if (getError() == 0) {
                    evaluateStringCountRule(a2lVariabl);
                }
            }
        }
    }

    private void evaluateStringCountRule(A2LVariable a2lVariableInst) {

        String lblName = a2lVariableInst.getLabelName();
        boolean isOpAndCompValueAvailable = (operatorAndComparsionValue != null
                && !operatorAndComparsionValue.getMathElement().isEmpty());

        CalDataPhy lblCalDataPhy = a2lVariableInst.getCalDataPhy();
        // isValueTypeLabel is called first, so a non-text label gets 1088 even if the term is
        // missing. A text label with a missing or empty term sets no error and no result.
        if (isValueTypeLabel(a2lVariableInst, lblName) &&
                isOpAndCompValueAvailable) {
            // The value compared is the character count of the text. For "ABCDE" it is 5.
            double labelValue = ((CalDataPhyValue) lblCalDataPhy).getAtomicValuePhy().getSValue().length();
            double comparsionValue = 0;
            Operator comparsionOperator = null;
            List<IMathTermElement> operatorValList = operatorAndComparsionValue.getMathElement();
            if (operatorValList.size() == 2 &&
                    operatorValList.get(0) instanceof SSDOperator &&
                    operatorValList.get(1) instanceof SSDNumber) {
                comparsionOperator = ((SSDOperator) operatorValList.get(0)).getOp();
                String comparsionValStr = operatorValList.get(1).getMathTermElement();
                comparsionValue = Double.parseDouble(comparsionValStr);
            } else {
                // invalid operator/value format
                setError(1088);
            }
            compareLblValComparsionValue(labelValue, comparsionValue, comparsionOperator);
        }

    }

    private void compareLblValComparsionValue(double labelValue, double comparsionValue, Operator comparsionOperator) {
        ruleEvalutionStatus = new RuleValueModel();
        ruleEvalutionStatus.setResultVal(0);

        // Error 1088, whether set by the label check or by a malformed term, skips the comparison
        // and leaves the result at 0.
        if (getError() != 1088) {
            if (Objects.nonNull(comparsionOperator)) {

                boolean isGreaterThanEqualSucceed = comparsionOperator.equals(Operator.GE) && labelValue >=
                        comparsionValue;
                boolean isGreaterThanSucceed = comparsionOperator.equals(Operator.GT) && labelValue > comparsionValue;
                boolean isGreaterOperatorSucceed = isGreaterThanEqualSucceed || isGreaterThanSucceed;

                boolean isLesserThanEqualSucceed = comparsionOperator.equals(Operator.LE) && labelValue <=
                        comparsionValue;
                boolean isLesserThanSucceed = comparsionOperator.equals(Operator.LT) && labelValue < comparsionValue;
                boolean isLesserOpertorSucceed = isLesserThanEqualSucceed || isLesserThanSucceed;

                // Equality goes through SSDMathUtils.isEquals rather than ==, which keeps it
                // consistent with the other double comparisons in these rules.
                boolean isEqualOperatorSucceed = comparsionOperator.equals(Operator.EQ) &&
                        SSDMathUtils.isEquals(labelValue, comparsionValue);

                // Any operator other than GE, GT, LE, LT or EQ fails here. For length 5, ">= 5"
                // gives result 1, while "< 5" sets 1088.
                if (isGreaterOperatorSucceed || isEqualOperatorSucceed || isLesserOpertorSucceed) {
                    ruleEvalutionStatus.setResultVal(1);
                } else {
                    setError(1088);
                }
            }
        }
    }

    private boolean isValueTypeLabel(A2LVariable a2lVariableInst, String lblName) {

        Characteristic lblchar = a2lVariableInst.getA2lCharacteristic();
        CalDataPhy phy = a2lVariableInst.getCalDataPhy();

        // Short-circuiting means the characteristic's type is read only after the name has passed
        // the A2L validity check.
        boolean isValidLabel = lblName != null && !lblName.isEmpty() && ssdModelUtils
                .checkForValidA2LValue(lblName);
        // Conversion type 3 must hold together with the VALUE type and a CalDataPhyValue whose
        // isText is true. Failing any of these sets 1088.
        boolean isValueTypeLabel = isValidLabel && lblchar.getType().equalsIgnoreCase("VALUE") &&
                lblchar.getCompuMethodRef().getConversionType() == 3;
        boolean isTextValueForLbl = isValueTypeLabel && phy != null && phy instanceof CalDataPhyValue
                && phy.isText();

        if (!isTextValueForLbl){
            // not a text value label
            setError(1088);
        }

        return isTextValueForLbl;
    }

    public RuleValueModel getRuleEvalutionStatus() {
        return ruleEvalutionStatus;
    }

    public void setRuleEvalutionStatus(RuleValueModel ruleEvalutionStatus) {
        this.ruleEvalutionStatus = ruleEvalutionStatus;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The term is not cloned. The clone holds the same MathTerm object as this rule.
        StringcountRule stringCountRule = (StringcountRule) super.clone();
        if (operatorAndComparsionValue != null) {
            stringCountRule.setOperatorAndComparisionValue(operatorAndComparsionValue);
        }
        return stringCountRule;
    }

}
