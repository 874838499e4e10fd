/*
 * Checks an SRC rule against a CURVE, MAP or AXIS_PTS label. It evaluates the index term for the
 * label and checks the result against the number of points on the chosen axis. It then has the
 * shared generic rule code evaluate the comparison term as limits on that axis. Failures are
 * recorded as numeric error codes through setError, and a code-3 evaluation error is written to
 * the report message lists. The index and comparison terms must be set before evaluateRules runs;
 * the index term is restored after each evaluation so the same rule can be applied to further
 * labels.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.Locale;

/**
 * Per-evaluation results live in fields (srcIndex, comTermValue), so one instance holds the
 * outcome of the last label evaluated; comTermValue is replaced on each evaluation that passes the
 * axis checks.
 */
public class SrcRule extends CheckRule {

    /**
     * All index rewriting, limit evaluation and error reporting goes through this shared utilities
     * instance, including the evaluation-error and loop flags read at the end of evaluateRules.
     */
    public SrcRule(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Axis.
     */
    private Axis axis;
    /**
     * SRCATTERM (index).
     */
    private MathTerm index;
    
    /**
     * Comparison value term.
     */
    private MathTerm compTerm;
    /**
     * Limits comparison value model.
     */
    private RuleValueModel comTermValue;

    /**
     * SRCATDATA(index).
     */
    private double srcIndex;
    
    
    /**
     * calculate SSD Utils. 
     */
    private final SSDModelUtils ssdModelUtils;

    /**
     * axis .
     *
     * @return the axis
     */
    public Axis getAxis() {
        return axis;
    }

    /**
     * axis .
     *
     * @param axis the axis to set
     */
    public void setAxis(final Axis axis) {
        this.axis = axis;
    }

    /**
     * Index term of the src rule.
     *
     * @return the index
     */
    public MathTerm getIndex() {
        return index;
    }

    /**
     * Index term of the src rule.
     *
     * @param index the index to set
     */
    public void setIndex(final MathTerm index) {
        this.index = index;
    }

    /**
     * Comparison value model.
     * @return the comparison value model
     */
    public RuleValueModel getComTermValue() {
        return comTermValue;
    }

    /**
     * Comparison value model.
     * @param comTermValue the comparison value model to set
     */
    public void setComTermValue(final RuleValueModel comTermValue) {
        this.comTermValue = comTermValue;
    }
    
    
    
    /**
     * Comparison math term.
     * @return the comparison term
     */
    public MathTerm getCompTerm() {
        return compTerm;
    }
    
    /**
     * Comparison math term.
     * @param compTerm the comparison term to set
     */
    public void setCompTerm(final MathTerm compTerm) {
        this.compTerm = compTerm;
    }

    /**
     * Computed index of the src rule.
     *
     * @return the srcindex
     */
    public double getSrcIndex() {
        return srcIndex;
    }

    /**
     * Computed index of the src rule.
     *
     * @param srcIndex the index to set
     */
    public void setSrcIndex(final double srcIndex) {
        this.srcIndex = srcIndex;
    }

    /**
     * Returns early, without marking the label evaluated, when the label name is not a valid A2L
     * value; any other label gets either an error code or a limit evaluation. Any exception thrown
     * inside the try block is wrapped with the label's line number and source line.
     */
    @Override
    public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
        try {
            Characteristic lblchar = variable.getA2lCharacteristic();
            CalDataPhy lblPhyVal = variable.getCalDataPhy();

            if (!ssdModelUtils.checkForValidA2LValue(lblchar.getName())) {
                return;
            }
            final String labelType = lblchar.getType();
            // Only these three types carry axis points; any other type falls to the else branch
            // and gets error 4544.
            if (labelType.equalsIgnoreCase("CURVE") || labelType.equalsIgnoreCase("MAP")
                    || labelType.equalsIgnoreCase("AXIS_PTS")) {
                // Set before the axis checks, so a label rejected with 518 or 519 still counts as
                // evaluated.
                variable.setRuleEvaluated(true);

                // Only X or Y is accepted; for a CURVE or AXIS_PTS label, selecting Y gives 519,
                // so those types are checked on X only.
                if (!(axis.equals(Axis.Y) || axis.equals(Axis.X))) {
                    setError(518);
                    return;
                } else if ((labelType.equalsIgnoreCase("CURVE") || labelType.equalsIgnoreCase("AXIS_PTS"))
                        && axis.equals(Axis.Y)) {
                    setError(519);
                    return;
                } else {
                    /*rule calculation*/
                    
                    comTermValue=new RuleValueModel();
                    SSDGenericsForRules ssdGenInstance = ssdModelUtils.getSsdGenericRulesInstance();
                    ssdModelUtils.calculateTopIndex(this.index);
                    // The term is copied before the dot replacement and constant substitution
                    // below rewrite it, and the copy is put back after evaluation so the next
                    // label starts from the unreplaced term.
                    final MathTerm tmpTerm = ssdModelUtils.setNewTermData(this.index);
                    this.index = ssdModelUtils.replaceDotsInMathterm(this.index, variable.getLabelName());
                    this.index = ssdModelUtils.replaceValidConstant(this.index);

                    this.srcIndex = this.index.evaluate();
                    this.index = tmpTerm;
                    // the index evaluated to the error marker value
                    if (!SSDMathUtils.isNotEqual(srcIndex, SSDDataConstants.DBL_DEF_VAL)) {
                        setError(576);
                        return;
                    } else if (SSDMathUtils.isEquals(srcIndex, 0.0)
                            || (SSDMathUtils.isNotEqual(srcIndex, 255) && srcIndex > getNoAxsPnts(lblPhyVal))) {
                        // Index 0 is rejected, 255 is accepted whatever the point count, and any
                        // other index may not exceed getNoAxsPnts. For a curve with 8 X points, 8
                        // passes, 9 gives 580 and 255 passes.
                        setError(580);
                        return;
                    }
                    
                    // A missing or empty comparison term gives 832 before any limit evaluation is
                    // attempted.
                    if(getCompTerm()==null || getCompTerm().getMathElement().isEmpty()){
                        setError(832);
                        return;
                    }
                    
                    comTermValue.setDataType((byte) 1);

                    // comTermValue, its operator list and its value array are passed to the limit
                    // evaluation for the selected axis. A result of zero or less ends the rule
                    // without error; a positive result sets 640.
                    int err = ssdGenInstance.evaluateLimits(lblchar, lblPhyVal, this.compTerm, axis,
                            comTermValue.getOpList(), comTermValue.getValue(), true, false, null, comTermValue,
                            1, ssdModelUtils);
                    if(err<=0){
                        return;
                    }
                    setError(640);
                    
                   
                    // Only evaluation error code 3 is reported here. The inner parentheses group
                    // as: not in a loop, or in a loop with min-zero on pass 0, or not min-zero on
                    // pass 1. The last alternative is checked whatever isForFlag returns.
                    if (ssdModelUtils.getEvalErr() == 3
                            && (!ssdModelUtils.isForFlag() 
                            || (ssdModelUtils.isForFlag()
                            && (ssdModelUtils.isForMinZero() && ssdModelUtils.getLoopCounter() == 0)
                            || (!ssdModelUtils.isForMinZero() && ssdModelUtils.getLoopCounter() == 1)))) {
                        // The message holds the rule info (or "-" if none), the label name, an
                        // error line formatted with the US locale, and then "^" followed by the
                        // current source line.
                        String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";
                        StringBuilder tmpBuilder = new StringBuilder("");
                        tmpBuilder.append(ruleInfo + "\r\n");
                        tmpBuilder.append(variable.getLabelName() + "\r\n");
                        // Falls back to a built-in text when the syntax error map has no entry for
                        // code 3.
                        String errMsg = (String) ReportMessages.syntaxErrorMap.get(3);
                        if (errMsg == null) {
                            errMsg = "Constant / label used in  function is not appropriate !";
                        }
                        tmpBuilder.append(String.format(Locale.US, "ERROR : %s in formula of label  %s ,line %d",
                                errMsg, variable.getLabelName(), Integer.valueOf(variable.getLineNo())));

                        tmpBuilder.append("^" + variable.getCurLine() + "\r\n");
                        ReportMessages rptMsgInstance = ssdModelUtils.getRptInstance().getRptMsgInstance();
                        rptMsgInstance.getDirErrMsgBuilder(tmpBuilder.toString());
                        rptMsgInstance.getSyntaxErrList().add(tmpBuilder.toString());
                        // Resetting to -1 keeps the code-3 branch from firing again until the
                        // error code is set anew.
                        ssdModelUtils.setEvalErr(-1);
                        String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";
                        // An error rule model is added only for compliance use cases or QSSD; a
                        // label without a use case compares as an empty string.
                        if(SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
                            ssdModelUtils.createErrorRuleModel(variable, "Syntactical Error",
                                    ErrorCode.PARSERERR, "");                   
                        }
                    }

                }

            } else {
                setError(4544);
                return;
            }

        } catch (Exception e) {
            // The line number is recorded before wrapping so callers can locate the failing rule
            // line.
            ssdModelUtils.setErrLineNo(variable.getLineNo());
            throw new CheckSSDException(
                    "\n Line No:" + variable.getLineNo() + "^ \n Line :" + variable.getCurLine() + "; ",
                    e);
        }

    }

