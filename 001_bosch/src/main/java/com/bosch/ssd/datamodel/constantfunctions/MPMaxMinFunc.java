/*
 * Computes a minimum or maximum over the values of a calibration curve, map or value block named
 * by a math term, and returns it as a string. getMathTermElement resolves the label through
 * getLabelData and turns the X range term, and for maps the Y range term, into limits and
 * operators. It then resamples a working CalDataPhy so the lower limits become axis points, and
 * passes the resulting value grid to getFieldValue, whose comparison helpers decide which cells
 * count. mpMinMaxFlag picks minimum or maximum, and for conversion type 3 getEvaluatedValue snaps
 * the result to the nearest conversion-table key. Each failure path prints an error code and
 * returns SSDDataConstants.DBL_DEF_VAL as text.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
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
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents MIN, MAX, MIN(LINE) and MAX(LINE) function.
 */


public class MPMaxMinFunc extends ConstFunctions {

    /**
     * Math term whose first element names the label, either as an SSDString that is looked up or
     * as an A2LVariable used directly; getMathTermElement reports error 833 and returns the
     * default value when it is null.
     */
    private MathTerm variable = null;
    /**
     * Range terms evaluated into axis limits and operators. xRangeTerm is required for curves and
     * maps and yRangeTerm for maps; value blocks read neither. After a successful evaluation each
     * field is set back to the copy taken before constant replacement.
     */
    private MathTerm xRangeTerm = null, yRangeTerm = null;
    /**
     * Chooses the result: 0 and 1 give the minimum, 2 the maximum, and any other value 0.0. For
     * curves and maps, 0 also narrows the lower-bound operators to EQ.
     */
    private int mpMinMaxFlag = 0;
    /**
     * Supplies label lookup, term copies, error printing and the SSDGenericsForRules instance used
     * for all axis work.
     */
    private final SSDModelUtils ssdModelUtils;

