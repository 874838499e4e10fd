package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodIdenticalFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.compute.ConversionType;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Helpers for rule checks: they pick the conversion that applies to a characteristic or one of its
 * axes, work out whether a conversion or axis rises or falls, and move physical values by whole
 * internal steps.
 */
public class SSDGenericsForRules {

    /**
     * @param lblChar
     * @param axis
     * @return CompuMethodRatFunc
     */
    public CompuMethodRatFunc getRatFunc(Characteristic lblChar, Axis axis) {
        AxisDescription axsDesc = getAxsDesc(lblChar, axis);
        ConversionType conversion = getConversion(lblChar, axsDesc);
        // Returns null instead of throwing when the conversion is of another kind, so callers must
        // check the result before use.
        if ((Object) conversion instanceof CompuMethodRatFunc) {
            return (CompuMethodRatFunc) (Object) conversion;
        } else {
            return null;
        }
    }

    /**
     * @param lblChar
     * @param axsDesc
     * @return conv
     */
    private ConversionType getConversion(Characteristic lblChar, AxisDescription axsDesc) {
        ConversionType conv;
        if (axsDesc != null) {
            // Only an axis with no compu method reference and conversion "NO_COMPU_METHOD" (any
            // case) falls back to the characteristic's own conversion. Any other axis uses its own
            // reference.
            if (axsDesc.getCompuMethodRef() == null && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")) {
                conv = lblChar.getCompuMethodRef().getConversion();
            } else {
                conv = axsDesc.getCompuMethodRef().getConversion();
            }
        } else {
            conv = lblChar.getCompuMethodRef().getConversion();
        }
        return conv;
    }

    /**
     * @param lblChar
     * @param axis
     * @return CompuMethodLinearFunc
     */
    public CompuMethodLinearFunc getLinearFunc(Characteristic lblChar, Axis axis) {
        AxisDescription axsDesc = getAxsDesc(lblChar, axis);
        ConversionType conversion = getConversion(lblChar, axsDesc);
        if ((Object) conversion instanceof CompuMethodLinearFunc) {
            return (CompuMethodLinearFunc) (Object) conversion;
        } else {
            return null;
        }

    }

    /**
     * @param lblChar
     * @param axis
     * @return CompuMethodIdenticalFunc
     */
    public CompuMethodIdenticalFunc getIdenticalFunc(Characteristic lblChar, Axis axis) {
        AxisDescription axsDesc = getAxsDesc(lblChar, axis);
        ConversionType conversion = getConversion(lblChar, axsDesc);
        if ((Object) conversion instanceof CompuMethodIdenticalFunc) {
            return (CompuMethodIdenticalFunc) (Object) conversion;
        } else {
            return null;
        }
    }

    /**
     * @param internalValue
     * @param phyVal
     * @param signedData
     * @return trend
     */
    public int getTrend(Long[] internalValue, double[] phyVal, Integer signedData) {
        // Returns 1 when the physical value rises with the internal value, -1 when it falls, and 0
        // when the two physical values are equal. Both arrays need at least two entries. Example:
        // unsigned data, internal {0, 10} and physical {0.0, 5.0} goes to getTrendTwo and gives 1.
        // Internal {10, 0} with physical {5.0, 0.0} goes to getTrendOne and also gives 1.
        int trend = 0;
        if (internalValue[0] < internalValue[1]) {
            if (signedData != 1) {
                trend = getTrendTwo(phyVal);
            } else {
                if (internalValue[0] == (internalValue[1] + 1)) {
                    trend = getTrendOne(phyVal);
                } else {
                    trend = -1;
                }
            }
        } else {
            if (signedData != 1) {
                trend = getTrendOne(phyVal);
            } else {
                if (internalValue[0] == (internalValue[1] + 1)) {
                    trend = getTrendTwo(phyVal);
                } else {
                    trend = getTrendOne(phyVal);
                }
            }
        }
        return trend;
    }

