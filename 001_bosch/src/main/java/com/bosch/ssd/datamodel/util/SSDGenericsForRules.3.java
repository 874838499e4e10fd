package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.ssd.datamodel.rule.RuleValueModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SSDGenericsForRules {

	/**
	 * Sets the warning for hard limit.
	 *
	 * @param model the model
	 * @param isLowerLimit the is lower limit
	 */
	private void setWarningForHardLimit(final RuleValueModel model, final boolean isLowerLimit) {
		// A null model is ignored, and no warning flag is set.
		if(model != null) {
			if(isLowerLimit) {
				model.setLowerWarning(true);
			} else {
				model.setUpperWarning(true);
			}
		}
	}

	/**
	 * Gets the linear function.
	 *
	 * @param charObj the char obj
	 * @param axsDesc the axs desc
	 * @return the linear function
	 */
	private CompuMethodLinearFunc getLinearFunction(final Characteristic charObj, final AxisDescription axsDesc) {
		final CompuMethodLinearFunc linFunc;
		if(axsDesc != null) {
			// An axis with no compu method of its own and conversion "NO_COMPU_METHOD" uses the
			// characteristic's conversion. A null axis description also uses the characteristic.
			if(axsDesc.getCompuMethodRef() == null && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")) {
				linFunc =
						(CompuMethodLinearFunc) charObj.getCompuMethodRef().getConversion();
			} else {
				linFunc =
						(CompuMethodLinearFunc) axsDesc.getCompuMethodRef().getConversion();
			}
		} else {
			linFunc =
					(CompuMethodLinearFunc) charObj.getCompuMethodRef().getConversion();
		}
		return linFunc;
	}

	/**
	 * Gets the normalized value for linear type.
	 *
	 * @param phyVal the phy val
	 * @param linearFunc the linear func
	 * @param dataType the data type
	 * @param op the op
	 * @return the normalized value for linear type
	 */
	public double getNormalizedValForLinearType(final double phyVal, final CompuMethodLinearFunc linearFunc,
			final byte dataType, final Operator op) {
		// The value goes physical → raw integer (rounded according to the operator) → physical, so
		// the limit lands on a value the data type can represent.
		final double[] binCoeff = getBinCoffForLinFunc(linearFunc);
		final Long intVal = phys2Int(phyVal, dataType, binCoeff, op);
		return int2Phy(intVal, binCoeff, dataType);
	}

	/**
	 * Gets the normalized value for identical type.
	 *
	 * @param phyVal the phy val
	 * @param dataType the data type
	 * @param op the op
	 * @return the normalized value for identical type
	 */
	public double getNormalizedValForIdenticalType(final double phyVal, final byte dataType, final Operator op) {
		final double[] binCoeff = getBinCoffForIdenticalFunc();
		final Long intVal = phys2Int(phyVal, dataType, binCoeff, op);
		return int2Phy(intVal, binCoeff, dataType);
	}

	/**
	 * Gets the bin coff for iden func.
	 *
	 * @return the bin coff for iden func
	 */
	public double[] getBinCoffForIdenticalFunc() {
		// The six coefficients a..f describe int = (a·x² + b·x + c) / (d·x² + e·x + f). With b = f
		// = 1 and the rest zero, int equals the physical value.
		final double[] binCoeff = new double[6];
		binCoeff[4] = 0.0;
		binCoeff[3] = 0.0;
		binCoeff[2] = 0.0;
		binCoeff[0] = 0.0;
		binCoeff[5] = 1.0;
		binCoeff[1] = 1.0;
		return binCoeff;
	}

	/**
	 * Gets the bin coff for lin func.
	 *
	 * @param linearFunc the linear func
	 * @return the bin coff for lin func
	 */
	public double[] getBinCoffForLinFunc(final CompuMethodLinearFunc linearFunc) {
		final double[] binCoeff = new double[6];
		binCoeff[4] = 0.0;
		binCoeff[3] = 0.0;
		binCoeff[0] = 0.0;
		binCoeff[1] = 1.0;
		// For phys = k·int + m this gives int = (phys − m) / k. Example: k = 0.5 and m = 10 map
		// phys 20 to int (20 − 10) / 0.5 = 20.
		binCoeff[5] = linearFunc.getBinCoeffs()[0];
		binCoeff[2] = -linearFunc.getBinCoeffs()[1];
		return binCoeff;
	}

	/**
	 * Check bnds for TABVERB.
	 *
	 * @param minMaxval the min max val
	 * @param opList the op list
	 * @param charObj the char obj
	 * @param axis the axis
	 * @param model the model
	 * @param isLowerLimit the is lower limit
	 * @param ssdModelUtils the ssd model utils
	 * @return the double
	 */
	private double checkBndsForTABVERB(final double minMaxval, final List<Operator> opList,
			final Characteristic charObj, Axis axis,
			final RuleValueModel model, final boolean isLowerLimit, final SSDModelUtils ssdModelUtils) {
		double minMaxvalue = minMaxval;

		AxisDescription axsDesc = getAxsDesc(charObj, axis);
		CompuVtab vTab;
		boolean isCompuVTab = true;
		if(axsDesc != null) {
			vTab =
					(CompuVtab) ((CompuMethodTable) axsDesc
					.getCompuMethodRef().getConversion()).getCompuTabRef();
			if(((CompuMethodTable) axsDesc
					.getCompuMethodRef().getConversion()).getCompuTabRef() instanceof CompuVTabRange) {
				isCompuVTab = false;
			}
		} else {
			vTab =
					(CompuVtab) ((CompuMethodTable) charObj
					.getCompuMethodRef().getConversion()).getCompuTabRef();
			if(((CompuMethodTable) charObj
					.getCompuMethodRef().getConversion()).getCompuTabRef() instanceof CompuVTabRange) {
				isCompuVTab = false;
			}
		}

		Operator op = opList.get(0);



		double minPhyVal = ssdModelUtils.getMinMaxIntVal(vTab, isCompuVTab)[0];

		double maxPhyVal = ssdModelUtils.getMinMaxIntVal(vTab, isCompuVTab)[1];

		if(checkForHardError(minMaxvalue, minPhyVal,
				maxPhyVal, op, model)) {
			return minMaxvalue;
		}
		minMaxvalue = checkAxslimitForPositiveTrend(minMaxvalue, minPhyVal, maxPhyVal,
				opList, model, charObj, isLowerLimit,ssdModelUtils.getWarnMap());
		// The clamp may rewrite the operator list, so the operator is read again before the
		// rounding below.
		op = opList.get(0);

		final Set<Double> sortedSet;
		if(isCompuVTab) {
			// Only a plain verbal table is read through its map here. The range variant goes
			// through its range map instead.
			final Map<Double, String> compuVTabMap = vTab.getCompVTabMap();
			// The keys of the verbal table are sorted ascending in the TreeSet, and duplicates
			// collapse.
			sortedSet = new TreeSet<>(compuVTabMap.keySet());
		} else {
			sortedSet = ssdModelUtils.getIntValVtabRangeMap(((CompuVTabRange) vTab).getCompuVTabRangeMap());

		}

		int i = 0;
		int j = 0;

		for(final Double index : sortedSet) {
			if(index < minMaxvalue) {
				++i;
			} else {
				break;
			}
		}

		// The keys are copied to an array so that neighbours can be reached by index.
		final Double[] arr = new Double[sortedSet.size()];
		for(Iterator<Double> iter = sortedSet.iterator();iter.hasNext();) {
			arr[j] = iter.next();
			++j;
		}

		// Snap to the nearest key. i is the index of the first key not below the value, and it
		// steps back when the value lies below the midpoint of its two neighbours. Example: keys
		// 0, 2, 4 and value 2.9 give i = 2, the midpoint 3 > 2.9, so i becomes 1 and the key is 2.
		if( (i > 0) && ((arr[i] + arr[i - 1]) / 2) > minMaxvalue ) {
			--i;
		}
		// A strict operator becomes inclusive by moving one key inward. On keys 0, 2, 4, "< 4"
		// becomes "<= 2" and "> 2" becomes ">= 4".
		if(op.equals(Operator.LT)) {
			op = Operator.LE;
			--i;
		} else if(op.equals(Operator.GT)) {
			op = Operator.GE;
			++i;
		}
		// Indexes before the start or past the end leave the value unchanged. The operator is
		// still replaced.
		if((i >= 0) && (i < arr.length)) {
			minMaxvalue = arr[i];
		}
		// The adjusted operator is handed back to the caller by replacing the list contents.
		opList.clear();
		opList.add(op);
		return minMaxvalue;
	}

	/**
	 * Check bnds for tab intp.
	 *
	 * @param minMaxval the min max val
	 * @param opList the op list
	 * @param charObj the char obj
	 * @param intpFlag the intp flag
	 * @param axis the axis
	 * @param model the model
	 * @param lowerLimit the lower limit
	 * @param ssdModUtil the ssd mod util
	 * @return the double
	 */
	private double checkBndsForTabIntp(final double minMaxval, final List<Operator> opList, final Characteristic charObj,
			final byte intpFlag, final Axis axis,
			final RuleValueModel model, final boolean lowerLimit, final SSDModelUtils ssdModUtil) {

		double minMaxvalue = minMaxval;
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);
		Operator op = opList.get(0);

		CompuTab compTab;

		if(axsDesc != null) {
			compTab =
					(CompuTab) ((CompuMethodTable) axsDesc
					.getCompuMethodRef().getConversion()).getCompuTabRef();
		} else {
			compTab =
					(CompuTab) ((CompuMethodTable) charObj
					.getCompuMethodRef().getConversion()).getCompuTabRef();
		}


		final double minPhyVal = getPhyValForCompTab(compTab)[0];
		final double maxPhyVal = getPhyValForCompTab(compTab)[1];
		final int trend = compTab.getTrend();


		if(trend == 1) {
			if(checkForHardError(minMaxvalue, minPhyVal, maxPhyVal, op, model)) {
				return minMaxvalue;
			}
			minMaxvalue = checkAxslimitForPositiveTrend(minMaxvalue, minPhyVal, maxPhyVal,
					opList, model, charObj, lowerLimit, ssdModUtil.getWarnMap());
			// The operator is read again because the clamp may have replaced it in the list.
			op = opList.get(0);
		} else if(trend == -1) {
			// With a falling trend, maxPhyVal is the lower physical edge and minPhyVal the upper
			// one. So the hard-error test compares against the opposite bounds to
			// checkForHardError.
			if( ((minMaxvalue < maxPhyVal) && (op.equals(Operator.LT) || op.equals(Operator.LE)))
					|| ((minMaxvalue > minPhyVal) && (op.equals(Operator.GT) || op.equals(Operator.GE))) ) {
				model.setHardError(true);
				return minMaxvalue;
			}
			minMaxvalue = checkAxsLimitForNegativeTrend(minMaxvalue, minPhyVal, maxPhyVal,
					opList, model, charObj, lowerLimit, ssdModUtil.getWarnMap());
			op = opList.get(0);
		}
		try {
			if(intpFlag == 1) {
				final byte dataType = getDataType(charObj, axis);
				Long intVal = phyTab2Int(minMaxvalue, compTab, dataType);

				if(op.equals(Operator.LT)) {
					// A strict operator becomes inclusive by stepping one raw count along the
					// trend. With trend -1, "<" at raw 10 becomes "<=" at raw 11.
					intVal = intVal - trend;
					op = Operator.LE;
				} else if(op.equals(Operator.GT)) {
					intVal = intVal + trend;
					op = Operator.GE;
				}
				// The stepped raw value is turned back into a physical value through the same
				// table, so the result is a value the table can produce.
				final double tmpIntval = SSDMathUtils.toPhy(intVal, dataType);
				minMaxvalue =
						Double.parseDouble(compTab.toPhys(tmpIntval));
			} else if(intpFlag == 2) {
				final Map<Double, Double> compTabMap = compTab.getCompuTabMap();
				int i = 0;
				final TreeSet<Double> sortedSet = new TreeSet<>(compTabMap.keySet());
				// Counts the leading keys whose table value still lies before the limit in the
				// direction of the trend, so i ends on the first entry at or past it.
				for( final Double key : sortedSet ) {

					if(trend == 1) {
						if(compTabMap.get(key) < minMaxvalue) {
							++i;
						} else {
							break;
						}
					} else if(trend == -1) {
						if(compTabMap.get(key) > minMaxvalue) {
							++i;
						} else {
							break;
						}
					}
				}
				final Double arr[] = sortedSet.toArray(new Double[sortedSet.size()]);
				// Snapping happens only when the found entry differs from the limit and the index
				// is inside the table. An exact match keeps its index.
				if( SSDMathUtils.isNotEqual(compTabMap.get(arr[i]),minMaxvalue) &&
				    ((i > 0) && (i < compTabMap.size()))) {
					// With a falling trend, a tie between the previous entry and the current one
					// goes to the previous entry.
					if(trend == -1) {
						if(Math.abs(compTabMap.get(arr[i - 1]) - minMaxvalue) <= Math.abs(
								minMaxvalue - compTabMap.get(arr[i]))) {
							--i;
						}
					} else if(trend == 1) {
						if((minMaxvalue - compTabMap.get(arr[i - 1])) < (compTabMap.get(arr[i])
								- minMaxvalue)) {
							--i;
						}
					}
				}
				if(op.equals(Operator.LT)) {
					op = Operator.LE;
					--i;
				} else if(op.equals(Operator.GT)) {
					op = Operator.GE;
					++i;
				}
				minMaxvalue = compTabMap.get(arr[i]);
			}
			opList.clear();
			opList.add(op);
		} catch (final NumberFormatException ex) {
			minMaxvalue = 0;
		}
		return minMaxvalue;
	}

	/**
	 * Check axslimit for positive trend.
	 *
	 * @param minMaxValue the min max value
	 * @param minPhyVal the min phy val
	 * @param maxPhyVal the max phy val
	 * @param opList the op list
	 * @param model the model
	 * @param charObj the char obj
	 * @param lowerLimit the lower limit
	 * @param warnMap the warn map
	 * @return the double
	 */
	private double checkAxslimitForPositiveTrend(final double minMaxValue, final double minPhyVal, final double maxPhyVal,
			final List<Operator> opList,
			final RuleValueModel model, final Characteristic charObj, final boolean lowerLimit,
			final Map<String, List<String>> warnMap) {
		double minMaxVal = minMaxValue;
		final Operator op = opList.get(0);

		// A value beyond the upper bound is clamped to that bound and a warning is recorded. So is
		// a value equal to it under GT, since nothing greater exists. Example: on 0..100, ">= 150"
		// becomes ">= 100".
		if((minMaxVal > maxPhyVal) || (SSDMathUtils.isEquals(minMaxVal, maxPhyVal) && op.equals(Operator.GT))) {
			final String wrnMsg = new StringBuilder("limit ").
					append(String.format(Locale.US,"% .6f",minMaxVal)).append(" is set to upper hard bound ")
					.append(String.format(Locale.US, "% .6f",maxPhyVal))
					.toString();
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			setWarningForHardLimit(model, lowerLimit);
			minMaxVal = maxPhyVal;
			addOperatorInListForHL(opList, op);
		} else if((minMaxVal < minPhyVal)
				|| (SSDMathUtils.isEquals(minMaxVal, minPhyVal) && op.equals(Operator.LT))) {
			final String wrnMsg = new StringBuilder("limit ").
					append(String.format(Locale.US,"% .6f",minMaxVal)).append(" is set to lower hard bound ")
					.append(String.format(Locale.US, "% .6f",minPhyVal))
					.toString();
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			setWarningForHardLimit(model, lowerLimit);
			minMaxVal = minPhyVal;
			addOperatorInListForHL(opList, op);
		}
		return minMaxVal;
	}

	/**
	 * Check axs limit for negative trend.
	 *
	 * @param minMaxValue the min max value
	 * @param minPhyVal the min phy val
	 * @param maxPhyVal the max phy val
	 * @param opList the op list
	 * @param model the model
	 * @param charObj the char obj
	 * @param lowerLimit the lower limit
	 * @param warnMap the warn map
	 * @return the double
	 */
	private double checkAxsLimitForNegativeTrend(final double minMaxValue, final double minPhyVal, final double maxPhyVal,
			final List<Operator> opList,
			final RuleValueModel model, final Characteristic charObj, final boolean lowerLimit,
			final Map<String, List<String>> warnMap) {
		double minMaxVal = minMaxValue;
		final Operator op = opList.get(0);
		// With a falling trend, maxPhyVal is the lower edge, so values below it are clamped there.
		if((minMaxVal < maxPhyVal) || (SSDMathUtils.isEquals(minMaxVal, maxPhyVal) && op.equals(Operator.LT))) {
			final String wrnMsg = new StringBuilder("limit ").
					append(String.format(Locale.US, "% .6f",minMaxVal)).append(" is set to lower hard bound ")
					.append(String.format(Locale.US, "% .6f",maxPhyVal))
					.toString();
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			setWarningForHardLimit(model, lowerLimit);
			minMaxVal = maxPhyVal;
			addOperatorInListForHL(opList, op);
		} else if((minMaxVal > minPhyVal)
				|| (SSDMathUtils.isEquals(minMaxVal, minPhyVal) && op.equals(Operator.GT))) {
			final String wrnMsg = new StringBuilder("limit ").
					append(String.format(Locale.US, "% .6f",minMaxVal)).append(" is set to upper hard bound ")
					.append(String.format(Locale.US, "% .6f",minPhyVal))
					.toString();
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			setWarningForHardLimit(model, lowerLimit);
			minMaxVal = minPhyVal;
			addOperatorInListForHL(opList, op);
		}
		return minMaxVal;
	}

	/**
	 * Check for hard error.
	 *
	 * @param minMaxVal the min max val
	 * @param minPhyVal the min phy val
	 * @param maxPhyVal the max phy val
	 * @param op the op
	 * @param model the model
	 * @return true, if successful
	 */
	private boolean checkForHardError(final double minMaxVal, final double minPhyVal, final double maxPhyVal,
			final Operator op, final RuleValueModel model) {
		boolean isHardErr = false;
		// A hard error means the operator points away from the whole range, so no value can
		// satisfy it. Example: on range 0..100, "< -5" is an error, while "> -5" is only clamped
		// later.
		if( ((minMaxVal < minPhyVal) && (op.equals(Operator.LT) || op.equals(Operator.LE)))
				|| ((minMaxVal > maxPhyVal) && (op.equals(Operator.GT) || op.equals(Operator.GE))) ) {
			model.setHardError(true);
			isHardErr = true;
		}
		return isHardErr;
	}


	/**
	 * Gets the int val for byte.
	 *
	 * @param dataType the data type
	 * @param minMaxFlag the min max flag
	 * @return the int val for byte
	 */
	public long getIntValForByte(final byte dataType, final int minMaxFlag) {

		long minIntVal = 0;
		long maxIntVal = 0;

		switch (dataType) {
		case 1:
			minIntVal = new BigInteger("0",16).longValue();
			maxIntVal = new BigInteger("FF",16).longValue();
			break;
		case 2:
			minIntVal = new BigInteger("80",16).longValue();
			maxIntVal = new BigInteger("7F",16).longValue();
			break;
		case 3:
			minIntVal = new BigInteger("0", 16).longValue();
			maxIntVal = new BigInteger("FFFF", 16).longValue();
			break;
		case 4:
			minIntVal = new BigInteger("8000", 16).longValue();
			maxIntVal = new BigInteger("7FFF",16).longValue();
			break;
		case 5:
			minIntVal = new BigInteger("0",16).longValue();
			maxIntVal = new BigInteger("FFFFFFFF",16).longValue();
			break;
		case 6:
			minIntVal = new BigInteger("80000000",16).longValue();
			maxIntVal = new BigInteger("7FFFFFFF",16).longValue();
			break;
		case 7:
			minIntVal = new BigInteger("FF7FFFFF",16).longValue();
			maxIntVal = new BigInteger("7F7FFFFF",16).longValue();
			break;
		default:
			break;
		}
		// Flag 1 selects the minimum and flag 2 the maximum. Any other flag, or a data type the
		// switch does not list, yields 0.
		if(minMaxFlag == 1) {
			return minIntVal;
		} else if(minMaxFlag == 2) {
			return maxIntVal;
		}
        return 0;
	}

	/**
	 * Gets the normalized physical value.
	 *
	 * @param boundPhyVal the bound phy val
	 * @param ratFunc the rat func
	 * @param dataType the data type
	 * @param op the op
	 * @return the normalized physical value
	 */
	public double getNormalizedPhysicalValue(final double boundPhyVal, final CompuMethodRatFunc ratFunc,
			final byte dataType, final Operator op) {
		final Long lVal = phys2Int(boundPhyVal, dataType, ratFunc.getBinCoeffs(), op);
		return int2Phy(lVal, ratFunc.getBinCoeffs(), dataType);
	}

	/**
	 * Phy tab2 int.
	 *
	 * @param minMaxVal the min max val
	 * @param compuTabObj the compu tab obj
	 * @param dataType the data type
	 * @return the long
	 */
	private long phyTab2Int(final double minMaxVal, final CompuTab compuTabObj, final byte dataType) {
		final double dVal = compuTabObj.toInt(minMaxVal);
		return SSDMathUtils.toInt(dVal, dataType);

	}

	/**
	 * Creates the map.
	 *
	 * @param caldataObj the caldata obj
	 * @param axis the axis
	 * @param charObj the char obj
	 * @param isNormalized the is normalized
	 * @return the list
	 */
	public List<Double> createMap(final CalDataPhy caldataObj, final Axis axis, final Characteristic charObj,
			final boolean isNormalized) {

		ArrayList<Double> axsPtsMap = null;
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);

		byte convType;
		if(axsDesc != null) {
			if(axsDesc.getCompuMethodRef() == null && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")) {
				convType = charObj.getCompuMethodRef().getConversionType();
			} else {
				convType = axsDesc.getCompuMethodRef().getConversionType();
			}
		} else {
			convType = charObj.getCompuMethodRef().getConversionType();
		}

		if(convType == 3) {
			final AxisDescription axdesc = getAxsDesc(charObj, axis);
			final CompuMethodTable conversion =
					(CompuMethodTable)getConversion(charObj, axsDesc);
			final CompuVtab vTabObj = (CompuVtab)conversion.getCompuTabRef();
			boolean isCompuVTab = true;
			if(conversion.getCompuTabRef() instanceof CompuVTabRange) {
				isCompuVTab = false;
			}
			final AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj, axis);
			axsPtsMap = createMapForTabVerb(vTabObj, values, isCompuVTab);
		} else if( (convType == 4) || (convType == 6) || (convType == 5) ) {
			axsPtsMap = createMapForRatLinFunc(caldataObj, axis, charObj, isNormalized, convType);

		} else if((convType == 1) || (convType == 2) || (convType == 7) || (convType == 23)) {
			axsPtsMap = createMapForConv(caldataObj, axis);
		}

		return axsPtsMap;
	}

	/**
	 * Creates the map for tab verb.
	 *
	 * @param vTabObj the v tab obj
	 * @param values the values
	 * @param isCompuVTab the is compu V tab
	 * @return the array list
	 */
	private ArrayList<Double> createMapForTabVerb(final CompuVtab vTabObj, final AtomicValuePhy[] values,
			final boolean isCompuVTab) {

		final ArrayList<Double> axsPtsMap = new ArrayList<>();
		for(final AtomicValuePhy phyVal : values) {
			Double index;
			try {
				index = Double.parseDouble(phyVal.getSValue());
			} catch (final NumberFormatException exe) {
				// non-numeric values are resolved through the verbal table
				if(isCompuVTab) {
					// Text that is not numeric is mapped to its raw value through the verbal
					// table.
					index = vTabObj.toInt(phyVal.getSValue());
				}else {
					index = ((CompuVTabRange)vTabObj).toInt(phyVal.getSValue());
				}
			}
			// Keeps the order of first occurrence and drops repeated values. contains is a linear
			// scan, so the cost is quadratic in the number of points.
			if(!axsPtsMap.contains(index)) {
				axsPtsMap.add(index);
			}
		}
		return axsPtsMap;
	}

}
