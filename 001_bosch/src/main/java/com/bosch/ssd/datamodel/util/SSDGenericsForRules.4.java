/*
 * Helper methods that turn physical calibration data into numeric lists and grids, and derive the
 * limits of a label's internal value range. Axis values are read from curve, map, value block or
 * axis points data. They are optionally normalized through the label's conversion and collected
 * without duplicates. insertElements adds extra points in sorted position, and buildAxis then
 * re-samples a curve or map onto the new points by interpolation, one column or row at a time.
 * getHardLimits resolves the data type and conversion for an axis, converts the internal range
 * bounds to physical values, clips them to any extended limits and reports the trend. getDataType
 * and its helpers look the data type up in the label's record layout parameters.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodIdenticalFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SSDGenericsForRules {

    /**
     * Collects the distinct axis values of the requested axis in first-seen order. A value is
     * normalized only when isNormalized is set and an axis description exists whose attribute is
     * not 2. The conversion is picked by convType: 4 uses the rational function, 6 the linear
     * function and 5 the formula. Otherwise the raw physical value is kept. Duplicates are found
     * with List.contains, so Double.equals decides, and under it 0.0 and -0.0 count as different.
     */
    private ArrayList<Double> createMapForRatLinFunc(CalDataPhy caldataObj, Axis axis, Characteristic charObj,
            boolean isNormalized, byte convType) {
        ArrayList<Double> axsPtsMap = new ArrayList<>();
        AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj, axis);
        Double dVal = 0.0;
        AxisDescription axsDesc = getAxsDesc(charObj, axis);
        byte dataType = getDataType(charObj, axis);
        AtomicValuePhy[] phys = values;
        int length = values.length;
        for (int i = 0; i < length; i++) {
            AtomicValuePhy phyVal = phys[i];
            if (isNormalized && axsDesc != null && axsDesc.getAttribute() != 2) {
                if (convType == 4) {
                    CompuMethodRatFunc ratFunc = getRatFunc(charObj, axis);
                    dVal = getNormalizedPhysicalValue(phyVal.getDValue(), ratFunc, dataType, Operator.EQ);
                } else if (convType == 6) {
                    CompuMethodLinearFunc linFunc = getLinearFunc(charObj, axis);
                    dVal = getNormalizedValForLinearType(phyVal.getDValue(), linFunc, dataType, Operator.EQ);
                } else if (convType == 5) {
                    CompuMethodFormula formFunc = getFormFunc(charObj, axis);
                    dVal = getNormalizedValForFormula(phyVal.getDValue(), formFunc, dataType, Operator.EQ);
                }
            } else {
                dVal = phyVal.getDValue();
            }
            if (!axsPtsMap.contains(dVal)) {
                axsPtsMap.add(dVal);
            }
        }
        return axsPtsMap;
    }

    /**
     * Same distinct-value collection as createMapForRatLinFunc, but without normalization. When
     * the data type yields no axis values, the result is an empty list rather than null.
     */
    private ArrayList<Double> createMapForConv(CalDataPhy caldataObj, Axis axis) {
        ArrayList<Double> axsPtsMap = new ArrayList<>();
        AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj, axis);
        if (values != null) {
            AtomicValuePhy[] phys = values;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                AtomicValuePhy phyVal = phys[i];
                if (!axsPtsMap.contains(phyVal.getDValue())) {
                    axsPtsMap.add(Double.valueOf(phyVal.getDValue()));
                }
            }
            return axsPtsMap;
        }
        return axsPtsMap;
    }

    /**
     * Picks the array that holds the axis values. A curve yields its X axis whatever axis is asked
     * for. A map yields X or Y, and null for any other axis. A value block yields the first row of
     * its first plane, and axis points yield their single axis. Any other data type gives null.
     */
    private AtomicValuePhy[] getAtomicValuesForAxsPt(CalDataPhy caldataObj, Axis axis) {
        AtomicValuePhy[] axisPts = null;
        if (caldataObj instanceof CalDataPhyCurve) {
            CalDataPhyCurve cur = (CalDataPhyCurve) caldataObj;
            axisPts = cur.getCalDataAxisX().getAtomicValuePhy();
        } else if (caldataObj instanceof CalDataPhyMap) {
            CalDataPhyMap map = (CalDataPhyMap) caldataObj;
            if (axis.equals(Axis.X)) {
                axisPts = map.getCalDataAxisX().getAtomicValuePhy();
            } else if (axis.equals(Axis.Y)) {
                axisPts = map.getCalDataAxisY().getAtomicValuePhy();
            }
        } else if (caldataObj instanceof CalDataPhyValBlk) {
            axisPts = ((CalDataPhyValBlk) caldataObj).getAtomicValuePhy()[0][0];
        } else if (caldataObj instanceof CalDataPhyAxisPts) {
            axisPts = ((CalDataPhyAxisPts) caldataObj).getCalDataAxis().getAtomicValuePhy();
        }
        return axisPts;
    }

    /**
     * Adds minMaxAxsPt in ascending position, after sorting the caller's list in place. Example:
     * [1.0, 5.0, 3.0] with 4.0 is sorted to [1.0, 3.0, 5.0]; the first larger point, 5.0, is at
     * index 2, giving [1.0, 3.0, 4.0, 5.0]. 7.0 has no larger point and is appended. A value
     * already present returns the list unchanged and unsorted.
     */
    public List<Double> insertElements(List<Double> axsPtsList, double minMaxAxsPt) {
        if (!axsPtsList.contains(minMaxAxsPt)) {
            Collections.sort(axsPtsList);
            // insert before the first larger axis point to keep the list sorted
            for (Double axsPt : axsPtsList) {
                if (axsPt > minMaxAxsPt) {
                    int index = axsPtsList.indexOf(axsPt);
                    axsPtsList.add(index, Double.valueOf(minMaxAxsPt));
                    // Leaving the loop straight after the insert keeps the for-each iterator from
                    // touching the modified list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            // Still absent only when every point is smaller, so the value goes at the end.
            if (!axsPtsList.contains(minMaxAxsPt)) {
                axsPtsList.add(Double.valueOf(minMaxAxsPt));
            }
            return axsPtsList;
        }
        return axsPtsList;
    }

    /**
     * Re-samples the values of a curve or map onto the points in modAxsPtList along one axis. Each
     * column (for X) or row (for Y) of the value grid is treated as a function of actAxsPtList and
     * evaluated by linear interpolation at every new point. The other dimension is carried through
     * unchanged. For a map along Y with isMapCmp set, endval fixes the column count of the result.
     */
    public double[][] buildAxis(List<Double> actAxsPtList, List<Double> modAxsPtList, Axis axis, CalDataPhy calDataObj,
            Characteristic charObj, int endval, boolean isMapCmp, double[][] fldValues, int noXAxsPts, int noYAxsPts) {
        boolean isMap = false;
        int endCount = 0;
        double[] tempBuffer = new double[modAxsPtList.size()];
        if (calDataObj instanceof CalDataPhyMap) {
            isMap = true;
        }
        double[][] cssdVal;
        // A grid passed by the caller is used as is; the values are converted from calDataObj only
        // when none is given.
        if (fldValues == null) {
            cssdVal = convertToCSSDMap(calDataObj, charObj);
        } else {
            cssdVal = fldValues;
        }
        double[][] interpolatedVals;
        // Anything that is not a map is handled as a single column, so endCount is 1.
        if (!isMap) {
            endCount = 1;
            int xCnt;
            // Both branches yield modAxsPtList.size(), since the else case means the two counts
            // are equal.
            if (modAxsPtList.size() != noXAxsPts) {
                xCnt = modAxsPtList.size();
            } else {
                xCnt = noXAxsPts;
            }
            interpolatedVals = new double[xCnt][endCount];
        } else {
            int yCnt = 0;
            int xCnt = 0;
            if (axis.equals(Axis.X)) {
                yCnt = noYAxsPts;
                endCount = noYAxsPts;
                if (modAxsPtList.size() != actAxsPtList.size()) {
                    xCnt = modAxsPtList.size();
                } else {
                    xCnt = actAxsPtList.size();
                }
            } else if (axis.equals(Axis.Y)) {
                xCnt = noXAxsPts;
                if (isMapCmp) {
                    yCnt = endval;
                } else if (modAxsPtList.size() != actAxsPtList.size()) {
                    yCnt = modAxsPtList.size();
                } else {
                    yCnt = noYAxsPts;
                }
                endCount = noXAxsPts;
            }
            interpolatedVals = new double[xCnt][yCnt];
        }
        // endCount is the size of the dimension that is not resampled: the Y count when resampling
        // X, and the X count when resampling Y.
        for (int i = 0; i < endCount; i++) {
            double[] phyValue = null;
            if (axis.equals(Axis.X)) {
                phyValue = new double[noXAxsPts];
                for (int k = 0; k < noXAxsPts; k++) {
                    phyValue[k] = cssdVal[k][i];
                }
            } else if (axis.equals(Axis.Y)) {
                phyValue = new double[noYAxsPts];
                for (int k = 0; k < noYAxsPts; k++) {
                    phyValue[k] = cssdVal[i][k];
                }
            }
            for (int j = 0; j < modAxsPtList.size(); j++) {
                // The interval search in interpolation needs actAxsPtList in ascending order, and
                // phyValue must hold one value per actual axis point.
                tempBuffer[j] = interpolation(modAxsPtList.get(j), actAxsPtList, phyValue, actAxsPtList.size(), 1);
            }
            for (int k = 0; k < modAxsPtList.size(); k++) {
                if (axis.equals(Axis.X)) {
                    // New X points become rows and the loop index becomes the column, so the
                    // result keeps the grid's [x][y] layout.
                    interpolatedVals[k][i] = tempBuffer[k];
                } else if (axis.equals(Axis.Y)) {
                    interpolatedVals[i][k] = tempBuffer[k];
                }
            }
        }
        return interpolatedVals;
    }

    /**
     * Returns the curve's values, or null when the data is not a curve.
     */
    public AtomicValuePhy[] getAtomicValueForCurv(CalDataPhy calDataObj) {
        CalDataPhyCurve curv = null;
        if (calDataObj instanceof CalDataPhyCurve) {
            curv = (CalDataPhyCurve) calDataObj;
        }
        return curv != null ? curv.getAtomicValuePhy() : null;
    }

    /**
     * Returns the map's value grid, or null when the data is not a map.
     */
    public AtomicValuePhy[][] getAtomicValueForMap(CalDataPhy calDataObj) {
        CalDataPhyMap map = null;
        if (calDataObj instanceof CalDataPhyMap) {
            map = (CalDataPhyMap) calDataObj;
        }
        return map != null ? map.getAtomicValuePhy() : null;
    }

    /**
     * Lagrange interpolation of the given order; the value is clamped to the range of the axis points.
     */
    private double interpolation(Double modVal, List<Double> actAxsPtList, double[] phyValues, int axisCount, int order) {
        Double modValue = modVal;
        double[] tempBuff = new double[10];
        double interPolVal = 0.0;
        // Values outside the first and last axis points take the nearest end point, so nothing is
        // extrapolated.
        if (modValue < actAxsPtList.get(0).doubleValue()) {
            modValue = actAxsPtList.get(0);
        } else if (modValue > actAxsPtList.get(actAxsPtList.size() - 1).doubleValue()) {
            modValue = actAxsPtList.get(actAxsPtList.size() - 1);
        }
        // For order 1, as buildAxis calls it, nPts is 2, n2 is 1 and nHigh is axisCount - 2, so
        // the window is the two points around the value.
        int nPts = order + 1;
        int n2 = nPts >> 1;
        int nHigh = axisCount - n2 - 1;
        // A single axis point has no interval, so its one value is returned directly.
        if (actAxsPtList.size() == 1) {
            interPolVal = phyValues[0];
            return interPolVal;
        }
        int nStart;
        // Near either end the window is pinned to the first or last nPts points. In between, a
        // binary search narrows iLow and iHigh until they are neighbours with the value between
        // them.
        if (modValue <= actAxsPtList.get(n2).doubleValue()) {
            nStart = 0;
        } else if (!(modValue >= actAxsPtList.get(nHigh).doubleValue())) {
            // binary search for the interval holding the value
            int iLow = n2;
            int iHigh = nHigh;
            while (iHigh - iLow > 1) {
                int i = iHigh + iLow >> 1;
                if (actAxsPtList.get(i).doubleValue() > modValue) {
                    iHigh = i;
                    continue;
                }
                iLow = i;
            }
            nStart = iHigh - n2;
        } else {
            nStart = axisCount - nPts;
        }
        int nStop = nStart + nPts;
        int j;
        // tempBuff[j] is the distance from the value to the j-th window point. The buffer has room
        // for ten points, so order can be at most 9.
        for (j = 0; j < nPts; j++) {
            tempBuff[j] = modValue - actAxsPtList.get(j + nStart).doubleValue();
        }
        // Lagrange sum: each window value is multiplied by (x - xj) / (xi - xj) over the other
        // window points. k advances for every j, including j == i, so tempBuff[k] stays aligned
        // with point j. Example: points 0, 10, 20, 30 with values 0, 100, 400, 900 and x = 15 give
        // nStart 1 and weights 0.5 and 0.5, so 50 + 200 = 250. A zero spacing between two points
        // skips that factor instead of dividing by zero.
        for (int i = nStart; i < nStop; i++) {
            double phyVal = phyValues[i];
            int k = 0;
            for (j = nStart; j < nStop; j++) {
                if (j != i) {
                    double temp = actAxsPtList.get(i).doubleValue() - actAxsPtList.get(j).doubleValue();
                    if (SSDMathUtils.isNotEqual(temp, 0.0)) {
                        phyVal *= tempBuff[k] / temp;
                    }
                }
                k++;
            }
            interPolVal += phyVal;
        }
        return interPolVal;
    }

    /**
     * Derives the internal and physical bounds for the label's axis and returns the trend of the
     * conversion. intValue and phyVal need at least two slots and receive the lower and upper
     * bound. signedArray and dsize are appended to, not cleared, and the trend reads
     * signedArray.get(0). A conversion type other than 4, 6, 5, 7 or 23 leaves every output
     * untouched and returns 0.
     */
    public int getHardLimits(Long[] intValue, double[] phyVal, Characteristic lblChar, Axis axis,
            List<Integer> signedArray, List<Double> dsize) {
        Long[] intVal = intValue;
        byte convType = getConvType(lblChar, axis);
        double[] binCoeff = null;
        CompuMethodRatFunc ratFunc = null;
        CompuMethodIdenticalFunc identicalFunc = null;
        CompuMethodLinearFunc linearFunc = null;
        int trend = 0;
        double lwrExtLimit = 0.0;
        double uprExtLimit = 0.0;
        boolean isExtLmtExist = false;
        CompuMethodFormula formFunc = null;
        byte dataType = getDataType(lblChar, axis);
        if (convType == 4 || convType == 6 || convType == 7 || convType == 23 || convType == 5) {
            if (convType == 4) {
                ratFunc = getRatFunc(lblChar, axis);
                binCoeff = ratFunc.getBinCoeffs();
            } else if (convType == 6) {
                linearFunc = getLinearFunc(lblChar, axis);
                binCoeff = getBinCoffForLinFunc(linearFunc);
            } else if (convType != 7 && convType != 23) {
                if (convType == 5) {
                    formFunc = getFormFunc(lblChar, axis);
                    binCoeff = getBinCoffForIdenticalFunc();
                }
            } else {
                identicalFunc = getIdenticalFunc(lblChar, axis);
                binCoeff = getBinCoffForIdenticalFunc();
            }
            // Data types 2, 4 and 6 record 1 in signedArray; every other type records 0.
            if (dataType != 2 && dataType != 4 && dataType != 6) {
                signedArray.add(Integer.valueOf(0));
            } else {
                signedArray.add(Integer.valueOf(1));
            }
            // dsize receives intVal[0] + intVal[1] + 1, computed from the data type's bounds
            // before the coefficients are applied.
            intVal[0] = getIntValForByte(dataType, 1);
            intVal[1] = getIntValForByte(dataType, 2);
            double size = intVal[0] + intVal[1] + 1.0;
            dsize.add(Double.valueOf(size));
            // From here intVal refers to the array changeIntValues returns, so later writes reach
            // the caller's intValue only if that is the same array.
            intVal = changeIntValues(intVal, binCoeff);
            if (convType != 4 && convType != 6 && convType != 7 && convType != 23) {
                if (convType == 5) {
                    phyVal[0] = int2PhyForm(intVal[0], formFunc, dataType);
                    phyVal[1] = int2PhyForm(intVal[1], formFunc, dataType);
                }
            } else {
                phyVal[0] = int2Phy(intVal[0], binCoeff, dataType);
                phyVal[1] = int2Phy(intVal[1], binCoeff, dataType);
            }
            // For data type 7 the trend comes from two neighbouring internal values. Physical 1.0
            // is converted to internal, and that value and the next one are converted back. A
            // rising result gives 1, otherwise -1.
            if (dataType == 7) {
                // trend from two neighbouring internal values
                double phyVal1 = 1.0;
                double phyVal2 = 0.0;
                if (convType != 4 && convType != 6 && convType != 7 && convType != 23) {
                    if (convType == 5) {
                        Long intVal1 = phys2IntForm(phyVal1, dataType, formFunc, Operator.EQ);
                        Long intVal2 = intVal1 + 1L;
                        phyVal1 = int2PhyForm(intVal1, formFunc, dataType);
                        phyVal2 = int2PhyForm(intVal2, formFunc, dataType);
                    }
                } else {
                    Long intVal1 = phys2Int(phyVal1, dataType, binCoeff, Operator.EQ);
                    Long intVal2 = intVal1 + 1L;
                    phyVal1 = int2Phy(intVal1, binCoeff, dataType);
                    phyVal2 = int2Phy(intVal2, binCoeff, dataType);
                }
                trend = phyVal2 > phyVal1 ? 1 : -1;
            } else {
                trend = getTrend(intVal, phyVal, signedArray.get(0));
            }
            // Extended limits come from the axis description when the axis has one, otherwise from
            // the label itself. They are used only when both strings are non-empty, and
            // Double.parseDouble throws NumberFormatException on text that is not a number.
            AxisDescription axsDesc = getAxsDesc(lblChar, axis);
            if (axsDesc != null) {
                if (axsDesc.getExtLowerLimit() != null && !axsDesc.getExtLowerLimit().isEmpty()
                        && axsDesc.getExtUpperLimit() != null && !axsDesc.getExtUpperLimit().isEmpty()) {
                    lwrExtLimit = Double.parseDouble(axsDesc.getExtLowerLimit());
                    uprExtLimit = Double.parseDouble(axsDesc.getExtUpperLimit());
                    isExtLmtExist = true;
                }
            } else if (lblChar.getExtLowerLimit() != null && !lblChar.getExtLowerLimit().isEmpty()
                    && lblChar.getExtUpperLimit() != null && !lblChar.getExtUpperLimit().isEmpty()) {
                lwrExtLimit = Double.parseDouble(lblChar.getExtLowerLimit());
                uprExtLimit = Double.parseDouble(lblChar.getExtUpperLimit());
                isExtLmtExist = true;
            }
            if (isExtLmtExist) {
                // restrict the limits to the extended limits
                if (convType == 4) {
                    lwrExtLimit = getNormalizedPhysicalValue(lwrExtLimit, ratFunc, dataType, Operator.EQ);
                    uprExtLimit = getNormalizedPhysicalValue(uprExtLimit, ratFunc, dataType, Operator.EQ);
                } else if (convType == 6) {
                    lwrExtLimit = getNormalizedValForLinearType(lwrExtLimit, linearFunc, dataType, Operator.EQ);
                    uprExtLimit = getNormalizedValForLinearType(uprExtLimit, linearFunc, dataType, Operator.EQ);
                } else if (convType != 7 && convType != 23) {
                    if (convType == 5) {
                        lwrExtLimit = getNormalizedValForFormula(lwrExtLimit, formFunc, dataType, Operator.EQ);
                        uprExtLimit = getNormalizedValForFormula(uprExtLimit, formFunc, dataType, Operator.EQ);
                    }
                } else {
                    lwrExtLimit = getNormalizedValForIdenticalType(lwrExtLimit, dataType, Operator.EQ);
                    uprExtLimit = getNormalizedValForIdenticalType(uprExtLimit, dataType, Operator.EQ);
                }
                // For data types below 7 a falling conversion can put the larger physical value in
                // slot 0. The pair is swapped for the comparison, and lowIdx and highIdx remember
                // which slot to overwrite.
                double tmp1 = phyVal[0];
                double tmp2 = phyVal[1];
                int lowIdx = 0;
                int highIdx = 1;
                if (dataType < 7 && phyVal[0] > phyVal[1]) {
                    double temp = tmp1;
                    tmp1 = tmp2;
                    tmp2 = temp;
                    lowIdx = 1;
                    highIdx = 0;
                }
                // Example: physical bounds -50 and 200 with extended limits 0 and 100 become 0 and
                // 100; bounds already inside the limits stay as they are.
                if (tmp1 < lwrExtLimit) {
                    phyVal[lowIdx] = lwrExtLimit;
                }
                if (tmp2 > uprExtLimit) {
                    phyVal[highIdx] = uprExtLimit;
                }
                // The clipped physical bounds are converted back, so intVal again matches phyVal.
                if (convType != 4 && convType != 6 && convType != 7 && convType != 23) {
                    if (convType == 5) {
                        intVal[0] = phys2IntForm(phyVal[0], dataType, formFunc, Operator.EQ);
                        intVal[1] = phys2IntForm(phyVal[1], dataType, formFunc, Operator.EQ);
                    }
                } else {
                    intVal[0] = phys2Int(phyVal[0], dataType, binCoeff, Operator.EQ);
                    intVal[1] = phys2Int(phyVal[1], dataType, binCoeff, Operator.EQ);
                }
            }
        }
        return trend;
    }

    /**
     * Resolves the data type from record layout parameters. Values and value blocks look up type
     * 1, and axis points look up 4 with a fallback. Curves and maps take X or Y from the
     * referenced axis points when there are any, else from the label using the axis byte; Z uses
     * 1. When nothing matches, 1 is returned, so the result is never -1.
     */
    public byte getDataType(Characteristic lblChar, Axis axis) {
        byte dataType = -1;
        if (!(lblChar instanceof CharacteristicCurve) && !(lblChar instanceof CharacteristicMap)) {
            if (lblChar instanceof AxisPts) {
                dataType = getRecLayOut(lblChar, (byte) 4);
                if (dataType == -1) {
                    dataType = getValidLblDataType(Axis.X, lblChar);
                }
            } else if (lblChar instanceof CharacteristicValue || lblChar instanceof CharacteristicValueBlock) {
                dataType = getRecLayOut(lblChar, (byte) 1);
            }
        } else {
            byte axisByte = getAxisByte(axis);
            AxisDescription axsDecs = getAxsDesc(lblChar, axis);
            if (!axis.equals(Axis.Z) && axsDecs.getAxisPtsRef() != null) {
                AxisPts axsPtRef = axsDecs.getAxisPtsRef();
                dataType = getRecLayOut(axsPtRef, axisByte);
                if (dataType == -1) {
                    dataType = getValidLblDataType(axis, axsPtRef);
                }
            } else {
                if (axis.equals(Axis.Z)) {
                    axisByte = 1;
                }
                dataType = getRecLayOut(lblChar, axisByte);
                if (dataType == -1) {
                    dataType = getValidLblDataType(axis, lblChar);
                }
            }
        }
        if (dataType == -1) {
            dataType = 1;
        }
        return dataType;
    }

    /**
     * X maps to 4 and Y to 5. Any other axis gives 0, which getDataType replaces with 1 for Z.
     */
    private byte getAxisByte(Axis axis) {
        if (axis.equals(Axis.X)) {
            return 4;
        }
        if (axis.equals(Axis.Y)) {
            return 5;
        }
        return 0;
    }

    /**
     * Fallback lookup: the Y axis tries parameter type 4 before 1, while any other axis tries only
     * 1. -1 still means nothing was found.
     */
    private byte getValidLblDataType(Axis axis, Characteristic lblChar) {
        byte dataType = -1;
        if (axis.equals(Axis.Y)) {
            dataType = getRecLayOut(lblChar, (byte) 4);
            if (dataType == -1) {
                dataType = getRecLayOut(lblChar, (byte) 1);
            }
        } else {
            dataType = getRecLayOut(lblChar, (byte) 1);
        }
        return dataType;
    }

    /**
     * Returns the data type of the first non-null record layout parameter whose type equals type,
     * or -1 when none matches; later matches are ignored.
     */
    private byte getRecLayOut(Characteristic lblChar, byte type) {
        byte dataType = -1;
        RecordLayout recLayoutRef = lblChar.getRecordLayoutRef();
        RecLayoutPar[] parameters = recLayoutRef.getParameter();
        RecLayoutPar[] pars = parameters;
        int length = parameters.length;
        for (int i = 0; i < length; i++) {
            RecLayoutPar recLayOutpar = pars[i];
            if (recLayOutpar != null && recLayOutpar.getType() == type) {
                dataType = recLayOutpar.getDataType();
                break;
            }
        }
        return dataType;
    }
}
