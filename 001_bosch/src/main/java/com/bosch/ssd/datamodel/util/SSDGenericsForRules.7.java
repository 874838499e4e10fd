package com.bosch.ssd.datamodel.util;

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

/**
 * Generics class to write the enlarged values back to the cal physical data.
 *
 */
public class SSDGenericsForRules {
   

	/**
	 * Get CalDataAxis of given CalDataPhy object according to the Axis input.
	 * @param calDatObj CalDataPhy object
	 * @param axis Axis X or Y
	 * @return CalDataAxis
	 */
	public CalDataAxis getCalDataAxis(final CalDataPhy calDatObj, final Axis axis) {
	    // Y resolves only for maps. Any other combination, including a null axis, returns null.
	    CalDataAxis calAxis = null;
		if (axis != null && axis.equals(Axis.X)) {
			if (calDatObj instanceof CalDataPhyMap)	{
		        calAxis = ((CalDataPhyMap) calDatObj).getCalDataAxisX();
			}
			else if (calDatObj instanceof CalDataPhyCurve) {
			    calAxis = ((CalDataPhyCurve) calDatObj).getCalDataAxisX();
			}
			else if (calDatObj instanceof CalDataPhyAxisPts) {
			    calAxis = ((CalDataPhyAxisPts) calDatObj).getCalDataAxis();
			}
		}
		else if (axis != null && axis.equals(Axis.Y))  {
			if (calDatObj instanceof CalDataPhyMap) {
		        calAxis = ((CalDataPhyMap) calDatObj).getCalDataAxisY();
			}
		}
		
		return calAxis;
	}
	
	
	/**
	 * Enlarges the value of the object in parameter , writes the change back to the Axis and valueblock.
	 * @param calDatObj Cal Data object
	 * @param axsPoints Axis points
	 * @param axis Axis X or Y
	 * @param fieldValue Field value
	 * @param compLbl Characteristic object
	 * @param ssdModelUtils model utilities
	 * @return field value
	 */	
	private double[][] buildFieldAxis(final CalDataPhy calDatObj, final List<List<Double>> axsPoints,
			final Axis axis, final double[][] fieldValue, final Characteristic compLbl,
			final SSDModelUtils ssdModelUtils) {
		CalDataPhy compCalDatObj = calDatObj;
		double[][] fieldValues = fieldValue;
		
		List<Double> modifiedList = new ArrayList<Double>();
		List<Double> actualPtList = null;
		int endCount = 0;
		double[][] values = null;
		
		// axis must be X or Y, and the selected list must be non-empty, because enlargeValues
		// reads its first element.
		if (axis.equals(Axis.X)) {
			modifiedList = axsPoints.get(0);
		}
		
		else if (axis.equals(Axis.Y)) {
			modifiedList = axsPoints.get(1);
			// endCount stays 0 for X and is the number of points for Y.
			endCount = modifiedList.size();
		}
		
		if (!(compCalDatObj instanceof CalDataPhyValBlk)) {
			final CalDataPhy enlargedPhyObj = enlargeValues(compCalDatObj, axis, modifiedList, fieldValues, compLbl, ssdModelUtils);
			if (enlargedPhyObj != null) {
				compCalDatObj = enlargedPhyObj;
				// Field values are re-read from the enlarged object so their dimensions match the
				// grown axis.
				fieldValues = convertToCSSDMap(compCalDatObj, compLbl);
			}
			actualPtList = createMap(compCalDatObj, axis, compLbl, true);
		}
		
		else if ((compCalDatObj instanceof CalDataPhyValBlk)) {
			final CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) compCalDatObj;
			actualPtList = new ArrayList<Double>();
			// A value block has no axis, so its positions 1..n stand in as axis points.
			for (int i = 1; i <= vblkObj.getNoOfValues(); i++) {
				actualPtList.add((double) i);
			}
		}
		
		final int[] axsPtCnt = getAxsPntCnt(compCalDatObj);
		if (axis.equals(Axis.X) && !(compCalDatObj instanceof CalDataPhyValBlk)) {
			values = null;
		}
		
