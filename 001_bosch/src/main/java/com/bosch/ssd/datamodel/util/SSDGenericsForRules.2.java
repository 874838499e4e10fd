/*
 * Clamps rule limit values to the ranges a calibration label can hold, and records a warning
 * whenever a limit is moved. reduceBounds pulls a lower and upper limit pair inside the axis
 * points and adds at most one message to the variable's own warning list. The two private checkers
 * first derive a physical range from the integer range of the label's data type, using a
 * rational-function, formula or linear conversion. They then narrow that range by the extended
 * limits, clamp a single limit into it and write warnings to a map keyed by label name. Each clamp
 * that moves a limit also turns a GT or LT in the shared operator list into GE or LE, so callers
 * must read that list again after the call.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.rule.RuleValueModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SSDGenericsForRules {

	/**
	 * Works in place and returns the same limValues array: index 0 is the lower limit, index 1 the
	 * upper, and opList holds their operators at the same indexes. A map label returns before any
	 * formatting. Example: trend 1, limits [-5, 50] and axis points [0, 40] give [0, 40], and
	 * GT/LT become GE/LE. Only the upper-limit warning is kept, because the second branch
	 * overwrites wrnMsg.
	 */
	public double[] reduceBounds(int trend, double[] limValues, double[] axspoints,List<Operator> opList,Axis axis,Characteristic lblChar,A2LVariable variable,SSDModelUtils modUtilInst){
		String axsStr="";
		String wrnMsg="";
		if(variable.isMapLabel()){
			return limValues;
		}
		else if(axis.equals(Axis.X)){
			axsStr="X-";
		}
		else if(axis.equals(Axis.Y)){
			axsStr="Y-";
		}
		// Index 0 of the returned array feeds bDec and index 1 feeds aDec, and null entries fall
		// back to fixed defaults.
		Integer[] factorials=modUtilInst.getADecFactorial(lblChar, axis);
		if(factorials[0]==null){
			factorials[0]=(int)12;
		}
		if(factorials[1]==null){
			factorials[1]=(int)7;
		}
		// In the "%-w.pf" pattern built below, bDec is the left-justified field width and aDec the
		// number of decimals.
		int aDec=factorials[1];
		int bDec=factorials[0];
		String limit;
		String axsPt;
		if(trend==1){
			if(limValues[0]< axspoints[0]){
				// The width grows by two for each clamped limit, so it grows by four when both
				// limits move. Each aDec is derived from the previous one through
				// SSDMathUtils.formatDouble plus one.
				bDec = bDec + 2;
				aDec = SSDMathUtils.formatDouble(limValues[0], aDec)+1;
				limit= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",limValues[0]);
				aDec = SSDMathUtils.formatDouble(axspoints[0], aDec)+1;
				axsPt= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",axspoints[0]);
				// Writing into limValues changes the caller's array directly.
				limValues[0]=axspoints[0];
				// Removing and re-adding at the same index has the same effect as resetOp's set
				// call.
				if(opList.get(0).equals(Operator.GT)){
					opList.remove(0);
					opList.add(0,Operator.GE);
				}
				else if(opList.get(0).equals(Operator.LT)){
					opList.remove(0);
					opList.add(0, Operator.LE);
				}
				wrnMsg="lower " + axsStr + " axis limit " + limit + " is limited to lower " + axsStr + " axis bound " + axsPt;
			}
			if(limValues[1]>axspoints[1]){
				bDec = bDec + 2;
				aDec = SSDMathUtils.formatDouble(limValues[1], aDec)+1;
				limit= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",limValues[1]);
				aDec = SSDMathUtils.formatDouble(axspoints[1], aDec)+1;
				axsPt= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",axspoints[1]);
				limValues[1]=axspoints[1];
				if(opList.get(1).equals(Operator.GT)){
					opList.remove(1);
					opList.add(1,Operator.GE);
				}
				else if(opList.get(1).equals(Operator.LT)){
					opList.remove(1);
					opList.add(1, Operator.LE);
				}
				wrnMsg="upper "+ axsStr + " axis limit " + limit + " is limited to upper " + axsStr + " axis bound " + axsPt;
			}
		}
		else if(trend==-1){
			if(limValues[0]< axspoints[1]){
				bDec = bDec + 2;
				aDec = SSDMathUtils.formatDouble(limValues[0], aDec)+1;
				limit= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",limValues[0]);
				aDec = SSDMathUtils.formatDouble(axspoints[1], aDec)+1;
				axsPt= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",axspoints[1]);
				limValues[0]=axspoints[1];
				if(opList.get(0).equals(Operator.GT)){
					opList.remove(0);
					opList.add(0,Operator.GE);
				}
				else if(opList.get(0).equals(Operator.LT)){
					opList.remove(0);
					opList.add(0, Operator.LE);
				}
				wrnMsg="lower "+ axsStr + " axis limit " + limit + " is limited to lower " + axsStr + " axis bound " + axsPt;
			}
			if(limValues[1]>axspoints[0]){
				bDec = bDec + 2;
				aDec = SSDMathUtils.formatDouble(limValues[1], aDec)+1;
				limit= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",limValues[1]);
				aDec = SSDMathUtils.formatDouble(axspoints[0], aDec)+1;
				axsPt= String.format(Locale.US,"%-"+bDec + "."+ aDec + "f",axspoints[0]);
				limValues[1]=axspoints[0];
				if(opList.get(1).equals(Operator.GT)){
					opList.remove(1);
					opList.add(1,Operator.GE);
				}
				else if(opList.get(1).equals(Operator.LT)){
					opList.remove(1);
					opList.add(1, Operator.LE);
				}
				wrnMsg="upper "+ axsStr + " axis limit " + limit + " is limited to upper " + axsStr + " axis bound " + axsPt;
			}
		}
		// The message is added only when non-empty and not already listed, so repeating the same
		// clamp does not duplicate it.
		List<String> wrnList=variable.getWarnMsgList();
		if(!wrnMsg.isEmpty()&& !wrnList.contains(wrnMsg)){
			wrnList.add(wrnMsg);
		}
		return limValues;
	}
	
	/**
	 * The index must exist in opList; GE, LE and any other operator are left unchanged.
	 */
	public void resetOp(int index,List<Operator> opList){
		if(opList.get(index).equals(Operator.GT)){
			opList.set(index,Operator.GE);
		}else if(opList.get(index).equals(Operator.LT)){
			opList.set(index,Operator.LE);
		}
	}

	/**
	 * Clamps one limit, minMaxval, against the physical range of the label's data type, reading
	 * only the first entry of opList. It returns the clamped value after normalizing it with the
	 * operator current at that point. The order matters: the conversion is chosen first, then the
	 * range is built, narrowed, normalized and used for clamping.
	 */
	private double checkBndsForRATFunc(double minMaxval, List<Operator> opList, Characteristic charObj, Axis axisObj, RuleValueModel model,boolean isLowerLimit, Map<String, List<String>> warnMap) {
		Axis axis = axisObj;
		double minMaxvalue = minMaxval;
		double minPhyVal = 0.0d;
		double maxPhyVal = 0.0d;
		double lowerExtLimit = 0.0;
		double upperExtLimit = 0.0;
		CompuMethodRatFunc ratFunc = null;
		CompuMethodFormula formula = null;
		double[] binCoeff = null;
		AxisDescription axsDesc = null;
		boolean isExtLimitExist = false;
		Axis tmpAxis=axis;
		Operator op=opList.get(0);
		// An AxisPts object is queried for its data type as the X axis. The caller's axis is
		// restored right after, so getAxsDesc still sees the requested axis.
		if (charObj instanceof AxisPts) {
			axis=Axis.X;
		}
		byte dataType = getDataType(charObj, axis);
		axis=tmpAxis;
		// For Z no axis description is looked up, so both the conversion and the extended limits
		// come from charObj.
		if (!(axis).equals(Axis.Z)) {
			axsDesc = getAxsDesc(charObj, axis);
		}
		
		if (axsDesc != null) {
			// The axis description's own conversion is used unless it has no compu method
			// reference and its conversion reads "NO_COMPU_METHOD"; in that case the label's
			// conversion is used. Only types 4 and 5 set ratFunc or formula.
			if (axsDesc.getCompuMethodRef() == null
					&& axsDesc.getConversion()
							.equalsIgnoreCase("NO_COMPU_METHOD")) {

				if (charObj.getCompuMethodRef().getConversionType() == 4){
					ratFunc = (CompuMethodRatFunc) charObj.getCompuMethodRef().getConversion();

				} else if (charObj.getCompuMethodRef().getConversionType() == 5){
					formula = (CompuMethodFormula) charObj
							.getCompuMethodRef().getConversion();
				}

			} else {

				if (axsDesc.getCompuMethodRef().getConversionType() == 4){
					ratFunc = (CompuMethodRatFunc) axsDesc.getCompuMethodRef().getConversion();

				} else if (axsDesc.getCompuMethodRef().getConversionType() == 5){
					formula = (CompuMethodFormula) axsDesc
							.getCompuMethodRef().getConversion();
				}

			}

		} else {
			if (charObj.getCompuMethodRef().getConversionType() == 4){
				ratFunc = (CompuMethodRatFunc) charObj.getCompuMethodRef().getConversion();

			} else if (charObj.getCompuMethodRef().getConversionType() == 5){
				formula = (CompuMethodFormula) charObj
						.getCompuMethodRef().getConversion();
			}

		}
		
		if (ratFunc != null)
			binCoeff = ratFunc.getBinCoeffs();

		if (dataType < 7) {

			Long minIntVal = getIntValForByte(dataType, 1);
			Long maxIntVal = getIntValForByte(dataType, 2);

			if (ratFunc != null && binCoeff != null) {
				// When binCoeff[4] is nonzero, the smallest integer is lifted past
				// |binCoeff[1]/binCoeff[4]|. For example, a ratio of 0.5 gives 1, a ratio of 1.5
				// gives 2, and an exact 2.0 gives 3.
				if (SSDMathUtils.isNotEqual(binCoeff[4], 0)) {

					double absoluteValue = Math.abs(binCoeff[1]
							/ binCoeff[4]);
					if (absoluteValue >= 0 && absoluteValue < 1)
						minIntVal = (long) 1;
					else if (absoluteValue >= 1) {
						if (SSDMathUtils.isEquals(absoluteValue,
								Math.ceil(absoluteValue))) {

							minIntVal = (long) Math.ceil(absoluteValue) + 1;
						} else {
							minIntVal = (long) Math.ceil(absoluteValue);
						}
					}
				}
			}

			if (ratFunc != null) {

				minPhyVal = int2Phy(minIntVal, ratFunc.getBinCoeffs(),
						dataType);

				maxPhyVal = int2Phy(maxIntVal, ratFunc.getBinCoeffs(),
						dataType);
			} else if (formula != null) {

				minPhyVal = int2PhyForm(minIntVal, formula, dataType);
				maxPhyVal = int2PhyForm(maxIntVal,
						formula, dataType);
			}
			// The bounds are swapped so that minPhyVal <= maxPhyVal even when the conversion
			// decreases.
			if (minPhyVal > maxPhyVal) {
				double tmp = minPhyVal;
				minPhyVal = maxPhyVal;
				maxPhyVal = tmp;
			}

			// Extended limits are taken from the referenced AxisPts first, then from the axis
			// description, or from charObj when there is no axis description. Both bounds must be
			// present, and parseDouble throws on text that is not numeric.
			if (axsDesc != null) {
				if (axsDesc.getAxisPtsRef() != null) {
					AxisPts axsPt = axsDesc.getAxisPtsRef();
					if (axsPt.getExtLowerLimit() != null && axsPt.getExtUpperLimit() != null) {
						lowerExtLimit = Double.parseDouble(axsPt.getExtLowerLimit());
						upperExtLimit = Double.parseDouble(axsPt.getExtUpperLimit());
						isExtLimitExist = true;
					}
					else if (axsDesc.getExtLowerLimit() != null && axsDesc.getExtUpperLimit() != null) {
						lowerExtLimit = Double.parseDouble(axsDesc.getExtLowerLimit());
						upperExtLimit = Double.parseDouble(axsDesc.getExtUpperLimit());
						isExtLimitExist = true;
						
					}
				} else if (axsDesc.getExtLowerLimit() != null && axsDesc.getExtUpperLimit() != null) {
					lowerExtLimit = Double.parseDouble(axsDesc.getExtLowerLimit());
					upperExtLimit = Double.parseDouble(axsDesc.getExtUpperLimit());
					isExtLimitExist = true;
				}
			} else if (charObj.getExtLowerLimit() != null && charObj.getExtUpperLimit() != null) {
				lowerExtLimit = Double.parseDouble(charObj.getExtLowerLimit());
				upperExtLimit = Double.parseDouble(charObj.getExtUpperLimit());
				isExtLimitExist = true;
			}

			// Extended limits can only narrow the range: range [-10, 300] with limits [0, 500]
			// becomes [0, 300].
			if (isExtLimitExist) {

				minPhyVal = lowerExtLimit > minPhyVal ? lowerExtLimit : minPhyVal;
				maxPhyVal = upperExtLimit < maxPhyVal ? upperExtLimit : maxPhyVal;
		
			}
			
			// The range ends are normalized with EQ, independent of the limit's operator.
			if (ratFunc != null) {

				minPhyVal = getNormalizedPhysicalValue(minPhyVal,
						ratFunc, dataType, Operator.EQ);

				maxPhyVal = getNormalizedPhysicalValue(maxPhyVal,
						ratFunc, dataType, Operator.EQ);
			} else if (formula != null) {

				minPhyVal = getNormalizedValForFormula(minPhyVal,
						formula, dataType, Operator.EQ);

				maxPhyVal = getNormalizedValForFormula(maxPhyVal,
						formula, dataType, Operator.EQ);

			}
			// Being equal to the maximum within the isEquals tolerance also counts as out of range
			// when the operator is GT, since a strict bound cannot be met at the maximum.
			if((minMaxvalue > maxPhyVal) || (SSDMathUtils.isEquals(minMaxvalue, maxPhyVal) && op.equals(Operator.GT))){
				String wrnMsg = "limit " + String.format(Locale.US, "% .6f",minMaxvalue)+ " is set to upper hard bound "
						+ String.format(Locale.US, "% .6f",maxPhyVal);
				addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
				setWarningForHardLimit(model,
						isLowerLimit);
				minMaxvalue = maxPhyVal;
				if(op.equals(Operator.GT)){
					opList.remove(0);
					opList.add(0,Operator.GE);
				}
				else if(op.equals(Operator.LT)){
					opList.remove(0);
					opList.add(0, Operator.LE);
				}
			}
			else if((minMaxvalue < minPhyVal) || ((SSDMathUtils.isEquals(minMaxvalue, minPhyVal) && op.equals(Operator.LT)))){
				String wrnMsg = "limit " + String.format(Locale.US, "% .6f",minMaxvalue)+ " is set to lower hard bound "
						+ String.format(Locale.US, "% .6f",minPhyVal);
				addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
				setWarningForHardLimit(model,
						isLowerLimit);
				minMaxvalue = minPhyVal;
				addOperatorInListForHL(opList, op);
			}
			

		}
		// The operator is read again because a clamp above may have replaced it, and normalization
		// has to use the new one.
		op=opList.get(0);
		if (ratFunc != null) {

			minMaxvalue = getNormalizedPhysicalValue(minMaxvalue,
					ratFunc, dataType, op);
		} else if (formula != null) {

			minMaxvalue = getNormalizedValForFormula(minMaxvalue,
					formula, dataType, op);
		}
		
		// After normalization, a value outside the computed range is replaced by 100. For dataType
		// 7 and above no range exists, and the check is skipped.
		if (dataType < 7) {
		if ((minMaxvalue < minPhyVal) || (minMaxvalue > maxPhyVal)) {
			minMaxvalue = 100;
		}
		}
		return minMaxvalue;
		
	}

	/**
	 * The message is appended to the label's existing list, or to a new list when there is none.
	 * Duplicates are kept, unlike in reduceBounds.
	 */
	private void addMsgInWarningMap(String labelName,
			Map<String, List<String>> warnMap, String wrnMsg) {
		List<String> warningMsgList = new ArrayList<>();
		if (warnMap.get(labelName) != null) {
			warningMsgList = warnMap.get(labelName);
		}
		warningMsgList.add(wrnMsg);
		warnMap.put(labelName, warningMsgList);
	}

	/**
	 * Follows the same steps as checkBndsForRATFunc but with the linear function from
	 * getLinearFunction. The range ends are normalized with the caller's operator instead of EQ,
	 * and both clamps update opList through addOperatorInListForHL.
	 */
	private double checkBndsForLinear(double minMaxval,
			List<Operator> opList, Characteristic charObj, Axis axisObj,
			RuleValueModel model, boolean isLowerLimit,
			Map<String, List<String>> warnMap) {
		double minMaxvalue = minMaxval;
		Axis axis = axisObj;
		double minPhyVal = 0.0d;
		double maxPhyVal = 0.0d;
		double lowerExtLimit = 0.0;
		double upperExtLimit = 0.0;
		AxisDescription axsDesc = null;
		boolean isExtLimitExist = false;
		Axis tmpAxis=axis;
		Operator op=opList.get(0);
		if (charObj instanceof AxisPts) {
			axis=Axis.X;
		}
		byte dataType = getDataType(charObj, axis);
		axis=tmpAxis;
		if (!(axis).equals(Axis.Z)) {
			axsDesc = getAxsDesc(charObj, axis);
		}
				CompuMethodLinearFunc linearFunc = getLinearFunction(charObj,
						axsDesc);

				if (dataType < 7) {
					Long minIntVal = getIntValForByte(dataType, 1);
					Long maxIntVal = getIntValForByte(dataType, 2);

					// toPhys returns text, which is parsed into a double here.
					minPhyVal = Double.parseDouble(linearFunc
							.toPhys(minIntVal));
					maxPhyVal = Double.parseDouble(linearFunc
							.toPhys(maxIntVal));

					if (minPhyVal > maxPhyVal) {
						double tmp = minPhyVal;
						minPhyVal = maxPhyVal;
						maxPhyVal = tmp;
					}

					if (axsDesc != null) {
						if (axsDesc.getAxisPtsRef() != null) {
							AxisPts axsPt = axsDesc.getAxisPtsRef();
							if (axsPt.getExtLowerLimit() != null && axsPt.getExtUpperLimit() != null) {
								lowerExtLimit = Double.parseDouble(axsPt.getExtLowerLimit());
								upperExtLimit = Double.parseDouble(axsPt.getExtUpperLimit());
								isExtLimitExist = true;
							}
							else if (axsDesc.getExtLowerLimit() != null && axsDesc.getExtUpperLimit() != null) {
								lowerExtLimit = Double.parseDouble(axsDesc.getExtLowerLimit());
								upperExtLimit = Double.parseDouble(axsDesc.getExtUpperLimit());
								isExtLimitExist = true;
								
							}
						} else if (axsDesc.getExtLowerLimit() != null && axsDesc.getExtUpperLimit() != null) {
							lowerExtLimit = Double.parseDouble(axsDesc.getExtLowerLimit());
							upperExtLimit = Double.parseDouble(axsDesc.getExtUpperLimit());
							isExtLimitExist = true;
						}
					} else if (charObj.getExtLowerLimit() != null && charObj.getExtUpperLimit()!=null ){
						lowerExtLimit = Double.parseDouble(charObj.getExtLowerLimit());
						upperExtLimit = Double.parseDouble(charObj.getExtUpperLimit());
						isExtLimitExist = true;
					}
					if(isExtLimitExist){
						
						minPhyVal = lowerExtLimit >minPhyVal ? lowerExtLimit : minPhyVal;
						maxPhyVal = upperExtLimit < maxPhyVal ? upperExtLimit : maxPhyVal;
					}
					
					minPhyVal = getNormalizedValForLinearType(
							minPhyVal, linearFunc, dataType, op);

					maxPhyVal = getNormalizedValForLinearType(
							maxPhyVal, linearFunc, dataType, op);

					if((minMaxvalue > maxPhyVal) || (SSDMathUtils.isEquals(minMaxvalue, maxPhyVal) && op.equals(Operator.GT))){
						String wrnMsg = "limit " + String.format(Locale.US, "% .6f",minMaxvalue)+ " is set to upper hard bound "
								+ String.format(Locale.US, "% .6f",maxPhyVal);
						addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
						setWarningForHardLimit(model,
								isLowerLimit);
						minMaxvalue = maxPhyVal;
						addOperatorInListForHL(opList, op);
					}
					else if((minMaxvalue < minPhyVal) || ((SSDMathUtils.isEquals(minMaxvalue, minPhyVal) && op.equals(Operator.LT)))){
						String wrnMsg = "limit " + String.format(Locale.US, "% .6f",minMaxvalue)+ " is set to lower hard bound "
								+ String.format(Locale.US, "% .6f",minPhyVal);
						addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
						setWarningForHardLimit(model,
								isLowerLimit);
						minMaxvalue = minPhyVal;
						addOperatorInListForHL(opList, op);
					}
			}
			// Normalization of the final value runs for every data type; only the range check
			// below depends on dataType < 7.
			op=opList.get(0);
			minMaxvalue = getNormalizedValForLinearType(
					minMaxvalue, linearFunc, dataType, op);
			if (dataType < 7) {
				if ((minMaxvalue < minPhyVal) || (minMaxvalue > maxPhyVal)) {
					minMaxvalue = 100;
				}
			}
		
		return minMaxvalue;
		
	}
	
	/**
	 * Removes the first operator and appends its inclusive form at the end of the list. This
	 * matches replacing it only when the list holds a single operator. Operators other than GT and
	 * LT leave the list untouched.
	 */
	private void addOperatorInListForHL(List<Operator> opList, Operator op) {
		if(op.equals(Operator.GT)){
			opList.remove(0);
			opList.add(Operator.GE);
		}
		else if(op.equals(Operator.LT)){
			opList.remove(0);
			opList.add(Operator.LE);
		}
	}
}
