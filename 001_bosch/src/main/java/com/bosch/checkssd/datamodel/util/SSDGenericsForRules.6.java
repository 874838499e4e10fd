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
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers for rules that compare a check characteristic against a comparison characteristic by
 * merging both axes onto one common set of axis points.
 */
public class SSDGenericsForRules {

    /**
     * Appends to axsPoints one ascending, duplicate-free list of points per entry in axes, in the
     * same order. For value blocks it appends a single list and ignores axes.
     */
    public void getNewAxis(Characteristic checkLbl, Characteristic compLbl, CalDataPhy chkCalDatObj,
                           CalDataPhy compCalDatObj, List<List<Double>> axsPoints, Axis[] axes) {
        int trend = 0;
        Long[] intVal = new Long[2];
        double[] phyVal = new double[2];
        List<Integer> signedArray = new ArrayList<Integer>();
        List<Double> size = new ArrayList<Double>();

        CalDataAxis chkCalAxs = null, compCalAxs = null;

        double comPavl = 0.0, chkPVal;

        Long chkIVal = null;

        byte convType = 0;

        CompuVtab chkVatb = null, compVTab = null;

        CompuTab compCompuTab = null, chkCompuTab = null;

        CompuMethodRatFunc chkRatFunc = null;

        CompuMethodIdenticalFunc chkIdenticalFunc = null;
        CompuMethodLinearFunc chkLinearFunc = null;
        CompuMethodFormula chkFormFunc = null;
        boolean isCompuVTab = true;

        // Value blocks: the axis points are the 1-based value indices of both blocks
        if (compLbl instanceof CharacteristicValueBlock) {
            CalDataPhyValBlk chkCalVblkObj = (CalDataPhyValBlk) chkCalDatObj;
            CalDataPhyValBlk compCalVblkObj = (CalDataPhyValBlk) compCalDatObj;

            ArrayList<Double> list = new ArrayList<Double>();

            // Indices start at 1. Blocks of 3 and 5 values give [1.0, 2.0, 3.0, 4.0, 5.0].
            for (int i = 1; i <= chkCalVblkObj.getNoOfValues(); i++) {
                double tmpDval = i;
                if (!list.contains(tmpDval)) {
                    list.add(tmpDval);
                }
            }

            for (int i = 1; i <= compCalVblkObj.getNoOfValues(); i++) {
                double tmpDval = i;
                if (!list.contains(tmpDval)) {
                    list.add(tmpDval);
                }
            }

            Collections.sort(list);
            axsPoints.add(list);
            return;
        }

        // convType, trend, intVal, isCompuVTab and the function references are declared outside
        // this loop. An axis that matches no branch below therefore keeps the values set for the
        // previous axis.
        for (Axis axis : axes) {

            ArrayList<Double> list = new ArrayList<Double>();

            AxisDescription compAxsDesc = getAxsDesc(compLbl, axis);

            AxisDescription chkAxsDesc = getAxsDesc(checkLbl, axis);

            if (chkAxsDesc.getCompuMethodRef().getConversionType() == 4
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 4) {

                // Limits and trend always come from axes[0], not from the current axis. Judging by
                // the loops below, trend 1 means the physical value rises with the integer value,
                // and -1 means it falls.
                trend = getHardLimits(intVal, phyVal, checkLbl, axes[0], signedArray, size);

                convType = 4;

                chkRatFunc = getRatFunc(checkLbl, axis);
            } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 6
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 6) {
                trend = getHardLimits(intVal, phyVal, checkLbl, axes[0], signedArray, size);
                convType = 6;
                chkLinearFunc = getLinearFunc(checkLbl, axis);
            } else if ((chkAxsDesc.getCompuMethodRef().getConversionType() == 7
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 7)
                    || (chkAxsDesc.getCompuMethodRef().getConversionType() == 23
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 23)) {
                trend = getHardLimits(intVal, phyVal, checkLbl, axes[0], signedArray, size);
                // Conversion type 23 is handled like type 7, and convType is stored as 7 for both.
                convType = 7;
                chkIdenticalFunc = getIdenticalFunc(checkLbl, axis);
            } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 3
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 3) {

                compVTab = (CompuVtab) ((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();

                chkVatb = (CompuVtab) ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();

                // isCompuVTab turns false only when both tables are range tables. It is never set
                // back to true for later axes.
                if (((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef() instanceof CompuVTabRange
                        && ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef() instanceof CompuVTabRange) {
                    isCompuVTab = false;
                }

                // Table conversions do not call getHardLimits. Both limits get the same fixed
                // value, which the type-3 branch below uses as chkIVal.
                intVal[0] = 1234567L;
                intVal[1] = 1234567L;

                convType = 3;

            } else if ((chkAxsDesc.getCompuMethodRef().getConversionType() == 1)
                    || (chkAxsDesc.getCompuMethodRef().getConversionType() == 2
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 1)
                    || (compAxsDesc.getCompuMethodRef().getConversionType() == 2)) {
                compCompuTab = (CompuTab) ((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();

                chkCompuTab = (CompuTab) ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();
                intVal[0] = 1234567L;
                intVal[1] = 1234567L;

                if (chkAxsDesc.getCompuMethodRef().getConversionType() == 1) {
                    convType = 1;
                } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 2) {
                    convType = 2;
                }

            } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 5
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 5) {
                convType = 5;
                trend = getHardLimits(intVal, phyVal, checkLbl, axes[0], signedArray, size);
                chkFormFunc = getFormFunc(checkLbl, axis);

            }

            byte dataType = getDataType(checkLbl, axis);

            // Only X and Y are mapped. Y is read only when both objects are maps.
            if (axis.equals(Axis.X)) {
                if (chkCalDatObj instanceof CalDataPhyMap && compCalDatObj instanceof CalDataPhyMap) {
                    chkCalAxs = ((CalDataPhyMap) chkCalDatObj).getCalDataAxisX();
                    compCalAxs = ((CalDataPhyMap) compCalDatObj).getCalDataAxisX();
                } else if (chkCalDatObj instanceof CalDataPhyCurve && compCalDatObj instanceof CalDataPhyCurve) {
                    chkCalAxs = ((CalDataPhyCurve) chkCalDatObj).getCalDataAxisX();
                    compCalAxs = ((CalDataPhyCurve) compCalDatObj).getCalDataAxisX();
                }
            } else if (axis.equals(Axis.Y)) {
                if (chkCalDatObj instanceof CalDataPhyMap && compCalDatObj instanceof CalDataPhyMap) {
                    chkCalAxs = ((CalDataPhyMap) chkCalDatObj).getCalDataAxisY();
                    compCalAxs = ((CalDataPhyMap) compCalDatObj).getCalDataAxisY();
                }
            }
            // Comparison points are collected only when a check axis was found.
            if (chkCalAxs != null) {
                for (AtomicValuePhy atmPhyVal : chkCalAxs.getAtomicValuePhy()) {
                    // Function-based types keep the stored double. Table types are first mapped
                    // through the matching value table.
                    if (convType == 4 || convType == 6 || convType == 7 || convType == 23 || convType == 5) {
                        chkPVal = atmPhyVal.getDValue();
                    } else {
                        chkPVal = getNormPhyValBsdConvType(atmPhyVal, chkVatb, convType, isCompuVTab);
                    }

                    list.add(chkPVal);

                }

                if (compCalAxs != null) {
                    for (AtomicValuePhy atmPhyVal : compCalAxs.getAtomicValuePhy()) {
                        if (convType == 4 || convType == 6 || convType == 7 || convType == 23
                                || convType == 5) {
                            comPavl = atmPhyVal.getDValue();
                        } else {
                            comPavl = getNormPhyValBsdConvType(atmPhyVal, compVTab, convType, isCompuVTab);
                        }
                        list.add(comPavl);

                    }

                }

            }

            // Passing true selects the minimum; the walk below extends downwards from it. The pass
            // after the loop uses false for the maximum.
            double compMinMaxVal = getMinMaxAxsPtBsdOnType(compAxsDesc.getCompuMethodRef().getConversionType(),
                    compCalAxs, true, compVTab, compCompuTab, isCompuVTab);

            double chkMinMaxVal = getMinMaxAxsPtBsdOnType(chkAxsDesc.getCompuMethodRef().getConversionType(),
                    chkCalAxs, true, chkVatb, chkCompuTab, isCompuVTab);

            // Both minima are put on the raster of the check label's conversion, including the
            // comparison value. chkIVal is the check minimum's integer, the starting point of the
            // downward walk.
            if (convType == 4) {
                comPavl = getNormalizedPhysicalValue(compMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedPhysicalValue(chkMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, chkRatFunc.getBinCoeffs(), Operator.EQ);

            } else if (convType == 6) {
                comPavl = getNormalizedValForLinearType(compMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForLinearType(chkMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForLinFunc(chkLinearFunc), Operator.EQ);

            } else if ((convType == 7) || (convType == 23)) {
                comPavl = getNormalizedValForIdenticalType(compMinMaxVal, dataType, Operator.EQ);
                chkPVal = getNormalizedValForIdenticalType(chkMinMaxVal, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForIdenticalFunc(), Operator.EQ);
            } else if (convType == 5) {
                comPavl = getNormalizedValForFormula(compMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForFormula(chkMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkIVal = phys2IntForm(chkPVal, dataType, chkFormFunc, Operator.EQ);
            } else if (convType == 3) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;

                chkIVal = intVal[0];

            } else if (convType == 1 || convType == 2) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;

                chkIVal = (long) chkCompuTab.toInt(chkPVal);

            }

            // Axes with attribute 2 get no extension and no extra normalisation below; only their
            // existing points are merged.
            if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
                // Extends the axis downwards when the check minimum lies above the comparison
                // minimum. It steps the check integer one raw step at a time, in the direction
                // given by trend, and converts it back. Only the first point at or below the
                // comparison minimum is added. Example, linear, 0.2 per step, trend 1: check
                // minimum 10.0 at integer 100, comparison minimum 9.5. The steps give 9.8, 9.6 and
                // 9.4, and only 9.4 is added.
                while (chkIVal > 0 && comPavl > compMinMaxVal) {
                    if (chkMinMaxVal > compMinMaxVal) {
                        if (trend == 1) {
                            chkIVal -= 1;
                        }
                        if (trend == -1) {
                            chkIVal += 1;
                        }
                        if (convType == 4) {
                            comPavl = int2Phy(chkIVal, chkRatFunc.getBinCoeffs(), dataType);
                        } else if (convType == 6) {
                            comPavl = int2Phy(chkIVal, getBinCoffForLinFunc(chkLinearFunc), dataType);
                        } else if ((convType == 7) || (convType == 23)) {
                            comPavl = int2Phy(chkIVal, getBinCoffForIdenticalFunc(), dataType);
                        } else if (convType == 5) {
                            comPavl = int2PhyForm(chkIVal, chkFormFunc, dataType);
                        }

                        if (comPavl <= compMinMaxVal) {
                            if (convType == 4) {
                                comPavl = getNormalizedPhysicalValue(comPavl, chkRatFunc, dataType, Operator.EQ);
                            } else if (convType == 6) {
                                comPavl = getNormalizedValForLinearType(comPavl, chkLinearFunc, dataType, Operator.EQ);
                            } else if ((convType == 7) || (convType == 23)) {
                                comPavl = getNormalizedValForIdenticalType(comPavl, dataType, Operator.EQ);
                            } else if (convType == 5) {
                                comPavl = getNormalizedValForFormula(comPavl, chkFormFunc, dataType, Operator.EQ);
                            }

                            list.add(comPavl);
                        }
                    } else {
                        break;
                    }
                }
            }

            // Second pass for the maximum. comPavl, chkPVal and chkIVal are recomputed here
            // because the downward walk has changed them.
            compMinMaxVal = getMinMaxAxsPtBsdOnType(compAxsDesc.getCompuMethodRef().getConversionType(), compCalAxs,
                    false, compVTab, compCompuTab, isCompuVTab);
            chkMinMaxVal = getMinMaxAxsPtBsdOnType(chkAxsDesc.getCompuMethodRef().getConversionType(), chkCalAxs,
                    false, chkVatb, chkCompuTab, isCompuVTab);

            if (convType == 4) {
                comPavl = getNormalizedPhysicalValue(compMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedPhysicalValue(chkMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, chkRatFunc.getBinCoeffs(), Operator.EQ);
            } else if (convType == 6) {
                comPavl = getNormalizedValForLinearType(compMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForLinearType(chkMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForLinFunc(chkLinearFunc), Operator.EQ);
            } else if ((convType == 7) || (convType == 23)) {
                comPavl = getNormalizedValForIdenticalType(compMinMaxVal, dataType, Operator.EQ);
                chkPVal = getNormalizedValForIdenticalType(chkMinMaxVal, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForIdenticalFunc(), Operator.EQ);
            } else if (convType == 5) {
                comPavl = getNormalizedValForFormula(compMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForFormula(chkMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkIVal = phys2IntForm(chkPVal, dataType, chkFormFunc, Operator.EQ);
            } else if (convType == 3) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;
                chkIVal = intVal[0];
            } else if (convType == 1 || convType == 2) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;
                chkIVal = (long) chkCompuTab.toInt(chkPVal);
            }
            if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
                // Same walk upwards towards the comparison maximum, bounded by the upper integer
                // limit in intVal[1].
                while (chkIVal < intVal[1] && comPavl < compMinMaxVal) {
                    if (chkMinMaxVal < compMinMaxVal) {
                        if (trend == 1) {
                            chkIVal += 1;
                        }

                        if (trend == -1) {
                            chkIVal -= 1;
                        }

                        if (convType == 4) {
                            comPavl = int2Phy(chkIVal, chkRatFunc.getBinCoeffs(), dataType);
                        } else if (convType == 6) {
                            comPavl = int2Phy(chkIVal, getBinCoffForLinFunc(chkLinearFunc), dataType);
                        } else if ((convType == 7) || (convType == 23)) {
                            comPavl = int2Phy(chkIVal, getBinCoffForIdenticalFunc(), dataType);
                        } else if (convType == 5) {
                            comPavl = int2PhyForm(chkIVal, chkFormFunc, dataType);
                        }

                        // Reaching the upper integer limit also adds the point. The axis then ends
                        // there even when the comparison maximum lies beyond what the check data
                        // type can hold.
                        if (comPavl >= compMinMaxVal || (chkIVal == intVal[1].intValue())) {
                            if (convType == 4) {
                                comPavl = getNormalizedPhysicalValue(comPavl, chkRatFunc, dataType, Operator.EQ);
                            } else if (convType == 6) {
                                comPavl = getNormalizedValForLinearType(comPavl, chkLinearFunc, dataType, Operator.EQ);
                            } else if ((convType == 7) || (convType == 23)) {
                                comPavl = getNormalizedValForIdenticalType(comPavl, dataType, Operator.EQ);

                            } else if ((convType == 5)) {
                                comPavl = getNormalizedValForFormula(comPavl, chkFormFunc, dataType, Operator.EQ);
                            }

                            list.add(comPavl);
                        }
                    } else {
                        break;
                    }
                }
            }

            // Every point is normalised once more to the check raster before deduplication. Points
            // that differ only by rounding merge only if normalisation makes them the same double.
            List<Double> tmpList = new ArrayList<Double>();

            for (Double val : list) {
                if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
                    if (convType == 4) {
                        val = getNormalizedPhysicalValue(val, chkRatFunc, dataType, Operator.EQ);
                    } else if (convType == 6) {
                        val = getNormalizedValForLinearType(val, chkLinearFunc, dataType, Operator.EQ);
                    } else if (convType == 7 || convType == 23) {
                        val = getNormalizedValForIdenticalType(val, dataType, Operator.EQ);
                    } else if (convType == 5) {
                        val = getNormalizedValForFormula(val, chkFormFunc, dataType, Operator.EQ);
                    }
                }

                if (!tmpList.contains(val)) {
                    tmpList.add(val);
                }
            }

            Collections.sort(tmpList);

            // The lists are added in the order of axes, which is the order later code can rely on.
            axsPoints.add(tmpList);
        }

    }

    /**
     * Rebuilds fieldValue once per axis, and each pass feeds on the previous result. With an empty
     * axes array the input is returned as it is.
     */
    public double[][] getReorgFieldAxis(Characteristic compLbl, CalDataPhy chkCalDatObj, CalDataPhy compCalDatObj,
                                        List<List<Double>> axsPoints, Axis[] axes, double[][] fieldValue, SSDModelUtils ssdModelUtils) {

        double[][] fieldValues = fieldValue;
        // buildFieldAxis reads the comparison data through getGenericCalObj, so it has to be set
        // before the loop.
        setGenericCalObj(compCalDatObj);

		for (Axis axis : axes) {
			fieldValues = buildFieldAxis(getGenericCalObj(), axsPoints, axis, fieldValues, compLbl, ssdModelUtils);
		}

        return fieldValues;

    }
}