		else if (axis.equals(Axis.Y)) {
			values = fieldValues;
		}
		
		else if ((axis.equals(Axis.X)) && compCalDatObj instanceof CalDataPhyValBlk) {
			values = ssdModelUtils.createVblkArray(compLbl, compCalDatObj);
		}
		
		// Rebuilding is skipped when the axis has exactly one point.
		if ((axis.equals(Axis.X) && axsPtCnt[0] != 1) || (axis.equals(Axis.Y) && axsPtCnt[1] != 1)) {
			fieldValues = buildAxis(actualPtList, modifiedList, axis, compCalDatObj, compLbl, endCount, true, values,
					axsPtCnt[0], axsPtCnt[1]);
		}
		
		/* Setting enlarged values back to corresponding axis. */
		int i = 0;	
		final AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modifiedList.size()];	
		for (double modVal: modifiedList) {					
			final AtomicValuePhy phyVal = new AtomicValuePhy(modVal);
			modPhyValArr[i] = phyVal;
			i++;	
		}
		
		final boolean isInstanceOfCalMapCurve = (compCalDatObj instanceof CalDataPhyCurve 
				|| compCalDatObj instanceof CalDataPhyMap) ? true : false;
		if (isInstanceOfCalMapCurve || compCalDatObj instanceof CalDataPhyValBlk) {
			if (isInstanceOfCalMapCurve) {
				final CalDataAxis calAxis = getCalDataAxis(compCalDatObj, axis);
				// For a curve only X has an axis. A Y request returns null here.
				calAxis.setAtomicValuePhy(modPhyValArr);
				calAxis.setNoOfAxisPts(modPhyValArr.length);
				if (compCalDatObj instanceof CalDataPhyCurve) {
					((CalDataPhyCurve) compCalDatObj).setCalDataAxisX(calAxis);
				}	
				else if (compCalDatObj instanceof CalDataPhyMap)	{
					if (axis.equals(Axis.X)) {
						((CalDataPhyMap) compCalDatObj).setCalDataAxisX(calAxis);
					}
					
					else if (axis.equals(Axis.Y)) {
						((CalDataPhyMap) compCalDatObj).setCalDataAxisY(calAxis);
					}
				}
				
				if (fieldValues != null) {
					compCalDatObj = setFieldValuesInCalObj(null, compCalDatObj, fieldValues, compLbl);
				}

			}
		}
		
		else if (compCalDatObj instanceof CalDataPhyAxisPts) {
			((CalDataPhyAxisPts) compCalDatObj).setAtomicValuePhy(modPhyValArr);
			((CalDataPhyAxisPts) compCalDatObj).setNoOfAxisPts(modPhyValArr.length);
		}
		setGenericCalObj(compCalDatObj);
		// Returns the rebuilt field values, or the input array when nothing was rebuilt.
		return fieldValues;
	}
	
	
	/**
	 * Enlarges the given object.
	 * @param compCalDatObj CalDataPhy object
	 * @param axis Axis X or Y
	 * @param modifiedList modifiedList
	 * @param fldValues Field values
	 * @param charObj Charactersitic object
	 * @param ssdModelUtils model utilities
	 * @return CalDataPhy object
	 */
	public CalDataPhy enlargeValues(final CalDataPhy compCalDatObj, final Axis axis, final List<Double> modifiedList,
			final double[][] fldValues, final Characteristic charObj, final SSDModelUtils ssdModelUtils) {
		CalDataPhy enlargedPhyObj = null;
		double minVal = 0;
		double maxVal = 0;
		
		if (compCalDatObj instanceof CalDataPhyCurve || compCalDatObj instanceof CalDataPhyMap
				|| compCalDatObj instanceof CalDataPhyAxisPts) {
			
			final CalDataAxis calAxis = getCalDataAxis(compCalDatObj, axis);
			final AtomicValuePhy minPhyVal = calAxis.getMinAxisValue();
			final AtomicValuePhy maxPhyVal = calAxis.getMaxAxisValue();
			
			final AxisDescription axsDesc = getAxsDesc(charObj, axis);
			
			//Getting minimum value
			try {
				// Axis limits may be text. When parsing fails, the text is mapped through the
				// verbal table of the axis conversion, or of the characteristic when there is no
				// axis description. That conversion must be a CompuMethodTable.
				minVal = Double.parseDouble(minPhyVal.getSValue());
			}
			
			catch (final NumberFormatException exe) {
				final CompuMethodTable conversion;
				if (axsDesc != null) {
					conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
				}
				
				else {
					conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
				}
				// Range tables and plain verbal tables are resolved separately. Any other table
				// type fails the cast.
				if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
					final CompuVTabRange vTabRange = (CompuVTabRange) conversion.getCompuTabRef();
					minVal = vTabRange.toInt(minPhyVal.getSValue());
				}
				
				else {
					final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
					minVal = vTabObj.toInt(minPhyVal.getSValue());
				}
			}
			
			// Getting maximum value
			try {
				maxVal = Double.parseDouble(maxPhyVal.getSValue());
			}
			
			catch (final NumberFormatException exe) {
				final CompuMethodTable conversion;
				if (axsDesc != null) {
					conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
				}
				
				else {
					conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
				}
				
				if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
					final CompuVTabRange vTabRange = (CompuVTabRange) conversion.getCompuTabRef();
					maxVal = vTabRange.toInt(maxPhyVal.getSValue());
				}
				
				else {
					final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
					maxVal = vTabObj.toInt(maxPhyVal.getSValue());
				}
			}
		}

		else if (compCalDatObj instanceof CalDataPhyValBlk) {
			final CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) compCalDatObj;
			//Get VBLK values
			final double[][] vblkArr = ssdModelUtils.createVblkArray(charObj, compCalDatObj);
			// The value block limits come from column 0 of its first and last rows, which assumes
			// the values ascend.
			minVal = vblkArr[0][0];
			maxVal = vblkArr[vblkObj.getNoOfValues() - 1][0];

		}
		
		// Only one side is enlarged per call. When both ends fall outside the range, the lower end
		// wins. The flag passed is 0 for the low end and 1 for the high end.
		if (modifiedList.get(0) < minVal) {
			enlargedPhyObj = enlargeFldAxsAndvalues(compCalDatObj, modifiedList.get(0), 0, axis, fldValues, charObj);
		}
		
		else if (modifiedList.get(modifiedList.size() - 1) > maxVal) {
			enlargedPhyObj = enlargeFldAxsAndvalues(compCalDatObj, modifiedList.get(modifiedList.size() - 1), 1, axis,
					fldValues, charObj);
		}
		// Null means the modified points fit inside the current range, and the caller keeps its
		// object.
		return enlargedPhyObj;
	}
	
	
	/** Method to Convert Physical to Integer value.
	 * @param phyVal phyVal
	 * @param dataType dataType
	 * @param binCoeff binCoeff
	 * @param op comparison operator
	 * @return value
	 */
	public Long phys2Int(final double phyVal, final byte dataType, final double[] binCoeff, final Operator op) {
		// Evaluates the rational conversion (b*x + c + a*x*x) / (e*x + f + d*x*x) with
		// binCoeff[0..5] as a to f, so binCoeff needs at least six entries. A zero denominator
		// gives Infinity or NaN rather than an exception.
		Double dVal = ((binCoeff[0]) * phyVal * phyVal + (phyVal * binCoeff[1]) + binCoeff[2])
				/ ((binCoeff[3]) * phyVal * phyVal + (phyVal * binCoeff[4]) + binCoeff[5]);
		
		/* For continous values directly return the value without any changes. */
		if ((dataType != 7) && (dataType != 8)) {			
			/* Find the physical step. */
			final double phy1 = (binCoeff[1] + binCoeff[2]) / (binCoeff[4] + binCoeff[5]);
			// phy1 and phy2 are the linear part of the conversion at inputs 1 and 2. Their
			// difference phy3 is one step, and its sign tells whether the conversion rises or
			// falls.
			final double phy2 = ((2 * binCoeff[1]) + binCoeff[2]) / ((2 * binCoeff[4]) + binCoeff[5]);
			final double phy3 = phy2 - phy1;		
			
			/* Offset of 0.5 is needed for rounding of the float(ex: 7.5 to 8), rounding of the data types use only floor(ex: 7.5 to 7). */ 			
			final double offset = 0.5;						
			final int isFrac = (dVal < 0.0) ? 1 : 0;
			// Negative results get -0.5 instead of +0.5, so truncation rounds away from zero. For
			// example, -7.2 becomes -7.7 and 7.2 becomes 7.7.
			dVal += (offset - (1 * isFrac));				
			
			/* Avoid rounding errors.			 */
			if (op.equals(Operator.GT)) {
				dVal += 1.0;
				// The shift turns the sign flag into 0 or 2. The net nudge is +1 for a rising
				// conversion and -1 for a falling one, so GT always moves one step past the bound.
				dVal -= ((phy3 < 0) ? 1 : 0) << 1;				
			}
			
			else if (op.equals(Operator.LT)) {
				dVal -= 1.0;
				// This mirrors GT: the net nudge is -1 for a rising conversion and +1 for a
				// falling one.
				dVal += ((phy3 < 0) ? 1 : 0) << 1;
			}			
			
			/* Higher bound conversion: values at or above half of the data type range are shifted down by the range. */
			final double p6 = SSDMathUtils.getValueBasedOnDataType(dataType);
			// For example, with p6 = 256, 200.3 becomes -55.7 while 127.9 is left unchanged.
			dVal -= (((dVal >= (p6 / 2)) ? 1 : 0) * p6);
			
			return SSDMathUtils.toIntOtherDT(dataType, dVal);							
		}		
		return SSDMathUtils.toIntFloatDT(dataType, dVal);
	}
	
	
	/**
	 * Invert the axis trend of the input cal object.
	 * @param calObj CalDataPhy object
	 * @param invertArr Invert array
	 * @param axsArr Axis array
	 * @return CalDataPhy
	 */
	public CalDataPhy invertAxisTrend(final CalDataPhy calObj, final int[] invertArr, final Axis[] axsArr) {
		// axsArr and invertArr are paired by index, so invertArr must be at least as long. Axis
		// points are inverted before field values, and both read from the original calObj.
		CalDataPhy tempPhyObj = createNewCalObj(calObj);
		
		for (int i = 0; i < axsArr.length; i++) {
			tempPhyObj = invertAxisPoint(calObj, tempPhyObj, axsArr[i], invertArr[i]);
		}
		
		tempPhyObj = invertFieldValues(calObj, tempPhyObj, axsArr, invertArr);
		
		return tempPhyObj;
	}
	
	
	/**
	 * Creates a new cal data object based on the given cal data object.
	 * @param calObj CalDataPhy object
	 * @return CalDataPhy
	 */
	public CalDataPhy createNewCalObj(final CalDataPhy calObj) {
		CalDataPhy newPhyObj = null;
		
		// Subtypes not listed give null. Only name, text flag, type and unit are copied, never
		// values or axes.
		if (calObj instanceof CalDataPhyMap) {
			newPhyObj = new CalDataPhyMap();
		}	
		else if (calObj instanceof CalDataPhyCurve) {
			newPhyObj = new CalDataPhyCurve();
		}
		
		else if (calObj instanceof CalDataPhyAxisPts) {
			newPhyObj = new CalDataPhyAxisPts();
		}
		
		else if (calObj instanceof CalDataPhyValBlk) {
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
	 * Creates a new call data object with the values modified.
	 * @param calObj CalDataPhy object
	 * @param fldValues Field values
	 * @param charObj Characteristic object
	 * @return CalDataPhy
	 */
	public CalDataPhy setValuesInNewCalObj(final CalDataPhy calObj, final double[][] fldValues,
			final Characteristic charObj) {
		CalDataPhy newPhyObj = null;
		
		// A null input returns null. Axes are set before field values.
		if (calObj != null) {
			newPhyObj = createNewCalObj(calObj);
			newPhyObj = setAxsPtsInCalObj(calObj, newPhyObj);
			newPhyObj = setFieldValuesInCalObj(calObj, newPhyObj, fldValues, charObj);
		}
			
		return newPhyObj;
	}
	
	
	/**
	 * Sets the Axis points in the modified CalDataPhy.
	 * @param calObj CalDataPhy object
	 * @param newPhyObj Modified CalDataObject
	 * @return CalDataPhy
	 */
	private CalDataPhy setAxsPtsInCalObj(final CalDataPhy calObj, final CalDataPhy newPhyObj) {
		CalDataPhy phyObj = newPhyObj;
		CalDataAxis tmpCalAxis = null;
		CalDataAxis orgCalAxs = null;
		
		if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap
				|| calObj instanceof CalDataPhyAxisPts)	{
			// For a map, this call also places a copy of the Y axis in phyObj as a side effect.
			orgCalAxs = getCalAxis(calObj, phyObj, orgCalAxs);
			tmpCalAxis = getTmpCalAxs(orgCalAxs);				
			
			if (calObj instanceof CalDataPhyCurve) {	
				((CalDataPhyCurve) phyObj).setCalDataAxisX(tmpCalAxis);
			}
			
			else if (calObj instanceof CalDataPhyMap) {
				((CalDataPhyMap) phyObj).setCalDataAxisX(tmpCalAxis);					
			}
			else if (calObj instanceof CalDataPhyAxisPts) {
				((CalDataPhyAxisPts) phyObj).setAtomicValuePhy(tmpCalAxis.getAtomicValuePhy());
				((CalDataPhyAxisPts) phyObj).setNoOfAxisPts(tmpCalAxis.getNoOfAxisPts());
			}
		}
		return phyObj;			
	}
	
	
	/**
	 * Returns the original X axis of the given cal object. For a map, a copy of its Y axis is set in the new object.
	 * @param calObj original CalDataPhy object
	 * @param newPhyObj new CalDataPhy object
	 * @param orgCalAxs axis returned when the object type is not handled
	 * @return original axis
	 */
	private CalDataAxis getCalAxis(final CalDataPhy calObj, final CalDataPhy newPhyObj, CalDataAxis orgCalAxs) {
		if (calObj instanceof CalDataPhyCurve) {
			orgCalAxs = ((CalDataPhyCurve) calObj).getCalDataAxisX();				
		}
		
		else if (calObj instanceof CalDataPhyAxisPts)  {
			orgCalAxs = ((CalDataPhyAxisPts) calObj).getCalDataAxis();
		}
		
		else if (calObj instanceof CalDataPhyMap) {				
			// The new map receives its own CalDataAxis instance rather than the one held by
			// calObj.
			CalDataAxis tmpCalAxis = getTmpCalAxs(((CalDataPhyMap) calObj).getCalDataAxisY());
			((CalDataPhyMap) newPhyObj).setCalDataAxisY(getTmpCalAxs(tmpCalAxis));
			orgCalAxs = ((CalDataPhyMap) calObj).getCalDataAxisX();
		}
		
		return orgCalAxs;
	}
	
	
	/**
	 * Creates the object of calData axis and sets it with the values in original axis.
	 * @param orgCalAxs CalDataAxis
	 * @return copied CalDataAxis
	 */
	private CalDataAxis getTmpCalAxs(final CalDataAxis orgCalAxs) {
		final CalDataAxis calAxs = new CalDataAxis();
		// A null input yields an empty CalDataAxis rather than null, so callers can dereference
		// the result.
		if (orgCalAxs != null) {
			calAxs.setAtomicValuePhy(orgCalAxs.getAtomicValuePhy());
			calAxs.setNoOfAxisPts(orgCalAxs.getNoOfAxisPts());
			calAxs.setAxisType(orgCalAxs.getAxisType());
			calAxs.setText(orgCalAxs.isText());				
		}
		return calAxs;
	}
	
   }
