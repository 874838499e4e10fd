/*
 * Checks a calibration label (curve, map or value block) against a comparison label named inside
 * zCompterm, and fills a CompareRuleModel with the results. evaluateRules finds the comparison
 * label through getComplabel and requires both labels to have the same shape. It then brings both
 * data sets to a common axis trend and regroups the comparison field values onto shared axis
 * points. Next it puts each regrouped value into a copy of zCompterm and evaluates it, then checks
 * xRangeTerm and yRangeTerm against the comparison label's first and last axis points. The three
 * term fields are rewritten during evaluation and put back from saved copies, and every failure
 * ends the call through setError.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.List;
import java.util.Locale;

/**
 * This class made to hold values related to generic function
 * to evaluate difference of 3D
 * 
 */

public class MapCmpRule extends CheckRule
{
    /**
     * Formula whose first label element names the comparison label; for each aligned cell that
     * element is replaced by the cell's value. It is rewritten while evaluateRules runs and
     * restored from a saved copy before the method returns.
     */
    private MathTerm zCompterm = null;

    /**
     * Formula checked on the X axis against the first and last X points of the comparison data;
     * rewritten during evaluation and restored right after it.
     */
    private MathTerm xRangeTerm = null;

    /**
     * Formula checked on the Y axis, only used when the label is a map; a map without it ends with
     * error 835.
     */
    private MathTerm yRangeTerm = null;

    /**
     * Label data after any needed axis-trend inversion; set by evaluateRules and kept afterwards
     * so callers can read it through the getter.
     */
    private CalDataPhy invertCalDataPhy = null;

    /**
     * Result holder replaced by a new instance on each evaluation that gets past the shape checks;
     * holds the comparison name, evaluated field matrix, operators and X/Y limits.
     */
    private CompareRuleModel compModel = null;

    /**
     * Shared helper that provides the generic rule instance, the report, term rewriting and
     * evaluation error state used by every step.
     */
    private final SSDModelUtils ssdModelUtils;

    /**
     * Constructor initializes SSDModelUtils
     * 
     * @param ssdModUtil
     *            - instance of {@link SSDModelUtils}
     */
    public MapCmpRule(SSDModelUtils ssdModUtil) {
        // The helper is kept for the object's lifetime and is used by every evaluation and by the
        // private helpers.
        ssdModelUtils = ssdModUtil;
    }

    /**
     * Returns zCompterm
     * 
     * @return MathTerm
     */
    public MathTerm getzCompterm() {
        // Outside evaluateRules this is the term as it was set, because each rewrite is undone
        // before the method returns.
        return zCompterm;
    }

    /**
     * Sets zCompterm
     * 
     * @param zCompterm
     *            MathTerm
     */
    public void setzCompterm(MathTerm zCompterm) {
        // The term should hold the comparison label as a string or label element; without one,
        // getComplabel finds no label and evaluation ends with error 1665.
        this.zCompterm = zCompterm;
    }

    /**
     * Returns xRangeTerm
     * 
     * @return MathTerm
     */
    public MathTerm getxRangeTerm() {
        return xRangeTerm;
    }

    /**
     * Sets xRangeTerm
     * 
     * @param xRangeTerm
     *            MathTerm
     */
    public void setxRangeTerm(MathTerm xRangeTerm) {
        // A null value here makes evaluation end with error 834 once the Z stage has filled
        // compModel.
        this.xRangeTerm = xRangeTerm;
    }

    /**
     * Returns yRangeTerm
     * 
     * @return MathTerm
     */
    public MathTerm getyRangeTerm() {
        return yRangeTerm;
    }

    /**
     * Sets yRangeTerm
     * 
     * @param yRangeTerm
     *            MathTerm
     */
    public void setyRangeTerm(MathTerm yRangeTerm) {
        // Read only for map labels; curves and value blocks finish after the X stage whatever this
        // holds.
        this.yRangeTerm = yRangeTerm;
    }