    /**
     * Get #points for the base characteristic specified in compu method.
     *
     * @param calObj Object of type CalDataPhy
     * @return #points
     */
    private int getNoAxsPnts(final CalDataPhy calObj) {
        // Stays 0 for any other data object, so the range check then fails every index except 255
        // with 580.
        int axsPntCnt = 0;
        SSDGenericsForRules ssdGenInstance = ssdModelUtils.getSsdGenericRulesInstance();
        
        if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap) {
            // For a MAP, the X or Y axis chosen in the rule decides which count is used; for a
            // CURVE, evaluateRules has already limited the axis to X.
            CalDataAxis calAxis = ssdGenInstance.getCalDataAxis(calObj, axis);
            axsPntCnt = calAxis.getNoOfAxisPts();
        } else if (calObj instanceof CalDataPhyAxisPts) {
            axsPntCnt = ((CalDataPhyAxisPts) calObj).getNoOfAxisPts();
        }
        return axsPntCnt;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The two terms are cloned so the copy does not share them with this rule; axis,
        // comTermValue, srcIndex and ssdModelUtils are left as super.clone returns them.
        SrcRule sRule = (SrcRule) super.clone();
        if(this.index!=null){
            sRule.index=(MathTerm)this.index.clone();
        }
        if(this.compTerm!=null){
            sRule.compTerm=(MathTerm)this.compTerm.clone();
        }
        return sRule;
    }

}
