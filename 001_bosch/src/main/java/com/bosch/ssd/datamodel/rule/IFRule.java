/*
 * Evaluates an IF/THEN/ELSE check rule against scalar calibration labels. The IF term is rewritten
 * for the label and reduced to 1.0, 0.0 or the default sentinel. The chosen THEN or ELSE term then
 * becomes one value or a lower/upper pair, with comparison operators, stored in a RuleValueModel.
 * evaluateRules sends each wildcard match through evaluate, which uses checkForStrValue to decide
 * the condition (falling back to text comparison in getValueFromString) and splitTermByANDOP to
 * separate a range. The three MathTerm fields are shared state that evaluate rewrites and then
 * restores, and ifValue holds only the result of the most recent evaluation.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the IF, THEN and ELSE terms of one rule; evaluate reads them per label and writes its
 * outcome to ifValue, so callers read getIfValue only after evaluateRules has run.
 */
public class IFRule extends CheckRule {

    /**
     * IF.
     */
    private MathTerm compTrem;

    /**
     * THEN.
     */
    private MathTerm trueComp;

    /**
     * ELSE.
     */
    private MathTerm falseComp;

    /**
     * Flag to indicate the semicolon is missing or not.
     */
    private int sepFlag = 0;

    /**
     * Return value of IF, THEN. ELSE. TRUE_COMP, FALSE_COMP.
     */
    private RuleValueModel ifValue;
    
    /**
     * Instance of SSDModelUtils.
     */
    private final SSDModelUtils ssdModelUtils;
    
    /**
     * Creates an empty IF rule.
     * @param ssdModelUtils SSDModelUtils holding all required methods.
     */
    public IFRule(SSDModelUtils ssdModelUtils) {
        // All terms start null; the parser is expected to fill them through the setters before
        // evaluation, and a missing ELSE term is reported as an error only when the condition
        // turns out false.
        compTrem = null;
        trueComp = null;
        falseComp = null;
        ifValue = null;
        // The utils instance supplies label validation, term rewriting, wildcard lookup and error
        // reporting, so every evaluation depends on its current state.
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * @return the compTrem
     */
    public MathTerm getCompTrem() {
        return compTrem;
    }

    /**
     * @param compTrem
     *            the compTrem to set
     */
    public void setCompTrem(final MathTerm compTrem) {
        this.compTrem = compTrem;
    }

    /**
     * @return the trueComp
     */
    public MathTerm getTrueCond() {
        return trueComp;
    }

    /**
     * @param trueCond
     *            the trueComp to set
     */
    public void setTrueCond(final MathTerm trueCond) {
        this.trueComp = trueCond;
    }

    /**
     * @return the falseComp
     */
    public MathTerm getFalseCond() {
        return falseComp;
    }

    /**
     * @param falseCond
     *            the falseComp to set
     */
    public void setFalseCond(final MathTerm falseCond) {
        this.falseComp = falseCond;
    }

    /**
     * @return the sepFlag
     */
    public int getSepFlag() {
        return sepFlag;
    }

    /**
     * @param sepFlag
     *            the sepFlag to set
     */
    public void setSepFlag(final int sepFlag) {
        this.sepFlag = sepFlag;
    }

    /**
     * @return the ifValue
     */
    public RuleValueModel getIfValue() {
        return ifValue;
    }

    /**
     * @param ifValue
     *            the ifValue to set
     */
    public void setIfValue(final RuleValueModel ifValue) {
        this.ifValue = ifValue;
    }

    /**
     * This method evaluates the IFRule in terms of the testcases.
     *
     * @param variable
     *            A2LVariable object.
     * @exception CheckSSDException .
     */
    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        // A label containing "*" is not evaluated itself; each A2L variable registered for it in
        // the wildcard map is evaluated instead, and because evaluate replaces ifValue each time,
        // the last match's result is the one left behind.
        String lblName = variable.getLabelName();
        // In case of label with wildcard
        if (lblName.contains("*")) {
            final Map<String, List<A2LVariable>> wldCrdmap = ssdModelUtils.getWildCardMap();
            // A missing or empty map, or no entry for this label, means nothing is evaluated and
            // no error is raised here.
            if (wldCrdmap != null && wldCrdmap.size() > 0) {
                final List<A2LVariable> varList = wldCrdmap.get(lblName);
                if (varList != null && !varList.isEmpty()) {
                    for (A2LVariable wildVar : varList) {
                        evaluate(wildVar);
                    }
                }

            }
        } else {
            evaluate(variable);
        }
    }

