package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.compute.ConversionType;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import java.util.Map;
import java.util.TreeSet;

public class SSDGenericsForRules {
	
	private CalDataPhy genericCalObj = null;
	
	/**
	 * Fold Value and one Axis Enlargement
	 */
	public CalDataPhy enlargeFldAxsAndvalues(CalDataPhy phyObj, double value,int flag,
			Axis axis,double[][] fldValues,Characteristic charObj) {

		AtomicValuePhy atmPhyVal[] = null;
		AtomicValuePhy[] newAxsPtArr = null;
		AtomicValuePhy newPhyValArr[] = null;
		AtomicValuePhy atmAxsPtVal[] = null;
		CalDataAxis newAxsarr = null;
		AtomicValuePhy matrix[][] = null;
		AtomicValuePhy newMatrix[][] = null;
		AtomicValuePhy newValforAxsEnlg = new AtomicValuePhy(value);
		
		int x = 0,y=0;

		// Every edit below goes to the object returned by setValuesInNewCalObj, and that object is
		// what this method returns.
		CalDataPhy newCalObj = setValuesInNewCalObj(phyObj,fldValues,charObj);			
		if (newCalObj instanceof CalDataPhyCurve) {
			newAxsarr = ((CalDataPhyCurve) newCalObj).getCalDataAxisX();
			atmPhyVal = ((CalDataPhyCurve) newCalObj).getAtomicValuePhy();
			atmAxsPtVal = newAxsarr.getAtomicValuePhy();
			newPhyValArr = new AtomicValuePhy[atmPhyVal.length + 1];
			newAxsPtArr = new AtomicValuePhy[newAxsarr.getNoOfAxisPts() + 1];
		} else if (newCalObj instanceof CalDataPhyAxisPts) {
			newAxsarr = ((CalDataPhyAxisPts) newCalObj).getCalDataAxis();
			atmAxsPtVal = newAxsarr.getAtomicValuePhy();
			newAxsPtArr = new AtomicValuePhy[newAxsarr.getNoOfAxisPts() + 1];
		} else if (newCalObj instanceof CalDataPhyMap) {
            int xSize = 0;
            int ySize = 0;
            CalDataPhyMap map = (CalDataPhyMap) newCalObj;
            if(axis.equals(Axis.X)){
            	newAxsarr = map.getCalDataAxisX();
            	xSize = newAxsarr.getNoOfAxisPts() + 1;
            	ySize = map.getNoOfYAxisPts();
            }else if(axis.equals(Axis.Y)){
            	newAxsarr = ((CalDataPhyMap) newCalObj).getCalDataAxisY();
            	xSize = map.getNoOfXAxisPts();
            	ySize = newAxsarr.getNoOfAxisPts() + 1;
            }
            matrix = ((CalDataPhyMap) (newCalObj)).getAtomicValuePhy();
            atmAxsPtVal = newAxsarr.getAtomicValuePhy();
            // Map matrices are indexed [row per Y point][column per X point], so the grown axis
            // adds one column (X) or one row (Y).
            newMatrix = new AtomicValuePhy[ySize][xSize];
            newAxsPtArr = new AtomicValuePhy[newAxsarr.getNoOfAxisPts() + 1];
		}
		/* flag 0: new point in front, flag 1: new point at the end */
		if (flag == 0) {
			int i = 0;
			newAxsPtArr[i] = newValforAxsEnlg;
			// Walks backwards so slot 0 stays free for the new point; when i reaches 1, slot 0
			// also gets the old first value, e.g. values [a,b,c] become [a,a,b,c] and the axis
			// becomes [value,p0,p1,p2].
			for (i = atmAxsPtVal.length; i > 0; i--) {
				newAxsPtArr[i] = atmAxsPtVal[i - 1];
				if (newCalObj instanceof CalDataPhyCurve) {
					newPhyValArr[i] = atmPhyVal[i - 1];
					if (i - 1 == 0 && (newCalObj instanceof CalDataPhyCurve)) {
						newPhyValArr[i - 1] = atmPhyVal[i - 1];
					}
				}
			}
			if((newCalObj instanceof CalDataPhyMap)){
				CalDataPhyMap map = (CalDataPhyMap) newCalObj;
				if(axis.equals(Axis.X)){
					x = map.getNoOfYAxisPts();
					y = map.getNoOfXAxisPts();
				}else if(axis.equals(Axis.Y)){
					x = map.getNoOfXAxisPts();
					y = map.getNoOfYAxisPts();
				}
				// Uses the old point counts, since setNoOfAxisPts runs only below; for X, x counts
				// rows and y old columns, and for Y the roles swap. The first old column or row is
				// copied twice so the new edge inherits its neighbour's values.
				for (i = 0; i < x; i++) {
					for (int j = y; j > 0; j--) {
						if(matrix!=null){
							if(axis.equals(Axis.X)){
								newMatrix[i][j] = matrix[i][j - 1];
								if (j - 1 == 0) {
									newMatrix[i][0] = matrix[i][0];
								}
							}else if(axis.equals(Axis.Y)){
								newMatrix[j][i] = matrix[j -1][i];
								if(j-1==0){
									newMatrix[0][i] = matrix[0][i];
								}
							}
						}
					}
				}
			}
		} else if (flag == 1) {
			newAxsPtArr[newAxsPtArr.length - 1] = newValforAxsEnlg;
			for (int i = 0; i < atmAxsPtVal.length; i++) {
				newAxsPtArr[i] = atmAxsPtVal[i];
			}
			if ((newCalObj instanceof CalDataPhyCurve)) {
				CalDataPhyCurve crv = (CalDataPhyCurve) newCalObj;
				for (int i = 0; i < crv.getNoOfXAxisPts(); i++) {
					newPhyValArr[i] = atmPhyVal[i];
				}
				// The appended point repeats the old last value, e.g. [a,b,c] becomes [a,b,c,c].
				newPhyValArr[atmPhyVal.length] = atmPhyVal[atmPhyVal.length -1];
			}
			if((newCalObj instanceof CalDataPhyMap)){
				CalDataPhyMap map = (CalDataPhyMap) (newCalObj);
                if(axis.equals(Axis.X)){
					x = map.getNoOfYAxisPts();
					y = map.getNoOfXAxisPts();
				}else if(axis.equals(Axis.Y)){
					x = map.getNoOfXAxisPts();
					y = map.getNoOfYAxisPts();
				}
				// Copies the old matrix into the top-left corner; the loop below fills the new
				// last column or row with copies of the old last one.
				for (int i = 0; i < map.getNoOfYAxisPts(); i++) {
					for (int j = 0; j < map.getNoOfXAxisPts(); j++) {
						newMatrix[i][j] = matrix[i][j];
					}
				}
				for (int i = 0; i < x; i++) {
					if(axis.equals(Axis.X)){
						newMatrix[i][y] = matrix[i][y-1];
					}else if(axis.equals(Axis.Y)){
						newMatrix[y][i] = matrix[y-1][i];
					}
					
				}
			}
		}
		
		if ((newCalObj instanceof CalDataPhyCurve)
				|| (newCalObj instanceof CalDataPhyMap)) {
			// The count is raised only after all shifting, because the loops above rely on the old
			// count. Axis points are excluded here; their count is set from the array length
			// further down.
			newAxsarr.setNoOfAxisPts(newAxsarr.getNoOfAxisPts() + 1);
			newAxsarr.setAtomicValuePhy(newAxsPtArr);
		}
		if (newCalObj instanceof CalDataPhyCurve) {
			CalDataPhyCurve curv = (CalDataPhyCurve) newCalObj;
			curv.setCalDataAxisX(newAxsarr);
			curv.setAtomicValuePhy(newPhyValArr);		
		}else if(newCalObj instanceof CalDataPhyAxisPts){
			CalDataPhyAxisPts axsPts = (CalDataPhyAxisPts) newCalObj;
			axsPts.setAtomicValuePhy(newAxsPtArr);
			axsPts.setNoOfAxisPts(newAxsPtArr.length);
		}else if(newCalObj instanceof CalDataPhyMap){
			CalDataPhyMap map = (CalDataPhyMap) newCalObj;
			if(axis.equals(Axis.X)){
				map.setCalDataAxisX(newAxsarr);
			}else if(axis.equals(Axis.Y)){
				map.setCalDataAxisY(newAxsarr);
			}
			map.setAtomicValuePhy(newMatrix);
		}
		return newCalObj;
	}

