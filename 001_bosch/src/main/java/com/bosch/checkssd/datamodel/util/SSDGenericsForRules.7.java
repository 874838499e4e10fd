package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import java.util.ArrayList;
import java.util.List;

public class SSDGenericsForRules {

    /**
     * Returns null when axis is null, when Y is asked of anything but a map, and for value blocks.
     */
    public CalDataAxis getCalDataAxis(CalDataPhy calDatObj, Axis axis) {
        CalDataAxis calAxis = null;
        if ((axis != null) && axis.equals(Axis.X)) {
            if (calDatObj instanceof CalDataPhyMap) {
                calAxis = ((CalDataPhyMap)calDatObj).getCalDataAxisX();
            } else if (calDatObj instanceof CalDataPhyCurve) {
                calAxis = ((CalDataPhyCurve)calDatObj).getCalDataAxisX();
            } else if (calDatObj instanceof CalDataPhyAxisPts) {
                calAxis = ((CalDataPhyAxisPts)calDatObj).getCalDataAxis();
            }
        } else if (axis != null && axis.equals(Axis.Y)) {
            if (calDatObj instanceof CalDataPhyMap) {
                calAxis = ((CalDataPhyMap)calDatObj).getCalDataAxisY();
            }
        }
        return calAxis;
    }

    private double[][] buildFieldAxis(CalDataPhy                calDatObj,
                                      List<List<Double>>        axsPoints,
                                      Axis                      axis,
                                      double[][]                fieldvalue,
                                      Characteristic            compLbl,
                                      SSDModelUtils             ssdModelUtils) {
        CalDataPhy compCalDatObj = calDatObj;
        double[][] fieldValues   = fieldvalue;
        List<Double> modifiedList = new ArrayList<Double>();
        List<Double> actualPtList = null;
        int endCount = 0;
        double[][] values = null;

        // Index 0 holds the X points and index 1 the Y points. endCount stays 0 for X.
        if (axis.equals(Axis.X)) {
            modifiedList = axsPoints.get(0);
        } else if (axis.equals(Axis.Y)) {
            modifiedList = axsPoints.get(1);
            endCount = modifiedList.size();
        }

        if (!(compCalDatObj instanceof CalDataPhyValBlk)) {

            // A null result means every modified point already lies inside the existing range, so
            // the object and field values are kept.
            CalDataPhy enlargedPhyObj = enlargeValues(compCalDatObj, axis, modifiedList, fieldValues, compLbl, ssdModelUtils);

            if (enlargedPhyObj != null) {
                compCalDatObj = enlargedPhyObj;
                // Field values are rebuilt from the enlarged object so their size matches its
                // enlarged axes.
                fieldValues   = convertToCSSDMap(compCalDatObj, compLbl);
            }

            actualPtList = createMap(compCalDatObj, axis, compLbl, true);

        } else if (compCalDatObj instanceof CalDataPhyValBlk) {
            CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) compCalDatObj;

            actualPtList = new ArrayList<Double>();

            // A value block has no axis, so its positions 1..n serve as the points. Four values
            // give 1.0, 2.0, 3.0 and 4.0.
            for (int i = 1; i <= vblkObj.getNoOfValues(); i++) {
                actualPtList.add((double) i);
            }
        }

        int[] axsPtCnt = getAxsPntCnt(compCalDatObj);

        if (axis.equals(Axis.X) && !(compCalDatObj instanceof CalDataPhyValBlk)) {
            values = null;
        } else if (axis.equals(Axis.Y)) {
            values = fieldValues;
        } else if (axis.equals(Axis.X) && compCalDatObj instanceof CalDataPhyValBlk) {
            values = ssdModelUtils.createVblkArray(compLbl, compCalDatObj);
        }

        // An axis with exactly one point is not rebuilt, and fieldValues keeps its incoming value.
        if ((axis.equals(Axis.X) && axsPtCnt[0] != 1) || axis.equals(Axis.Y) && axsPtCnt[1] != 1) {

            fieldValues = buildAxis(actualPtList,
                                    modifiedList,
                                    axis,
                                    compCalDatObj,
                                    compLbl,
                                    endCount,
                                    true,
                                    values,
                                    axsPtCnt[0],
                                    axsPtCnt[1]);
        }