    /**
     * @param phyVal
     * @return trend
     */
    private int getTrendOne(double[] phyVal) {
        // Uses exact double comparison, so only identical values give 0.
        if (phyVal[0] > phyVal[1]) {
            return 1;
        } else if (phyVal[0] < phyVal[1]) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @param phyVal
     * @return trend
     */
    private int getTrendTwo(double[] phyVal) {
        if (phyVal[0] < phyVal[1]) {
            return 1;
        } else if (phyVal[0] > phyVal[1]) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @param lblChar
     * @param axis
     * @return the axis description, or null
     */
    public AxisDescription getAxsDesc(Characteristic lblChar, Axis axis) {
        // Only a map has a Y axis and a curve has only X. For any other characteristic, a null
        // axis, or Y on a curve, the result is null, and callers then use the characteristic's own
        // conversion.
        AxisDescription axsDesc = null;
        if (axis != null && (lblChar instanceof CharacteristicMap || lblChar instanceof CharacteristicCurve)) {
            if (lblChar instanceof CharacteristicMap) {
                if (axis.equals(Axis.X)) {
                    axsDesc = ((CharacteristicMap) lblChar).getAxisDescriptionX();
                } else if (axis.equals(Axis.Y)) {
                    axsDesc = ((CharacteristicMap) lblChar).getAxisDescriptionY();
                }
            } else if (axis.equals(Axis.X)) {
                axsDesc = ((CharacteristicCurve) lblChar).getAxisDescriptionX();
            }
        }
        return axsDesc;
    }

    /**
     * @param phyValue
     * @param lblChar
     * @param upDown
     * @param axis
     * @return physicalValue
     */
    public double norm2PhysUpDown(double phyValue, Characteristic lblChar, Direction upDown, Axis axis) {
        // Moves a physical value onto one that an integer internal value can represent, toward the
        // UP or DOWN side in physical terms. Only conversion type 4 on the characteristic itself
        // is handled. Every other type returns the input unchanged.
        double physicalValue = phyValue;
        double lowPhyVal;
        double highPhyVal;
        double[] phyVal = new double[2];
        Long internalValue;
        Long lowIntVal;
        Long highIntVal;
        Long[] intVal = new Long[2];
        byte dataType = getDataType(lblChar, axis);
        internalValue = 0L;
        if (lblChar.getCompuMethodRef().getConversionType() == 4) {
            CompuMethodRatFunc ratFunc = getRatFunc(lblChar, axis);
            List<Integer> sgnd = new ArrayList<>();
            List<Double> dSize = new ArrayList<>();
            // label_num gives the direction of the hard limits. With 1 the value is clamped to
            // [phyVal[0], phyVal[1]]. With -1 the bounds are swapped. Example: limits {0, 100},
            // label_num 1, input 120 gives 100.
            int label_num = getHardLimits(intVal, phyVal, lblChar, axis, sgnd, dSize);
            double[] binCoeff = ratFunc.getBinCoeffs();
            if (binCoeff[0] == 0) {
                @SuppressWarnings("unused")
                double b = binCoeff[3];
            }
            @SuppressWarnings("unused")
            double c = binCoeff[4];
            @SuppressWarnings("unused")
            double d = binCoeff[5];
            if (label_num == 1) {
                physicalValue = physicalValue < phyVal[0] ? phyVal[0] : physicalValue;
                physicalValue = physicalValue > phyVal[1] ? phyVal[1] : physicalValue;
            } else {
                if (label_num == -1) {
                    physicalValue = physicalValue > phyVal[0] ? phyVal[0] : physicalValue;
                    physicalValue = physicalValue < phyVal[1] ? phyVal[1] : physicalValue;
                }
            }
            // A value sitting on a limit is converted exactly, so low and high hold the same
            // internal value. Any other value is mapped through the rational coefficients and
            // bracketed by floor and ceil. Example: coefficients giving 10 * x turn 2.34 into
            // 23.4, so low is 23 and high is 24.
            if (SSDMathUtils.isEquals(physicalValue, phyVal[0]) || SSDMathUtils.isEquals(physicalValue, phyVal[1])) {
                highPhyVal = physicalValue;
                lowPhyVal = physicalValue;
                lowPhyVal = getNormalizedPhysicalValue(lowPhyVal,(CompuMethodRatFunc) ratFunc, dataType, Operator.EQ);
                highPhyVal = getNormalizedPhysicalValue(highPhyVal,(CompuMethodRatFunc) ratFunc, dataType, Operator.EQ);
                lowIntVal = phys2Int(lowPhyVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);
                highIntVal = phys2Int(highPhyVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);
            } else {
                double val = (physicalValue * binCoeff[1] + binCoeff[2]) / (physicalValue * binCoeff[4] + binCoeff[5]);
                lowIntVal = (long) Math.floor(val);
                @SuppressWarnings("unused")
                double lowPhyValue = int2Phy(lowIntVal, ratFunc.getBinCoeffs(), dataType);
                highIntVal = (long) Math.ceil(val);
                highPhyVal = int2Phy(highIntVal, ratFunc.getBinCoeffs(), dataType);
            }
            // For a rising label and UP, high is kept when its physical value lies above the input
            // (24 gives 2.4 > 2.34). DOWN keeps low (2.3). A falling label swaps the choice. Any
            // other direction or label_num leaves the internal value at 0, so the result is the
            // physical value of 0.
            if (upDown == Direction.UP) {
                if (label_num == 1) {
                    internalValue = highPhyVal > physicalValue ? highIntVal : lowIntVal;
                } else if (label_num == -1) {
                    internalValue = highPhyVal > physicalValue ? lowIntVal : highIntVal;
                }
            } else if (upDown == Direction.DOWN) {
                if (label_num == -1) {
                    internalValue = highPhyVal > physicalValue ? highIntVal : lowIntVal;
                } else if (label_num == 1) {
                    internalValue = highPhyVal > physicalValue ? lowIntVal : highIntVal;
                }
            }
            physicalValue = int2Phy(internalValue, ratFunc.getBinCoeffs(), dataType);
        }
        return physicalValue;
    }

    /**
     * @param lblChar
     * @param num
     * @param incrDecrFlag
     * @param axis
     * @param lblSysConst
     * @param pDataValue
     * @return the incremented or decremented value
     */
    public double getIncDecValue(Characteristic lblChar, int num, int incrDecrFlag, Axis axis,
            SystemConstant lblSysConst, double pDataValue) {
        // incrDecrFlag 1 increments and 0 decrements. Any other flag returns the value unchanged.
        // With a system constant, num is added to or subtracted from the physical value directly,
        // with no conversion.
        double pDataVal = pDataValue;
        byte dataType = getDataType(lblChar, axis);
        CompuMethodRatFunc ratFunc = getRatFunc(lblChar, axis);
        CompuMethodFormula formula = getFormFunc(lblChar, axis);
        Long iVal = 0L;
        Long[] intVal = new Long[2];
        double[] phyVal = new double[2];
        if (lblSysConst != null) {
            if (incrDecrFlag == 1) {
                pDataVal += num;
            } else if (incrDecrFlag == 0) {
                pDataVal -= num;
            }
        } else {
            // Uses the characteristic's conversion type. Type 3 and unknown types return the value
            // unchanged.
            switch ((lblChar.getCompuMethodRef().getConversionType())) {
            case 1:
                CompuMethodTable tabObj = (CompuMethodTable) (Object) lblChar.getCompuMethodRef().getConversion();
                CompuTab tabObj1 = (CompuTab) (Object) tabObj.getCompuTabRef();
                // Steps the internal value one unit at a time and stops at the table's minimum or
                // maximum, so near an end fewer than num steps are taken. Example: internal 8, max
                // 10, num 5, increment on a rising table gives 10. Trend -1 reverses the internal
                // direction.
                int tabTrend = tabObj1.getTrend();
                int counter = 0;
                iVal = phyTab2Int(pDataVal, tabObj1, dataType);
                double iMin = getMinMaxValForCompuTab(tabObj1)[0];
                double iMax = getMinMaxValForCompuTab(tabObj1)[1];
                if (incrDecrFlag == 1) {
                    if (tabTrend == 1) {
                        while (counter++ < num && iVal.doubleValue() < iMax) {
                            iVal++;
                        }
                    } else if (tabTrend == -1) {
                        while (counter++ < num && iVal.doubleValue() > iMin) {
                            iVal--;
                        }
                    }
                } else if (incrDecrFlag == 0) {
                    if (tabTrend == 1) {
                        while (counter++ < num && iVal.doubleValue() > iMin) {
                            iVal--;
                        }
                    } else if (tabTrend == -1) {
                        while (counter++ < num && iVal.doubleValue() < iMax) {
                            iVal++;
                        }
                    }
                }
                pDataVal = Double.parseDouble(tabObj1.toPhys(iVal.doubleValue()));
                break;

            case 2:
                tabObj = (CompuMethodTable) (Object) lblChar.getCompuMethodRef().getConversion();
                tabObj1 = (CompuTab) (Object) tabObj.getCompuTabRef();
                tabTrend = tabObj1.getTrend();
                int iCounter = 0;
                int index = 0;
                int tabCount = 0;
                int jCounter = 0;
                Map<Double, Double> compTabMap = tabObj1.getCompuTabMap();
                // The TreeSet sorts the table keys ascending and drops duplicates, so positions
                // follow internal order whatever the map's own order.
                Set<Double> keySet = new TreeSet<>(compTabMap.keySet());
                List<Double> iValList = new ArrayList<>(keySet);
                tabCount = iValList.size();
                iVal = Math.round(tabObj1.toInt(pDataVal));
                // iCounter ends at the position of the current internal value, compared with
                // tolerance. It ends at tabCount when the value is not a key.
                while (iCounter < tabCount && SSDMathUtils.isNotEqual(iVal.doubleValue(), iValList.get(iCounter)))
                    iCounter++;
                if (incrDecrFlag == 1) {
                    if (tabTrend == 1) {
                        while (jCounter <= num && iCounter + jCounter < tabCount) {
                            jCounter++;
                        }
                        index = iCounter + jCounter;
                    } else if (tabTrend == -1) {
                        while (jCounter <= num && iCounter - jCounter > 0) {
                            jCounter++;
                        }
                        index = iCounter - jCounter;
                    }
                    iVal = Math.round(iValList.get(index + 1));
                } else if (incrDecrFlag == 0) {
                    jCounter = 0;
                    if (tabTrend == 1) {
                        while (jCounter <= num && iCounter - jCounter > 0) {
                            jCounter++;
                        }
                        index = iCounter - jCounter;
                    } else if (tabTrend == -1) {
                        while (jCounter <= num && iCounter + jCounter < tabCount) {
                            jCounter++;
                        }
                        index = iCounter + jCounter;
                    }
                    iVal = Math.round(iValList.get(index - 1));
                }
                pDataVal = Double.parseDouble(tabObj1.toPhys(iVal.doubleValue()));
                break;

            case 3:
                break;

            // Both types step in internal space. Type 4 converts through the rational coefficients
            // and type 5 through the formula. Type 5 is always treated as rising.
            case 4:
            case 5:
                if (lblChar.getCompuMethodRef().getConversionType() == 4)
                    iVal = phys2Int(pDataVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);
                else if (lblChar.getCompuMethodRef().getConversionType() == 5) {
                    iVal = phys2IntForm(pDataVal, dataType, formula, Operator.EQ);
                }
                List<Integer> sgnd = new ArrayList<>();
                List<Double> size = new ArrayList<>();
                int label_num = getHardLimits(intVal, phyVal, lblChar, axis, sgnd, size);
                if (lblChar.getCompuMethodRef().getConversionType() == 5)
                    label_num = 1;
                double iData;
                double fMin;
                double fMax = intVal[1];
                // For signed data, raw values at or above half the range become negative. Example:
                // size 256 gives tmpLong 128, so 200 becomes -56. fMax is not adjusted. sgnd and
                // size must each hold at least one entry.
                Long tmpLong = Math.round(size.get(0)/2);
                if (sgnd.get(0) != 0) {
                    iData = (iVal >= tmpLong) ? iVal - size.get(0) : iVal;
                    fMin = (intVal[0] >= tmpLong) ? intVal[0] - size.get(0) : intVal[0];
                } else {
                    iData = iVal;
                    fMin = intVal[0];
                }
                iVal = getIncDecData(incrDecrFlag, label_num, (long) num, iData, fMin, fMax, dataType);
                if (lblChar.getCompuMethodRef().getConversionType() == 4)
                    pDataVal = int2Phy(iVal, ratFunc.getBinCoeffs(), dataType);
                else if (lblChar.getCompuMethodRef().getConversionType() == 5)
                    pDataVal = int2PhyForm(iVal, formula, dataType);
                break;
            default:
                break;
            }
        }
        return pDataVal;
    }

    /**
     * @param incDecFlag
     * @param trend
     * @param num
     * @param doubleData
     * @param fMin
     * @param fMax
     * @param dataType
     * @return the resulting internal value
     */
    private Long getIncDecData(int incDecFlag, int trend, Long num, double doubleData, double fMin, double fMax,
            byte dataType) {
        // Data types below 7 move one unit per step within [fMin, fMax]. Trend -1 reverses the
        // direction, and any other trend leaves the value as is. Example: 5 with fMax 7, num 4,
        // increment, rising gives 7. Other data types are handled by getIncDecForFloat32. The
        // result is rounded to the nearest long.
        double i = 0;
        double iData = doubleData;
        if (incDecFlag == 1) {
            if (dataType < 7) {
                if (trend == 1) {
                    while (i < num && iData < fMax) {
                        iData++;
                        i++;
                    }
                } else if (trend == -1) {
                    while (i < num && iData > fMin) {
                        iData--;
                        i++;
                    }
                }
            } else {
                iData = getIncDecForFloat32(iData, num, incDecFlag);
            }
        } else if (incDecFlag == 0) {
            i = 0;
            if (dataType < 7) {
                if (trend == 1) {
                    while (i < num && iData > fMin) {
                        iData--;
                        i++;
                    }
                } else if (trend == -1) {
                    while (i < num && iData < fMax) {
                        iData++;
                        i++;
                    }
                }
            } else {
                iData = getIncDecForFloat32(iData, num, incDecFlag);
            }
        }
        return Math.round(iData);
    }

    /**
     * @param doubleData
     * @param num
     * @param incDecFlag
     * @return the resulting internal value
     */
    private double getIncDecForFloat32(double doubleData, double num, int incDecFlag) {
        double iData = doubleData;
        double fNum = num;
        // The bounds are the unsigned integer values of these hex strings, used as raw bit
        // patterns. ZERO splits the range into a lower part starting at 0 and an upper part above
        // ZERO.
        double fMin = new BigInteger("FF7FFFFF", 16).doubleValue();
        double fMax = new BigInteger("7F7FFFFF", 16).doubleValue();
        double ZERO = new BigInteger("80000000", 16).doubleValue();
        if (incDecFlag == 1) {
            // In the lower part, incrementing adds num, capped at fMax. Decrementing past 0 lands
            // above ZERO by the overshoot: 2 minus 5 gives ZERO + 3, capped at fMin. In the upper
            // part the direction is reversed: incrementing ZERO + 2 by 5 gives 3. Negative values
            // and values from fMax up to ZERO are returned unchanged.
            if (iData >= 0 && iData < fMax) {
                iData = iData + fNum;
                iData = getInternalData(iData, fMax);
            } else if (iData > ZERO) {
                iData = iData - fNum;
                if (iData < ZERO) {
                    iData = ZERO - iData;
                    iData = getInternalData(iData, fMax);
                }
            }
        } else if (incDecFlag == 0) {
            if (iData >= 0 && iData < fMax) {
                iData = iData - fNum;
                if (iData < 0) {
                    iData = ZERO - iData;
                    iData = getInternalData(iData, fMin);
                }
            } else if (iData > ZERO) {
                iData = iData + fNum;
                iData = getInternalData(iData, fMin);
            }
        }
        return iData;
    }

    /**
     * @param doubleData
     * @param fMax
     * @return the value, capped at fMax
     */
    private double getInternalData(double doubleData, double fMax) {
        double iData = doubleData;
        // Caps only from above. Smaller values pass through as they are.
        if (iData > fMax) {
            iData = fMax;
        }
        return iData;
    }

    /**
     * @param calDataObj
     * @param axis
     * @param charObj
     * @param ssdModelUtils
     * @return trend
     */
    public int checkaxisTrend(CalDataPhy calDataObj, Axis axis, Characteristic charObj, SSDModelUtils ssdModelUtils) {
        // Defaults to 1 (rising). It gives -1 when the first axis value is greater than the last.
        // Data of any other kind always gives 1.
        int trend = 1;
        if (calDataObj instanceof CalDataPhyCurve || calDataObj instanceof CalDataPhyMap) {
            CalDataAxis calAxis = getCalDataAxis(calDataObj, axis);
            // A text axis is compared through the internal values of its labels. This needs an
            // axis description whose conversion is a CompuMethodTable, otherwise the cast throws.
            if (calAxis != null && calAxis.isText()) {
                AxisDescription axsDesc = getAxsDesc(charObj, axis);
                CompuMethodTable conversion = (CompuMethodTable) (Object) axsDesc.getCompuMethodRef().getConversion();
                if ((Object) conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRangeObj = (CompuVTabRange) (Object) conversion.getCompuTabRef();
                    if (vTabRangeObj.toInt(calAxis.getMinAxisValue().getSValue()) > vTabRangeObj.toInt(calAxis
                            .getMaxAxisValue().getSValue())) {
                        trend = -1;
                    }
                } else {
                    CompuVtab vTab = (CompuVtab) (Object) conversion.getCompuTabRef();
                    if (vTab.toInt(calAxis.getMinAxisValue().getSValue()) > vTab.toInt(calAxis.getMaxAxisValue()
                            .getSValue())) {
                        trend = -1;
                    }
                }
            } else {
                if (calAxis != null && calAxis.getMinAxisValue().getDValue() > calAxis.getMaxAxisValue().getDValue()) {
                    trend = -1;
                }
            }
        } else if (calDataObj instanceof CalDataPhyAxisPts) {
            CalDataPhyAxisPts axsPt = (CalDataPhyAxisPts) calDataObj;
            // Axis points must hold at least one value. With a single value, first and last are
            // the same, so the trend stays 1.
            AtomicValuePhy[] phyValues = axsPt.getAtomicValuePhy();
            AtomicValuePhy minPhy = phyValues[0];
            AtomicValuePhy maxPhy = phyValues[phyValues.length - 1];
            if (calDataObj.isText()) {
                CompuMethodTable conversion = (CompuMethodTable) (Object) charObj.getCompuMethodRef().getConversion();
                if ((Object) conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRangeObj = (CompuVTabRange) (Object) conversion.getCompuTabRef();
                    if (vTabRangeObj.toInt(minPhy.getSValue()) > vTabRangeObj.toInt(maxPhy.getSValue())) {
                        trend = -1;
                    }
                } else {
                    CompuVtab vTab = (CompuVtab) (Object) conversion.getCompuTabRef();
                    if (vTab.toInt(minPhy.getSValue()) > vTab.toInt(maxPhy.getSValue())) {
                        trend = -1;
                    }
                }
            } else {
                if (minPhy.getDValue() > maxPhy.getDValue()) {
                    trend = -1;
                }
            }
        } else if (calDataObj instanceof CalDataPhyValBlk) {
            CalDataPhyValBlk calVblkObj = (CalDataPhyValBlk) calDataObj;
            double[][] valArr = ssdModelUtils.createVblkArray(charObj, calDataObj);
            // Compares the first element of the first and last rows of the value block array.
            if (valArr[0][0] > valArr[calVblkObj.getNoOfValues() - 1][0]) {
                trend = -1;
            }
        }

        return trend;
    }
}