	public int[] getAxsPntCnt(CalDataPhy calObj) {
		int[] axsPntcnt = new int[2];
		if (calObj instanceof CalDataPhyCurve) {
			axsPntcnt[0] = ((CalDataPhyCurve) calObj).getNoOfXAxisPts();
			axsPntcnt[1] = 1;
		}else if(calObj instanceof CalDataPhyAxisPts){
			axsPntcnt[0] = ((CalDataPhyAxisPts) calObj).getNoOfAxisPts();
			axsPntcnt[1] = 1;
		}else if(calObj instanceof CalDataPhyValBlk){
			axsPntcnt[0] = ((CalDataPhyValBlk) calObj).getNoOfValues();
			axsPntcnt[1] = 1;
		}else if (calObj instanceof CalDataPhyMap) {
			axsPntcnt[0] = ((CalDataPhyMap) calObj).getNoOfXAxisPts();
			axsPntcnt[1] = ((CalDataPhyMap) calObj).getNoOfYAxisPts();
		}

		return axsPntcnt;
	}

	

	public CalDataPhy getGenericCalObj() {
		return genericCalObj;
	}

	public void setGenericCalObj(CalDataPhy genericCalObj) {
		this.genericCalObj = genericCalObj;
	}


	private double int2Phy(Long iVal, double[] binCoeff, byte dataType) {
		double phyVal = 0.0;

		if (dataType < 7) {
			double typeOffset = 0.0;
			typeOffset = SSDMathUtils.getValueBasedOnDataType(dataType);
			int tmp;
			// Integer raw values at or above half the type offset are shifted down by the whole
			// offset, read as negative; smaller values are left unshifted.
			tmp = (iVal >= (typeOffset / 2)) ? 1 : 0;
			if (tmp == 0) {
				typeOffset *= tmp;
			}

			if (((binCoeff[4] * (iVal - typeOffset)) - binCoeff[1]) == 0.0) {
				phyVal = 0.0;
			}

			// Physical value = (c2 - c5*i) / (c4*i - c1), with ck meaning binCoeff[k].
			phyVal = (binCoeff[2] - (binCoeff[5] * (iVal - typeOffset)))
					/ ((binCoeff[4] * (iVal - typeOffset)) - binCoeff[1]);

		} else if (dataType >= 7) {
			// Types 7 and 8 hold 32- and 64-bit IEEE floats, decoded from the raw bits before the
			// rational function is applied.
			if (dataType == 7) {
				phyVal = SSDMathUtils.longToF32IEEE(iVal);
			} else if (dataType == 8) {
				phyVal = SSDMathUtils.longToF64IEEE(iVal);
			}
			if (((binCoeff[4] * iVal) - binCoeff[1]) == 0.0) {
				phyVal = 0.0;
			} else {
				phyVal = (binCoeff[2] - (binCoeff[5] * phyVal))
						/ ((binCoeff[4] * phyVal) - binCoeff[1]);
			}
		}
		// Adding 0.0 turns a -0.0 result into 0.0.
		return phyVal + 0.0;
	}

