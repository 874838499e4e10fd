/*
 * Checks a source-index rule against a CURVE, MAP or AXIS_PTS calibration label. It evaluates the
 * index term to a number, checks that number against the label's axis point count on the chosen
 * axis, and then passes the comparison term to SSDGenericsForRules.evaluateLimits, which fills
 * comTermValue. A failed check sets one error code through setError and ends the evaluation; code
 * 640 is the exception, because a formula error can also be written into the report messages held
 * by the shared SSDModelUtils. After a call, srcIndex and comTermValue keep that call's results.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.Locale;

/**
 * <p>
 * Title: SrcRule
 * </p>
 */

public class SrcRule extends CheckRule {

    /**
     * Only X and Y pass evaluateRules, and Y is accepted only for MAP labels.
     */
    private Axis             axis;

    /**
     * Term for the axis position. evaluateRules substitutes into it, evaluates it into srcIndex,
     * and then sets it back to the pre-substitution term.
     */
    private MathTerm         index;

    /**
     * Comparison term that evaluateLimits evaluates. If it is null or has no elements, the rule
     * fails with 832.
     */
    private MathTerm         compTerm;

    /**
     * Replaced by a fresh model on every evaluation that gets past the axis checks. evaluateLimits
     * writes its operator list and values into it.
     */
    private RuleValueModel   comTermValue;

    /**
     * Holds the last evaluated index. The value 255 is accepted whatever the axis size.
     */
    private double           srcIndex;

    private final SSDModelUtils ssdModelUtils;

