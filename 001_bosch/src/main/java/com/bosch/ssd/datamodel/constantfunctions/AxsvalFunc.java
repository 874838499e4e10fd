/*
 * Evaluates an axis-lookup function inside a math term: given one curve or map label and a field
 * value, it returns the axis point at which the label's values reach that field value, using
 * linear interpolation. getMathTermElement drives the work. It resolves the label through
 * getLabelData and evaluates the field and axis sub-terms. For maps, it first inserts the given
 * axis value into the chosen axis, then enlarges and interpolates the data so a row or column
 * exists exactly at that value. readAxsVal then scans that row or column (or the curve's values),
 * reversing it when it descends, and getValue interpolates between neighbouring axis points.
 * Failures report an error code and return SSDDataConstants.DBL_DEF_VAL as text.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>AxsvalFunc</b> evaluates the value of a mathTerm: for a given field value the function calculates the
 * primary value on the axis of a 2D-curve or of a 3D-map which corresponds to that field value.
 */
public class AxsvalFunc extends ConstFunctions {
    /**
     * stores the value of the variable.
     */
    private MathTerm variable = null;
    /**
     * stores the information about in which axis the value to be calculated.
     */
    private Axis axis = null;
    /**
     * stores the alpha numeric value of the field value.
     */
    private MathTerm fieldMathTerm = null;
    /**
     * stores the alpha numeric value of the axis.
     */
    private MathTerm axisMathTerm = null;
    /**
     * marker if the separator is encountered in the formula.
     */
    private int sepFlag = 0;

    /**
     * Supplies the generic rule helpers, label lookup, term handling and error reporting used
     * throughout evaluation; it is set once by the constructor.
     */
    private final SSDModelUtils ssdModelUtils;