	/**
	 * Rule types outside the listed groups give 0. Type 3 turns the verbal axis text into a
	 * number, through CompuVTabRange when isCompuVTab is false.
	 */
	private double getMinMaxAxsPtBsdOnType(byte ruleType, CalDataAxis calAxis,
			boolean isMinVal, CompuVtab vTab, CompuTab compTab,
			boolean isCompuVTab) {
		double minMaxVal = 0;
		if (ruleType == 4
				|| ruleType == 6
				|| ruleType == 7
				|| ruleType == 23
				|| ruleType == 5) {
			if (isMinVal) {
				minMaxVal = calAxis.getMinAxisValue().getDValue();
			} else {
				minMaxVal = calAxis.getMaxAxisValue().getDValue();
			}
		} else if (ruleType == 3) {
			if (isMinVal) {
				if (isCompuVTab) {
					minMaxVal = vTab.toInt(calAxis.getMinAxisValue()
							.getSValue());
				} else {
					minMaxVal = ((CompuVTabRange) (Object) vTab).toInt(calAxis
							.getMinAxisValue().getSValue());
				}
			} else {
				if (isCompuVTab) {
					minMaxVal = vTab.toInt(calAxis.getMaxAxisValue()
							.getSValue());
				} else {
					minMaxVal = ((CompuVTabRange) (Object) vTab).toInt(calAxis
							.getMaxAxisValue().getSValue());
				}

			}
		} else if (ruleType == 1
				|| ruleType == 2) {
			if (isMinVal) {
				minMaxVal = compTab.toInt(calAxis.getMinAxisValue().getDValue());
			} else {
				minMaxVal = compTab.toInt(calAxis.getMaxAxisValue().getDValue());
			}
		}
		return minMaxVal;
	}

