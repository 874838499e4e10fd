/*
 * Builds merged axis point lists so that a check label and a compared calibration label can be
 * laid over one shared raster, and rebuilds field values onto such axes. getNewAxis appends one
 * sorted, duplicate-free list per axis to the caller's axsPoints. For value blocks that list holds
 * only the value indices. For curves and maps it holds the union of both labels' axis points, plus
 * extra points stepped out in the check label's integer space until the compared label's lower and
 * upper bounds are reached. The conversion work is delegated to helpers such as getHardLimits,
 * phys2Int, int2Phy and the getNormalized methods. getReorgFieldAxis passes such lists, axis by
 * axis, to buildFieldAxis.
 */
package com.bosch.ssd.datamodel.util;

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
 * Groups the axis-merging logic used by the comparison rules; the helpers it calls and the generic
 * calibration object accessors are members of this class.
 */
public class SSDGenericsForRules {

  /**
   * Appends to axsPoints rather than returning, so the caller must pass a mutable list. A value
   * block adds exactly one list, and otherwise one list is added per element of arr in arr's
   * order. Each axis is classified by the conversion types of both labels, and the check label's
   * function and dataType then drive every later conversion.
   */
  public void getNewAxis(Characteristic checkLbl, Characteristic compLbl,
      CalDataPhy chkCalDatObj, CalDataPhy compCalDatObj,
      List<List<Double>> axsPoints, Axis[] arr) {

    // Direction returned by getHardLimits: with 1 the lower extension decrements the integer value
    // and the upper extension increments it, -1 reverses both, and any other value leaves it
    // unchanged. It is declared outside the axis loop, so it keeps its last value for axes whose
    // branch does not call getHardLimits.
    int trend = 0;

    // Filled by getHardLimits for the function types; intVal[1] is the integer bound at which the
    // higher-limit loop stops.
    Long[] intVal = new Long[2];
    double[] phyVal = new double[2];
    List<Integer> sgnd = new ArrayList<Integer>();
    List<Double> size = new ArrayList<Double>();

    // Declared outside the loop and not cleared per axis, so an axis for which no branch below
    // assigns them keeps the previous axis's values.
    CalDataAxis chkCalAxs = null, compCalAxs = null;

    double comPavl = 0.0;
    Long chkIVal = null;

    // Reset to 0 for each axis; if no branch matches it stays 0, chkIVal stays null and both
    // extension loops are skipped, so the points are merged raw.
    byte convType = 0;

    CompuVtab chkVatb = null;
    CompuVtab compVTab = null;
    CompuTab compCompuTab = null;
    CompuTab chkCompuTab = null;

    CompuMethodRatFunc chkRatFunc = null;
    CompuMethodIdenticalFunc chkIdenticalFunc = null;
    CompuMethodLinearFunc chkLinearFunc = null;
    CompuMethodFormula chkFormFunc = null;

    // Starts true and becomes false only when both tables are range tables; it is not reset per
    // axis, so once false it stays false for later axes.
    boolean isCompuVTab = true;

    // Only compLbl is type-checked, yet both data objects are cast, so both must hold value-block
    // data or the casts throw ClassCastException.
    if (compLbl instanceof CharacteristicValueBlock) {

      CalDataPhyValBlk chkCalVblkObj = (CalDataPhyValBlk) chkCalDatObj;
      CalDataPhyValBlk compCalVblkObj = (CalDataPhyValBlk) compCalDatObj;

      // For value blocks add the value indices only.
      ArrayList<Double> list = new ArrayList<Double>();

      // Indices are 1-based; e.g. 3 check values and 5 compared values give the single list 1.0 to
      // 5.0, since the shorter range is already contained.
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

    // Loop through the axes. Get merged axis points for each axis by the
    // help of conversion type.
    for (Axis element : arr) {
      // Fresh per axis, so each axis's points end up in their own list.
      ArrayList<Double> list = new ArrayList<Double>();
      convType = 0;
      chkIVal = null;

      // A branch below is taken only when both labels use the same kind of conversion, with 1 and
      // 2 treated as interchangeable.
      AxisDescription compAxsDesc = getAxsDesc(compLbl, element);
      AxisDescription chkAxsDesc = getAxsDesc(checkLbl, element);

      // 4 - Rational function
      if ((chkAxsDesc.getCompuMethodRef().getConversionType()) == 4
          && (compAxsDesc.getCompuMethodRef().getConversionType()) == 4) {
        trend =
            getHardLimits(intVal, phyVal, checkLbl, element, sgnd, size);
        convType = 4;
        chkRatFunc = getRatFunc(checkLbl, element);

        // 6 - Linear
      } else if ((chkAxsDesc.getCompuMethodRef().getConversionType()) == 6
          && (compAxsDesc.getCompuMethodRef().getConversionType()) == 6) {
        trend =
            getHardLimits(intVal, phyVal, checkLbl, element, sgnd, size);
        convType = 6;
        chkLinearFunc = getLinearFunc(checkLbl, element);

        // 7, 23 - Identical
      } else if ((chkAxsDesc.getCompuMethodRef().getConversionType())
          == 7
          && (compAxsDesc.getCompuMethodRef().getConversionType()) == 7
          || (chkAxsDesc.getCompuMethodRef().getConversionType())
              == 23
              && (compAxsDesc.getCompuMethodRef().getConversionType())
                  == 23) {
        trend =
            getHardLimits(intVal, phyVal, checkLbl, element, sgnd, size);
        // Type 23 is folded into 7 here, so convType never holds 23.
        convType = 7;
        chkIdenticalFunc = getIdenticalFunc(checkLbl, element);

        // 3 - Table
      } else if ((chkAxsDesc.getCompuMethodRef().getConversionType()) == 3
          && (compAxsDesc.getCompuMethodRef().getConversionType()) == 3) {
        compVTab =
            (CompuVtab) ((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                .getCompuTabRef();
        chkVatb =
            (CompuVtab) ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                .getCompuTabRef();
        // Both table references must be range tables for isCompuVTab to change; a mix keeps it
        // true.
        if (((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
            .getCompuTabRef() instanceof CompuVTabRange
            && ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                .getCompuTabRef() instanceof CompuVTabRange) {
          isCompuVTab = false;
        }
        // Both slots get the same constant; for type 3 the extension start value is intVal[0].
        intVal[0] = 1234567L;
        intVal[1] = 1234567L;
        convType = 3;

        // 1, 2 - Compu tab
      } else if (((chkAxsDesc.getCompuMethodRef().getConversionType()) == 1
          || (chkAxsDesc.getCompuMethodRef().getConversionType()) == 2)
          &&
          ((compAxsDesc.getCompuMethodRef().getConversionType()) == 1
          || (compAxsDesc.getCompuMethodRef().getConversionType()) == 2)) {
        compCompuTab =
            (CompuTab) ((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                .getCompuTabRef();
        chkCompuTab =
            (CompuTab) ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                .getCompuTabRef();
        intVal[0] = 1234567L;
        intVal[1] = 1234567L;
        // convType follows the check label's type, 1 or 2, even when the compared label uses the
        // other.
        if ((chkAxsDesc.getCompuMethodRef().getConversionType()) == 1) {
          convType = 1;
        } else if ((chkAxsDesc.getCompuMethodRef().getConversionType())
            == 2) {
          convType = 2;
        }
        // 5 - Formula
      } else if ((chkAxsDesc.getCompuMethodRef().getConversionType()) == 5
          && (compAxsDesc.getCompuMethodRef().getConversionType()) == 5) {
        convType = 5;
        trend =
            getHardLimits(intVal, phyVal, checkLbl, element, sgnd, size);
        chkFormFunc = getFormFunc(checkLbl, element);

      }
      // The check label's data type is used for every conversion below, including those of the
      // compared label's values.
      byte dataType = getDataType(checkLbl, element);

      // X comes from maps or curves, Y only from maps; a mixed map/curve pair assigns nothing
      // here.
      if (element.equals(Axis.X)) {
        if (chkCalDatObj instanceof CalDataPhyMap && compCalDatObj instanceof CalDataPhyMap) {
          chkCalAxs = ((CalDataPhyMap) chkCalDatObj).getCalDataAxisX();
          compCalAxs = ((CalDataPhyMap) compCalDatObj).getCalDataAxisX();
        } else if (chkCalDatObj instanceof CalDataPhyCurve
            && compCalDatObj instanceof CalDataPhyCurve) {
          chkCalAxs = ((CalDataPhyCurve) chkCalDatObj).getCalDataAxisX();
          compCalAxs = ((CalDataPhyCurve) compCalDatObj).getCalDataAxisX();
        }
      } else if (element.equals(Axis.Y)) {
        if (chkCalDatObj instanceof CalDataPhyMap && compCalDatObj instanceof CalDataPhyMap) {
          chkCalAxs = ((CalDataPhyMap) chkCalDatObj).getCalDataAxisY();
          compCalAxs = ((CalDataPhyMap) compCalDatObj).getCalDataAxisY();
        }
      }

      // Compared points are added only when the check axis exists, so a missing check axis yields
      // an empty point set before extension.
      if (chkCalAxs != null) {
        AtomicValuePhy[] chkPhys = chkCalAxs.getAtomicValuePhy();
        for (AtomicValuePhy atmPhyVal : chkPhys) {
          double chkPVal;
          // Table and compu-tab types are normalized through getNormPhyValBsdConvType with that
          // label's verbal table; the function types keep the raw double.
          if (!(convType == 0 || convType == 4
              || convType == 6
              || convType == 7
              || convType == 23 || convType == 5)) {
            chkPVal = getNormPhyValBsdConvType(atmPhyVal, chkVatb, convType, isCompuVTab);

          } else {
            chkPVal = atmPhyVal.getDValue();
          }

          list.add(chkPVal);

        }
        if (compCalAxs != null) {
          AtomicValuePhy[] compPhys = compCalAxs.getAtomicValuePhy();
          for (AtomicValuePhy atmPhyVal : compPhys) {

            if (!(convType == 0 || convType == 4
                || convType == 6
                || convType == 7
                || convType == 23
                || convType == 5)) {
              comPavl = getNormPhyValBsdConvType(atmPhyVal, compVTab, convType, isCompuVTab);

            } else {
              comPavl = atmPhyVal.getDValue();
            }

            list.add(comPavl);

          }
        }
      }
      // Extend the axis points in lower limit

      // Get normalized physical values.
      double compMinMaxVal = getMinMaxAxsPtBsdOnType(compAxsDesc.getCompuMethodRef()
          .getConversionType(), compCalAxs, true, compVTab, compCompuTab, isCompuVTab);

      // The true flag asks for the lower end of each axis, each looked up with its own label's
      // conversion type and tables.
      double chkMinMaxVal = getMinMaxAxsPtBsdOnType(chkAxsDesc.getCompuMethodRef()
          .getConversionType(), chkCalAxs, true, chkVatb, chkCompuTab, isCompuVTab);

      // Both minima are normalized with the check label's function, placing the compared minimum
      // on the check label's raster; chkIVal is the check minimum in integer form and becomes the
      // stepping start.
      if (convType == 4) {
        comPavl =
            getNormalizedPhysicalValue(compMinMaxVal, chkRatFunc, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedPhysicalValue(chkMinMaxVal, chkRatFunc, dataType, Operator.EQ);
        chkIVal = phys2Int(chkPVal, dataType, chkRatFunc.getBinCoeffs(), Operator.EQ);

      } else if (convType == 6) {
        comPavl =
            getNormalizedValForLinearType(compMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedValForLinearType(chkMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
        chkIVal =
            phys2Int(chkPVal, dataType, getBinCoffForLinFunc(chkLinearFunc), Operator.EQ);
      } else if (convType == 7
          || convType == 23) {
        comPavl =
            getNormalizedValForIdenticalType(compMinMaxVal, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedValForIdenticalType(chkMinMaxVal, dataType, Operator.EQ);
        chkIVal =
            phys2Int(chkPVal, dataType, getBinCoffForIdenticalFunc(), Operator.EQ);
      } else if (convType == 5) {
        comPavl =
            getNormalizedValForFormula(compMinMaxVal, chkFormFunc, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedValForFormula(chkMinMaxVal, chkFormFunc, dataType, Operator.EQ);
        chkIVal = phys2IntForm(chkPVal, dataType, chkFormFunc, Operator.EQ);
      } else if (convType == 3) {
        // Table types are not converted: the physical minima are used as they are and the integer
        // start is the intVal[0] constant.
        comPavl = compMinMaxVal;
        double chkPVal = chkMinMaxVal;
        chkIVal = (Long) intVal[0];
      } else if (convType == 1
          || convType == 2) {
        comPavl = compMinMaxVal;
        double chkPVal = chkMinMaxVal;
        // The compu tab converts the check minimum to its integer form; the cast to long drops any
        // fraction.
        chkIVal = (long) chkCompuTab.toInt(chkPVal);
      }
      // Lower extension runs only when the check axis attribute is not 2 and the compared minimum
      // lies below the check minimum. Example, linear with phys = 2 * int and trend 1: check min
      // 10 gives int 5, compared min 4; steps give 8, 6, then 4. Only 4 is added, since points
      // above the bound are skipped, and the loop then ends because 4 is not above 4. It also
      // stops when the integer reaches 0.
      if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
        while (chkIVal != null && chkIVal > 0L && comPavl > compMinMaxVal
            && chkMinMaxVal > compMinMaxVal) {
          if (trend == 1) {
            chkIVal = chkIVal - 1;
          }
          if (trend == -1) {
            chkIVal = chkIVal + 1;
          }
          // For table types comPavl is not recomputed here, so it keeps its starting value while
          // the loop runs.
          if (convType == 4) {
            comPavl = int2Phy(chkIVal, chkRatFunc.getBinCoeffs(), dataType);
          } else if (convType == 6) {
            comPavl = int2Phy(chkIVal, getBinCoffForLinFunc(chkLinearFunc), dataType);
          } else if (convType == 7
              || convType == 23) {
            comPavl = int2Phy(chkIVal, getBinCoffForIdenticalFunc(), dataType);
          } else if (convType == 5) {
            comPavl = int2PhyForm(chkIVal, chkFormFunc, dataType);
          }

          // Only the first stepped value at or below the compared minimum is kept, normalized
          // again so it matches the rest of the raster.
          if (comPavl <= compMinMaxVal) {
            if (convType == 4) {
              comPavl =
                  getNormalizedPhysicalValue(comPavl, chkRatFunc, dataType, Operator.EQ);
            } else if (convType == 6) {
              comPavl =
                  getNormalizedValForLinearType(comPavl, chkLinearFunc, dataType, Operator.EQ);
            } else if (convType == 7
                || convType == 23) {
              comPavl =
                  getNormalizedValForIdenticalType(comPavl, dataType, Operator.EQ);
            } else if (convType == 5) {
              comPavl =
                  getNormalizedValForFormula(comPavl, chkFormFunc, dataType, Operator.EQ);
            }
            list.add(comPavl);
          }
        }
      }

      // Extend the axis points in higher limit
      compMinMaxVal = getMinMaxAxsPtBsdOnType(compAxsDesc.getCompuMethodRef().getConversionType(),
          compCalAxs, false, compVTab, compCompuTab, isCompuVTab);
      // The false flag asks for the upper end of each axis, mirroring the lower pass.
      chkMinMaxVal = getMinMaxAxsPtBsdOnType(chkAxsDesc.getCompuMethodRef().getConversionType(),
          chkCalAxs, false, chkVatb, chkCompuTab, isCompuVTab);

      if (convType == 4) {
        comPavl =
            getNormalizedPhysicalValue(compMinMaxVal, chkRatFunc, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedPhysicalValue(chkMinMaxVal, chkRatFunc, dataType, Operator.EQ);
        chkIVal = phys2Int(chkPVal, dataType, chkRatFunc.getBinCoeffs(), Operator.EQ);
      } else if (convType == 6) {
        comPavl =
            getNormalizedValForLinearType(compMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedValForLinearType(chkMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
        chkIVal =
            phys2Int(chkPVal, dataType, getBinCoffForLinFunc(chkLinearFunc), Operator.EQ);
      } else if (convType == 7
          || convType == 23) {
        comPavl =
            getNormalizedValForIdenticalType(compMinMaxVal, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedValForIdenticalType(chkMinMaxVal, dataType, Operator.EQ);
        chkIVal =
            phys2Int(chkPVal, dataType, getBinCoffForIdenticalFunc(), Operator.EQ);
      } else if (convType == 5) {
        comPavl =
            getNormalizedValForFormula(compMinMaxVal, chkFormFunc, dataType, Operator.EQ);
        double chkPVal =
            getNormalizedValForFormula(chkMinMaxVal, chkFormFunc, dataType, Operator.EQ);
        chkIVal = phys2IntForm(chkPVal, dataType, chkFormFunc, Operator.EQ);
      } else if (convType == 3) {
        comPavl = compMinMaxVal;
        double chkPVal = chkMinMaxVal;
        chkIVal = (Long) intVal[0];
      } else if (convType == 1
          || convType == 2) {
        comPavl = compMinMaxVal;
        double chkPVal = chkMinMaxVal;
        chkIVal = (long) chkCompuTab.toInt(chkPVal);
      }
      if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
        // Upper extension runs while the compared maximum lies above the check maximum and the
        // integer is below intVal[1], the upper bound from getHardLimits.
        while (chkIVal != null && chkIVal < (long) intVal[1] && comPavl < compMinMaxVal
            && chkMinMaxVal < compMinMaxVal) {
          if (trend == 1) {
            chkIVal = chkIVal + 1;
          }
          if (trend == -1) {
            chkIVal = chkIVal - 1;
          }
          if (convType == 4) {
            comPavl = int2Phy(chkIVal, chkRatFunc.getBinCoeffs(), dataType);
          } else if (convType == 6) {
            comPavl = int2Phy(chkIVal, getBinCoffForLinFunc(chkLinearFunc), dataType);
          } else if (convType == 7
              || convType == 23) {
            comPavl = int2Phy(chkIVal, getBinCoffForIdenticalFunc(), dataType);
          } else if (convType == 5) {
            comPavl = int2PhyForm(chkIVal, chkFormFunc, dataType);
          }

          // Reaching intVal[1] also adds the point even if it is still below the compared maximum,
          // so the axis ends at the check label's limit.
          if (comPavl >= compMinMaxVal || chkIVal.longValue() == intVal[1].longValue()) {
            if (convType == 4) {
              comPavl =
                  getNormalizedPhysicalValue(comPavl, chkRatFunc, dataType, Operator.EQ);
            } else if (convType == 6) {
              comPavl =
                  getNormalizedValForLinearType(comPavl, chkLinearFunc, dataType, Operator.EQ);
            } else if (convType == 7
                || convType == 23) {
              comPavl = getNormalizedValForIdenticalType(comPavl, dataType, Operator.EQ);
            } else if (convType == 5) {
              comPavl =
                  getNormalizedValForFormula(comPavl, chkFormFunc, dataType, Operator.EQ);
            }
            list.add(comPavl);
          }

        }

      }

      // Final pass: every collected value, including the original axis points, is normalized again
      // on the check raster when the attribute is not 2, then duplicates are dropped and the list
      // is sorted ascending.
      List<Double> tmpList = new ArrayList<Double>();

      for (double tmpDval : list) {
        double val = tmpDval;
        if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
          if (convType == 4) {
            val = getNormalizedPhysicalValue(val, chkRatFunc, dataType, Operator.EQ);
          } else if (convType == 6) {
            val = getNormalizedValForLinearType(val, chkLinearFunc, dataType, Operator.EQ);
          } else if (convType == 7
              || convType == 23) {
            val = getNormalizedValForIdenticalType(val, dataType, Operator.EQ);
          } else if (convType == 5) {
            val = getNormalizedValForFormula(val, chkFormFunc, dataType, Operator.EQ);
          }
        }
        // contains compares boxed Doubles with Double.equals, so NaN matches NaN while 0.0 and
        // -0.0 are kept apart.
        if (!tmpList.contains(val)) {
          tmpList.add(val);
        }
      }
      Collections.sort(tmpList);
      axsPoints.add(tmpList);

    }

  }

  /**
   * Rebuilds fieldValue axis by axis: each call to buildFieldAxis receives the previous call's
   * result, so for maps the second axis works on the output of the first. With an empty arr the
   * input array is returned unchanged.
   */
  public double[][] getReorgFieldAxis(Characteristic compLbl,
      CalDataPhy chkCalDatObj, CalDataPhy compCalDatObj,
      List<List<Double>> axsPoints, Axis[] arr, double[][] fieldValue, SSDModelUtils ssdModelUtils ) {

    double[][] fieldValues = fieldValue;
    
    // Stores the compared data object in shared state that getGenericCalObj reads back; this must
    // happen before the loop, which reads it for every axis.
    setGenericCalObj(compCalDatObj);

    for (Axis element : arr) {
      fieldValues = buildFieldAxis(getGenericCalObj(), axsPoints, element, fieldValues,compLbl, ssdModelUtils);
    }
    return fieldValues;
  }

  
}