        // The new axis always takes its point count from modifiedList, not from the previous axis.
        AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modifiedList.size()];
        int i = 0;
        for (double modVal : modifiedList) {
            AtomicValuePhy phyVal = new AtomicValuePhy(modVal);
            modPhyValArr[i] = phyVal;
            i++;
        }

        boolean isInstanceOfCalMapCurve = (compCalDatObj instanceof CalDataPhyCurve ||
                                           compCalDatObj instanceof CalDataPhyMap);

        // Value blocks fall into neither branch, so no axis points are written for them.
        if (!isInstanceOfCalMapCurve && !(compCalDatObj instanceof CalDataPhyValBlk)) {
            if (compCalDatObj instanceof CalDataPhyAxisPts) {
                ((CalDataPhyAxisPts) compCalDatObj).setAtomicValuePhy(modPhyValArr);
                ((CalDataPhyAxisPts) compCalDatObj).setNoOfAxisPts(modPhyValArr.length);
            }
        } else if (isInstanceOfCalMapCurve) {
            // Only a map has a Y axis, so for a curve this relies on axis being X.
            CalDataAxis calAxis = getCalDataAxis(compCalDatObj, axis);
            calAxis.setAtomicValuePhy(modPhyValArr);
            calAxis.setNoOfAxisPts(modPhyValArr.length);
            if (compCalDatObj instanceof CalDataPhyCurve) {
                ((CalDataPhyCurve)compCalDatObj).setCalDataAxisX(calAxis);
            } else if (compCalDatObj instanceof CalDataPhyMap) {
                if (axis.equals(Axis.X)) {
                    ((CalDataPhyMap)compCalDatObj).setCalDataAxisX(calAxis);
                } else if (axis.equals(Axis.Y)) {
                    ((CalDataPhyMap)compCalDatObj).setCalDataAxisY(calAxis);
                }
            }

            if (fieldValues != null) {
                compCalDatObj = setFieldValuesInCalObj(null, compCalDatObj, fieldValues, compLbl);
            }
        }

        setGenericCalObj(compCalDatObj);

        return fieldValues;
    }

    public CalDataPhy enlargeValues(CalDataPhy compCalDatObj, Axis axis, List<Double> modifiedList,
            double[][] fldValues, Characteristic charObj, SSDModelUtils ssdModelUtils) {
        CalDataPhy enlargedPhyObj = null;
        double minVal = 0.0d;
        double maxVal = 0.0d;
        if (compCalDatObj instanceof CalDataPhyCurve || compCalDatObj instanceof CalDataPhyMap || compCalDatObj instanceof CalDataPhyAxisPts) {
            CalDataAxis calAxis = getCalDataAxis(compCalDatObj,axis);
            AtomicValuePhy minPhyVal = calAxis.getMinAxisValue();
            AtomicValuePhy maxPhyVal = calAxis.getMaxAxisValue();
            AxisDescription axsDesc = getAxsDesc(charObj, axis);

            // A minimum that is not numeric is read as verbal text and mapped through the compu
            // table. The axis description's table is used when present, otherwise the
            // characteristic's table.
            try {
                minVal = Double.parseDouble(minPhyVal.getSValue());
            } catch (NumberFormatException exe) {
                CompuMethodTable conversion;
                if (axsDesc != null) {
                    conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
                } else {
                    conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                }
                // Any tab reference that is not a range table is cast to CompuVtab.
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRange = (CompuVTabRange) conversion.getCompuTabRef();
                    minVal = vTabRange.toInt(minPhyVal.getSValue());
                } else {
                    CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                    minVal = vTabObj.toInt(minPhyVal.getSValue());
                }
            }

            try {
                maxVal = Double.parseDouble(maxPhyVal.getSValue());
            } catch (NumberFormatException exe) {
                CompuMethodTable conversion;
                if (axsDesc != null) {
                    conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
                } else {
                    conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                }
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRange = (CompuVTabRange) conversion.getCompuTabRef();
                    maxVal = vTabRange.toInt(maxPhyVal.getSValue());
                } else {
                    CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                    maxVal = vTabObj.toInt(maxPhyVal.getSValue());
                }
            }
        } else if (compCalDatObj instanceof CalDataPhyValBlk) {
            CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) compCalDatObj;
            double[][] vblkArr = ssdModelUtils.createVblkArray(charObj, compCalDatObj);
            // The first and last rows of the block serve as the minimum and maximum, so the range
            // depends on the block's order.
            minVal = vblkArr[0][0];
            maxVal = vblkArr[vblkObj.getNoOfValues()-1][0];
        }

        // flag 0 enlarges below the minimum, flag 1 above the maximum
        if (modifiedList.get(0) < minVal) {
            // Only one side is enlarged per call. When the first point is below the minimum, an
            // overshoot of the last point is not handled here. Only the first and last points are
            // compared, so modifiedList is taken as ordered.
            enlargedPhyObj = enlargeFldAxsAndvalues(compCalDatObj, modifiedList.get(0), 0, axis, fldValues, charObj);
        } else if (modifiedList.get(modifiedList.size()-1) > maxVal) {
            enlargedPhyObj = enlargeFldAxsAndvalues(compCalDatObj, modifiedList.get(modifiedList.size()-1), 1, axis, fldValues, charObj);
        }
        return enlargedPhyObj;
    }

    public Long phys2Int(double phyVal, byte dataType, double[] binCoeff, Operator op) {
        // Inverts the rational formula (c0*x² + c1*x + c2) / (c3*x² + c4*x + c5), so binCoeff
        // needs at least six entries. With {0,1,0,0,0,1}, dVal equals phyVal.
        Double dVal = (binCoeff[0] * phyVal * phyVal + phyVal * binCoeff[1] + binCoeff[2]) /
                        (binCoeff[3] * phyVal * phyVal + phyVal * binCoeff[4] + binCoeff[5]);

        // Data types 7 and 8 get neither the rounding offset nor the operator shift.
        if (dataType == 7 || dataType == 8) {
            return SSDMathUtils.toIntFloatDT(dataType, dVal);
        } else {

            // Round to the nearest integer; the operator shifts the result by one step in the axis direction
            final double phy1 = (binCoeff[1] + binCoeff[2]) / (binCoeff[4] + binCoeff[5]);
            // phy1 and phy2 are the linear part of the formula evaluated at 1 and 2, ignoring the
            // squared terms, so the sign of phy3 tells whether that part rises or falls. For
            // coefficients {0,2,1,0,0,1}, phy1 = 3, phy2 = 5 and phy3 = 2, so the trend is rising.
            final double phy2 = (2 * binCoeff[1] + binCoeff[2]) / (2 * binCoeff[4] + binCoeff[5]);
            final double phy3 = phy2 - phy1;
            double offset = 0.50;
            // Adds 0.5 when dVal is zero or positive and -0.5 when it is negative, so 2.6 becomes
            // 3.1 and -2.6 becomes -3.1.
            dVal += (offset - 1 * ((byte) 0 > dVal ? 1 : 0));
            if (op.equals(Operator.GT)) {
                dVal += 1.0d;
                // On a falling trend the two steps give a net -1, so GT always moves one step
                // toward larger physical values. LT mirrors this.
                dVal -= 2 * ((byte) 0 > phy3 ? 1 : 0);
            } else if (op.equals(Operator.LT)) {
                dVal -= 1.0d;
                dVal += 2 * ((byte) 0 > phy3 ? 1 : 0);
            }
            double p6 = SSDMathUtils.getValueBasedOnDataType(dataType);
            // Values at or above half of p6 are moved down by p6. With p6 = 256, a dVal of 200.0
            // becomes -56.0.
            dVal -= (dVal >= p6 / 2.0d ? 1 : 0) * p6;
            return SSDMathUtils.toIntOtherDT(dataType, dVal);
        }
    }

    /**
     * invertArr is read in step with axsArr, so it needs at least as many entries. All axis points
     * are inverted before the field values.
     */
    public CalDataPhy invertAxisTrend(CalDataPhy calObj, int[] invertArr, Axis[] axsArr) {
        CalDataPhy tempPhyObj = createNewCalObj(calObj);
        for (int i = 0; i < axsArr.length; i++) {
            tempPhyObj = invertAxisPoint(calObj, tempPhyObj, axsArr[i], invertArr[i]);
        }
        tempPhyObj = invertFieldValues(calObj, tempPhyObj, axsArr, invertArr);
        return tempPhyObj;
    }

    /**
     * Returns null for any other subtype. Only name, text flag, type and unit are copied; axes and
     * values are not.
     */
    public CalDataPhy createNewCalObj(CalDataPhy calObj) {
        CalDataPhy newPhyObj = null;

        if (calObj instanceof CalDataPhyMap) {
            newPhyObj = new CalDataPhyMap();
        } else if (calObj instanceof CalDataPhyCurve) {
            newPhyObj = new CalDataPhyCurve();
        } else if (calObj instanceof CalDataPhyAxisPts) {
            newPhyObj = new CalDataPhyAxisPts();
        } else if (calObj instanceof CalDataPhyValBlk) {
            newPhyObj = new CalDataPhyValBlk();
        }
        if (newPhyObj != null) {
            newPhyObj.setName(calObj.getName());
            newPhyObj.setText(calObj.isText());
            newPhyObj.setType(calObj.getType());
            newPhyObj.setUnit(calObj.getUnit());
        }
        return newPhyObj;
    }

    /**
     * A null calObj gives null.
     */
    public CalDataPhy setValuesInNewCalObj(CalDataPhy calObj, double[][] fldValues, Characteristic charObj) {
        CalDataPhy newPhyObj = null;
        if (calObj != null) {
            newPhyObj = createNewCalObj(calObj);
            newPhyObj = setAxsPtsInCalObj(calObj, newPhyObj);
            newPhyObj = setFieldValuesInCalObj(calObj, newPhyObj, fldValues, charObj);
        }
        return newPhyObj;
    }

    private CalDataPhy setAxsPtsInCalObj(CalDataPhy calObj, CalDataPhy newPhyObj) {
        CalDataAxis tmpCalAxis = null;
        CalDataAxis orgCalAxs = null;
        if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap || calObj instanceof CalDataPhyAxisPts) {
            // For a map this also puts a Y axis into newPhyObj as a side effect, and the X axis is
            // returned.
            orgCalAxs = getCalAxis(calObj, newPhyObj, orgCalAxs);
            tmpCalAxis = getTmpCalAxs(orgCalAxs);

            if (calObj instanceof CalDataPhyCurve) {
                ((CalDataPhyCurve)newPhyObj).setCalDataAxisX(tmpCalAxis);
            } else if (calObj instanceof CalDataPhyMap) {
                ((CalDataPhyMap)newPhyObj).setCalDataAxisX(tmpCalAxis);
            } else if (calObj instanceof CalDataPhyAxisPts) {
                ((CalDataPhyAxisPts)newPhyObj).setAtomicValuePhy(tmpCalAxis.getAtomicValuePhy());
                ((CalDataPhyAxisPts)newPhyObj).setNoOfAxisPts(tmpCalAxis.getNoOfAxisPts());
            }
        }
        return newPhyObj;
    }

    private CalDataAxis getCalAxis(CalDataPhy calObj, CalDataPhy newPhyObj, CalDataAxis orgCalAxis) {
        CalDataAxis orgCalAxs = orgCalAxis;

        if (calObj instanceof CalDataPhyCurve) {
            return ((CalDataPhyCurve)calObj).getCalDataAxisX();
        } else if (calObj instanceof CalDataPhyAxisPts) {
            return ((CalDataPhyAxisPts)calObj).getCalDataAxis();
        } else if (calObj instanceof CalDataPhyMap) {
            CalDataAxis tmpCalAxis = getTmpCalAxs(((CalDataPhyMap)calObj).getCalDataAxisY());
            ((CalDataPhyMap)newPhyObj).setCalDataAxisY(getTmpCalAxs(tmpCalAxis));
            orgCalAxs = ((CalDataPhyMap)calObj).getCalDataAxisX();
        }
        return orgCalAxs;
    }

    /**
     * Never returns null. A null input yields an empty CalDataAxis.
     */
    private CalDataAxis getTmpCalAxs(CalDataAxis orgCalAxs) {
        CalDataAxis calAxs = new CalDataAxis();
        if (orgCalAxs != null) {
            calAxs.setAtomicValuePhy(orgCalAxs.getAtomicValuePhy());
            calAxs.setNoOfAxisPts(orgCalAxs.getNoOfAxisPts());
            calAxs.setAxisType(orgCalAxs.getAxisType());
            calAxs.setText(orgCalAxs.isText());
        }
        return calAxs;
    }
}