    /**
     * Constructor.
     */
    public MPMaxMinFunc(SSDModelUtils ssdModelUtils)
    {
        super();
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Method to get the variable.
     * 
     * @return MathTerm variable
     */
    public MathTerm getVariable() {

        return variable;
    }


    /**
     * Method to set the variable.
     * 
     * @param variable
     */
    public void setVariable(MathTerm variable) {

        this.variable = variable;
    }

    /**
     * Method to get the xRangeTerm.
     * 
     * @return MathTerm xRangeTerm
     */
    public MathTerm getxRangeTerm() {
        return xRangeTerm;
    }


    /**
     * Method to set the xRangeTerm.
     * 
     * @param xRangeTerm
     */
    public void setxRangeTerm(MathTerm xRangeTerm) {
        this.xRangeTerm = xRangeTerm;

    }


    /**
     * Method to get the yRangeTerm.
     * 
     * @return MathTerm yRangeTerm
     */
    public MathTerm getyRangeTerm() {

        return yRangeTerm;
    }


    /**
     * Method to set the yRangeTerm.
     * 
     * @param yRangeTerm
     */
    public void setyRangeTerm(MathTerm yRangeTerm) {
        this.yRangeTerm = yRangeTerm;
    }

    /**
     * Method to get the mpMinMaxFlag.
     * 
     * @return int mpMinMaxFlag
     */
    public int getMpMinMaxFlag() {
        return mpMinMaxFlag;
    }


    /**
     * Method to set the mpMinMaxFlag.
     * 
     * @param mpMinMaxFlag
     */
    public void setMpMinMaxFlag(int mpMinMaxFlag) {
        this.mpMinMaxFlag = mpMinMaxFlag;

    }

    @Override
    public String getMathTermElement() {
        String evalVal = "";
        if (variable == null) {
            printErrorCodeMessage(ssdModelUtils, 833, (byte) 2);
            evalVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
        } else {
            // An SSDString is looked up by name; an A2LVariable has its physical data normalized
            // in place first.
            A2LVariable label = getLabelData();
            SSDGenericsForRules ssdGenRuleInstance = ssdModelUtils.getSsdGenericRulesInstance();
            if (label != null) {
                label = ssdModelUtils.checkAndReplaceBraces(label);
                Characteristic charObj = label.getA2lCharacteristic();
                CalDataPhy calDataPhyObj = label.getCalDataPhy();

                // Axis inversions, enlargements and value rewrites below act on this object, while
                // trend detection keeps reading the label's own calDataPhyObj.
                CalDataPhy tmpCalDataPhy = ssdGenRuleInstance.setValuesInNewCalObj(calDataPhyObj, null, charObj);
                // Limits are held as [lower, upper]: evaluateLimits fills them and reduceBounds
                // adjusts them, with the operator lists holding the matching [lower, upper]
                // operators.
                double[] xMinMaxLim = new double[2];
                double[] yMinMaxLim = new double[2];
                // invert and axisArr are reused for both axes and tell invertAxisTrend which axis
                // to flip.
                int invert[] = new int[2];
                Axis axisArr[] = new Axis[1];
                List<Double> modXAxisPts = null, modYAxisPts = null;
                List<Operator> xAxisOpList = new ArrayList<>();
                List<Operator> yAxisOpList = new ArrayList<>();
                double[][] interPoledValues = null;
                int err;

                // Only curves, maps and value blocks that have physical data are handled; any
                // other characteristic, or missing data, ends in error 1088.
                if ((charObj instanceof CharacteristicCurve || charObj instanceof CharacteristicMap
                        || charObj instanceof CharacteristicValueBlock) && calDataPhyObj != null) {
                    // A value block is modelled as one column. X points are the indices 0..n-1 and
                    // Y is the single point 1, and the limits [0, 0] with GE and NE pass every
                    // index, so the whole block is scanned. For a block of 4 values the points 0,
                    // 1, 2, 3 all pass. The EQ narrowing further down is not applied to this
                    // branch, so the flag only switches between min and max here.
                    if (charObj instanceof CharacteristicValueBlock) {
                        CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) calDataPhyObj;
                        xAxisOpList.add(Operator.GE);
                        xAxisOpList.add(Operator.NE);

                        yAxisOpList.add(Operator.GE);
                        yAxisOpList.add(Operator.NE);

                        xMinMaxLim[0] = 0.0;
                        xMinMaxLim[1] = 0.0;
                        yMinMaxLim[0] = 0.0;
                        yMinMaxLim[1] = 0.0;

                        modXAxisPts = new ArrayList<Double>();
                        modYAxisPts = new ArrayList<Double>();

                        for (int i = 0; i < vblkObj.getNoOfValues(); i++) {
                            modXAxisPts.add(Double.valueOf(i));
                        }

                        modYAxisPts.add(Double.valueOf(1));

                        // getFieldValue reads this grid as [i][0] for each index i, so it needs
                        // one row per block value.
                        interPoledValues = ssdModelUtils.createVblkArray(charObj, calDataPhyObj);
                    } else if (charObj instanceof CharacteristicCurve || charObj instanceof CharacteristicMap) {
                        if (xRangeTerm == null) {
                            printErrorCodeMessage(ssdModelUtils, 834, (byte) 2);
                            return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                        }

                        // A copy of the range term is kept so the field can be set back after
                        // replaceValidConstant has rewritten it for evaluation.
                        MathTerm tmpTerm = ssdModelUtils.setNewTermData(xRangeTerm);
                        xRangeTerm = ssdModelUtils.replaceValidConstant(xRangeTerm);
                        // A positive return is an error code, printed offset by 2. That return
                        // happens before the term is set back, so the field keeps its replaced
                        // constants.
                        err = ssdGenRuleInstance.evaluateLimits(charObj, tmpCalDataPhy, xRangeTerm, Axis.X,
                                xAxisOpList, xMinMaxLim, false, false, null, null, 1, ssdModelUtils);
                        if (err > 0) {
                            printErrorCodeMessage(ssdModelUtils, err + 2, (byte) 2);
                            return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                        }
                        xRangeTerm = tmpTerm;

                        int trend = 1;
                        // The trend comes from the label's original data. When element 0 of the
                        // returned pair exceeds element 1, trend becomes -1 and the X axis of the
                        // working data is flipped with invert {-1, 0}.
                        double[] xMinMaxAxsPt = ssdGenRuleInstance.getAxisPoints(calDataPhyObj, Axis.X, charObj,
                                ssdModelUtils);
                        if (xMinMaxAxsPt[0] > xMinMaxAxsPt[1]) {
                            trend = -1;
                            invert[0] = -1;
                            invert[1] = 0;
                            axisArr[0] = Axis.X;
                            tmpCalDataPhy = ssdGenRuleInstance.invertAxisTrend(tmpCalDataPhy, invert, axisArr);
                        }

                        // These are the axis points of the working data after any flip;
                        // reduceBounds then adjusts the limits using the trend, the original pair
                        // and the operators.
                        List<Double> xAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.X, charObj, false);
                        xMinMaxLim = ssdGenRuleInstance.reduceBounds(trend, xMinMaxLim, xMinMaxAxsPt, xAxisOpList,
                                Axis.X, charObj, label, ssdModelUtils);

                        modXAxisPts = new ArrayList<Double>(xAxsPts);
                        // Inserting the lower limit into the target points gives an axis point
                        // exactly at the limit, which an EQ lower operator can match.
                        modXAxisPts = ssdGenRuleInstance.insertElements(modXAxisPts, xMinMaxLim[0]);

                        int[] axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
                        // enlargeValues may return null. When it returns an object, the axis
                        // points, target points, point counts and value grid are all rebuilt from
                        // it so they agree with the enlarged data.
                        CalDataPhy enlargeCalObj = ssdGenRuleInstance.enlargeValues(tmpCalDataPhy, Axis.X, modXAxisPts,
                                interPoledValues, charObj, ssdModelUtils);
                        if (enlargeCalObj != null) {
                            tmpCalDataPhy = enlargeCalObj;

                            // update required members
                            xAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.X, charObj,false);
                            modXAxisPts = ssdGenRuleInstance.insertElements(modXAxisPts, xMinMaxLim[0]);

                            axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
                            interPoledValues = ssdGenRuleInstance.convertToCSSDMap(tmpCalDataPhy, charObj);
                        }

                        // buildAxis resamples the values from the current axis points onto
                        // modXAxisPts. With one target point or fewer, interPoledValues keeps its
                        // earlier value, which is null unless enlargement produced a grid;
                        // getFieldValue then reads no cells.
                        if (modXAxisPts.size() > 1) {
                            interPoledValues = ssdGenRuleInstance.buildAxis(xAxsPts, modXAxisPts, Axis.X, tmpCalDataPhy,
                                    charObj, 0/* offset */, false, null, axsPtCnt[0], axsPtCnt[1]);
                        }

                        // The target points and resampled values are written back, so the Y stage
                        // starts from data whose X axis already equals modXAxisPts.
                        tmpCalDataPhy = setNewValues(tmpCalDataPhy, modXAxisPts, interPoledValues, Axis.X, charObj);

                        // do the same for Y-Axis
                        if (yRangeTerm != null && charObj instanceof CharacteristicMap) {

                            // Y repeats the X steps on the X-resampled data, with errors offset by
                            // 3. A curve ignores any yRangeTerm; its Y list stays null and its Y
                            // operators stay empty.
                            tmpTerm = ssdModelUtils.setNewTermData(yRangeTerm);
                            yRangeTerm = ssdModelUtils.replaceValidConstant(yRangeTerm);
                            err = ssdGenRuleInstance.evaluateLimits(charObj, tmpCalDataPhy, yRangeTerm, Axis.Y,
                                    yAxisOpList, yMinMaxLim, false, false, null, null, 1, ssdModelUtils);
                            if (err > 0) {
                                printErrorCodeMessage(ssdModelUtils, err + 3, (byte) 2);
                                return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                            }
                            yRangeTerm = tmpTerm;

                            double[] yMinMaxAxsPt = ssdGenRuleInstance.getAxisPoints(calDataPhyObj, Axis.Y, charObj,
                                    ssdModelUtils);
                            trend = 1;
                            // The Y trend is also read from the label's original data; a falling Y
                            // axis is flipped with invert {-1, -1} and axisArr set to Y.
                            if (yMinMaxAxsPt[0] > yMinMaxAxsPt[1]) {
                                trend = -1;
                                invert[0] = -1;
                                invert[1] = -1;
                                axisArr[0] = Axis.Y;
                                tmpCalDataPhy = ssdGenRuleInstance.invertAxisTrend(tmpCalDataPhy, invert, axisArr);
                            }

                            List<Double> yAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.Y, charObj, false);

                            yMinMaxLim = ssdGenRuleInstance.reduceBounds(trend, yMinMaxLim, yMinMaxAxsPt, yAxisOpList,
                                    Axis.Y, charObj, label, ssdModelUtils);

                            modYAxisPts = new ArrayList<Double>(yAxsPts);
                            modYAxisPts = ssdGenRuleInstance.insertElements(modYAxisPts, yMinMaxLim[0]);

                            axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
                            enlargeCalObj = ssdGenRuleInstance.enlargeValues(tmpCalDataPhy, Axis.Y, modYAxisPts,
                                    interPoledValues, charObj, ssdModelUtils);
                            if (enlargeCalObj != null) {
                                tmpCalDataPhy = enlargeCalObj;

                                // update required members
                                yAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.Y, charObj,false);
                                modYAxisPts = ssdGenRuleInstance.insertElements(modYAxisPts, yMinMaxLim[0]);

                                axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
                                interPoledValues = ssdGenRuleInstance.convertToCSSDMap(tmpCalDataPhy, charObj);
                            }

                            // Unlike the X pass, which starts from null, Y resampling starts from
                            // the X-resampled grid in interPoledValues.
                            if (modYAxisPts.size() > 1) {
                                interPoledValues = ssdGenRuleInstance.buildAxis(yAxsPts, modYAxisPts, Axis.Y,
                                        tmpCalDataPhy, charObj, 0, false, interPoledValues, axsPtCnt[0], axsPtCnt[1]);
                            }

                            tmpCalDataPhy = setNewValues(tmpCalDataPhy, modYAxisPts, interPoledValues, Axis.Y,
                                    charObj);
                        } else if (yRangeTerm == null && charObj instanceof CharacteristicMap) {
                            // A map needs both ranges, so a missing Y range gives error 835.
                            printErrorCodeMessage(ssdModelUtils, 835, (byte) 2);
                            return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                        }
                        if (mpMinMaxFlag == 0) {
                            // change operators of x & y axis to EQ only in case
                            // of the function is MIN/MAX and not MINForLine /
                            // MAXForLine
                            xAxisOpList.remove(0);
                            xAxisOpList.add(0, Operator.EQ);

                            if (!yAxisOpList.isEmpty()) {
                                yAxisOpList.remove(0);
                                yAxisOpList.add(0, Operator.EQ);
                            }
                        }
                    }