    /**
     * This is a private method that evaluates the variable.
     *
     * @param variable
     *            A2LVariable object.
     * @throws CheckSSDException .
     */
    private void evaluate(A2LVariable variable) throws CheckSSDException {
        try {
            // Everything below runs inside one try so any runtime failure is logged with the
            // source line and rethrown as a CheckSSDException.
            Characteristic lblchar = variable.getA2lCharacteristic();
            String lblName = variable.getLabelName();
            boolean isMinMax = false;
            if (ssdModelUtils.checkForValidA2LValue(lblName)) {
                // Only characteristics of type VALUE (scalars) are handled; any other A2L type
                // sets error 1088 and leaves ifValue untouched.
                if (lblchar.getType().equalsIgnoreCase("VALUE")) {
                    double condition = SSDDataConstants.DBL_DEF_VAL;
                    double[] valArray;
                    List<Operator> opList;
                    List<Operator> tmpList;
                    MathTerm tmpTerm;
                    // A fresh result model per call; valArray and opList are the model's own
                    // containers, filled in place and written back at the end.
                    ifValue = new RuleValueModel();
                    valArray = ifValue.getValue();
                    opList = ifValue.getOpList();
                    tmpList = new ArrayList<>();

                    // for scalars
                    ifValue.setDataType((byte) 1);
                    SSDGenericsForRules genInstance = ssdModelUtils.getSsdGenericRulesInstance();

                    // evaluate IF condition
                    // to handle modification of data
                    tmpTerm = ssdModelUtils.setNewTermData(compTrem);
                    compTrem = ssdModelUtils.replaceDotsInMathterm(compTrem, lblName);
                    compTrem = ssdModelUtils.checkForDummy(compTrem, lblchar);
                    compTrem = ssdModelUtils.replaceValidConstant(compTrem);
                    // Yields 1.0 for true, 0.0 for false, or the default sentinel when the
                    // condition cannot be resolved.
                    condition = checkForStrValue(compTrem);
                    // to back the original data
                    compTrem = tmpTerm;

                    // THEN branch, taken only when the condition is exactly 1.0.
                    if (SSDMathUtils.isEquals(condition, 1.0)) {
                        tmpTerm = ssdModelUtils.setNewTermData(trueComp);
                        trueComp = ssdModelUtils.replaceDotsInMathterm(trueComp, lblName);
                        trueComp = ssdModelUtils.checkForDummy(trueComp, lblchar);
                        trueComp = ssdModelUtils.replaceValidConstant(trueComp);

                        // A leading operator such as ">= 5" sets both lower and upper operators to
                        // GE and is stripped so the remaining term evaluates to a plain number.
                        if (trueComp != null && trueComp.getMathElement().get(0) instanceof SSDOperator) {
                            SSDOperator op = (SSDOperator) trueComp.getMathElement().get(0);
                            opList.add(0, op.getOp());
                            opList.add(1, op.getOp());
                            trueComp.getMathElement().remove(0);
                        }

                        // to split term by AND operator
                        MathTerm term2;
                        // For ">= 5 && <= 10", after stripping GE the term "5 && <= 10" splits
                        // into "5" and "<= 10".
                        List<MathTerm> trmList = splitTermByANDOP(trueComp);

                        if ((trmList != null) && (!trmList.isEmpty()))  {
                            // Both bounds start equal to the first term, so a single value like
                            // "5" yields [5, 5].
                            valArray[0] = valArray[1] = trmList.get(0).evaluate();

                            if (trmList.size() > 1) {
                                /* A second term after the AND operator gives the upper bound. */
                                term2 = trmList.get(1);
                                isMinMax = true;

                                // Continuing ">= 5 && <= 10": opList is [GE, GE], index 1 is
                                // replaced by LE giving [GE, LE], and "10" is evaluated as the
                                // upper bound, so valArray becomes [5, 10]. Without a leading
                                // operator in the first part, EQ is used for the lower bound.
                                if (term2.getMathElement().get(0) instanceof SSDOperator) {
                                    SSDOperator op = (SSDOperator) term2.getMathElement().get(0);
                                    if (opList.isEmpty()) {
                                        opList.add(0, Operator.EQ);
                                    } else {
                                        opList.remove(1);
                                    }
                                    opList.add(1, op.getOp());
                                    term2.getMathElement().remove(0);
                                }

                                valArray[1] = term2.evaluate();
                                ifValue.setMinMax(true);
                            }
                        }

                        // Restores the original THEN term for later evaluations.
                        trueComp = tmpTerm;

                        // A plain value with no operator (a copy rule) is compared with EQ on both
                        // sides; if either bound is still the sentinel, error 961 is set, two
                        // directive messages are recorded and evaluation stops.
                        if (SSDMathUtils.isNotEqual(valArray[0],  SSDDataConstants.DBL_DEF_VAL) && opList.isEmpty()) {
                            // for copy rules
                            opList.add(0, Operator.EQ);
                            opList.add(1, Operator.EQ);
                        } else if (SSDMathUtils.isEquals(valArray[0],  SSDDataConstants.DBL_DEF_VAL) || SSDMathUtils.isEquals(valArray[1],  SSDDataConstants.DBL_DEF_VAL)) {
                            setError(961);
                            ssdModelUtils.setDirErrMsg((byte) 1, lblName, variable.getLineNo(), variable.getCurLine());
                            ssdModelUtils.setDirErrMsg((byte) 3, lblName, variable.getLineNo(), variable.getCurLine());
                            return;
                        }

                    } else if (SSDMathUtils.isEquals(condition, 0.0)) {
                        // A false condition with no ELSE part gives error 1024 instead of a value.
                        if (falseComp == null) {
                            ssdModelUtils.setDirErrMsg((byte) 3, lblName, variable.getLineNo(), variable.getCurLine());
                            setError(1024);
                            return;
                        }

                        tmpTerm = ssdModelUtils.setNewTermData(falseComp);
                        falseComp = ssdModelUtils.replaceDotsInMathterm(falseComp, lblName);
                        falseComp = ssdModelUtils.checkForDummy(falseComp, lblchar);
                        falseComp = ssdModelUtils.replaceValidConstant(falseComp);

                        if (falseComp != null && falseComp.getMathElement().get(0) instanceof SSDOperator) {
                            SSDOperator op = (SSDOperator) falseComp.getMathElement().get(0);
                            opList.add(0, op.getOp());
                            opList.add(1, op.getOp());
                            falseComp.getMathElement().remove(0);
                        }

                        // to split term by AND operator
                        MathTerm term2;
                        List<MathTerm> trmList = splitTermByANDOP(falseComp);

                        if ((trmList != null) && (!trmList.isEmpty())) {
                            valArray[0] = valArray[1] = trmList.get(0).evaluate();

                            if (trmList.size() > 1) {
                                /* A second term after the AND operator gives the upper bound. */
                                term2 = trmList.get(1);
                                isMinMax = true;

                                if (term2.getMathElement().get(0) instanceof SSDOperator) {
                                    SSDOperator op = (SSDOperator) term2.getMathElement().get(0);
                                    if (opList.isEmpty()) {
                                        opList.add(0, Operator.EQ);
                                    } else {
                                        opList.remove(1);
                                    }
                                    opList.add(1, op.getOp());
                                    term2.getMathElement().remove(0);
                                }

                                valArray[1] = term2.evaluate();
                                ifValue.setMinMax(true);
                            }
                        }

                        falseComp = tmpTerm;

                        if (SSDMathUtils.isNotEqual(valArray[0],  SSDDataConstants.DBL_DEF_VAL) && opList.isEmpty()) {
                            // for copy rules
                            opList.add(0, Operator.EQ);
                            opList.add(1, Operator.EQ);
                        } else if (SSDMathUtils.isEquals(valArray[0],  SSDDataConstants.DBL_DEF_VAL) || SSDMathUtils.isEquals(valArray[1],  SSDDataConstants.DBL_DEF_VAL)) {
                            // Same failure handling as the THEN branch, but with error 962.
                            setError(962);
                            ssdModelUtils.setDirErrMsg((byte) 1, lblName, variable.getLineNo(), variable.getCurLine());
                            ssdModelUtils.setDirErrMsg((byte) 3, lblName, variable.getLineNo(), variable.getCurLine());
                            return;
                        }

                    } else if (SSDMathUtils.isEquals(condition,  SSDDataConstants.DBL_DEF_VAL)) {
                        ssdModelUtils.setDirErrMsg((byte) 3, lblName, variable.getLineNo(), variable.getCurLine());
                        setError(1024);
                        return;
                    }

                    // checkBounds is given a one-element list holding the lower operator; the
                    // operator read back from that list replaces index 0, so any change
                    // checkBounds makes to it is kept.
                    tmpList.add(opList.get(0));
                    valArray[0] = genInstance.checkBounds(valArray[0], tmpList,
                            lblchar, Axis.Z, ifValue,
                            lblchar.getCompuMethodRef().getConversionType(), true, ssdModelUtils);
                    opList.remove(0);
                    opList.add(0, tmpList.get(0));

                    // With a range, the upper bound is checked the same way with its own operator;
                    // otherwise the upper value and operator are copied from the checked lower one
                    // so both sides match.
                    if (isMinMax) {
                        tmpList.clear();
                        tmpList.add(opList.get(1));
                        valArray[1] = genInstance.checkBounds(valArray[1], tmpList,
                                lblchar, Axis.Z, ifValue,
                                lblchar.getCompuMethodRef().getConversionType(), true, ssdModelUtils);
                        opList.remove(1);
                        opList.add(1, tmpList.get(0));
                    } else {
                        valArray[1] = valArray[0];
                        opList.remove(1);
                        opList.add(1, tmpList.get(0));
                    }

                    // The warning flags are made symmetric: a lower warning also sets the upper
                    // one, and an upper warning alone sets the lower one.
                    if (ifValue.isLowerWarning()) {
                        ifValue.setUpperWarning(true);
                    } else if (ifValue.isUpperWarning()) {
                        ifValue.setLowerWarning(true);
                    }
                    ifValue.setValue(valArray);
                    ifValue.setOpList(opList);

                } else {
                    // invalid a2l type
                    setError(1088);
                }
            } else {
                // Labels that fail the A2L validity check produce a not-found message rather than
                // an error code.
                ssdModelUtils.constructLblNotFoundMsg(variable, 0);
            }
        } catch (final Exception e) {
            // The line number is recorded before logging so later reporting can point at the rule
            // that failed.
            ssdModelUtils.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger().error(
                    new StringBuilder("\n Line No:").append(variable.getLineNo()).append("; \n Line :").append(variable.getCurLine()).append("; ")
                            .toString());
            throw new CheckSSDException(e);
        }
    }