    /**
     * creates the object for this class.
     */
    public AxsvalFunc(SSDModelUtils ssdModelUtils) {
        super();
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * this function returns the variable that will be used in this function.
     *
     * @return the value of variable
     */
    public MathTerm getVariable() {
        return variable;
    }

    /**
     * The term must hold exactly one element, either an SSDString naming the label or an
     * A2LVariable; otherwise evaluation reports error 2112 and returns the default value.
     */
    public void setVariable(MathTerm variable) {
        this.variable = variable;
    }

    /**
     * this function returns the axis that will be used in this function.
     *
     * @return the axis to be accessed.
     */
    public Axis getAxis() {
        return axis;
    }

    /**
     * set the value of axis.
     *
     * @param newAxis information whether we are looking for X or Y.
     */
    public void setAxis(Axis newAxis) {
        // For maps only X and Y are handled; for curves, evaluation overwrites this field with X,
        // and it keeps that value afterwards.
        axis = newAxis;
    }

    /**
     * 
     * @return the MathTerm Field
     */
    public MathTerm getFieldMathTerm() {
        return fieldMathTerm;
    }

    /**
     * set the value of the field math term.
     * 
     * @param alphaMTerm1
     *            alpha numeric value of the field value.
     */
    public void setFieldMathTerm(final MathTerm alphaMTerm1) {
        // Bracket elements (SSDTerm) are stripped from this term during evaluation, not here.
        fieldMathTerm = alphaMTerm1;
    }

    /**
     * @return the axis math term
     */
    public MathTerm getAxisMathTerm() {
        return axisMathTerm;
    }

    /**
     * @param alphaMathTerm2
     *            the axis math term to set
     */
    public void setAxisMathTerm(final MathTerm alphaMathTerm2) {
        this.axisMathTerm = alphaMathTerm2;
    }

    /**
     * 
     * @return sepFlag 
     *            value of the separator(,)
     */
    public int getSepFlag() {
        // The flag is only stored and returned; evaluation never reads it.
        return sepFlag;
    }

    /**
     * this function sets the value of control variable which indicates whether we have encountered a , in the formula.
     * 
     * @param sFlag
     *            is the value which indicates a , has been encountered.
     */
    public void setSepFlag(final int sFlag) {
        sepFlag = sFlag;
    }

    /**
     * This function is responsible for evaluating the value of the function
     * 
     * @return Returns the string form of the double value of the function's evaluation.
     */
    @Override
    public String getMathTermElement() {
        // defAxis becomes X once the variable is valid. For maps it is later switched to the axis
        // other than the looked-up one, and it selects the conversion applied to the result.
        Axis defAxis = null;
        double rtnVal;
        // A missing variable, or one with zero or several elements, gives error 2112 and the
        // default value.
        if (variable == null) {
            printErrorCodeMessage(ssdModelUtils, 2112, (byte) 2);
            rtnVal = SSDDataConstants.DBL_DEF_VAL;
        } else if (variable.getMathElement().isEmpty() || variable.getMathElement().size() >= 2) {

            printErrorCodeMessage(ssdModelUtils, 2112, (byte) 2);
            rtnVal = SSDDataConstants.DBL_DEF_VAL;
        } else {
            defAxis = Axis.X;

            // get the data of the variable

            final A2LVariable label = getLabelData();

            // getLabelData may already have replaced the variable's name with the looked-up label;
            // a null label still ends with the default value.
            if (label == null) {
                printErrorCodeMessage(ssdModelUtils, 2112, (byte) 2);
                rtnVal = SSDDataConstants.DBL_DEF_VAL;
            } else {

                final Characteristic charObj = label.getA2lCharacteristic();
                final CalDataPhy calObj = label.getCalDataPhy();
                CalDataPhy enlargeCalObj = null;
                double axsVal = 0;
                double fldVal = 0;

                double[][] interPoledValues = null;

                final SSDGenericsForRules ssdGenInstance = ssdModelUtils.getSsdGenericRulesInstance();

                // Only CURVE and MAP types pass, compared ignoring case; a missing characteristic
                // or missing calibration data gives error 1088.
                if ((charObj == null)
                        || (!charObj.getType().equalsIgnoreCase("CURVE") && !charObj.getType().equalsIgnoreCase("MAP"))
                        || calObj == null) {
                    printErrorCodeMessage(ssdModelUtils, 1088, (byte) 2);
                    rtnVal = SSDDataConstants.DBL_DEF_VAL;
                } else {

                    // Without a field term there is nothing to search for, so the else branch
                    // reports error 2113.
                    if (fieldMathTerm != null) {
                        // take the field value
                        fieldMathTerm = checkNRemBrack(fieldMathTerm);
                        // The term returned by setNewTermData is put back after evaluation, so the
                        // field keeps the bracket-free term and never the one whose constants were
                        // replaced by replaceValidConstant.
                        MathTerm tmpTerm = ssdModelUtils.setNewTermData(fieldMathTerm);
                        fieldMathTerm = ssdModelUtils.replaceValidConstant(fieldMathTerm);
                        fldVal = fieldMathTerm.evaluate();
                        fieldMathTerm = tmpTerm;
                        // An evaluation that yields the default value counts as failure and
                        // returns at once.
                        if (SSDMathUtils.isEquals(fldVal, SSDDataConstants.DBL_DEF_VAL)) {
                            printErrorCodeMessage(ssdModelUtils, 2113, (byte) 2);
                            return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                        }

                        // After evaluation convert it to correct data type

                        CompuMethodRatFunc ratFunc = (CompuMethodRatFunc) charObj.getCompuMethodRef().getConversion();
                        // The field value is normalised with the value (Z) data type and the
                        // characteristic's conversion; the cast above requires that conversion to
                        // be a rational function.
                        byte dataType = ssdGenInstance.getDataType(charObj, Axis.Z);
                        fldVal = ssdGenInstance.getNormalizedPhysicalValue(fldVal, ratFunc, dataType, Operator.EQ);

                        // For a map, the search line is the row or column at the given axis value,
                        // so the map is enlarged to contain that exact axis point first.
                        if (charObj instanceof CharacteristicMap) {
                            // Get the axis which has to be accessed.

                            if (axis == null) {
                                // Maps need both an axis and an axis term; either missing returns
                                // the default value with its own error code.
                                printErrorCodeMessage(ssdModelUtils, 2114, (byte) 2);
                                return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                            }

                            if (axisMathTerm == null) {
                                printErrorCodeMessage(ssdModelUtils, 2115, (byte) 2);
                                return Double.toString(SSDDataConstants.DBL_DEF_VAL);
                            }

                            // The axis term is handled like the field term: brackets removed,
                            // constants replaced for evaluation only, and the pre-replacement term
                            // restored.
                            axisMathTerm = checkNRemBrack(axisMathTerm);
                            tmpTerm = ssdModelUtils.setNewTermData(axisMathTerm);
                            axisMathTerm = ssdModelUtils.replaceValidConstant(axisMathTerm);

                            axsVal = axisMathTerm.evaluate();
                            axisMathTerm = tmpTerm;
                            if (SSDMathUtils.isEquals(axsVal, SSDDataConstants.DBL_DEF_VAL)) {
                                printErrorCodeMessage(ssdModelUtils, 2117, (byte) 2);
                                return Double.toString(SSDDataConstants.DBL_DEF_VAL);

                            }

                            // The axis value is clamped into the range of the existing axis
                            // points; for example, points 0..100 and an axis term of 120 give 100.
                            final CalDataAxis calAxs = ssdGenInstance.getCalDataAxis(calObj, axis);
                            axsVal = getAxsVal(axsVal, calAxs);

                            // The clamped value is then normalised with the chosen axis's own
                            // conversion and data type.
                            ratFunc = ssdGenInstance.getRatFunc(charObj, axis);
                            dataType = ssdGenInstance.getDataType(charObj, axis);
                            axsVal = ssdGenInstance.getNormalizedPhysicalValue(axsVal, ratFunc, dataType, Operator.EQ);

                            CalDataPhy tempCalObj = null;
                            int[] axsPntCnt = null; // stores the no of axis points after enlarging. axis0 = x and axis1 = y
                            List<Double> axsPts = null; // stores the axis points for the axis to be enlarged.

                            // Work continues on the object returned by setValuesInNewCalObj, with
                            // its point counts per axis (index 0 for X, 1 for Y) and the current
                            // points of the chosen axis.
                            tempCalObj = ssdGenInstance.setValuesInNewCalObj(calObj, null, charObj);
                            axsPntCnt = ssdGenInstance.getAxsPntCnt(tempCalObj);

                            axsPts = ssdGenInstance.createMap(tempCalObj, axis, charObj, true);

                            // add the axis value to the axis points.
                            List<Double> modAxisPts = new ArrayList<Double>(axsPts);
                            // modAxisPts is a separate list, so axsPts keeps the original points
                            // that buildAxis needs as interpolation sources.
                            modAxisPts = ssdGenInstance.insertElements(modAxisPts, axsVal);

                            // Enlarge the values to the modified axis values.
                            enlargeCalObj = ssdGenInstance.enlargeValues(tempCalObj, axis, modAxisPts, null, charObj, ssdModelUtils);

                            // When enlargement returns an object, the points, merged list and
                            // counts are recomputed from it; when it returns null, the copied
                            // object is used unchanged.
                            if (enlargeCalObj != null) {
                                tempCalObj = enlargeCalObj;
                                // Need to set the axis values once again after enlarging
                                axsPts = ssdGenInstance.createMap(tempCalObj, axis, charObj, true);

                                // add the axis value to the axis points.
                                modAxisPts = new ArrayList<Double>(axsPts);
                                modAxisPts = ssdGenInstance.insertElements(modAxisPts, axsVal);
                                axsPntCnt = ssdGenInstance.getAxsPntCnt(tempCalObj);
                            } else {
                                enlargeCalObj = tempCalObj;
                            }
                            // The interpolated grid is written back with the merged axis points,
                            // so readAxsVal finds the inserted axis value among the points.
                            interPoledValues = getInterpolatedValues(charObj, tempCalObj, modAxisPts, axsPts, ssdGenInstance, axsPntCnt);
                            enlargeCalObj = getUpdatedCalDataPhy(enlargeCalObj, modAxisPts, charObj, interPoledValues);
                        }

                        // A curve has no axis term: its original data is searched directly, the
                        // axis field is overwritten with X, axsVal stays 0 and interPoledValues
                        // stays null.
                        if (charObj instanceof CharacteristicCurve) {
                            enlargeCalObj = calObj;
                            axis = defAxis;
                        }

                        // calculate the axis position for the field value and axis and read the value at those axis points

                        rtnVal = readAxsVal(axsVal, fldVal, interPoledValues, charObj, enlargeCalObj);

                        // The result is a point of the searched axis, which for a map is the other
                        // axis, so that axis's conversion is applied; for a curve defAxis stays X.
                        if (charObj instanceof CharacteristicMap) {
                            defAxis = getDefinedAxis(axis);
                        }

                        // After evaluation i.e rtnVal
                        ratFunc = ssdGenInstance.getRatFunc(charObj, defAxis);
                        dataType = ssdGenInstance.getDataType(charObj, defAxis);
                        rtnVal = ssdGenInstance.getNormalizedPhysicalValue(rtnVal, ratFunc, dataType, Operator.EQ);
                    } else {
                        printErrorCodeMessage(ssdModelUtils, 2113, (byte) 2);
                        rtnVal = SSDDataConstants.DBL_DEF_VAL;
                    }
                }
            }
        }

        // Every path that does not return early ends here, and a failure yields the text form of
        // the default value.
        return Double.toString(rtnVal);

    }

    /**
     * Swaps X and Y; any other axis gives null.
     */
    private Axis getDefinedAxis(Axis defAxis) {
        Axis definedAxis = null;
        if (defAxis.equals(Axis.X)) {
            definedAxis = Axis.Y;
        } else if (defAxis.equals(Axis.Y)) {
            definedAxis = Axis.X;
        }
        return definedAxis;
    }

    private double[][] getInterpolatedValues(final Characteristic charObj, final CalDataPhy tempCalObj, final List<Double> modAxisPts,
            final List<Double> axsPts, final SSDGenericsForRules ssdGenInstance, final int[] axsPntCnt) {
        // set it to a 2D - array and interpolate it
        double[][] interPoledValues;
        // With more than one merged point, buildAxis interpolates the data onto the merged points
        // of the current axis using the X and Y counts. A single point leaves nothing to
        // interpolate between, so the data is only converted to a plain grid.
        if (modAxisPts.size() > 1) {
            interPoledValues = ssdGenInstance.buildAxis(axsPts, modAxisPts, axis, tempCalObj, charObj, 0, false, null, axsPntCnt[0], axsPntCnt[1]);
        } else {
            interPoledValues = ssdGenInstance.convertToCSSDMap(tempCalObj, charObj);
        }
        return interPoledValues;
    }

    private double getAxsVal(final double axsVal, final CalDataAxis calAxs) {
        // clamp the axis value to the range of the axis points
        double axisValue = axsVal;
        // Assumes at least one point and ascending order: the first point is the lower bound and
        // the last the upper bound, and values inside the range pass unchanged.
        if (axsVal < calAxs.getAtomicValuePhy()[0].getDValue()) {
            axisValue = calAxs.getAtomicValuePhy()[0].getDValue();
        }

        if (axsVal > calAxs.getAtomicValuePhy()[calAxs.getAtomicValuePhy().length - 1].getDValue()) {
            axisValue = calAxs.getAtomicValuePhy()[calAxs.getAtomicValuePhy().length - 1].getDValue();
        }
        return axisValue;
    }

    private A2LVariable getLabelData() {
        A2LVariable label = null;

        // A name is looked up through getA2LValues and replaced in the variable by the result, so
        // later evaluations take the second branch. An existing A2LVariable gets its calibration
        // data normalised for its file format on every call; any other element type gives null.
        if (variable.getMathElement().get(0) instanceof SSDString) {
            label = (A2LVariable) ssdModelUtils.getA2LValues((IMathTermElement) variable.getMathElement().get(0), null);

            variable.getMathElement().remove(0);
            variable.addElement(label);
        } else if (variable.getMathElement().get(0) instanceof A2LVariable) {
            label = (A2LVariable) variable.getMathElement().get(0);
            final CalDataPhy calDataPhy = label.getCalDataPhy();
            if( calDataPhy != null ){
                label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(calDataPhy, label.getA2lCharacteristic(), label));
            }
        }
        return label;
    }