	private double getNormPhyValBsdConvType(AtomicValuePhy atmPhyVal,
			CompuVtab vtab, byte convType, boolean iscompuVTab) {
		double phyVal = 0.0;
		// Conversion types other than 1, 2 and 3 give 0.0.
		if (convType == 3) {
			if (iscompuVTab) {
				phyVal = vtab.toInt(atmPhyVal.getSValue());
			} else {
				phyVal = ((CompuVTabRange) (Object) vtab).toInt(atmPhyVal.getSValue());
			}

		} else if (convType == 1
				|| convType == 2) {
			phyVal = atmPhyVal.getDValue();
		}
			return phyVal;
	}

	/**
	 * The axis description is fetched before value blocks switch to Z. Only conversion type 4
	 * changes the value; any other type returns it as given.
	 */
	private double getNormValForFileFormat(Characteristic charObj,double val,Axis axis){

		AxisDescription axesDesc = getAxsDesc(charObj,axis);
		if(charObj instanceof CharacteristicValueBlock){
			axis = Axis.Z;
		}
		CompuMethod compMthd = getCompuMethod(charObj, axis, axesDesc);
		if(compMthd!=null){
			if(compMthd.getConversionType() == 4){
				CompuMethodRatFunc ratfun = getRatFunc(charObj, axis);
				byte dataType = getDataType(charObj, axis);
				val = getNormalizedPhysicalValue(val,ratfun, dataType,  Operator.EQ);
			}
		}
		return val;
		
	}
	
	private CompuMethod getCompuMethod(Characteristic charObj,Axis axis,AxisDescription axesDesc){
		if(axis==Axis.X || axis==Axis.Y){
			return axesDesc.getCompuMethodRef();
		}else if(axis==Axis.Z){
			return charObj.getCompuMethodRef();
		} 
		// Any axis other than X, Y or Z has no compu method. For X and Y, axesDesc must not be
		// null.
		return null;
	}
	
	/**
	 * Only intVal[0] changes, in place, and only when binCoeff[4] is nonzero. The result lies
	 * strictly above |c1/c4|, where the denominator c4*i - c1 is zero. Examples: 0.5 gives 1, 2.0
	 * gives 3, 2.3 gives 3.
	 */
	public Long[] changeIntValues(Long[] intVal, double[] binCoeff) {
		if(binCoeff[4] != 0) {
			double absoluteValue = Math.abs(binCoeff[1]/binCoeff[4]);
		if(absoluteValue>=0 && absoluteValue<1) {
			// Normalisierte Rohwerte sind out of range
			intVal[0] = 1L;
		} else if(absoluteValue>=1) {
			if(absoluteValue==Math.ceil(absoluteValue)) {
				intVal[0] = (long) Math.ceil(absoluteValue) + 1L;
			} else {
				intVal[0] = (long) Math.ceil(absoluteValue) ;
			}
		}
	}
	return intVal;
	}
	