    public SrcRule(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * @return the axis
     */
    public Axis getAxis() {
        return axis;
    }

    /**
     * @param axis
     *            the axis to set
     */
    public void setAxis(Axis axis) {
        this.axis = axis;
    }

    /**
     * @return the index
     */
    public MathTerm getIndex() {
        return index;
    }

    /**
     * @param index
     *            the index to set
     */
    public void setIndex(MathTerm index) {
        this.index = index;
    }

    /**
     * @return the comTermValue
     */
    public RuleValueModel getComTermValue() {
        return comTermValue;
    }

    /**
     * @param comTermValue
     *            the comTermValue to set
     */
    public void setComTermValue(RuleValueModel comTermValue) {
        this.comTermValue = comTermValue;
    }

    /**
     * @return the compTerm
     */
    public MathTerm getCompTerm() {
        return compTerm;
    }

    /**
     * @param compTerm
     *            the compTerm to set
     */
    public void setCompTerm(MathTerm compTerm) {
        this.compTerm = compTerm;
    }

    /**
     * @return the srcIndex
     */
    public double getSrcIndex() {
        return srcIndex;
    }

    /**
     * @param srcIndex
     *            the srcIndex to set
     */
    public void setSrcIndex(double srcIndex) {
        this.srcIndex = srcIndex;
    }

    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        try {
            Characteristic lblchar = variable.getA2lCharacteristic();
            CalDataPhy lblPhyVal = variable.getCalDataPhy();
            // An invalid label ends the call silently: no error code is set and the rule is not
            // marked evaluated.
            if (!ssdModelUtils.checkForValidA2LValue(lblchar.getName())) {
                return;
            }
            String labelType = lblchar.getType();
            if ((!labelType.equalsIgnoreCase("CURVE"))
                    && (!labelType.equalsIgnoreCase("MAP"))
                    && (!labelType.equalsIgnoreCase("AXIS_PTS"))) {
                setError(1088);
                return;
            }
            // TO BE OBSERVED THAT THIS RULE HAS BEEN
            // EVALUATED BEFORE GETTING ANY ERROR
            variable.setRuleEvaluated(true);
            // Any axis other than X or Y is rejected with 512.
            if ((!axis.equals(Axis.Y)) && (!axis.equals(Axis.X))) {
                setError(512);
                return;
            }
            // CURVE and AXIS_PTS labels have only an X axis, so Y is rejected with the same code
            // 512.
            if (((labelType.equalsIgnoreCase("CURVE")) || (labelType
                    .equalsIgnoreCase("AXIS_PTS"))) && (axis.equals(Axis.Y))) {
                setError(512);
                return;
            }
            comTermValue = new RuleValueModel();
            SSDGenericsForRules ssdGenInstance = ssdModelUtils
                    .getSsdGenericRulesInstance();

            // calling the function to check the math term string for top index
            ssdModelUtils.calculateTopIndex(index);
            // The term returned here is captured before the dot and constant replacement. It is
            // assigned back to index after evaluation, so the stored field does not keep the
            // label-specific substitutions.
            MathTerm tmpTerm = ssdModelUtils.setNewTermData(index);
            index = ssdModelUtils.replaceDotsInMathterm(index ,
                    variable.getLabelName());
            index = ssdModelUtils.replaceValidConstant(index);

            srcIndex = index.evaluate();
            index = tmpTerm;
            // erroneous src index values
            if (!SSDMathUtils.isNotEqual(srcIndex , SSDDataConstants.DBL_DEF_VAL)) {
                setError(576);
                return;
            }
            // Index 0 is rejected, and so is any index above the axis point count unless it is
            // exactly 255. For a curve with 8 axis points, 8 passes, 9 fails with 576, and 255
            // passes.
            if (SSDMathUtils.isEquals(srcIndex , 0.0) || (SSDMathUtils
                    .isNotEqual(srcIndex , 255.0) && srcIndex > getNoAxsPnts(
                    lblPhyVal))) {
                setError(576);
                return;
            }

            if (getCompTerm() == null || getCompTerm().getMathElement()
                    .isEmpty()) {
                // blank comparison term
                setError(832);
                return;
            }
            // The data type is set before evaluateLimits runs, because comTermValue is also passed
            // to that call.
            comTermValue.setDataType((byte) 1);
            // Invocation of common method present in SSDGenericsForRules Class
            // for evaluation of compareTerm values
            int err = ssdGenInstance
                    .evaluateLimits(lblchar , lblPhyVal , compTerm , axis ,
                            comTermValue.getOpList() , comTermValue.getValue() ,
                            true , false , null , comTermValue , 1 ,
                            ssdModelUtils);
            // A result of zero or below counts as success. Any positive result is treated as an
            // invalid comparison formula.
            if (err <= 0) {
                return;
            }
            // invalid formula in comparison term
            setError(640);
            // Only evaluation error 3 is reported. Inside a for-loop it is reported on one pass
            // only: counter 0 when isForMinZero is true, otherwise counter 1.
            if (ssdModelUtils.getEvalErr() == 3) {
                if (ssdModelUtils.isForFlag() == false || (ssdModelUtils
                        .isForFlag() == true && ((ssdModelUtils.isForMinZero()
                        && ssdModelUtils.getLoopCounter() == 0) || (
                        ssdModelUtils.isForMinZero() == false
                                && ssdModelUtils.getLoopCounter() == 1)))) {
                    StringBuilder tmpBuilder = new StringBuilder("");
                    tmpBuilder.append(
                            String.format(Locale.US ,
                                    "ERROR : %s in formula of label  %s "
                                            + ",line %d \r%n" ,
                                    ReportMessages
                                            .errorText(ssdModelUtils
                                                    .getEvalErr()) ,
                                    variable.getLabelName() ,
                                    variable.getLineNo()));
                    tmpBuilder.append(variable.getCurLine());
                    tmpBuilder.append("\r\n");
                    ReportMessages rptMsgInstance = ssdModelUtils
                            .getRptInstance().getRptMsgInstance();
                    rptMsgInstance.getDirErrMsgBuilder()
                            .append(tmpBuilder.toString());
                    rptMsgInstance.getSyntaxErrList().add(
                            tmpBuilder.toString());
                    // Resetting evalErr to -1 stops the same error from being reported again by a
                    // later evaluation.
                    ssdModelUtils.setEvalErr(-1);
                    String lblUseCase =
                            variable.getUsecase() != null ?
                                    variable.getUsecase().getValue() :
                                    "";
                    // A parser error rule model is created only for compliance use cases or QSSD.
                    // A missing use case is treated as an empty string, so it matches neither.
                    if (SSDStringUtils.isCompliUC(lblUseCase) ||
                            lblUseCase.equals(UseCases.QSSD.getValue())) {
                        ssdModelUtils
                                .createErrorRuleModel(variable ,
                                        "Syntactical Error" ,
                                        ErrorCode.PARSERERR , "");
                    }
                }
            }
        } catch (Exception e) {
            // Any runtime failure in the checks above is wrapped with the label's line number and
            // source line. setError returns earlier in the method are not exceptions and never
            // reach this block.
            ssdModelUtils.setErrLineNo(variable.getLineNo());
            throw new CheckSSDException(new StringBuilder("\n Line No:")
                    .append(variable.getLineNo()).append("; \n Line :")
                    .append(variable.getCurLine()).append("; ")
                    .toString() ,
                    e);
        }
    }

    /**
     * This method gets No of Axis Points of the characteristic value
     *
     * @return number of axis points
     */
    private int getNoAxsPnts(CalDataPhy calObj) {
        // The count stays 0 for any other data type. With 0, every positive index except 255 then
        // fails with 576.
        int axsPntCnt = 0;
        SSDGenericsForRules ssdGenInstance = ssdModelUtils
                .getSsdGenericRulesInstance();

        if (calObj instanceof CalDataPhyCurve
                || calObj instanceof CalDataPhyMap) {

            // For curves and maps, the rule's axis field selects which axis is counted.
            CalDataAxis calAxis = ssdGenInstance.getCalDataAxis(calObj ,
                    axis);
            axsPntCnt = calAxis.getNoOfAxisPts();
        } else if (calObj instanceof CalDataPhyAxisPts) {
            axsPntCnt = ((CalDataPhyAxisPts) calObj).getNoOfAxisPts();
        }
        return axsPntCnt;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SrcRule sRule = (SrcRule) super.clone();
        // The clone gets its own index and compTerm from MathTerm.clone, because evaluateRules
        // reassigns index on each run.
        if (index != null) {
            sRule.index = (MathTerm) index.clone();
        }
        if (compTerm != null) {
            sRule.compTerm = (MathTerm) compTerm.clone();
        }
        return sRule;
    }
}