    /**
     * This method is used to split a MathTerm by LogicalAND operator.
     *
     * @param term MathTerm.
     * @return list of MathTerm
     */
    private List<MathTerm> splitTermByANDOP(final MathTerm term) {
        // Elements before the first LOGAND go to term1; everything after it goes to term2,
        // skipping any further LOGAND operators.
        List<MathTerm> trmList = new ArrayList<>();
        boolean isANDOp = false;
        MathTerm term1 = new MathTerm(ssdModelUtils);
        MathTerm term2 = new MathTerm(ssdModelUtils);

        if (term != null) {
            for (final IMathTermElement mathElement : term.getMathElement()) {
                // Split where a logical AND operator is found
                if (mathElement instanceof SSDOperator) {
                    final SSDOperator ssdOp = (SSDOperator) mathElement;
                    if (ssdOp.getOp().equals(Operator.LOGAND)) {
                        isANDOp = true;
                        continue;
                    }
                }

                // Put all the elements to the respective objects
                if (!isANDOp) {
                    term1.addElement(mathElement);
                } else {
                    term2.addElement(mathElement);
                }
            }

            // term1 is always added, even if empty, so a non-null input always gives at least one
            // entry; a null input gives an empty list.
            trmList.add(term1);

            // term2 is added only when something followed the AND, so a size of 2 means a range.
            if (!term2.getMathElement().isEmpty()) {
                trmList.add(term2);
            }

        }

        return trmList;

    }