    /**
     * find the axis position where the field value is available and get the axis points and axis points count and get the text flag for the axis points if available.
     *
     * @param axsVal
     *            value of the axis to be accessed for primary value correspondiong to field value.
     * @param fldVal
     *            fieldvalue for which primary value has to be read.
     * @param interPolFldValues
     *            interpolated field values for which axis points are needed.
     * @param charObj
     *            characteristic object
     * @param calObj
     *            caldataobject
     * @return result of the computation.
     */
    private double readAxsVal(final double axsVal, final double fldVal, final double[][] interPolFldValues, final Characteristic charObj,
            final CalDataPhy calObj) {

        // index is the position of axsVal on the fixed axis; it stays 0 for curves, whose values
        // form a single line.
        int index = 0;
        int count = 0;
        // Both trends start ascending (1) and become -1 once any descending neighbour pair is
        // seen.
        int trend = 1;
        int axsTrend = 1;
        int x = 0;
        int y = 0;
        int zIndex = 0;
        CalDataAxis calAxis = null;
        CompuVtab vTabObj = null;
        // min and max start at opposite extremes, so the first scanned value sets both.
        double min = 1.0E10;
        double max = -1.0E10;
        CompuVTabRange vTabRangeObj = null;

        final SSDGenericsForRules genericsForRules = ssdModelUtils.getSsdGenericRulesInstance();

        // axs is the axis held fixed at index: the chosen axis for maps, and Y for curves, so
        // curve values are read as axsPtsMap[i][0].
        Axis axs = axis;
        // for curves and axis set it to Y to find max and min values.

        final double[][] axsPtsMap = getAxsPtsMap(interPolFldValues, charObj, calObj, genericsForRules);

        // A curve is searched along its X points; a text axis also fetches its verbal table,
        // ranged or plain, to turn names into integers.
        if (charObj instanceof CharacteristicCurve) {
            calAxis = genericsForRules.getCalDataAxis(calObj, Axis.X);
            count = calAxis.getNoOfAxisPts();

            axs = Axis.Y;

            final AxisDescription axsDesc = genericsForRules.getAxsDesc(charObj, axs);

            if (calAxis.isText()) {
                final CompuMethodTable conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
                } else {
                    vTabObj = (CompuVtab) conversion.getCompuTabRef();
                }
            }
        } else if (charObj instanceof CharacteristicMap) {
            // find out the axis for which the values are available.
            calAxis = genericsForRules.getCalDataAxis(calObj, axs);

            // index takes the last axis point equal to axsVal, the value inserted into the
            // enlarged map; without any match it stays 0.
            final AtomicValuePhy[] axsPts = calAxis.getAtomicValuePhy();
            for (int i = 0; i < calAxis.getNoOfAxisPts(); i++) {
                if (SSDMathUtils.isEquals((axsPts[i]).getDValue(), axsVal)) {
                    index = i;
                }
            }

            // The search runs along the other axis, so its points and count are used: fixing X at
            // index scans the Y direction, and the reverse.
            if (axs.equals(Axis.X)) {
                calAxis = genericsForRules.getCalDataAxis(calObj, Axis.Y);
                count = calAxis.getNoOfAxisPts();

            } else if (axs.equals(Axis.Y)) {
                calAxis = genericsForRules.getCalDataAxis(calObj, Axis.X);
                count = calAxis.getNoOfAxisPts();
            }

            if (calAxis.isText()) {
                final AxisDescription axsDesc = genericsForRules.getAxsDesc(charObj, axs);
                final CompuMethodTable conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
                } else {
                    vTabObj = (CompuVtab) conversion.getCompuTabRef();
                }
            }

        } else if (charObj instanceof AxisPts) {
            // For an axis-points label the calibration object's own points are used, read as a
            // single column like a curve.
            axs = Axis.Y;
            count = ((CalDataPhyAxisPts) calObj).getNoOfAxisPts();

            if (calObj.isText()) {
                final CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
                } else {
                    vTabObj = (CompuVtab) conversion.getCompuTabRef();
                }
            }
        }

        // Each trend needs at least two points to turn -1; a single point leaves both at 1.
        final AtomicValuePhy[] phyAxsArr = getAxisPtArr(charObj, calObj, calAxis);
        for (int i = 1; i < count; i++) {
            trend = getTrendForFieldVal(index, trend, axsPtsMap, axs, i);

            axsTrend = getTrendForAxsPts(calAxis, axsTrend, vTabObj, vTabRangeObj, phyAxsArr, i);
        }

        // axsPtArr gets the searched axis points in scan order. valArr holds only the values
        // scanned before the break; later slots stay 0 and are never read.
        final double[] axsPtArr = new double[count];
        double[] valArr = new double[count];

        if (phyAxsArr != null) {
            // The axis points are reversed when the field values descend, so they stay paired with
            // the reversed values.
            getInvertAxisPts(count, trend, calAxis, axsPtArr, vTabObj, vTabRangeObj, phyAxsArr);
        }

        // Since axsTrend is only ever 1 or -1, this holds exactly when the field values descend.
        // The line is then reversed inside axsPtsMap so the scan sees rising values; for example,
        // values 30,20,10 on points 0,1,2 become 10,20,30 on points 2,1,0.
        if ((trend == -1) && (axsTrend == 1) || (trend == -1) && (axsTrend == -1)) {

            double[] tmpValArr = new double[count];

            tmpValArr = invertFieldValForArr(index, count, axsPtsMap, axs, tmpValArr);
            invertFieldValForMap(index, count, axsPtsMap, axs, tmpValArr);
        }

        // The scan stops at the first value not below fldVal; zIndex records that position, and
        // min and max cover only the values seen so far.
        for (int i = 0; i < count; i++) {
            // obtain the axis points
            if (axs.equals(Axis.X)) {
                x = index;
                y = i;
            } else if (axs.equals(Axis.Y)) {
                x = i;
                y = index;
            }
            valArr[i] = axsPtsMap[x][y];
            min = min < valArr[i] ? min : valArr[i];
            max = max > valArr[i] ? max : valArr[i];

            // save the index for future use.
            if (axsPtsMap[x][y] >= fldVal) {
                zIndex = i;
                break;
            }
        }

        // If no value reaches fldVal, max stays below it; if the first value already exceeds
        // fldVal, min is above it. Either case returns the default value, while fldVal equal to
        // the first value gives zIndex 0.
        if ((fldVal > max) || (fldVal < min)) {
            return SSDDataConstants.DBL_DEF_VAL; // field value is not present in the map
        }
        return getValue(fldVal, zIndex, axsPtArr, valArr);
    }

    private double getValue(final double fldVal, final int zIndex, final double[] axsPtArr, final double[] valArr) {
        double rtnVal;
        // zIndex 0 is reached only when fldVal equals the first value, so that value's axis point
        // is returned directly.
        if (zIndex == 0) {
            rtnVal = axsPtArr[zIndex];
        } else {
            // formula used rtnVal = ((Read Value - Lower Value)*(Upper Axis point - lower Axis point))/(Upper value - lower value) +
            // lower Axis point

            rtnVal = (axsPtArr[zIndex - 1])
                    + ((fldVal - valArr[zIndex - 1]) * (axsPtArr[zIndex] - axsPtArr[zIndex - 1])) / (valArr[zIndex] - valArr[zIndex - 1]);

        }
        return rtnVal;
    }

    /**
     * Writes the reversed line back into the same row (X) or column (Y) of axsPtsMap, changing the
     * passed array in place.
     */
    private double[][] invertFieldValForMap(final int index, final int cnt, final double[][] axsPtsMap, final Axis axs, final double[] tmpValArr) {
        for (int i = 0; i < cnt; i++) {
            if (axs.equals(Axis.X)) {
                axsPtsMap[index][i] = tmpValArr[i];
            } else if (axs.equals(Axis.Y)) {
                axsPtsMap[i][index] = tmpValArr[i];
            }
        }
        return axsPtsMap;
    }

    /**
     * Copies the row or column at index in reverse, so element i takes position cnt-1-i.
     */
    private double[] invertFieldValForArr(final int index, final int cnt, final double[][] axsPtsMap, final Axis axs, final double[] tmpValArr) {
        for (int i = 0; i < cnt; i++) {
            if (axs.equals(Axis.X)) {
                tmpValArr[i] = axsPtsMap[index][cnt - i - 1];
            } else if (axs.equals(Axis.Y)) {
                tmpValArr[i] = axsPtsMap[cnt - i - 1][index];
            }
        }
        return tmpValArr;
    }

    /**
     * Fills axsPtArr (localPtArr is the same array), reversing the order when the field values
     * descend. Text axes are turned into integers through the verbal table; numeric axes copy the
     * point values.
     */
    private double[] getInvertAxisPts(final int cnt, final int trend, final CalDataAxis calAxis, final double[] axsPtArr, final CompuVtab vTabObj,
            final CompuVTabRange vTabRangeObj, final AtomicValuePhy[] phyAxsArr) {
        final double[] localPtArr = axsPtArr;
        boolean isVerbalval;
        for (int i = 0; i < cnt; i++) {
            if (CommonUtils.isNotNull(calAxis) && calAxis.isText()) {
                isVerbalval = false;
                if (trend == -1) {
                    isVerbalval = true;
                    // invert the axis pts
                    localPtArr[i] = getIntVal(cnt, localPtArr, vTabObj, vTabRangeObj, phyAxsArr, i, isVerbalval);
                } else {
                    localPtArr[i] = getIntVal(cnt, localPtArr, vTabObj, vTabRangeObj, phyAxsArr, i, isVerbalval);
                }
            } else if (trend == -1) {

                localPtArr[i] = phyAxsArr[cnt - i - 1].getDValue();
            } else {
                localPtArr[i] = phyAxsArr[i].getDValue();
            }
        }
        return localPtArr;
    }

    private double getIntVal(final int cnt, final double[] axsPtArr, final CompuVtab vTabObj, final CompuVTabRange vTabRangeObj,
            final AtomicValuePhy[] phyAxsArr, final int i, final boolean isVerbalval) {
        // A true isVerbalval mirrors the index to read points in reverse. The plain table is used
        // when present; otherwise the ranged table must be set.
        final int index = isVerbalval ? cnt - i - 1 : i;
        if (CommonUtils.isNotNull(vTabObj)) {
            axsPtArr[i] = vTabObj.toInt(phyAxsArr[index].getSValue());
        } else {
            axsPtArr[i] = vTabRangeObj.toInt(phyAxsArr[index].getSValue());
        }

        return axsPtArr[i];
    }

    private int getTrendForAxsPts(final CalDataAxis calAxis, final int axsTrend, final CompuVtab vTabObj, final CompuVTabRange vTabRangeObj,
            final AtomicValuePhy[] phyAxsArr, final int i) {
        int axisTrend = axsTrend;
        // Compares point i-1 with point i, using the verbal-table integers for text axes. A
        // decrease returns -1; otherwise the incoming trend is kept, so one decrease anywhere
        // fixes -1.
        if (CommonUtils.isNotNull(calAxis) && calAxis.isText()) {
            final Double val1, val2;

            if (CommonUtils.isNotNull(vTabObj)) {
                val1 = Double.valueOf(vTabObj.toInt((phyAxsArr[i - 1]).getSValue()));
                val2 = Double.valueOf(vTabObj.toInt((phyAxsArr[i]).getSValue()));
            } else {
                val1 = Double.valueOf(vTabRangeObj.toInt((phyAxsArr[i - 1]).getSValue()));
                val2 = Double.valueOf(vTabRangeObj.toInt((phyAxsArr[i]).getSValue()));
            }

            if (val1.doubleValue() > val2.doubleValue()) {
                axisTrend = -1;
            }
        } else if ((phyAxsArr[i - 1]).getDValue() > (phyAxsArr[i]).getDValue()) {
            axisTrend = -1;
        }
        return axisTrend;
    }

    private int getTrendForFieldVal(final int index, final int trend, final double[][] axsPtsMap, final Axis axs, final int i) {
        int valTrend = trend;
        // Same rule as for the axis points, applied to neighbouring values in the row (X) or
        // column (Y) at index.
        if (axs.equals(Axis.X)) {
            if (axsPtsMap[index][i - 1] > axsPtsMap[index][i]) {
                valTrend = -1;
            }
        } else if (axs.equals(Axis.Y)) {
            if (axsPtsMap[i - 1][index] > axsPtsMap[i][index]) {
                valTrend = -1;
            }
        }
        return valTrend;
    }

    private AtomicValuePhy[] getAxisPtArr(final Characteristic charObj, final CalDataPhy calObj, final CalDataAxis calAxis) {
        AtomicValuePhy[] phyAxsArr = null;

        // Curves and maps with an axis use that axis's points, and an axis-points label uses its
        // own calibration points. Anything else yields null, which skips getInvertAxisPts.
        if (!(charObj instanceof CharacteristicCurve) && !(charObj instanceof CharacteristicMap) || !CommonUtils.isNotNull(calAxis)) {
            if (charObj instanceof AxisPts) {
                phyAxsArr = ((CalDataPhyAxisPts) calObj).getAtomicValuePhy();
            }
        } else {
            phyAxsArr = calAxis.getAtomicValuePhy();
        }

        return phyAxsArr;
    }

    private double[][] getAxsPtsMap(final double[][] interPolFldValues, final Characteristic charObj, final CalDataPhy calObj,
            final SSDGenericsForRules genericsForRules) {
        double[][] axsPtsMap;
        // Curves arrive without an interpolated grid, so their calibration data is converted to
        // one here; maps reuse the interpolated grid itself, which readAxsVal may reverse in
        // place.
        if (interPolFldValues == null) {
            // if they have provided map then copy it to double axis
            axsPtsMap = genericsForRules.convertToCSSDMap(calObj, charObj);
        } else {
            // copy from that intPolFldVal
            axsPtsMap = interPolFldValues;
        }
        return axsPtsMap;
    }

    private MathTerm checkNRemBrack(final MathTerm term) {

        // Builds a new term with every element of term except SSDTerm instances, in order; the
        // given term's element list is not changed.
        final MathTerm nwTerm = new MathTerm(ssdModelUtils);
        for (final IMathTermElement ele : term.getMathElement()) {
            if (!(ele instanceof SSDTerm)) {
                nwTerm.addElement(ele);
            }
        }
        return nwTerm;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The three term fields are cloned so the copy can be evaluated without touching this
        // object's terms; axis and sepFlag stay as super.clone() left them.
        final AxsvalFunc axsValFunc = (AxsvalFunc) super.clone();
        if (variable != null) {
            axsValFunc.variable = (MathTerm) variable.clone();
        }
        if (axisMathTerm != null) {
            axsValFunc.axisMathTerm = (MathTerm) axisMathTerm.clone();
        }
        if (fieldMathTerm != null) {
            axsValFunc.fieldMathTerm = (MathTerm) fieldMathTerm.clone();
        }
        return axsValFunc;
    }
    
    private CalDataPhy getUpdatedCalDataPhy( final CalDataPhy calObj, final List<Double> modAxisPts, final Characteristic charObj, final double[][] interPoledValues ){
        final SSDGenericsForRules genericInstance = ssdModelUtils.getSsdGenericRulesInstance();
        // Each merged axis value becomes an AtomicValuePhy, and together they replace the points
        // and point count of the current axis.
        final AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modAxisPts.size()];
        int i = 0;
        AtomicValuePhy phyVal;
        double modVal;
        CalDataPhy calDataObj = calObj;
        for (final Double d : modAxisPts) {
            modVal = d;
            phyVal = new AtomicValuePhy(modVal);
            modPhyValArr[i] = phyVal;
            i++;
        }

        // The axis is read from calObj itself, so its existing axis object is modified and then
        // set back on the curve or map.
        final CalDataAxis calAxis = genericInstance.getCalDataAxis(calDataObj, axis);

        // Only curve and map data are changed: the interpolated grid is written into them and the
        // text flag cleared, since the new points are built from numbers. Any other data is
        // returned as given.
        if( calDataObj instanceof CalDataPhyCurve || calDataObj instanceof CalDataPhyMap){
            calAxis.setAtomicValuePhy( modPhyValArr );
            calAxis.setNoOfAxisPts( modPhyValArr.length );
            
            if( calDataObj instanceof CalDataPhyCurve ){
                ((CalDataPhyCurve)calDataObj).setCalDataAxisX(calAxis);
            }else if( calDataObj instanceof CalDataPhyMap){
                if( axis.equals(Axis.X)){
                    ((CalDataPhyMap)calDataObj).setCalDataAxisX(calAxis);
                }else if( axis.equals(Axis.Y)){
                    ((CalDataPhyMap)calDataObj).setCalDataAxisY(calAxis);
                }
            }
            calDataObj = genericInstance.setFieldValuesInCalObj(null, calDataObj, interPoledValues, charObj);
            calDataObj.setText( false );
        }
        return calDataObj;
    }
}
