/*
 * Checks a scalar calibration label against a value stepped up or down from an evaluated
 * expression. evaluateRules evaluates term to a number and resolves var to a variable. It clamps
 * the number into that variable's hard limits, normalizes it, applies getIncDecValue with num and
 * incrDecrFlag, and hands the result to evaluateLimits, which records the outcome in evalValue.
 * term and var must be set through their setters before evaluation. Each rejected case calls
 * setError with a code and returns early.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Direction;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FIncrDecrRule extends CheckRule {
    /**
     * Expression for the base value. It may start with a relational operator, which is taken off
     * for evaluation and put back at index 0 afterwards.
     */
    private MathTerm term = null;
    /**
     * Only its first element is read. That element must be an A2LVariable or an SSDString looked
     * up through getA2LValues. The resolved variable supplies the hard limits, the conversion and
     * the data that is compared.
     */
    private MathTerm var = null;
    /**
     * Passed unchanged to getIncDecValue together with incrDecrFlag.
     */
    private int num = 0;
    /**
     * Only UP or DOWN selects norm2PhysUpDown. Null or any other direction uses the
     * rational-function path in getNormalizedPhysicalValue.
     */
    private Direction dir = null;
    private int sepFlag = 0;
    private int incrDecrFlag = 0;
    /**
     * Replaced by a new model on every evaluation that gets past the type check, so it only holds
     * the latest result.
     */
    private RuleValueModel evalValue = null;
    private final SSDModelUtils ssdModelUtils;

    public FIncrDecrRule(SSDModelUtils ssdModelUtils) {
        super();
        this.ssdModelUtils = ssdModelUtils;
    }

    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        try {

            Characteristic lblchar = variable.getA2lCharacteristic();
            String labelName = variable.getLabelName();
            // Labels that fail this check return without an error and without marking the variable
            // as evaluated.
            if (!this.ssdModelUtils.checkForValidA2LValue(labelName)) {
                return;
            }
            // chekc the variable has physical value or not
            if (variable.getCalDataPhy() != null) {

                // Only VALUE characteristics (case-insensitive) are accepted; any other type gets
                // 1088.
                if (!lblchar.getType().equalsIgnoreCase("VALUE")) {
                    this.setError(1088);
                    return;
                }

                evalValue = new RuleValueModel();
                SSDGenericsForRules instance = this.ssdModelUtils.getSsdGenericRulesInstance();
                // need to get the hard limits
                Long[] intVal = new Long[2];
                double[] phyVal = new double[2];
                A2LVariable a2lVar = null;
                MathTerm tmpTerm = null;
                SSDOperator ssdOp = null;
                // The rule is evaluated, so set the rule evaluated flag
                // for the variable
                variable.setRuleEvaluated(true);
                double physicalValue;
                // check for validity
                if (this.term != null) {
                    List<IMathTermElement> termMathElement = this.term.getMathElement();
                    // Check for relation operator in the evaluated value
                    if (termMathElement.get(0) instanceof SSDOperator) {
                        ssdOp = (SSDOperator) termMathElement.get(0);
                        if (this.ssdModelUtils.checkForRelationalOperator(ssdOp)) {
                            // Operator is relational so remove the operator from the term element
                            termMathElement.remove(0);
                        } else {
                            // Not a relational operator, so it is not used
                            ssdOp = null;
                        }
                    }
                    // Replace variable satisfies in math term
                    tmpTerm = this.ssdModelUtils.setNewTermData(term);
                    this.term = this.ssdModelUtils.replaceDotsInMathterm(this.term, labelName);
                    this.term = this.ssdModelUtils.replaceValidConstant(this.term);
                    physicalValue = term.evaluate();
                    // reset the term after constant replacement
                    this.term = tmpTerm;
                    if (ssdOp != null) {
                        this.term.getMathElement().add(0, ssdOp);
                    }
                    // A result equal to DBL_DEF_VAL counts as a failed evaluation and gets 2818.
                    if ((SSDMathUtils.isEquals(physicalValue, SSDDataConstants.DBL_DEF_VAL))) {
                        this.setError(2818);
                        return;
                    }
                } else {
                    this.setError(2817);
                    return;
                }
                // check for validity
                if (this.var != null) {

                    IMathTermElement iMathTermElement = this.var.getMathElement().get(0);
                    // If the first element is neither an A2LVariable nor an SSDString, a2lVar
                    // stays null and the rule ends with 2820.
                    if (iMathTermElement instanceof A2LVariable) {
                        a2lVar = (A2LVariable) iMathTermElement;
                        if (a2lVar.getCalDataPhy() != null) {
                            // The partner's data is normalized for the file format before it is
                            // compared.
                            a2lVar.setCalDataPhy(this.ssdModelUtils.normalizeValueForfileFormats(a2lVar.getCalDataPhy(),
                                    a2lVar.getA2lCharacteristic(), a2lVar));
                        }
                    } else if (iMathTermElement instanceof SSDString) {
                        // get the value from the dictionary
                        a2lVar = (A2LVariable) this.ssdModelUtils.getA2LValues(iMathTermElement, null);
                    }

                } else {
                    this.setError(2819);
                    return;
                }

                // An invalid partner label is an error only when it carries data; without data,
                // evaluation continues.
                if (a2lVar != null
                        && !this.ssdModelUtils.checkForValidA2LValue(a2lVar.getLabelName())) {
                    if (a2lVar.getCalDataPhy() != null) {
                        this.setError(2819);
                        return;
                    }
                }

                // get the hard limits
                if (a2lVar != null) {
                    List<Integer> sgnd = new ArrayList<Integer>();
                    List<Double> size = new ArrayList<>();
                    instance.getHardLimits(intVal, phyVal, a2lVar.getA2lCharacteristic(), Axis.Z, sgnd, size);

                    // Compare of hard limits to make sure Low < High
                    if (phyVal[0] > phyVal[1]) {
                        double tmp = phyVal[0];
                        phyVal[0] = phyVal[1];
                        phyVal[1] = tmp;
                    }
                    // Cross check if Physical value from evaluated is
                    // within hard limits
                    if (physicalValue < phyVal[0]) {
                        physicalValue = phyVal[0];
                    }
                    if (physicalValue > phyVal[1]) {
                        physicalValue = phyVal[1];
                    }
                    // Compute the normalized value
                    physicalValue = getNormalizedPhysicalValue(instance, physicalValue, a2lVar);
                    physicalValue = instance.getIncDecValue(a2lVar.getA2lCharacteristic(), this.num, this.incrDecrFlag, Axis.Z, a2lVar.getA2lSystemConstant(), physicalValue);
                    // Create max precision decimal by trucating
                    // the physical value
                    Double number;
                    // Tiny magnitudes use exponent format so they keep their digits. For example,
                    // 3e-16 with %.15f would print as all zeros, but %.15e keeps
                    // 3.000000000000000e-16. Locale.US keeps '.' as the decimal separator so
                    // parseDouble can read the text back.
                    if (Math.abs(physicalValue) > 0.0 && Math.abs(physicalValue) < 1e-08) {
                        number = Double.parseDouble(String.format(Locale.US, "%.15e", physicalValue));
                    } else {
                        number = Double.parseDouble(String.format(Locale.US, "%.15f", physicalValue));
                    }
                    // set the lower warning flag if the directive
                    // value equal to the lower hard limit
                    if (SSDMathUtils.isEquals(physicalValue, phyVal[0])) {
                        evalValue.setLowerWarning(true);
                    }
                    // set the lower warning flag if the directive
                    // value equal to the upper hard limit
                    if (SSDMathUtils.isEquals(physicalValue, phyVal[1])) {
                        evalValue.setLowerWarning(true);
                    }
                    // Create mathterm to compare
                    SSDNumber ssdNum = new SSDNumber();
                    ssdNum.setNumber(number);
                    MathTerm nterm = new MathTerm(this.ssdModelUtils);
                    if (ssdOp != null) {
                        nterm.addElement(ssdOp);
                    }
                    nterm.addElement(ssdNum);
                    // Evaluate using compare function in SSDGenericsForRules
                    instance.evaluateLimits(a2lVar.getA2lCharacteristic(), a2lVar.getCalDataPhy(), nterm, Axis.Z,
                            evalValue.getOpList(), evalValue.getValue(), false, false,
                            null, evalValue, 1, this.ssdModelUtils);
                    // if one warning flag is set, set the other one too
                    if (evalValue.isLowerWarning()) {
                        evalValue.setUpperWarning(true);
                    } else if (evalValue.isUpperWarning()) {
                        evalValue.setLowerWarning(true);
                    }
                } else {
                    this.setError(2820);
                    return;
                }

            } // Calphy value
        } catch (Exception e) {
            // Every exception is reported the same way: the line number is recorded, the line is
            // logged, and the exception is rethrown wrapped in CheckSSDException.
            this.ssdModelUtils.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger()
                    .error("\n Line No:" + variable.getLineNo() + "; \n"
                            + " Line :" + variable.getCurLine() + "; ");
            throw new CheckSSDException(e);
        }

    }



    /**
     * Converts a clamped value into the label's normalized form, based on the Z axis of the
     * partner's characteristic.
     */
    private double getNormalizedPhysicalValue(SSDGenericsForRules instance, double pValue, A2LVariable a2lVar) {
        double physicalValue;
        // Because && binds tighter than ||, this reads as (dir non-null and UP) or (dir non-null
        // and DOWN).
        if (this.dir != null && this.dir.equals(Direction.UP) || this.dir != null && this.dir.equals(Direction.DOWN)) {
            // use the UP/DOWN direction to normalize the value
            physicalValue = instance.norm2PhysUpDown(pValue, a2lVar.getA2lCharacteristic(), this.dir, Axis.Z);
        } else {
            // The data type and the rational function of the characteristic drive the
            // normalization, which uses Operator.EQ as its rounding operator.
            byte dataType = instance.getDataType(a2lVar.getA2lCharacteristic(), Axis.Z);
            CompuMethodRatFunc ratFunc = instance.getRatFunc(a2lVar.getA2lCharacteristic(), null);
            physicalValue = instance.getNormalizedPhysicalValue(pValue, ratFunc, dataType, Operator.EQ);
        }
        return physicalValue;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // term and var get their own copies because evaluateRules reassigns term and changes its
        // element list. Without these copies, a clone's evaluation could alter the shared terms.
        FIncrDecrRule fRule = (FIncrDecrRule) super.clone();
        if (term != null) {
            fRule.term = (MathTerm) term.clone();
        }
        if (var != null) {
            fRule.var = (MathTerm) var.clone();
        }
        return fRule;
    }


    public MathTerm getTerm() {
        return term;
    }


    /**
     * The term may begin with a relational operator, which evaluateRules reuses as the comparison
     * operator.
     */
    public void setTerm(MathTerm term) {
        this.term = term;
    }


    public MathTerm getVar() {
        return var;
    }


    /**
     * Only the first element of this term is used as the comparison partner.
     */
    public void setVar(MathTerm var) {
        this.var = var;
    }


    public int getNum() {
        return num;
    }


    /**
     * The step count, forwarded as-is to getIncDecValue.
     */
    public void setNum(int num) {
        this.num = num;
    }


    public Direction getDir() {
        return dir;
    }


    /**
     * Affects only the normalization step in getNormalizedPhysicalValue.
     */
    public void setDir(Direction dir) {
        this.dir = dir;
    }


    public int getSepFlag() {
        return sepFlag;
    }


    public void setSepFlag(int sepFlag) {
        this.sepFlag = sepFlag;
    }


    public int getIncrDecrFlag() {
        return incrDecrFlag;
    }


    /**
     * Forwarded as-is to getIncDecValue together with num.
     */
    public void setIncrDecrFlag(int incrDecrFlag) {
        this.incrDecrFlag = incrDecrFlag;
    }


    public RuleValueModel getEvalValue() {
        return evalValue;
    }


    /**
     * evaluateRules overwrites this value whenever it gets past the type check.
     */
    public void setEvalValue(RuleValueModel evalValue) {
        this.evalValue = evalValue;
    }

}