    /* (non-Javadoc)
     * @see com.bosch.ssd.datamodel.rule.CheckRule#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Deep-copies the three terms because evaluate reassigns and mutates them; sharing them
        // would let one rule's evaluation disturb its clone.
        final IFRule ifRule = (IFRule) super.clone();

        // Deep Cloning to avoid conflict
        if (compTrem != null) {
            ifRule.compTrem = (MathTerm) compTrem.clone();
        }

        if (trueComp != null) {
            ifRule.trueComp = (MathTerm) trueComp.clone();
        }

        if (falseComp != null) {
            ifRule.falseComp = (MathTerm) falseComp.clone();
        }

        return ifRule;

    }

    /**
     * This method evaluates the IF condition, comparing it as a string where needed.
     *
     * @param term
     *            A IF condition.
     * @return the result of evaluation, -12345.678910111214 if it cannot be evaluated.
     */
    private double checkForStrValue(final MathTerm term) {

        // Builds a textual form of the condition alongside a flag that says whether it must be
        // compared as text rather than evaluated numerically.
        final StringBuilder value = new StringBuilder();
        String str = "";
        boolean isStr = false;
        double dVal;
        final SSDFile ssdFileInst = ssdModelUtils.getSsdFileInstance();

        for (final IMathTermElement mathElement : term.getMathElement()) {
            if (mathElement instanceof SSDString) {
                final SSDString ssdStr = (SSDString) mathElement;
                // The continuation token "\..." carries no value and is skipped.
                if (ssdStr.getStrVal().equals("\\...")) {
                    continue;
                } else if (ssdStr.getStrVal().startsWith("\"") && ssdStr.getStrVal().endsWith("\"")) {
                    isStr = true;
                    str = ssdStr.getStrVal();
                    str = str.replace("\"", "");
                    value.append(str);
                    continue;
                } else if (SSDStringUtils.checkForOpenCloseCurlyBrackets(ssdStr.getStrVal())) {
                    String strVal = ssdModelUtils.constructFidDefName(ssdStr.getStrVal(), ssdFileInst.getConstants(), false);

                    if (SSDStringUtils.checkForOpenCloseCurlyBrackets(strVal)) {
                        return SSDDataConstants.DBL_DEF_VAL;
                    }

                    try {
                        // A name that resolves to a number is skipped here without being appended.
                        Double.parseDouble(strVal);
                        continue;
                    } catch (final NumberFormatException nfe) {
                        // To get the value of the particular Fid
                        final List<Constant> constList = ssdFileInst.getConstants().get(strVal);

                        if (constList != null) {
                            // The last definition in the constant list wins; a text constant is
                            // appended and forces text comparison, a value constant contributes
                            // its number, or 0.0 when its value equals the sentinel.
                            final Constant constObj = constList.get(constList.size() - 1);
                            if (!(constObj instanceof ConstValue)) {
                                value.append(((ConstText) constObj).getMathTermElement());
                                isStr = true;
                                continue;
                            } else {
                                if (SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(), SSDDataConstants.DBL_DEF_VAL)) {
                                    str = Double.toString(((ConstValue) constObj).getConstValue());
                                } else {
                                    str = Double.toString(0.0);
                                }
                            }
                        } else {
                            ((SSDString) mathElement).setStrVal(strVal);
                            IMathTermElement a2lElement = ssdModelUtils.getA2LValues(mathElement, null);

                            if (a2lElement == null) {
                                return SSDDataConstants.DBL_DEF_VAL;
                            }

                            str = a2lElement.getMathTermElement();

                            if (str.isEmpty()) {
                                return SSDDataConstants.DBL_DEF_VAL;
                            }
                        }
                    }
                } else {
                    // check if the changed string contains A2L variables.
                    IMathTermElement a2lElement = ssdModelUtils.getA2LValues(mathElement, null);
                    if (a2lElement == null) {
                        return SSDDataConstants.DBL_DEF_VAL;
                    }

                    str = a2lElement.getMathTermElement();

                    if (str.isEmpty()) {
                        return SSDDataConstants.DBL_DEF_VAL;
                    }
                }

            } else {
                // Non-string elements contribute their own text form.
                str = mathElement.getMathTermElement();
                // Added a check to see if a variable can be part of IF
                // condition
                // Used to handle rule EXIST( <A2L name> ) and generate error if
                // the variable is not found in A2L file.
                if (mathElement instanceof A2LVariable) {
                    final A2LVariable variable = (A2LVariable) mathElement;
                    // A variable with no characteristic, no calibration data and no system
                    // constant contributes the sentinel as its value, so a condition such as
                    // EXIST(name) can detect a name absent from the A2L file.
                    if (variable.getA2lCharacteristic() == null && variable.getCalDataPhy() == null && variable.getA2lSystemConstant() == null) {
                        str = Double.toString(SSDDataConstants.DBL_DEF_VAL);
                    }
                }
            }

            // Operators and brackets are kept as they are; any other token that does not parse as
            // a number switches to text comparison.
            if (!validateValueForOperator(str)) {
                try {
                    // A value that is not numeric makes this a string comparison
                    Double.parseDouble(str);
                } catch (final NumberFormatException e) {
                    isStr = true;
                }
            }

            value.append(str);

        }