	public byte getConvType(Characteristic lblChar, Axis axis) {
		// Stays 0 when the label kind does not fit the axis.
		byte convType = 0;
		if (axis.equals(Axis.X) || axis.equals(Axis.Y)) {
			if ((lblChar instanceof CharacteristicCurve)
					|| (lblChar instanceof CharacteristicMap)) {
				AxisDescription axsDesc = getAxsDesc(lblChar, axis);
				convType = axsDesc.getCompuMethodRef().getConversionType();
			} else if (lblChar instanceof AxisPts) {
				convType = lblChar.getCompuMethodRef().getConversionType();
			}
		} else if (axis.equals(Axis.Z)) {
			convType = lblChar.getCompuMethodRef().getConversionType();
		}
		return convType;
	}
	
	public Long phys2IntForm(double phyVal,byte dataType,CompuMethodFormula formula,Operator op) {
		Double dVal = formula.toInt(phyVal);
		return phyToInt(dataType, op, dVal);
			
	}

	private Long phyToInt(byte dataType, Operator op, Double dVal) {
		if ((dataType != 7) && (dataType != 8)) {

			double offset = 0.5;

			// Moves the value half a step away from zero, e.g. 2.3 becomes 2.8 and -2.3 becomes
			// -2.8, before getDCValue applies the operator.
			dVal = dVal + offset - (1.0 * ((dVal < 0.0) ? 1 : 0));

			double dc = SSDMathUtils.getDCValue(op, dVal);

			double typeOffset = 0.0;
			typeOffset = SSDMathUtils.getValueBasedOnDataType(dataType);

			// Results at or above half the type offset wrap around to their negative form.
			dc = dc - ((dc >= (typeOffset / 2)) ? 1 : 0) * typeOffset;
			return SSDMathUtils.toIntOtherDT(dataType, dc);
		} else {
			// Float types 7 and 8 skip rounding and wrapping.
			return SSDMathUtils.toIntFloatDT(dataType, dVal);
		}
	}
	
	public double int2PhyForm(Long iVal,CompuMethodFormula formula,byte dataType){
		try{
			return Double.parseDouble(formula.toPhys(SSDMathUtils.toPhy(iVal,dataType)));
		}catch(NumberFormatException ex){
			// A formula result that is not a number yields 0.0.
			return 0.0;
		}
	}
	

	/**
	 * The round trip through the raw value snaps the bound to a value the data type can hold.
	 */
	public double getNormalizedValForFormula(double boundPhyVal,CompuMethodFormula formula,byte dataType, Operator op) {
		 Long lVal = phys2IntForm(boundPhyVal, dataType, formula, op);
		 return int2PhyForm(lVal, formula, dataType);
		
	}


	public CompuMethodFormula getFormFunc(Characteristic lblChar,
			Axis axis) {
		AxisDescription axsDesc = getAxsDesc(lblChar, axis);
		ConversionType conv =  getConversion(lblChar,
				axsDesc);
		if((Object) conv instanceof CompuMethodFormula){
			return (CompuMethodFormula) (Object) conv;
		}
		// Null when the conversion is not a formula.
		return null;
	}
	
	private double[] getMinMaxValForCompuTab(CompuTab compTab) {
		double[] minMaxArr = new double[2];
		Map<Double, Double> cTabMap  = compTab.getCompuTabMap();
		// Sorting the keys makes first and last the smallest and largest key; an empty table
		// throws NoSuchElementException.
		TreeSet<Double> keySet = new TreeSet<Double>(cTabMap.keySet());
		minMaxArr[0] = keySet.first();
		minMaxArr[1] = keySet.last();
		return minMaxArr;
	}
	
	private double[] getPhyValForCompTab(CompuTab compTab) {
		double[] minMaxArr = new double[2];
		Map<Double, Double> cTabMap  = compTab.getCompuTabMap();
		TreeSet<Double> keySet = new TreeSet<Double>(cTabMap.keySet());
		// These are the values stored at the smallest and largest key, not the smallest and
		// largest values, e.g. {1=10, 5=2} gives [10, 2].
		minMaxArr[0] = cTabMap.get(keySet.first());
		minMaxArr[1] = cTabMap.get(keySet.last());
		return minMaxArr;
	}


}