    /**
     * Runs the three stages in order (Z formula per cell, X range, Y range) and returns at the
     * first failure, so later stages run only when the earlier ones succeed. Each structural
     * problem ends with one setError call and a return. The three formula stages use setError(err
     * + 1), err + 2 and err + 3. Any exception is logged with the source line and rethrown as
     * CheckSSDException.
     */
    @Override
    public void evaluateRules(A2LVariable lblVariable) throws CheckSSDException
    {
        try
        {
            SSDGenericsForRules ssdGenericinstance =
                    ssdModelUtils.getSsdGenericRulesInstance();
            Characteristic lblchar = lblVariable.getA2lCharacteristic();
            CalDataPhy lblPhyVal = lblVariable.getCalDataPhy();
            String lblName = lblVariable.getLabelName();
            // An absent use case becomes an empty string, so the later equals and isCompliUC
            // checks never see null.
            String lblUseCase =
                    lblVariable.getUsecase() != null ? lblVariable.getUsecase()
                            .getValue() : "";
            // Collects the syntax error text for the Z stage; the X and Y stages start their own
            // builder so their messages do not repeat earlier text.
            StringBuilder outType = new StringBuilder("");
            CheckSSDReport report = ssdModelUtils.getRptInstance();
            // Labels that fail this validity check, or whose type is not one of the three below,
            // end with error 1088.
            if (ssdModelUtils.checkForValidA2LValue(lblName))
            {
                // The type match ignores case, so "map" and "Map" are accepted as well as "MAP".
                if (lblchar.getType().equalsIgnoreCase("MAP")
                        || lblchar.getType().equalsIgnoreCase("CURVE")
                        || lblchar.getType().equalsIgnoreCase("VAL_BLK"))
                {
                    A2LVariable comVariable = getComplabel();
                    // Trend flags for up to two label axes; a value of -1 marks an axis that must
                    // be inverted. For curves and value blocks only the first slot is written, so
                    // the second stays 0.
                    int[] invert = new int[2];
                    // Holds the code from the last evaluateLimits call; any value above 0 is
                    // treated as a failure.
                    int err = 0;
                    if (comVariable != null)
                    {
                        // The returned variable replaces the one found in the formula, so all
                        // later reads use the brace-checked version.
                        comVariable = ssdModelUtils.checkAndReplaceBraces(comVariable);
                        Characteristic compLabel = comVariable.getA2lCharacteristic();
                        // A curve or map is accepted as comparison only when its X-axis attribute
                        // is neither 4 nor 5, and a value block is always accepted. Any other
                        // comparison label ends with error 1729.
                        if (((compLabel instanceof CharacteristicCurve)
                                && (((CharacteristicCurve) compLabel)
                                        .getAxisDescriptionX().getAttribute() != 4 && ((CharacteristicCurve) compLabel)
                                        .getAxisDescriptionX().getAttribute() != 5))
                                || ((compLabel instanceof CharacteristicMap)
                                        && (((CharacteristicMap) compLabel)
                                                .getAxisDescriptionX().getAttribute() != 4 && ((CharacteristicMap) compLabel)
                                                .getAxisDescriptionX().getAttribute() != 5))
                                || compLabel instanceof CharacteristicValueBlock)
                        {
                            // A comparison label without physical data skips this block and
                            // reaches error 1729 below.
                            if (comVariable.getCalDataPhy() != null)
                            {
                                // The new model's own lists and array are taken as locals, so
                                // getNewAxis and the loops fill the structures that belong to this
                                // evaluation's model.
                                compModel = new CompareRuleModel();
                                List<List<Double>> axsPointlist =
                                        compModel.getAxisPointList();
                                double[][] fieldValues = compModel.getFieldValues();
                                List<Operator> opList = compModel.getOpList();
                                compModel.setCompLblName(compLabel.getName());
                                MathTerm tmpTerm = null;
                                CalDataPhy tmpCalDataPhy = null;
                                CalDataPhy copyCalObj = null;
                                // The trend checks, inversion and regrouping below work on the
                                // object returned here, not on comVariable's own data object.
                                copyCalObj =
                                        ssdGenericinstance.setValuesInNewCalObj(
                                                comVariable.getCalDataPhy(), null,
                                                comVariable.getA2lCharacteristic());
                                Axis[] axsCompArr = null;
                                Axis[] axsArr = null;
                                // Shapes must match: curve with curve or value block with value
                                // block gets one axis slot, map with map gets two. Any mix, for
                                // example a map label against a curve, ends with error 837.
                                if ((lblchar instanceof CharacteristicCurve && compLabel instanceof CharacteristicCurve)
                                        || (lblchar instanceof CharacteristicValueBlock && compLabel instanceof CharacteristicValueBlock))
                                {
                                    axsCompArr = new Axis[1];
                                    axsArr = new Axis[1];
                                }
                                else if (lblchar instanceof CharacteristicMap
                                        && compLabel instanceof CharacteristicMap)
                                {
                                    axsCompArr = new Axis[2];
                                    axsArr = new Axis[2];
                                }
                                else
                                {
                                    setError(837);
                                    return;
                                }
                                // getAxisCount takes the axis array to fill for the label data. A
                                // count of 0 ends evaluation through the final else without any
                                // error being set.
                                int axisCount =
                                        ssdModelUtils.getAxisCount(lblPhyVal, axsArr);
                                if (axisCount != 0)
                                {
                                    // Example: a map with rising X points and falling Y points
                                    // would give invert = {x flag, -1}, so only the second axis
                                    // triggers inversion below.
                                    for (int i = 0; i < axisCount; i++)
                                    {
                                        invert[i] =
                                                ssdGenericinstance
                                                        .checkaxisTrend(lblPhyVal,
                                                                axsArr[i], lblchar,
                                                                ssdModelUtils);
                                    }
                                    // Same trend flags for the comparison data, kept apart from
                                    // the label's flags because the two labels may run in opposite
                                    // directions.
                                    int[] compInvert = new int[2];
                                    axisCount =
                                            ssdModelUtils
                                                    .getAxisCount(comVariable
                                                            .getCalDataPhy(), axsCompArr);

                                    // A comparison whose axis count is 0 ends evaluation silently,
                                    // like the label case above.
                                    if ((axsArr.length == axsCompArr.length)
                                            && (axisCount != 0))
                                    {
                                        for (int i = 0; i < axisCount; i++)
                                        {
                                            compInvert[i] =
                                                    ssdGenericinstance
                                                            .checkaxisTrend(copyCalObj,
                                                                    axsArr[i],
                                                                    compLabel,
                                                                    ssdModelUtils);
                                        }
                                        // The label data is used unchanged only when neither slot
                                        // is -1; otherwise invertAxisTrend builds a version with
                                        // the marked axes reversed.
                                        if (invert[0] != -1 && invert[1] != -1)
                                        {
                                            invertCalDataPhy = lblPhyVal;
                                        }
                                        else
                                        {
                                            invertCalDataPhy =
                                                    ssdGenericinstance.invertAxisTrend(
                                                            lblPhyVal, invert, axsArr);
                                        }
                                        // The same rule for the comparison data, using compInvert
                                        // and the comparison axis array.
                                        if (compInvert[0] != -1 && compInvert[1] != -1)
                                        {
                                            tmpCalDataPhy = copyCalObj;
                                        }
                                        else
                                        {
                                            tmpCalDataPhy =
                                                    ssdGenericinstance.invertAxisTrend(
                                                            copyCalObj, compInvert,
                                                            axsCompArr);
                                        }
                                        // The point list passed here is read afterwards for the
                                        // loop bounds, so the axis points that drive the per-cell
                                        // loops come from this call; its return value is not used.
                                        ssdGenericinstance.getNewAxis(//NOSONAR
                                                lblchar,
                                                comVariable.getA2lCharacteristic(),
                                                invertCalDataPhy, tmpCalDataPhy,
                                                axsPointlist, axsCompArr);
                                        // Regroups the comparison field values onto the shared
                                        // axis points; the result is indexed [x point][y point],
                                        // with a single y column for curves and value blocks.
                                        fieldValues =
                                                ssdGenericinstance.getReorgFieldAxis(
                                                        comVariable
                                                                .getA2lCharacteristic(),
                                                        invertCalDataPhy,
                                                        tmpCalDataPhy, axsPointlist,
                                                        axsCompArr, fieldValues,
                                                        ssdModelUtils);
                                        // MAPCMP 1
                                        if (null != zCompterm)
                                        {
                                            // Keeps a copy of the unmodified formula so the dot
                                            // and constant replacement below can be undone on
                                            // every exit path of this stage.
                                            tmpTerm =
                                                    ssdModelUtils
                                                            .setNewTermData(zCompterm);
                                            zCompterm =
                                                    ssdModelUtils
                                                            .replaceDotsInMathterm(
                                                                    zCompterm,
                                                                    lblVariable
                                                                            .getLabelName());
                                            zCompterm =
                                                    ssdModelUtils
                                                            .replaceValidConstant(zCompterm);
                                            // From here tmpCalDataPhy holds the generic object
                                            // from the rule instance; the X and Y stages read
                                            // their comparison axis end points from it.
                                            tmpCalDataPhy =
                                                    ssdGenericinstance
                                                            .getGenericCalObj();
                                            // Example: point lists of sizes 8 and 6 give endCount
                                            // 6, so the loops below evaluate 8 × 6 = 48 cells; a
                                            // curve with 8 points gives endCount 1 and 8
                                            // evaluations.
                                            int endCount =
                                                    getEndCountForYAxs(axsPointlist);
                                            // Position of the comparison label inside the
                                            // rewritten formula; 0 when no element matches, so the
                                            // first element is then replaced.
                                            int index =
                                                    getIndexForReplacement(zCompterm,
                                                            comVariable);
                                            // When no shared axis points were produced, the
                                            // formula is restored and evaluation ends without an
                                            // error.
                                            if (!axsPointlist.isEmpty())
                                            {
                                                for (int i = 0; i < axsPointlist.get(0)
                                                        .size(); i++)
                                                {
                                                    for (int j = 0; j < endCount; j++)
                                                    {
                                                        // Each cell gets its own term built from the formula
                                                        // elements, so one cell's numeric substitution is
                                                        // applied to that term rather than to zCompterm.
                                                        MathTerm term =
                                                                new MathTerm(
                                                                        ssdModelUtils);
                                                        copyTerm(zCompterm, term);
                                                        term =
                                                                replaceTerm(term,
                                                                        index,
                                                                        fieldValues[i][j]);
                                                        RuleValueModel valModel =
                                                                new RuleValueModel();
                                                        // Evaluates the substituted formula on the Z axis
                                                        // against the label data; on success the computed
                                                        // number is left in the value model's first value
                                                        // slot and its operators in its operator list.
                                                        err =
                                                                ssdGenericinstance
                                                                        .evaluateLimits(
                                                                                lblchar,
                                                                                invertCalDataPhy,
                                                                                term,
                                                                                Axis.Z,
                                                                                valModel.getOpList(),
                                                                                valModel.getValue(),
                                                                                false,
                                                                                true,
                                                                                null,
                                                                                null,
                                                                                1,
                                                                                ssdModelUtils);
                                                        if (err > 0)
                                                        {
                                                            // Z-stage failures are reported with an offset of 1,
                                                            // so an err of 10 becomes 11; the X and Y stages use
                                                            // offsets 2 and 3.
                                                            setError(err + 1);
                                                            zCompterm = tmpTerm;
                                                            // A message is written only when an evaluation error
                                                            // code was recorded (above -1) and the helper's for
                                                            // flag is not set. The same text goes both to the
                                                            // direct error text and to the syntax error list.
                                                            if (ssdModelUtils
                                                                    .getEvalErr() > -1
                                                                    && !ssdModelUtils
                                                                            .isForFlag())
                                                            {
                                                                outType
                                                                        .append(String
                                                                                .format(Locale.US,
                                                                                        "ERROR : %s in formula of label  %s ,line %d \r%n",
                                                                                        ReportMessages
                                                                                                .errorText(ssdModelUtils
                                                                                                        .getEvalErr()),
                                                                                        lblName,
                                                                                        lblVariable
                                                                                                .getLineNo()));
                                                                outType.append(lblVariable
                                                                        .getCurLine()
                                                                        + "\r\n");
                                                                report.getRptMsgInstance()
                                                                        .getDirErrMsgBuilder()
                                                                        .append(outType
                                                                                .toString());
                                                                report.getRptMsgInstance()
                                                                        .getSyntaxErrList()
                                                                        .add(outType
                                                                                .toString());

                                                                // Resets the recorded evaluation error to -1 so a
                                                                // later evaluation does not report this code again.
                                                                ssdModelUtils
                                                                        .setEvalErr(-1);
                                                                // A parser error model is added only for compliance
                                                                // use cases or the QSSD use case; other use cases
                                                                // get just the report text.
                                                                if (SSDStringUtils
                                                                        .isCompliUC(lblUseCase)
                                                                        || lblUseCase
                                                                                .equals(UseCases.QSSD
                                                                                        .getValue()))
                                                                {
                                                                    ssdModelUtils
                                                                            .createErrorRuleModel(
                                                                                    lblVariable,
                                                                                    "Syntactical Error",
                                                                                    ErrorCode.PARSERERR,
                                                                                    "");
                                                                }
                                                            }
                                                            // Leaves inside the loops, so compModel keeps no
                                                            // operators or field values from this run.
                                                            return;
                                                        }
                                                        else
                                                        {
                                                            // The evaluated result overwrites the aligned
                                                            // comparison value in place; opList ends up holding
                                                            // the operators of the last cell evaluated.
                                                            fieldValues[i][j] =
                                                                    valModel
                                                                            .getValue()[0];
                                                            opList =
                                                                    valModel.getOpList();
                                                        }
                                                    }
                                                }
                                                // The model receives the fully evaluated matrix only
                                                // after every cell succeeded.
                                                compModel.setOpList(opList);
                                                compModel.setFieldValues(fieldValues);
                                                zCompterm = tmpTerm;
                                                // MAPCMP 2
                                                if (null != xRangeTerm)
                                                {
                                                    // First and last X points of the comparison data,
                                                    // given to evaluateLimits as the range the X formula
                                                    // is checked against.
                                                    double[] compAxsPts =
                                                            getCmpAxsPoints(Axis.X,
                                                                    tmpCalDataPhy,
                                                                    compLabel);
                                                    RuleValueModel xLimit =
                                                            new RuleValueModel();
                                                    // Same save, rewrite and restore pattern as the Z
                                                    // stage, applied to the X formula.
                                                    tmpTerm =
                                                            ssdModelUtils
                                                                    .setNewTermData(xRangeTerm);
                                                    xRangeTerm =
                                                            ssdModelUtils
                                                                    .replaceDotsInMathterm(
                                                                            xRangeTerm,
                                                                            lblVariable
                                                                                    .getLabelName());
                                                    xRangeTerm =
                                                            ssdModelUtils
                                                                    .replaceValidConstant(xRangeTerm);
                                                    // The limit model is passed twice, as holder of the
                                                    // operator list and value array and as an extra
                                                    // result argument, so the whole X outcome ends up in
                                                    // one object.
                                                    err =
                                                            ssdGenericinstance
                                                                    .evaluateLimits(
                                                                            lblchar,
                                                                            invertCalDataPhy,
                                                                            xRangeTerm,
                                                                            Axis.X,
                                                                            xLimit.getOpList(),
                                                                            xLimit.getValue(),
                                                                            false,
                                                                            true,
                                                                            compAxsPts,
                                                                            xLimit, 1,
                                                                            ssdModelUtils);
                                                    // The formula is restored and the limit stored
                                                    // before the error check, so both happen even when
                                                    // this stage fails.
                                                    xRangeTerm = tmpTerm;
                                                    compModel.setxLimit(xLimit);
                                                    if (err > 0)
                                                    {
                                                        setError(err + 2);
                                                        if (ssdModelUtils.getEvalErr() > -1
                                                                && !ssdModelUtils
                                                                        .isForFlag())
                                                        {
                                                            // A fresh builder keeps Z-stage text out of this
                                                            // message.
                                                            outType = new StringBuilder(
                                                                    "");
                                                            outType.append(String // NOSONAR
                                                                    .format(Locale.US,
                                                                            "ERROR : %s in formula of label  %s ,line %d \r\n",
                                                                            ReportMessages
                                                                                    .errorText(ssdModelUtils
                                                                                            .getEvalErr()),
                                                                            lblName,
                                                                            lblVariable
                                                                                    .getLineNo()));
                                                            outType.append(lblVariable
                                                                    .getCurLine() + "\r\n");
                                                            report.getRptMsgInstance()
                                                                    .getDirErrMsgBuilder()
                                                                    .append(outType
                                                                            .toString());
                                                            report.getRptMsgInstance()
                                                                    .getSyntaxErrList()
                                                                    .add(outType
                                                                            .toString());
                                                            ssdModelUtils
                                                                    .setEvalErr(-1);
                                                            if (SSDStringUtils
                                                                    .isCompliUC(lblUseCase)
                                                                    || lblUseCase
                                                                            .equals(UseCases.QSSD
                                                                                    .getValue()))
                                                            {
                                                                ssdModelUtils
                                                                        .createErrorRuleModel(
                                                                                lblVariable,
                                                                                "Syntactical Error",
                                                                                ErrorCode.PARSERERR,
                                                                                "");
                                                            }
                                                        }
                                                        return;
                                                    }
                                                    // MAPCMP3
                                                    if (null != yRangeTerm
                                                            && lblchar instanceof CharacteristicMap)
                                                    {
                                                        // The Y stage mirrors the X stage with the Y end
                                                        // points, the Y formula and an offset of 3.
                                                        RuleValueModel yLimit =
                                                                new RuleValueModel();
                                                        compAxsPts =
                                                                getCmpAxsPoints(Axis.Y,
                                                                        tmpCalDataPhy, compLabel);
                                                        tmpTerm =
                                                                ssdModelUtils
                                                                        .setNewTermData(yRangeTerm);
                                                        yRangeTerm =
                                                                ssdModelUtils
                                                                        .replaceDotsInMathterm(
                                                                                yRangeTerm,
                                                                                lblVariable
                                                                                        .getLabelName());
                                                        yRangeTerm =
                                                                ssdModelUtils
                                                                        .replaceValidConstant(yRangeTerm);
                                                        err =
                                                                ssdGenericinstance
                                                                        .evaluateLimits(
                                                                                lblchar,
                                                                                invertCalDataPhy,
                                                                                yRangeTerm,
                                                                                Axis.Y,
                                                                                yLimit.getOpList(),
                                                                                yLimit.getValue(),
                                                                                false, true,
                                                                                compAxsPts,
                                                                                yLimit, 1,
                                                                                ssdModelUtils);
                                                        // Restored before the error check, as in the X
                                                        // stage.
                                                        yRangeTerm = tmpTerm;
                                                        compModel.setyLimit(yLimit);
                                                        if (err > 0)
                                                        {
                                                            setError(err + 3);

                                                            if (ssdModelUtils.getEvalErr() > -1
                                                                    && !ssdModelUtils
                                                                            .isForFlag())
                                                            {
                                                                outType = new StringBuilder("");
                                                                outType.append(String // NOSONAR
                                                                        .format(Locale.US,
                                                                                "ERROR : %s in formula of label  %s ,line %d \r\n",
                                                                                ReportMessages
                                                                                        .errorText(ssdModelUtils
                                                                                                .getEvalErr()),
                                                                                lblName,
                                                                                lblVariable
                                                                                        .getLineNo()));
                                                                outType.append(lblVariable
                                                                        .getCurLine() + "\r\n");
                                                                report.getRptMsgInstance()
                                                                        .getDirErrMsgBuilder()
                                                                        .append(outType
                                                                                .toString());
                                                                report.getRptMsgInstance()
                                                                        .getSyntaxErrList()
                                                                        .add(outType.toString());

                                                                ssdModelUtils.setEvalErr(-1);
                                                                if (SSDStringUtils
                                                                        .isCompliUC(lblUseCase)
                                                                        || lblUseCase
                                                                                .equals(UseCases.QSSD
                                                                                        .getValue()))
                                                                {
                                                                    ssdModelUtils
                                                                            .createErrorRuleModel(
                                                                                    lblVariable,
                                                                                    "Syntactical Error",
                                                                                    ErrorCode.PARSERERR,
                                                                                    "");
                                                                }
                                                            }
                                                            return;
                                                        }
                                                        // Success for a map ends here, after compModel holds
                                                        // the Z results and both limits.
                                                        return;
                                                    }
                                                    else
                                                    {
                                                        // Reached for curves and value blocks, which end
                                                        // here without an error, and for maps without a Y
                                                        // formula, which are flagged with 835.
                                                        if (lblchar instanceof CharacteristicMap
                                                                && null == yRangeTerm)
                                                        {
                                                            setError(835);
                                                        }
                                                        return;
                                                    }
                                                }
                                                else
                                                {
                                                    // A missing X formula is flagged with 834, but
                                                    // compModel already holds the Z-stage results at
                                                    // this point.
                                                    setError(834);
                                                    return;
                                                }
                                            }
                                            else
                                            {
                                                // Undoes the formula rewrite when no shared axis
                                                // points exist, so the field keeps its original
                                                // content.
                                                zCompterm = tmpTerm;
                                                return;
                                            }
                                        }
                                        else
                                        {
                                            // Reached only when zCompterm is null at this point;
                                            // reports 832.
                                            setError(832);
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        // The comparison data has no axes; ends without an error.
                                        return;
                                    }
                                }
                                else
                                {
                                    // The label data has no axes; ends without an error.
                                    return;
                                }
                            }
                            // Reached when the comparison label has no physical data.
                            setError(1729);
                            return;
                        }
                        else
                        {
                            setError(1729);
                            return;
                        }
                    }
                    // Reached when no comparison label was found in zCompterm.
                    setError(1665);
                    return;
                }
                else
                {
                    setError(1088);
                    return;
                }
            }
            else
            {
                setError(1088);
                return;
            }
        }
        catch (Exception eObj)
        {
            // Records the failing line in the helper before logging, so error handling further up
            // can show where evaluation stopped.
            ssdModelUtils.setErrLineNo(lblVariable.getLineNo());
            SSDLogger.getLogger().error(
                    "\n Line No:" + lblVariable.getLineNo() + "; \n Line :"
                            + lblVariable.getCurLine() + "; ");
            throw new CheckSSDException(eObj);
        }
    }

    /**
     * To get the comparison label from the formula
     * and its coloumn phy value
     * 
     * @return a2lVariable
     */
    private A2LVariable getComplabel()
    {
        // Only the first string or label element of the formula counts; the loop stops there, so
        // later label names are never used as the comparison. Returns null when zCompterm has
        // none, and also reports 832 when zCompterm itself is null.
        A2LVariable a2lVariable = null;
        if (zCompterm != null)
        {
            for (IMathTermElement term : zCompterm.getMathElement())
            {
                if ((term instanceof SSDString) || (term instanceof A2LVariable))
                {
                    if (term instanceof SSDString)
                    {
                        // A string element is resolved to a label through the helper; the cast
                        // assumes the returned value is an A2LVariable.
                        a2lVariable =
                                (A2LVariable) ssdModelUtils
                                        .getA2LValues(term, null);
                        break;
                    }
                    else if (term instanceof A2LVariable)
                    {
                        a2lVariable = (A2LVariable) term;
                        if (a2lVariable.getCalDataPhy() != null)
                        {
                            // The element's data is normalized and written back into the same
                            // variable object that sits inside zCompterm, so the formula's element
                            // sees the change too.
                            a2lVariable
                                    .setCalDataPhy(ssdModelUtils
                                            .normalizeValueForfileFormats(a2lVariable
                                                    .getCalDataPhy(), a2lVariable
                                                    .getA2lCharacteristic(),
                                                    a2lVariable));

                        }
                        break;
                    }
                }
            }
        }
        else
        {
            setError(832);
        }
        return a2lVariable;
    }

    /**
     * Replaces the term at the given index with the given value
     * 
     * @param term
     *            replacing term
     * @param index
     *            replacing index
     * @param value
     *            replacing value
     * @return the replaced term
     */
    private MathTerm replaceTerm(MathTerm term, int index, double value)
    {
        // A negative index leaves the term unchanged. Example: elements [A, -, B] with index 2 and
        // value 3.5 become [A, -, 3.5].
        if (index >= 0)
        {
            SSDNumber ssdNumber = new SSDNumber();
            ssdNumber.setNumber(value);
            term.getMathElement().remove(index);
            term.getMathElement().add(index, ssdNumber);
        }
        return term;
    }

    /**
     * Returns the end count of Y axis points
     * 
     * @param axsPtList
     *            list of axis points
     * @return the number of Y axis points, or 1 if there is no Y axis
     */
    private int getEndCountForYAxs(List<List<Double>> axsPtList)
    {
        // Returns the size of the second point list when there is one, and 1 otherwise, including
        // for an empty list, so the inner loop runs once for one-axis labels.
        int endCount = 0;
        if (axsPtList.size() > 1)
        {
            endCount = axsPtList.get(1).size();
        }
        else
        {
            endCount = 1;
        }
        return endCount;

    }

    /**
     * Returns the compare Axis points from the given
     * calDataPhy obj
     * 
     * @param axis
     *            axis value to return points for
     * @param calObject
     *            to get axis details
     * @param chr2A2l
     *            to get the axis details
     * @return the first and last axis point values
     */
    private double[] getCmpAxsPoints(Axis axis, CalDataPhy calObject,
            Characteristic chr2A2l)
    {
        // Starts at {0, 0}, which is returned unchanged for data types not handled below.
        double[] axisPoints = new double[2];
        SSDGenericsForRules ssdGenericRulesInstance =
                ssdModelUtils.getSsdGenericRulesInstance();
        AtomicValuePhy atomicObjMin = null;
        AtomicValuePhy atomicObjMax = null;
        CalDataAxis axsPtsInCurrAxisTrend = null;
        if (calObject instanceof CalDataPhyCurve
                || calObject instanceof CalDataPhyMap)
        {
            // For curves and maps the axis is looked up by the requested direction. Example:
            // points 0, 10, 20, 40 give {0, 40}. An axis with no points makes the index -1 and
            // throws, which evaluateRules wraps in CheckSSDException.
            axsPtsInCurrAxisTrend =
                    ssdGenericRulesInstance.getCalDataAxis(calObject, axis);
            atomicObjMin = axsPtsInCurrAxisTrend.getAtomicValuePhy()[0];
            atomicObjMax =
                    axsPtsInCurrAxisTrend.getAtomicValuePhy()[axsPtsInCurrAxisTrend
                            .getNoOfAxisPts() - 1];
        }
        else
        {
            if (calObject instanceof CalDataPhyAxisPts)
            {
                CalDataPhyAxisPts calObjAxis =
                        (CalDataPhyAxisPts) calObject;
                atomicObjMin = calObjAxis.getAtomicValuePhy()[0];
                atomicObjMax =
                        calObjAxis.getAtomicValuePhy()[calObjAxis.getNoOfAxisPts() - 1];
            }
            else if (calObject instanceof CalDataPhyValBlk)
            {
                CalDataPhyValBlk calObjValBlk =
                        (CalDataPhyValBlk) calObject; // NOSONAR
                // Value blocks have no axis points, so the range is the value positions 1 to the
                // value count; 12 values give {1, 12}.
                axisPoints[0] = 1;
                axisPoints[1] = calObjValBlk.getNoOfValues();
            }
        }
        // Value blocks are skipped here because their range is already set from the value count.
        if (!(calObject instanceof CalDataPhyValBlk)
                && atomicObjMin != null
                && atomicObjMax != null)
        {
            if (axsPtsInCurrAxisTrend != null
                    && axsPtsInCurrAxisTrend.isText())
            {
                // Text axes keep their points as strings, so both ends are turned into numbers
                // through the helper using the axis and the comparison characteristic.
                axisPoints[0] =
                        ssdModelUtils.getDValFrmStr(atomicObjMin.getSValue(),
                                axis, chr2A2l);
                axisPoints[1] =
                        ssdModelUtils.getDValFrmStr(atomicObjMax.getSValue(),
                                axis, chr2A2l);
            }
            else
            {
                axisPoints[0] = atomicObjMin.getDValue();
                axisPoints[1] = atomicObjMax.getDValue();
            }
        }
        return axisPoints;
    }

    /**
     * Returns the index of the replacing value in the formula
     * based on the comparision label
     * 
     * @param term
     *            current term
     * @param comLbl
     *            label to compare with
     * @return the index of the comparison label in the term, or 0 if it is not found
     */
    private int getIndexForReplacement(MathTerm term, A2LVariable comLbl)
    {
        // Matches element names to the comparison label ignoring case and stops at the first
        // match. Returns 0 when there is no match or the term is null or empty, so a missing label
        // cannot be told apart from a label at position 0.
        int index = 0;
        if (term != null)
        {
            if (!term.getMathElement().isEmpty())
            {
                for (int i = 0; i < term.getMathElement().size(); i++)
                {
                    if (term.getMathElement().get(i) instanceof SSDString
                            || term.getMathElement().get(i) instanceof A2LVariable)
                    {
                        IMathTermElement mathTermElement =
                                term.getMathElement().get(i);
                        String name = "";
                        if (mathTermElement instanceof SSDString)
                        {
                            SSDString ssdString =
                                    (SSDString) term.getMathElement().get(i);
                            name = ssdString.getStrVal();
                        }
                        else if (mathTermElement instanceof A2LVariable)
                        {
                            A2LVariable a2lVar =
                                    (A2LVariable) mathTermElement;
                            name = a2lVar.getLabelName();
                        }
                        if (name.equalsIgnoreCase(comLbl.getLabelName()))
                        {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * This method copies the src value to dest
     * 
     * @param src
     *            its been copied from
     * @param dest
     *            its been copied to
     */
    private void copyTerm(MathTerm src, MathTerm dest)
    {
        // Adds the source elements to dest one by one in their order; a null source leaves dest
        // empty.
        if (src != null)
        {
            for (IMathTermElement mathTermElement : src.getMathElement())
            {
                dest.addElement(mathTermElement);
            }
        }
    }

    /**
     * @return the invertCalDataPhy
     */
    public CalDataPhy getInvertCalDataPhy()
    {
        // Holds the label data as it was after the last inversion step.
        return invertCalDataPhy;
    }

    /**
     * @param invertCalDataPhy
     *            the invertCalDataPhy to set
     */
    public void setInvertCalDataPhy(CalDataPhy invertCalDataPhy)
    {
        this.invertCalDataPhy = invertCalDataPhy;
    }

    /**
     * @return the compModel
     */
    public CompareRuleModel getCompModel()
    {
        // Null until an evaluation gets past the shape checks; after a failed stage it may hold
        // only part of the results.
        return compModel;
    }

    /**
     * @param compModel
     *            the compModel to set
     */
    public void setCompModel(CompareRuleModel compModel)
    {
        this.compModel = compModel;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Only the three formula terms are cloned here so the copy can be rewritten on its own;
        // the data object, the model and the helper keep whatever super.clone produced.
        MapCmpRule clone = (MapCmpRule) super.clone();
        if (zCompterm != null)
        {
            clone.zCompterm = (MathTerm) zCompterm.clone();
        }
        if (xRangeTerm != null)
        {
            clone.xRangeTerm = (MathTerm) xRangeTerm.clone();
        }
        if (yRangeTerm != null)
        {
            clone.yRangeTerm = (MathTerm) yRangeTerm.clone();
        }
        return clone;
    }
}

//EOF