        // Text mode compares the concatenated string; otherwise the numeric evaluation uses
        // compTrem, which at the only call site is the same term that was scanned.
        if (isStr) {
            dVal = getValueFromString(value.toString());
        } else {
            dVal = ssdModelUtils.getIFCondValue(compTrem);
        }

        return dVal;
    }

    /**
     * This method computes a string value given the logical operations != and ==.
     *
     * @param formula
     *            Input string
     * @return the result of the above operations
     */
    private double getValueFromString(String formula) {

        // Each "&&" part must evaluate to non-zero: "A==A&&B!=C" gives 1, while a single false
        // part returns 0 at once.
        if (formula.contains("&&")) {
            for (final String part : formula.split("&&")) {
                if (SSDMathUtils.isEquals(getValueFromString(part), 0.0)) {
                    return 0;
                }
            }
            return 1;
        }

        String delim = "";
        double num = 0;
        // No "==" and no "!=" skips the loop and returns 0.
        boolean isEqual = formula.contains("==");
        boolean isNotEqual = formula.contains("!=");

        while (isEqual || isNotEqual) {
            // "==" takes precedence when both operators are present.
            delim = isEqual ? "==" : "!=";
            int delimIndex = formula.indexOf(delim);

            if (delimIndex == -1) {
                break;
            } else if (!delim.isEmpty() && delimIndex != formula.length()) {
                // For "ON==on" the sides are "ON" and "on"; the comparison ignores case, so num
                // becomes 1.
                final String str1 = formula.substring(0, delimIndex);
                final String str2 = formula.substring(delimIndex + 2, formula.length());
                // replace removes every occurrence of the delimiter, so the next pass finds none
                // and the loop ends through the break.
                formula = formula.replace(formula.substring(delimIndex, delimIndex + 2), "");

                // check if the delimiter is == and value is same
                if (isEqual && str1.equalsIgnoreCase(str2)) {
                    num = 1;
                }

                // check if the delimiter is != and value is not same
                if (isNotEqual && !str1.equalsIgnoreCase(str2)) {
                    num = 1;
                }
            }

        }

        return num;
    }

    /**
     * This method checks whether the given string is an operator or bracket.
     *
     * @param str
     *            Operator string.
     * @return true if the string is an operator or bracket.
     */
    private boolean validateValueForOperator(final String str) {
        // Returns true only for an exact match with one of the listed arithmetic, comparison,
        // logical, bitwise or shift operators or a round bracket; any other token, including one
        // with surrounding spaces, returns false.
        if (!"+".equals(str) && !"-".equals(str) && !"*".equals(str) && !"/".equals(str) && !"%".equals(str) && !">".equals(str)
                && !">=".equals(str)
                && !"<".equals(str) && !"<=".equals(str) && !"==".equals(str) && !"!=".equals(str) && !"&&".equals(str)
                && !"||".equals(str)
                && !"|^".equals(str) && !"|".equals(str) && !"&".equals(str) && !"^".equals(str) && !">>".equals(str)
                && !"<<".equals(str)
                && !")".equals(str) && !"(".equals(str)) {
            return false;
        }

        return true;
    }

}
