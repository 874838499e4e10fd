package com.bosch.checkssd.datamodel.util;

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
import com.bosch.checkssd.datamodel.rule.RuleValueModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The is helper class for SSD model. 
 * 
 */
public class SSDGenericsForRules {
			
	/**
	 * 
	 * @param ruleValObj
	 * @param isLowerLimit
	 */
	private void setWarningForHardLimit(final RuleValueModel ruleValObj,
			final boolean isLowerLimit) {
		// A null rule value is ignored here, so no warning flag is set.
		if (null != ruleValObj)
		{
			if(isLowerLimit)
			{
				ruleValObj.setLowerWarning(true);
			}								
			else
			{
				ruleValObj.setUpperWarning(true);
			}
		}
	}
	
	/**
	 * 
	 * @param charObj
	 * @param axsDesc
	 * @return
	 */
	private  CompuMethodLinearFunc getLinearFunction(final Characteristic charObj,
			final AxisDescription axsDesc) {
		final CompuMethodLinearFunc linFunc;
		if(null != axsDesc)
		{
			// An axis with no compu method of its own, whose conversion is named NO_COMPU_METHOD
			// in any letter case, falls back to the characteristic's compu method. The cast fails
			// with ClassCastException if that conversion is not linear.
			if((null == axsDesc.getCompuMethodRef() && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")))
			{
				linFunc = (CompuMethodLinearFunc) charObj.getCompuMethodRef().getConversion();
			}
			else
			{
				linFunc = (CompuMethodLinearFunc) axsDesc.getCompuMethodRef().getConversion();
			}				
		}
		else
		{
			linFunc = (CompuMethodLinearFunc) charObj.getCompuMethodRef().getConversion();
		}
		return linFunc;
	}

	/**
	 * 
	 * @param phyVal
	 * @param linearFunc
	 * @param dataType
	 * @param op
	 * @return
	 */
	public  double getNormalizedValForLinearType(double phyVal, CompuMethodLinearFunc linearFunc, byte dataType, Operator op) {
		final double[] binCoeff = getBinCoffForLinFunc(linearFunc);
		// The value is converted to a raw integer of the data type and back, so the result is the
		// physical value of that integer; op is passed only to the forward step.
		final Long intVal = phys2Int(phyVal,dataType,binCoeff,op);
		return int2Phy(intVal,binCoeff,dataType);
	}
	
	/**
	 * 
	 * @param phyVal
	 * @param dataType
	 * @param op
	 * @return
	 */
	public double getNormalizedValForIdenticalType(double phyVal, byte dataType, Operator op) {
		final double[] binCoeff = getBinCoffForIdenticalFunc();
		final Long intVal = phys2Int(phyVal,dataType,binCoeff,op);
		return int2Phy(intVal,binCoeff,dataType);
	}
	
	/**
	 * 
	 * @return
	 */
	public double[] getBinCoffForIdenticalFunc() {
		final double[] binCoeff = new double[6];
		binCoeff[4] = 0.0;
		binCoeff[3] = 0.0;
		binCoeff[2] = 0.0;
		binCoeff[0] = 0.0;
		// This is the same layout as getBinCoffForLinFunc with linear coefficients [1, 0].
		binCoeff[5] = 1.0;
		binCoeff[1] = 1.0;
		return binCoeff;
	}
	
	/**
	 * 
	 * @param linearFunc
	 * @return
	 */
	public double[] getBinCoffForLinFunc(CompuMethodLinearFunc linearFunc) {
		final double[] binCoeff = new double[6];
		binCoeff[4] = 0.0;
		binCoeff[3] = 0.0;
		binCoeff[0] = 0.0;
		binCoeff[1] = 1.0;
		// Coefficient example: linear coefficients [2, 5] give index 5 = 2, index 2 = -5 and index
		// 1 = 1, with all others 0.
		binCoeff[5] = linearFunc.getBinCoeffs()[0];
		binCoeff[2] = -linearFunc.getBinCoeffs()[1];
		return binCoeff;
	}
	
	/**
	 * 
	 * @param minMaxval
	 * @param opList
	 * @param charObj
	 * @param axis
	 * @param ruleValObj
	 * @param isLowerLimit
	 * @param ssdModelUtils
	 * @return
	 */
	private double checkBndsForTABVERB(double minMaxval, List<Operator> opList,
			Characteristic charObj, Axis axis, RuleValueModel ruleValObj,
			boolean isLowerLimit, SSDModelUtils ssdModelUtils) {
		double minMaxvalue = minMaxval;		
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);		
		boolean isCompuVTab = true;	
		final CompuVtab vTab;		
		if (null != axsDesc) {
			vTab = (CompuVtab) ((CompuMethodTable) (axsDesc
					.getCompuMethodRef().getConversion())).getCompuTabRef();			
			if ((((CompuMethodTable) (axsDesc.getCompuMethodRef()
					.getConversion())).getCompuTabRef()) instanceof CompuVTabRange) {
				isCompuVTab = false;
			}			
		} else {
			vTab = (CompuVtab) ((CompuMethodTable) (charObj.getCompuMethodRef()
					.getConversion())).getCompuTabRef();			
			if ((((CompuMethodTable) (charObj.getCompuMethodRef()
					.getConversion())).getCompuTabRef()) instanceof CompuVTabRange) {
				isCompuVTab = false;
			}			
			
		}
		Operator op = opList.get(0);		
		final double minPhyVal = ssdModelUtils.getMinMaxIntVal(vTab, isCompuVTab)[0];	
		final double maxPhyVal = ssdModelUtils.getMinMaxIntVal(vTab, isCompuVTab)[1];
		if(checkForHardError(minMaxvalue, minPhyVal, maxPhyVal, op, ruleValObj))
		{
			return minMaxvalue;
		}	
		minMaxvalue = checkAxslimitForPositiveTrend(minMaxvalue, minPhyVal, maxPhyVal, opList,ruleValObj,charObj,isLowerLimit, 
				ssdModelUtils.getWarnMap());
		op = opList.get(0);
		int i = 0;
		int j = 0;
		Set<Double> sortedSet = null;	
		if (isCompuVTab) {
			final Map<Double, String> compuVTabMap = vTab.getCompVTabMap();
			sortedSet = new TreeSet<Double>(compuVTabMap.keySet());			
		} else {
			sortedSet = ssdModelUtils.getIntValVtabRangeMap(((CompuVTabRange) vTab)
					.getCompuVTabRangeMap());
		}		
		for (final Double index : sortedSet) {
			if (index < minMaxvalue) {
				i++;
				continue;
			} else
				break;
		}
		final Double[] arr = new Double[sortedSet.size()];
		final Iterator<Double> iter = sortedSet.iterator();
		while (iter.hasNext()) {
			arr[j] = iter.next();
			j++;
		}
		// The scan leaves i at the first key not below the limit. If the midpoint with the
		// previous key is still above the limit, the previous key is nearer, so step back.
		// Example: keys 0,1,2,3 and limit 1.4 give i=2, midpoint 1.5 > 1.4, so i=1.
		if (i > 0 && ((arr[i] + arr[i - 1]) / 2) > minMaxvalue) {
			i--;
		}
		// A strict operator becomes inclusive by moving one key inward. "< key" becomes "<=
		// previous key" and "> key" becomes "<= next key" as ">=".
		if (op.equals(Operator.LT)) {
			op = Operator.LE;
			i--;
		} else if (op.equals(Operator.GT)) {
			op = Operator.GE;
			i++;
		}
		// The limit is replaced only for an index above 0 and inside the array; otherwise the
		// clamped value is kept.
		if (i > 0 && i < arr.length) {			
			minMaxvalue = arr[i];
		}
		// opList is an in/out parameter: the first element is read as input, and the list is
		// replaced by the single resulting operator.
		opList.clear();
		opList.add(op);
		return minMaxvalue;
	}

	/**
	 * @param minMaxval
	 * @param opList
	 * @param charObj
	 * @param intpFlag
	 * @param axis
	 * @param ruleValObj
	 * @param isLowerLimit
	 * @param ssdModUtil
	 * @return
	 */
	private double checkBndsForTabIntp(double minMaxval, List<Operator> opList,
			Characteristic charObj, byte intpFlag, Axis axis, RuleValueModel ruleValObj,
			boolean isLowerLimit, SSDModelUtils ssdModUtil) {
		double minMaxvalue = minMaxval;
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);
		Operator op = opList.get(0);		
		final CompuTab compTab;
		if(null != axsDesc)
		{
				compTab = (CompuTab) ((CompuMethodTable) (axsDesc.getCompuMethodRef().getConversion())).getCompuTabRef();					
		}
		else
		{
				compTab = (CompuTab) ((CompuMethodTable) (charObj.getCompuMethodRef().getConversion())).getCompuTabRef();	
		}
		final double minPhyVal = getPhyValForCompTab(compTab)[0];
		final double maxPhyVal = getPhyValForCompTab(compTab)[1];
		final int trend = compTab.getTrend();
		// For a trend other than 1 or -1, no hard-error or clamping check is made.
		if (trend == 1) {
			if(checkForHardError(minMaxvalue, minPhyVal, maxPhyVal, op, ruleValObj))
			{
				return minMaxvalue;
			}
			minMaxvalue = checkAxslimitForPositiveTrend(minMaxvalue, minPhyVal, maxPhyVal, opList,ruleValObj,charObj,isLowerLimit ,ssdModUtil.getWarnMap());
			op = opList.get(0);
		} else if (trend == -1) {
			// With a falling trend, minPhyVal belongs to the lowest raw value and is the larger
			// physical value. So this is the inverse of checkForHardError: a limit that no table
			// value can satisfy.
			if ((minMaxvalue < maxPhyVal) && (op.equals(Operator.LT) || op.equals(Operator.LE))
					|| ((minMaxvalue > minPhyVal) && (op.equals(Operator.GT) || op.equals(Operator.GE)))) {
				ruleValObj.setHardError(true);
				return minMaxvalue;
			}
			minMaxvalue = checkAxsLimitForNegativeTrend(minMaxvalue, minPhyVal, maxPhyVal, opList,ruleValObj,charObj,isLowerLimit ,ssdModUtil.getWarnMap());
			op = opList.get(0);
		}
		Long intVal;
		try {
			if (intpFlag == 1) {		
				final byte dataType = getDataType(charObj, axis);
				intVal = phyTab2Int(minMaxvalue, compTab, dataType);
				// A strict operator is made inclusive by stepping one raw count inward in the
				// direction of the trend. With trend 1, "< raw 10" becomes "<= raw 9"; with trend
				// -1 it becomes "<= raw 11".
				if (op.equals(Operator.LT)) {
					intVal = intVal - trend;
					op = Operator.LE;
				} else if (op.equals(Operator.GT)) {
					intVal = intVal + trend;
					op = Operator.GE;
				}			
				final double tmpIntval = SSDMathUtils.toPhy(intVal, dataType);
				// The table returns a string. If it is not numeric, the catch below sets the limit
				// to 0 and leaves opList as the hard-limit checks set it.
				minMaxvalue = Double.parseDouble(compTab.toPhys(tmpIntval));
			} else if (intpFlag == 2) {
				int i = 0;
				final Map<Double, Double> compTabMap = compTab.getCompuTabMap();
				final TreeSet<Double> sortedSet = new TreeSet<Double>(compTabMap.keySet());
				for (final Double key : sortedSet) {
					// i counts the leading entries whose physical value still lies on the wrong
					// side of the limit, which depends on whether values rise or fall with the
					// key.
					if (((trend == 1) && (compTabMap.get(key) < minMaxvalue))
							|| ((trend == -1) && (compTabMap.get(key) > minMaxvalue))) {
						i++;
						continue;
					} else
						break;
				}
				final Double[] arr = sortedSet.toArray(new Double[sortedSet.size()]);
				if (SSDMathUtils.isNotEqual(compTabMap.get(arr[i]),minMaxvalue) && i > 0 && i < compTabMap.size()) {
					if (trend == -1) {
						// With a falling trend, a tie between the two neighbours goes to the
						// earlier entry.
						if (Math.abs(compTabMap.get(arr[i - 1]) - minMaxvalue) <= Math.abs(minMaxvalue
								- compTabMap.get(arr[i]))) {
							i--;
						}
					} else if (trend == 1) {
						if ((compTabMap.get(arr[i + 1]) - minMaxvalue) < (minMaxvalue - compTabMap.get(arr[i]))) {
							i++;
						}
					}
				}
				if (op.equals(Operator.LT)) {
					op = Operator.LE;
					i--;
				} else if (op.equals(Operator.GT)) {
					op = Operator.GE;
					i++;
				}
				minMaxvalue = compTabMap.get(arr[i]);
			}
			opList.clear();
			opList.add(op);
		} catch (NumberFormatException ex) {		
			minMaxvalue = 0;
		}
		return minMaxvalue;
	}

