package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * To implement Simple Rule (For example 0<Fault_Monitoring <=0x1A). This class extends CheckRule
 * class having assess to leftTerm and right Term. Rules such as 0<Fault_Monitoring <=0x1A OR
 * 0 <=leftTerm && rightTerm <a2lminVal or a2lmaxVal is treated as Simple Rules. Basically it tells
 * about the evaluated value.
 * 
 */
public class SimpleRule extends CheckRule {

    /**
     * Describes minimum limit of math term. For example 0 in term 0 <=leftTerm
     */
    private MathTerm minLimit = null;

    /**
     * Describes maximum limit of math term For example leftTerm <0x1A
     */
    private MathTerm maxLimit = null;

    /**
     * To check whether Label is of Integer type
     */
    private boolean integerCheck = false;


    /**
     * Separation flag
     */
    private int sepFlag = 0;

    /**
     * Describes evaluated Value of Math term
     */
    private RuleValueModel evalValue = null;
    /**
     * Source of the wildcard map, report instance, pending evaluation error and term helpers used
     * during evaluation.
     */
    private final SSDModelUtils ssdModelUtils;

    /**
     * Creates a simple rule using the given model utilities
     */
    public SimpleRule(SSDModelUtils ssdModelUtils) {

        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * returns min limit
     */
    public MathTerm getMinLimit() {
        return minLimit;
    }

    /**
     * sets min limit
     * 
     * @param minLimit The lower limit math term
     */

    public void setMinLimit(MathTerm minLimit) {
        this.minLimit = minLimit;
    }

    /**
     * Gets upper limit
     * 
     * @return The upper limit math term
     */
    public MathTerm getMaxLimit() {
        return maxLimit;
    }

    /**
     * sets max limit
     * 
     * @param maxLimit The upper limit math term
     */
    public void setMaxLimit(MathTerm maxLimit) {
        this.maxLimit = maxLimit;
    }

    /**
     * Equals true if it is of integer type
     * 
     * @return Is integer check OK or NOK
     */
    public boolean isIntegerCheck() {
        return integerCheck;
    }

    /**
     * set integer flag
     * 
     * @param integerCheck Is integer check OK or NOK
     */
    public void setIntegerCheck(boolean integerCheck) {
        this.integerCheck = integerCheck;
    }

    /**
     * Checks for separation condition
     * 
     * @return Separation flag
     */
    public int getSepFlag() {
        return sepFlag;
    }

    /**
     * sets separation flag
     * 
     * @param sepFlag Separation flag
     */
    public void setSepFlag(int sepFlag) {
        this.sepFlag = sepFlag;
    }


    @Override
    public void evaluateRules(A2LVariable a2lVariable) throws CheckSSDException {

        String lblName = a2lVariable.getLabelName();
        // A wildcard label is expanded through the wildcard map, and each matching variable is
        // evaluated. A missing or empty map or list evaluates nothing and sets no error.
        if (SSDStringUtils.isWildCardLabel(lblName)) {
            Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils.getWildCardMap();
            if (wldCrdmap != null && !wldCrdmap.isEmpty()) {
                List<A2LVariable> varList = wldCrdmap.get(lblName);
                if (varList != null && !varList.isEmpty()) {
                    for (A2LVariable var : varList) {
                        this.evaluate(var);
                    }
                }
            }
        } else {
            this.evaluate(a2lVariable);
        }
    }


    /**
     * This method evaluates the simple rules
     * 
     * @param a2lVariable, current A2LVariable object which is needed to be evaluated
     * @throws CheckSSDException if an internal error has occurred
     */
    private void evaluate(A2LVariable a2lVariable) throws CheckSSDException {

        try {
            Characteristic lblchar = a2lVariable.getA2lCharacteristic();
            String lblName = a2lVariable.getLabelName();
            // An absent use case becomes an empty string, so lblUseCase is never null below.
            String lblUseCase = a2lVariable.getUsecase() != null ? a2lVariable.getUsecase().getValue() : "";
            StringBuilder tmpBuilder = new StringBuilder("");
            ReportMessages rptMsgInstance = ssdModelUtils.getRptInstance().getRptMsgInstance();
            // Once an error code above 0 is set on this rule, every later call returns here, so
            // the remaining wildcard variables are skipped.
            if (this.getError() > 0) {
                return;
            }
            // Evaluate only if it is A2l label
            if (ssdModelUtils.checkForValidA2LValue(lblName)) {
                // if datatype id of charcteristic varies it should be according to rules(value/curve/map)

                if (lblchar != null && !lblchar.getType().equalsIgnoreCase("VALUE")) {

                    if (!lblchar.getType().equals("VALUE")) {
                        this.setError(1088);
                    }
                } else {
                    this.setEvalValue(new RuleValueModel());
                    SSDGenericsForRules instance = ssdModelUtils.getSsdGenericRulesInstance();
                    List<Operator> tmpList = new ArrayList<Operator>();
                    // The variable is marked as evaluated before any error check below, so it
                    // stays marked even if the rule later fails.
                    a2lVariable.setRuleEvaluated(true);
                    List<Operator> compList = new ArrayList<Operator>();
                    List<Operator> operatorList = evalValue.getOpList();
                    if (minLimit != null) {
                        // Index 0 receives the lower value and index 1 the upper value. At index
                        // 2, a value of 1.0 marks that both bounds were found.
                        double[] valueArr = new double[3];
                        // Evaluate left term
                        List<Operator> opList = new ArrayList<Operator>();
                        // Keep a copy of the term to restore it after evaluation
                        MathTerm tmpTerm = ssdModelUtils.setNewTermData(minLimit);
                        minLimit = ssdModelUtils.replaceDotsInMathterm(minLimit, a2lVariable.getLabelName());
                        // Replacing valid constants with the valid values
                        minLimit = ssdModelUtils.replaceValidConstant(minLimit);
                        // Check for any dummy's and replace them with corresponding values.
                        if (lblchar != null) {
                            minLimit = ssdModelUtils.checkForDummy(minLimit, lblchar);
                        }
                        instance.evaluateTerms(minLimit, opList, valueArr, 1, false, ssdModelUtils);
                        // The term is put back to the copy taken before substitution, so dots,
                        // constants and dummies replaced for this label do not stay in the rule;
                        // the same rule is evaluated again for every variable of a wildcard label.
                        minLimit = tmpTerm;
                        // Without a characteristic, a strict lower bound becomes an inclusive integer bound
                        if (lblchar == null && opList.get(0).equals(Operator.GT)) {
                            opList.remove(0);
                            opList.add(0, Operator.GE);
                            // For example, 0 < X becomes 1 <= X, which describes the same set of
                            // integers.
                            valueArr[0]++;
                        }

                        // When evaluateTerms leaves both the lower and upper value at
                        // -12345.678910111214, error 65 is set and nothing more is done for this
                        // variable.
                        if (SSDMathUtils.isEquals(valueArr[0], SSDDataConstants.DBL_DEF_VAL)
                                && SSDMathUtils.isEquals(valueArr[1], SSDDataConstants.DBL_DEF_VAL)) {
                            this.setError(65);
                            // The report is written only when an evaluation error code is pending
                            // and isForFlag is off; the rule error is set either way.
                            if (ssdModelUtils.getEvalErr() > -1 && !ssdModelUtils.isForFlag()) {
                                tmpBuilder.append(String.format(Locale.US,
                                        "ERROR : %s in formula of label  %s ,line %d \r%n", ReportMessages
                                                .errorText(ssdModelUtils.getEvalErr()), lblName, a2lVariable.getLineNo()));
                                tmpBuilder.append(a2lVariable.getCurLine());
                                tmpBuilder.append("\r\n \r\n");
                                rptMsgInstance.getDirErrMsgBuilder().append(tmpBuilder.toString());
                                rptMsgInstance.getSyntaxErrList().add(tmpBuilder.toString());
                                // reset value to -1, undefined
                                ssdModelUtils.setEvalErr(-1);
                                if (lblUseCase != null
                                        && (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase
                                                .equals(UseCases.QSSD.getValue()))) {
                                    // Parser error models are created only for Compli-type use
                                    // cases and QSSD. Here the fixed text "Syntactical Error" is
                                    // passed, while the upper-term path passes the full report
                                    // line.
                                    ssdModelUtils.createErrorRuleModel(a2lVariable, "Syntactical Error", ErrorCode.PARSERERR,
                                            "");
                                }
                            }
                            return;
                        } else {
                            evalValue.getValue()[0] = valueArr[0];
                            operatorList.add(opList.get(0));
                            evalValue.getValue()[1] = valueArr[1];
                            operatorList.add(opList.get(1));
                            // compList holds the first operator of each limit term. Slot 1 is a
                            // placeholder until the upper term is evaluated and replaces it.
                            compList.add(operatorList.get(0));
                            compList.add(operatorList.get(0));

                            // Without a characteristic, a strict upper bound becomes an inclusive integer bound
                            if ((maxLimit == null)
                                    && (lblchar == null && opList.get(1).equals(Operator.LT))) {
                                opList.remove(1);
                                opList.add(1, Operator.LE);
                                // For example, X < 10 becomes X <= 9. The array replaces the
                                // model's values, so the decremented upper bound is kept.
                                valueArr[1]--;
                                evalValue.setValue(valueArr);
                                operatorList.remove(1);
                                operatorList.add(1, Operator.LE);
                            }
                            if (SSDMathUtils.isEquals(valueArr[2], 1.0)) {
                                evalValue.setMinMax(true);
                            }

                            if (maxLimit != null) {
                                opList.clear();
                                // Keep a copy of the term to restore it after evaluation
                                tmpTerm = ssdModelUtils.setNewTermData(maxLimit);
                                maxLimit = ssdModelUtils.replaceDotsInMathterm(maxLimit, a2lVariable.getLabelName());
                                // Replacing valid constants with the valid values
                                maxLimit = ssdModelUtils.replaceValidConstant(maxLimit);
                                instance.evaluateTerms(maxLimit, opList, valueArr, 2, false, ssdModelUtils);
                                // Restored for the same reason as the lower term, so the next
                                // variable starts again from the unsubstituted upper term.
                                maxLimit = tmpTerm;
                                // Without a characteristic, a strict upper bound becomes an inclusive integer bound
                                if (lblchar == null && opList.get(1).equals(Operator.LT)) {
                                    opList.remove(1);
                                    opList.add(1, Operator.LE);
                                    valueArr[1]--;
                                }
                                if (SSDMathUtils.isEquals(valueArr[0], SSDDataConstants.DBL_DEF_VAL)) {
                                    this.setError(66);
                                    if (ssdModelUtils.getEvalErr() > -1 && !ssdModelUtils.isForFlag()) {
                                        tmpBuilder = new StringBuilder("");
                                        tmpBuilder.append(String.format(Locale.US,
                                                "ERROR : %s in formula of label  %s ,line %d \r%n", ReportMessages
                                                        .errorText(ssdModelUtils.getEvalErr()), lblName, a2lVariable
                                                        .getLineNo()));
                                        tmpBuilder.append(a2lVariable.getCurLine() + "\r\n\r\n");
                                        rptMsgInstance.getDirErrMsgBuilder().append(tmpBuilder.toString());
                                        rptMsgInstance.getSyntaxErrList().add(tmpBuilder.toString());
                                        // reset value to -1, undefined
                                        ssdModelUtils.setEvalErr(-1);
                                        if (lblUseCase != null
                                                && (lblUseCase.equals(UseCases.Compli.getValue())
                                                        || lblUseCase.equals(UseCases.SSD2Rv.getValue())
                                                        || lblUseCase.equals(UseCases.CompliSSD.getValue()) || lblUseCase
                                                            .equals(UseCases.QSSD.getValue()))) {
                                            ssdModelUtils.createErrorRuleModel(a2lVariable, tmpBuilder.toString(),
                                                    ErrorCode.PARSERERR, "");

                                        }
                                    }
                                    return;
                                } else {
                                    evalValue.setMinMax(true);
                                    evalValue.getValue()[1] = valueArr[1];
                                    operatorList.remove(1);
                                    operatorList.add(1, opList.get(1));
                                    compList.remove(1);
                                    compList.add(1, opList.get(0));
                                    // With an upper term present, an equality on the lower side is
                                    // widened to GE so that the pair forms a range.
                                    if (operatorList.get(0).equals(Operator.EQ)) {
                                        operatorList.remove(0);
                                        operatorList.add(0, Operator.GE);
                                    }
                                }
                            }
                        }
                    }

                    if (integerCheck) {
                        if (lblchar != null) {
                            if (operatorList.get(0).equals(Operator.GT)) {
                                operatorList.remove(0);
                                operatorList.add(0, Operator.GE);
                                // Strict bounds are tightened by one step before the integer range
                                // check, so 0 < X < 10 becomes 1 <= X <= 9.
                                evalValue.getValue()[0]++;
                            }
                            if (operatorList.get(1).equals(Operator.LT)) {
                                operatorList.remove(1);
                                operatorList.add(1, Operator.LE);
                                evalValue.getValue()[1]--;
                            }
                            evalValueForInt(lblchar, evalValue);
                            evalValue.setDataType((byte) 2);
                            // The flag stays set, so later variables of a wildcard label take
                            // this branch too. With a null characteristic neither this branch nor
                            // validateOperators runs.

                            if (maxLimit != null) {
                                // Operator order is checked here because validateOperators is not
                                // reached on the integer path. Reversed operators give 2368, and a
                                // lower value above the upper value gives 2432.
                                if (operatorList.get(0).equals(Operator.LE) || operatorList.get(0).equals(Operator.LT)
                                        || operatorList.get(1).equals(Operator.GE) || operatorList.get(1).equals(Operator.GT)
                                        || operatorList.get(1).equals(Operator.NE)) {
                                    this.setError(2368);
                                } else if (evalValue.getValue()[0] > evalValue.getValue()[1]) {

                                    this.setError(2432);
                                }
                            }
                        }

                    } else {
                        if (!integerCheck) {
                            tmpList.add(operatorList.get(0));
                            if (lblchar != null) {
                                // With both bounds present, each is clamped separately to the
                                // physical limits of the characteristic. checkBounds may also
                                // replace the operator, which is copied back from tmpList.
                                if (evalValue.isMinMax()) {
                                    // Check for physical bounds
                                    evalValue.getValue()[0] = instance.checkBounds(evalValue.getValue()[0], tmpList,
                                            lblchar, Axis.Z, evalValue, lblchar.getCompuMethodRef().getConversionType(),
                                            true, ssdModelUtils);
                                    operatorList.remove(0);
                                    operatorList.add(0, tmpList.get(0));
                                    tmpList.clear();
                                    tmpList.add(0, operatorList.get(1));
                                    evalValue.getValue()[1] = instance.checkBounds(evalValue.getValue()[1], tmpList, lblchar, Axis.Z,
                                            evalValue, lblchar.getCompuMethodRef().getConversionType(), false, ssdModelUtils);
                                    operatorList.remove(1);
                                    operatorList.add(1, tmpList.get(0));
                                } else if (operatorList.get(0).equals(Operator.GE)
                                        || operatorList.get(0).equals(Operator.GT)) {
                                    evalValue.getValue()[0] = instance.checkBounds(evalValue.getValue()[0], tmpList, lblchar, Axis.Z,
                                            evalValue, lblchar.getCompuMethodRef().getConversionType(), true, ssdModelUtils);
                                    operatorList.remove(0);
                                    operatorList.add(0, tmpList.get(0));
                                } else if (operatorList.get(0).equals(Operator.LE)
                                        || operatorList.get(0).equals(Operator.LT)) {
                                    tmpList.clear();
                                    tmpList.add(operatorList.get(1));
                                    evalValue.getValue()[1] = instance.checkBounds(evalValue.getValue()[1], tmpList, lblchar, Axis.Z,
                                            evalValue, lblchar.getCompuMethodRef().getConversionType(), false, ssdModelUtils);
                                    operatorList.remove(1);
                                    operatorList.add(1, tmpList.get(0));
                                } else if (operatorList.get(0).equals(Operator.NE)
                                        || operatorList.get(0).equals(Operator.EQ)) {
                                    evalValue.getValue()[0] = instance.checkBounds(evalValue.getValue()[0], tmpList, lblchar, Axis.Z,
                                            evalValue, lblchar.getCompuMethodRef().getConversionType(), true, ssdModelUtils);
                                    // An equality or inequality has a single value, so the upper
                                    // value and warning mirror the lower ones.
                                    evalValue.getValue()[1] = evalValue.getValue()[0];
                                    operatorList.remove(0);
                                    operatorList.add(0, tmpList.get(0));
                                    evalValue.setUpperWarning(evalValue.isLowerWarning());
                                }
                            }
                            // Validate operators
                            validateOperators(compList, operatorList);

                        }
                    }
                }
            } else {
                // Check if it is a constant
                if (ssdModelUtils.getSsdFileInstance().getConstants().get(a2lVariable.getLabelName()) != null) {
                    this.setError(65);
                    if (!ssdModelUtils.isForFlag()) {
                        // Code 3 selects the message text for errorText and is reset to -1 right
                        // after, so it does not carry into the next report.
                        ssdModelUtils.setEvalErr(3);
                        tmpBuilder = new StringBuilder("");
                        tmpBuilder.append(String.format(Locale.US,
                                "ERROR : %s in formula of constant  %s ,line %d \r%n",
                                ReportMessages.errorText(ssdModelUtils.getEvalErr()), lblName,
                                a2lVariable.getLineNo()));
                        tmpBuilder.append(a2lVariable.getCurLine() + "\r\n\r\n");
                        rptMsgInstance.getDirErrMsgBuilder().append(tmpBuilder.toString());
                        rptMsgInstance.getSyntaxErrList().add(tmpBuilder.toString());
                        // reset value to -1, undefined
                        ssdModelUtils.setEvalErr(-1);
                    }
                } else {
                    // If not a constant then it is a NO_LABEL
                    String contact = a2lVariable.getContactInfo() != null ? a2lVariable.getContactInfo() : "  ";
                    // Entries are written as name;useCase;contact, with two spaces when no contact
                    // is known.
                    String useCase = SSDStringUtils.getCustomizedUseCase(a2lVariable.getUsecase());
                    if (a2lVariable.isNotEvalVarCodedLbl()) {
                        rptMsgInstance.getNoLabList().add(a2lVariable.getLabelName() + ";"
                                + useCase + ";" + contact);
                    }
                    if (lblUseCase != null && SSDStringUtils.isCompliUC(lblUseCase)) {
                        // tmpBuilder is still empty on this path, so the error model gets an empty
                        // message.
                        ssdModelUtils.createErrorRuleModel(a2lVariable, tmpBuilder.toString(), ErrorCode.PARSERERR, "");
                    }

                }
            }
        } catch (Exception e) {
            // Any exception, including runtime ones, is wrapped with the line number and text of
            // the rule, after the line number is stored in the model utilities.
            this.ssdModelUtils.setErrLineNo(a2lVariable.getLineNo());
            throw new CheckSSDException("\n Line No:" + a2lVariable.getLineNo() + "; " + "\n Line :"
                    + a2lVariable.getCurLine() + "; ", e);
        }

    }

    /**
     * This function is used to check for invalid operators in case when minLimit and max limit is NOT_NULL
     * 
     * @param compList List of operators
     * @param opList1 Another list of operators
     */

    private void validateOperators(List<Operator> compList, List<Operator> opList1) {
        // With both limits set, reversed inequalities are an error, otherwise the bounds are compared
        if (minLimit != null && maxLimit != null) {
            // Strict operators are normalised only for this comparison; unlike in the integer
            // branch, the values are not shifted.
            if (opList1.get(0).equals(Operator.GT)) {
                opList1.remove(0);
                opList1.add(0, Operator.GE);
            }
            if (opList1.get(1).equals(Operator.LT)) {
                opList1.remove(1);
                opList1.add(1, Operator.LE);
            }
            // compList, not opList1, decides error 2368, so operators changed by checkBounds do
            // not affect it.
            Operator opMin = compList.get(0);
            Operator opMax = compList.get(1);
            if (opMin.equals(Operator.LE) || opMin.equals(Operator.LT) || opMax.equals(Operator.GE)
                    || opMax.equals(Operator.GT) || opMax.equals(Operator.NE)) {
                this.setError(2368);
            } else {

                if (evalValue.getValue()[0] > evalValue.getValue()[1]) {
                    this.setError(2432);
                }
            }
        }
    }

    /**
     * This method Compares min and max limit of rule with Integer limit of the Char Length parameter is used
     * to find index of arr and RuleValueModel having limits of the rules
     * 
     * @param arr limits of evaluated values
     * @param dataType of evaluated values
     * @param minMaxFlag =1 if arr[0] is minimum limit =2 if arr[1] is maximum limit
     * @param model Rule model containing evaluated limits
     * @param isLwrLimit if true then lower limit else upper limit
     * @return true if a negative value lies outside the reachable integer range
     */
    private boolean checkIntBound(double[] arr, byte dataType, int minMaxFlag, RuleValueModel model, boolean isLwrLimit) {

        double value = 0;
        if (minMaxFlag == 1) {
            value = arr[0];
        } else if (minMaxFlag == 2) {
            value = arr[1];
        }

        SSDGenericsForRules instance = ssdModelUtils.getSsdGenericRulesInstance();
        Long[] intValues = { instance.getIntValForByte(dataType, 1), instance.getIntValForByte(dataType, 2) };
        double dVal = 2 * intValues[0].doubleValue();
        // A negative value is accepted only down to -intValues[0]. For example, with intValues[0]
        // = 128, dVal is 256: -128 passes, while -129 returns true without touching arr or the
        // model.
        if (value < 0 && dVal > 0 && Math.abs(value) > dVal / 2) {
            return true;
        }
        if (value < 0 && dVal > 0) {
            // Negative values are wrapped into the unsigned range by adding dVal; with dVal 256,
            // -1 becomes 255 and -128 becomes 128.
            value = value + dVal;
        }
        double[] phyValues = { intValues[0].doubleValue(), intValues[1].doubleValue() };
        // The upper clamp is the sum of both values from getIntValForByte. With 128 and 127 it is
        // 255, and anything larger is cut to 255 and flagged as a warning on the limit chosen by
        // isLwrLimit.
        double phyValue = phyValues[0] + phyValues[1];
        // Check for Addititonal Physical Limits
        if (value > phyValue) {
            value = phyValue;
            if (model != null) {
                setWarningAndValue(model, isLwrLimit, value);
            }
        }
        // Negative values are clamped to 0 when the type has no signed range
        if (value < 0 && SSDMathUtils.isEquals(dVal, 0)) {

            value = 0;
            if (model != null) {
                setWarningAndValue(model, isLwrLimit, value);
            }
        }
        // Any minMaxFlag other than 1 or 2 reads value 0 and writes nothing back.
        if (minMaxFlag == 1) {
            arr[0] = value;
        } else if (minMaxFlag == 2) {
            arr[1] = value;
        }
        return false;

    }


    /**
     * Function Sets boolean value for lower or upper Limit value
     * 
     * @param model rule model having information of evaluated values of left hand side and right hand side of rule
     * @param isLwrLimit level of rule
     * @param value limit of integer
     */
    private void setWarningAndValue(RuleValueModel model, boolean isLwrLimit, double value) {
        if (isLwrLimit) {
            model.getValue()[0] = value;
            model.setLowerWarning(true);
        } else {
            model.setUpperWarning(true);
            model.getValue()[1] = value;
        }
    }


    /**
     * This method validates rule with data type and generates range error and so on
     * 
     * @param lblchar of label instance,
     * @param model rule model
     */
    private void evalValueForInt(Characteristic lblchar, RuleValueModel model) {
        SSDGenericsForRules instance = ssdModelUtils.getSsdGenericRulesInstance();
        byte dataType = instance.getDataType(lblchar, Axis.Z);
        List<Operator> opList = evalValue.getOpList();
        double[] value = evalValue.getValue();


        // For integer-> 0 <Fault_Monitoring ->simple inequality
        if (opList.get(0).equals(Operator.GT)) {
            opList.remove(0);
            opList.add(0, Operator.GE);
            value[0]++;
        }
        if (opList.get(1).equals(Operator.LT)) {
            opList.remove(1);
            opList.add(1, Operator.LE);
            value[1]--;

        }
        // If the lower bound is out of range, the upper bound is not checked, so error 2304 is set
        // only once.
        if (checkIntBound(value, dataType, 1, model, true)) {
            this.setError(2304);
            return;
        }
        if (checkIntBound(value, dataType, 2, model, false)) {
            this.setError(2304);
        }
    }

    /**
     * Gets evaluated value of Math term of rule
     * 
     * @return the Rule Value Model
     */
    public RuleValueModel getEvalValue() {
        return evalValue;
    }

    /**
     * Sets evaluated value of Math term
     * 
     * @param evalValue the evalValue to set, Rule Model evaluated
     */
    public void setEvalValue(RuleValueModel evalValue) {
        this.evalValue = evalValue;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Both limit terms are cloned so the copy can substitute and restore its own terms;
        // evalValue and ssdModelUtils are not copied in this method.
        SimpleRule rule = (SimpleRule) super.clone();
        if (minLimit != null) {
            rule.setMinLimit(new MathTerm(ssdModelUtils));
            rule.minLimit = (MathTerm) this.minLimit.clone();
        }
        if (maxLimit != null) {
            rule.setMaxLimit(new MathTerm(ssdModelUtils));
            rule.maxLimit = (MathTerm) this.maxLimit.clone();
        }
        return rule;
    }
}