                    // The minimum or maximum of the filtered cells is then formatted by
                    // getEvaluatedValue.
                    double fldVal = getFieldValue(interPoledValues, xMinMaxLim, yMinMaxLim, charObj, modXAxisPts,
                            modYAxisPts, xAxisOpList, yAxisOpList);

                    evalVal = getEvaluatedValue(fldVal, charObj);
                } else {
                    printErrorCodeMessage(ssdModelUtils, 1088, (byte) 2);
                    evalVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
                }
            } else {
                printErrorCodeMessage(ssdModelUtils, 896, (byte) 2);
                evalVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
            }
        }

        return evalVal;
    }

    /**
     * Handles COMPU_TAB_REF scenario if present.
     * 
     * @param mapValue
     * @param charObj
     * @return
     */
    private String getEvaluatedValue(double mapValue, Characteristic charObj) {
        String evalVal = "";
        // Conversion type 3 treats the conversion as a CompuMethodTable and returns the nearest
        // table key instead of the raw number.
        if (charObj.getCompuMethodRef().getConversionType() == 3) {
            evalVal = convDoubleTostr(mapValue, charObj);

        } else {
            evalVal = Double.toString(mapValue);
        }
        return evalVal;
    }

    /**
     * Retrieves label data for the variable.
     * 
     * @return
     */
    private A2LVariable getLabelData() {
        A2LVariable label = null;

        // Only the first math element is inspected, so the list must not be empty. Any element
        // type other than SSDString or A2LVariable leaves label null, which the caller reports as
        // error 896.
        if (variable.getMathElement().get(0) instanceof SSDString) {
            label = (A2LVariable) ssdModelUtils.getA2LValues((IMathTermElement) variable.getMathElement().get(0), null);
        }
        else if (variable.getMathElement().get(0) instanceof A2LVariable) {
            label = (A2LVariable) variable.getMathElement().get(0);
            CalDataPhy calDataPhy = label.getCalDataPhy();
            if (calDataPhy != null) {
                // The A2LVariable is changed in place: its physical data is replaced by the
                // normalized form before use.
                label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(calDataPhy,
                        label.getA2lCharacteristic(), label));
            }
        }
        return label;
    }

    /**
     * A row x counts when modXAxisPts[x] passes both the lower and the upper check. For a map,
     * each column y must also pass the Y checks, while curves and value blocks read only column 0
     * with no Y check. The running min and max start at 1E10 and -1E10, and those values come back
     * when no cell passes or interPoledValues is null.
     */
    private double getFieldValue(double[][] interPoledValues, double[] xMinMaxAxsPts, double[] yMinMaxAxsPts,
            Characteristic charObj, List<Double> modXAxisPts, List<Double> modYAxisPts, List<Operator> xAxisOpList,
            List<Operator> yAxisOpList) {
        double mapValue = 0.0d;
        int yEndPoint = 0;
        double min = 1E10;
        double max = -1E10;
        if (interPoledValues != null) {
            for (int x = 0; x < modXAxisPts.size(); x++) {
                if (compareZeroIndexValueBasedOnOp(xMinMaxAxsPts, modXAxisPts, xAxisOpList, x)
                        && compareFirstIndexValueBasedOnOp(xMinMaxAxsPts, modXAxisPts, xAxisOpList, x)) {
                    // The column count depends only on the characteristic type: 1 for curves and
                    // value blocks, the Y point count for maps.
                    yEndPoint = getyEndPoint(charObj, modYAxisPts, yEndPoint);
                    for (int y = 0; y < yEndPoint; y++) {
                        // The Y checks run only for maps; && stops before modYAxisPts is read, and
                        // that list is null for curves.
                        if ((charObj instanceof CharacteristicMap
                                && compareZeroIndexValueBasedOnOp(yMinMaxAxsPts, modYAxisPts, yAxisOpList, y)
                                && compareFirstIndexValueBasedOnOp(yMinMaxAxsPts, modYAxisPts, yAxisOpList, y))
                                || isCharacteristicMapOrCur(charObj)) {
                            min = min > interPoledValues[x][y] ? interPoledValues[x][y] : min;
                            max = max < interPoledValues[x][y] ? interPoledValues[x][y] : max;
                        }
                    }
                }
            }
        }
        mapValue = getMinOrMaxValue(mpMinMaxFlag, min, max, mapValue);

        return mapValue;

    }

    /**
     * True for curves and value blocks, the two types read as single-column data.
     */
    private boolean isCharacteristicMapOrCur(Characteristic charObj) {
        if (charObj instanceof CharacteristicCurve || charObj instanceof CharacteristicValueBlock) {
            return true;
        }
        return false;
    }

    /**
     * Flags 0 and 1 return min and flag 2 returns max; any other flag returns mapValue, which
     * getFieldValue passes as 0.0.
     */
    private double getMinOrMaxValue(int minMaxMapFlag, double min, double max, double mapValue) {
        double value = mapValue;
        if (minMaxMapFlag == 1 || minMaxMapFlag == 0) {
            value = min;
        } else if (minMaxMapFlag == 2) {
            value = max;
        }
        return value;
    }

    /**
     * Returns 1 for curves and value blocks and the Y point count for maps; for other types it
     * returns the value passed in.
     */
    private int getyEndPoint(Characteristic charObj, List<Double> modYAxisPts, int yEndPoint) {
        int endPoint = yEndPoint;

        if (isCharacteristicMapOrCur(charObj)) {
            endPoint = 1;
        } else if (charObj instanceof CharacteristicMap) {
            endPoint = modYAxisPts.size();
        }
        return endPoint;
    }

    /**
     * Upper-bound check on operator index 1. NE and EQ impose no upper limit, while LE and LT
     * compare the point with limit[1]; any other operator rejects the point. For example, limit[1]
     * = 5 with LE accepts 5.0 and rejects 5.1.
     */
    private boolean compareFirstIndexValueBasedOnOp(double[] minMaxAxsPts, List<Double> modAxisPts,
            List<Operator> axisOpList, int index) {
        if (axisOpList.get(1) == Operator.NE || axisOpList.get(1) == Operator.EQ
                || isLessThanEqualTo(minMaxAxsPts[1], modAxisPts.get(index), axisOpList.get(1))
                || isLessThan(minMaxAxsPts[1], modAxisPts.get(index), axisOpList.get(1))) {
            return true;
        }
        return false;
    }

    /**
     * Lower-bound check on operator index 0 against limit[0]. GT, GE and EQ accept points above,
     * at or equal to the limit, and LE and LT accept points at or below it; NE or any other
     * operator rejects every point.
     */
    private boolean compareZeroIndexValueBasedOnOp(double[] minMaxAxisPts, List<Double> modAxisPts,
            List<Operator> axisOpList, int index) {
        if (isGEOrGT(minMaxAxisPts, modAxisPts, axisOpList, index)
                || isEqualTo(minMaxAxisPts, modAxisPts, axisOpList, index)
                || isLEOrLT(minMaxAxisPts[0], modAxisPts.get(index), axisOpList.get(0))) {
            return true;
        }
        return false;
    }

    private boolean isGEOrGT(double[] minMaxAxisPts, List<Double> modAxisPts, List<Operator> axisOpList, int index) {
        if (isGreater(minMaxAxisPts, modAxisPts, axisOpList, index)
                || isGreaterThanEqualTo(minMaxAxisPts, modAxisPts, axisOpList, index)) {
            return true;
        }
        return false;
    }

    private boolean isLEOrLT(double minMaxAxisPt, Double modAxisPt, Operator axisOp) {
        if (isLessThan(minMaxAxisPt, modAxisPt, axisOp) || isLessThanEqualTo(minMaxAxisPt, modAxisPt, axisOp)) {
            return true;
        }
        return false;
    }

    private boolean isLessThanEqualTo(double xMinMaxAxsPt, Double modXAxisPt, Operator xAxisOpList) {
        if (xAxisOpList == Operator.LE && modXAxisPt <= xMinMaxAxsPt) {
            return true;
        }
        return false;
    }

    private boolean isLessThan(double xMinMaxAxsPts, Double modXAxisPts, Operator xAxisOpList) {
        if (xAxisOpList == Operator.LT && modXAxisPts < xMinMaxAxsPts) {
            return true;
        }
        return false;
    }

    private boolean isEqualTo(double[] xMinMaxAxsPts, List<Double> modXAxisPts, List<Operator> xAxisOpList, int index) {
        // EQ goes through SSDMathUtils.isEquals, while the other operators use plain double
        // comparisons.
        if (xAxisOpList.get(0) == Operator.EQ && SSDMathUtils.isEquals(modXAxisPts.get(index), xMinMaxAxsPts[0])) {
            return true;
        }
        return false;
    }

    private boolean isGreaterThanEqualTo(double[] xMinMaxAxsPts, List<Double> modXAxisPts, List<Operator> xAxisOpList,
            int index) {
        if (xAxisOpList.get(0) == Operator.GE && modXAxisPts.get(index) >= xMinMaxAxsPts[0]) {
            return true;
        }
        return false;
    }

    private boolean isGreater(double[] xMinMaxAxsPts, List<Double> modXAxisPts, List<Operator> xAxisOpList, int index) {
        if (xAxisOpList.get(0) == Operator.GT && modXAxisPts.get(index) > xMinMaxAxsPts[0]) {
            return true;
        }
        return false;
    }

    // To set new values to 1D and 2D after inter/extra polation.
    private CalDataPhy setNewValues(CalDataPhy caldataObj, List<Double> modAxisPts, double[][] interPoledValues,
            Axis axis, Characteristic charObj) {

        // Each target point is wrapped in an AtomicValuePhy, in list order.
        AtomicValuePhy modPhyValArr[] = new AtomicValuePhy[modAxisPts.size()];
        int i = 0;
        SSDGenericsForRules genericInstance = ssdModelUtils.getSsdGenericRulesInstance();
        for (Double d : modAxisPts) {
            double modVal = d.doubleValue();
            AtomicValuePhy phyVal = new AtomicValuePhy(modVal);
            modPhyValArr[i] = phyVal;
            i++;
        }

        CalDataAxis calAxis = genericInstance.getCalDataAxis(caldataObj, axis);
        CalDataPhy calDataPhy = caldataObj;
        // Curves and maps get new axis points and a new count, the axis is reattached, and
        // setFieldValuesInCalObj writes the grid and returns the object used from then on.
        // CalDataPhyAxisPts gets only the points, and other types come back unchanged.
        if (calDataPhy instanceof CalDataPhyCurve || calDataPhy instanceof CalDataPhyMap) {

            calAxis.setAtomicValuePhy(modPhyValArr);
            calAxis.setNoOfAxisPts(modPhyValArr.length);

            setCalDataAxis(axis, calAxis, calDataPhy);

            calDataPhy = genericInstance.setFieldValuesInCalObj(null, calDataPhy, interPoledValues, charObj);
        } else if (calDataPhy instanceof CalDataPhyAxisPts) {
            ((CalDataPhyAxisPts) calDataPhy).setAtomicValuePhy(modPhyValArr);
            ((CalDataPhyAxisPts) calDataPhy).setNoOfAxisPts(modPhyValArr.length);
        }

        return calDataPhy;
    }

    /**
     * A curve always stores the axis as X, whatever axis says; a map stores it as X or Y according
     * to axis.
     */
    private void setCalDataAxis(Axis axis, CalDataAxis calAxis, CalDataPhy calDataPhy) {
        if (calDataPhy instanceof CalDataPhyCurve) {
            ((CalDataPhyCurve) calDataPhy).setCalDataAxisX(calAxis);
        }
        else if (calDataPhy instanceof CalDataPhyMap) {
            if (axis.equals(Axis.X))
                ((CalDataPhyMap) calDataPhy).setCalDataAxisX(calAxis);
            else if (axis.equals(Axis.Y))
                ((CalDataPhyMap) calDataPhy).setCalDataAxisY(calAxis);
        }

    }

    // Returns the string value for conv type 3
    private String convDoubleTostr(Double dVal, Characteristic label)
    {
        // Snaps dVal to the nearest table key. i counts the keys below dVal and is clamped to the
        // last index, then moves down one when the midpoint with the lower neighbour exceeds dVal.
        // With keys {0, 1, 2}, 1.4 gives i = 2 and midpoint 1.5 > 1.4, so 1.0; 1.6 gives 2.0; 1.5
        // gives 2.0 since ties go up; 5 clamps to 2.0. The table needs at least one key, otherwise
        // arr[0] is out of range.
        CompuMethodTable conversion = (CompuMethodTable) label.getCompuMethodRef().getConversion();

        Set<Double> sortedSet = getSortedValues(conversion);

        int i = 0, j = 0;
        // Getting the index(i) value of the data which is less than the obtained
        // double value
        for (Double index : sortedSet)
        {
            // Counting relies on the ascending order of the set and stops at the first key that is
            // not below dVal.
            if (index < dVal)
                i++;
            else
                break;
        }

        // Adding the sorted values into an array.
        Double[] arr = new Double[sortedSet.size()];
        Iterator<Double> iter = sortedSet.iterator();
        while (iter.hasNext())
        {
            arr[j] = iter.next();
            j++;
        }

        // Value above all table entries: use the last one
        if (i >= arr.length && arr.length > 0) {
            i = arr.length - 1;
        }

        if (i > 0) {
            double a = (arr[i] + arr[i - 1]) / 2;
            if (a > dVal)
                i--;
        }

        return Double.toString(arr[i]);
    }

    // To get the sorted list of values
    private Set<Double> getSortedValues(CompuMethodTable conversion) {
        Set<Double> sortedSet;
        // VTabRange keys come from getIntValVtabRangeMap. Plain VTab keys pass through a TreeSet,
        // giving ascending order without duplicates, and any other table type fails the cast to
        // CompuVtab.
        if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
            CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
            sortedSet = ssdModelUtils.getIntValVtabRangeMap(vTabRangeObj.getCompuVTabRangeMap());

        }
        else {
            CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
            sortedSet = new TreeSet<Double>(vTabObj.getCompVTabMap().keySet());
        }
        return sortedSet;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // variable and both range terms each get their own MathTerm.clone result, so replacing
        // terms on the copy leaves this object alone; all other fields are as super.clone returns
        // them.
        MPMaxMinFunc mapFunc = (MPMaxMinFunc) super.clone();
        if (variable != null) {
            mapFunc.variable = (MathTerm) variable.clone();
        }

        if (xRangeTerm != null) {
            mapFunc.xRangeTerm = (MathTerm) xRangeTerm.clone();
        }
        if (yRangeTerm != null) {
            mapFunc.yRangeTerm = (MathTerm) yRangeTerm.clone();
        }
        return mapFunc;
    }

}