	/**
	 * @param minMaxValue
	 * @param minPhyVal
	 * @param maxPhyVal
	 * @param opList
	 * @param ruleValObj
	 * @param charObj
	 * @param isLowerLimit
	 * @param warnMap
	 * @return
	 */
	private double checkAxslimitForPositiveTrend(double minMaxValue,  double minPhyVal, double maxPhyVal, List<Operator> opList,
			RuleValueModel ruleValObj, Characteristic charObj, boolean isLowerLimit, Map<String, List<String>> warnMap)
	{
		double minMaxVal = minMaxValue;
		final Operator op = opList.get(0);
		// Sitting exactly on a bound with a strict operator pointing outward is treated like being
		// beyond it.
		if (minMaxVal > maxPhyVal || (SSDMathUtils.isEquals(minMaxVal, maxPhyVal) && op.equals(Operator.GT))) {
			final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
					+ " is set to upper hard bound "+String.format(Locale.US, "% .6f", maxPhyVal);
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			// isLowerLimit selects which rule limit gets the warning flag, not which bound was
			// hit.
			setWarningForHardLimit(ruleValObj,isLowerLimit);
			minMaxVal = maxPhyVal;
			addOperatorInListForHL(opList,op);
		} else if (minMaxVal < minPhyVal || (SSDMathUtils.isEquals(minMaxVal,minPhyVal) && op.equals(Operator.LT))) {
			final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
					+ " is set to lower hard bound "+String.format(Locale.US, "% .6f", minPhyVal);
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);					
			setWarningForHardLimit(ruleValObj,isLowerLimit);
			minMaxVal = minPhyVal;
			addOperatorInListForHL(opList,op);
		}
		return minMaxVal;
	}
	
	/**
	 * @param minMaxValue
	 * @param minPhyVal
	 * @param maxPhyVal
	 * @param opList
	 * @param ruleValObj
	 * @param charObj
	 * @param isLowerLimit
	 * @param warnMap
	 * @return
	 */
	private double checkAxsLimitForNegativeTrend(double minMaxValue, double minPhyVal, double maxPhyVal, List<Operator> opList,
			RuleValueModel ruleValObj, Characteristic charObj, boolean isLowerLimit, Map<String, List<String>> warnMap)
	{
		double minMaxVal = minMaxValue;
		final Operator op = opList.get(0);
		// maxPhyVal is the lower physical bound here because the trend is negative, which is why
		// it is reported as the lower hard bound.
		if (minMaxVal < maxPhyVal || (SSDMathUtils.isEquals(minMaxVal,maxPhyVal) && op.equals(Operator.LT))) {
			final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
					+ " is set to lower hard bound "+String.format(Locale.US, "% .6f", maxPhyVal);
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			setWarningForHardLimit(ruleValObj,isLowerLimit);
			minMaxVal = maxPhyVal;
			addOperatorInListForHL(opList,op);
			} else if (minMaxVal > minPhyVal || (SSDMathUtils.isEquals(minMaxVal,minPhyVal) && op.equals(Operator.GT))) {
				final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
						+ " is set to upper hard bound "+String.format(Locale.US, "% .6f", minPhyVal);
				addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
				setWarningForHardLimit(ruleValObj,isLowerLimit);
				minMaxVal = minPhyVal;
				addOperatorInListForHL(opList,op);
		}
		return minMaxVal;
	}
	
	private boolean checkForHardError(final double minMaxVal, final double minPhyVal, final double maxPhyVal, final Operator op,
			final RuleValueModel ruleValObj)
	{
		boolean isHardErr = false;
		// A hard error means the limit excludes the whole range, e.g. "< 5" when the smallest
		// value is 10. Unlike the warning setter, ruleValObj must not be null here.
		if (((minMaxVal < minPhyVal) && (op.equals(Operator.LT) || op.equals(Operator.LE)))
				|| ((minMaxVal > maxPhyVal) && (op.equals(Operator.GT) || op.equals(Operator.GE)))) {
			ruleValObj.setHardError(true);
			isHardErr = true;
		}
		return isHardErr;
	}
	
	public long getIntValForByte(final byte dataType, final int minMaxFlag)
	{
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
			minIntVal = new BigInteger("0",16).longValue();
			maxIntVal = new BigInteger("FFFF",16).longValue();
			break;
		case 4:
			minIntVal = new BigInteger("8000",16).longValue();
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
			
		}
		// minMaxFlag 1 selects the minimum and 2 the maximum; any other flag, or a data type
		// outside 1 to 7, gives 0. Example: type 3 gives 0 and 65535.
		if(minMaxFlag == 1)
		{
			return minIntVal;
		}
		else if(minMaxFlag == 2)
		{
			return maxIntVal;
		}
		return 0;
	}	
	
	/**
	 * @param boundPhyVal
	 * @param ratFunc
	 * @param dataType
	 * @param op
	 * @return
	 */
	public  double getNormalizedPhysicalValue(double boundPhyVal, CompuMethodRatFunc ratFunc, byte dataType, Operator op) {		
		Long lVal = phys2Int(boundPhyVal, dataType,ratFunc.getBinCoeffs(),op);
		return int2Phy(lVal, ratFunc.getBinCoeffs(),dataType);
	}	
	/**
	 * @param minMaxVal
	 * @param compuTabObj
	 * @param dataType
	 * @return
	 */
	private long phyTab2Int(double minMaxVal, CompuTab compuTabObj, byte dataType) {		
		final double dVal = compuTabObj.toInt(minMaxVal);
		return SSDMathUtils.toInt(dVal,dataType);
	}
	

	/**
	 * This method creates ArrayList for given axis and return that to called
	 * 
	 * @param caldataObj
	 * @param axis
	 * @param charObj
	 * @param isNormalized
	 * @return
	 */
	public List<Double> createMap(CalDataPhy caldataObj, Axis axis, Characteristic charObj, boolean isNormalized) {
		ArrayList<Double> axsPtsMap = null;
		byte convType;
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);
		if(null != axsDesc)
		{
			if((null == axsDesc.getCompuMethodRef() && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")))
			{
				convType = charObj.getCompuMethodRef().getConversionType();
			}
			else
			{
				convType = axsDesc.getCompuMethodRef().getConversionType();
			}				
		}
		else
		{
			convType = charObj.getCompuMethodRef().getConversionType();
		}
		// Conversion types not listed below leave the result null.
		if (convType == 3) // TAB_VERB
		{
			final AxisDescription axdesc = getAxsDesc(charObj, axis);
			boolean isCompuVTab = true;
			final CompuMethodTable conversion = (CompuMethodTable) axdesc.getCompuMethodRef().getConversion();
			final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				isCompuVTab = false;
			}
			final AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj,axis);
			axsPtsMap = createMapForTabVerb(vTabObj, values, isCompuVTab);
		} else if (convType == 4 || convType == 6 || convType == 5) {
			axsPtsMap = createMapForRatLinFunc(caldataObj,axis,charObj, isNormalized,convType);
		} else if (convType == 1 || convType == 2 || convType == 7 || convType == 23) {
			axsPtsMap = createMapForConv(caldataObj, axis);
		}			
		return axsPtsMap;
	}

	/**
	 * This method creates ArrayList for axis points with "TAB_VERB" conversion
	 * 
	 * @param vTabObj
	 * @param values
	 * @param isCompuVTab
	 * @return
	 */
	private ArrayList<Double> createMapForTabVerb(CompuVtab vTabObj, final AtomicValuePhy[] values,
			final boolean isCompuVTab) {
		ArrayList<Double> axsPtsMap;
		axsPtsMap = new ArrayList<Double>();
		for (final AtomicValuePhy ax : values) {
			Double index;
			try {
				// Axis values that parse as numbers are used directly. Text values are mapped
				// through the verbal table to their raw value.
				index = Double.parseDouble((ax).getSValue());
			} catch (final NumberFormatException exe) {
				if (isCompuVTab) {
					index = vTabObj.toInt((ax).getSValue());
				} else {
					index = ((CompuVTabRange) vTabObj).toInt((ax).getSValue());
				}
			}
			// Duplicates are dropped, and the first occurrence keeps its position.
			if (!axsPtsMap.contains(index)) {
				axsPtsMap.add(index);
			}
		}
		return axsPtsMap;
	}

}
