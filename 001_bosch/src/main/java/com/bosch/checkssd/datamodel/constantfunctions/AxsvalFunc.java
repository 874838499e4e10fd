/*
 * Inverts a calibration curve or map: given a field value, it returns the axis value at which the
 * field reaches it, using linear interpolation. getMathTermElement resolves the label through
 * getLabelData and evaluates the field term. For maps it also evaluates the axis term and inserts
 * that axis value as a new row or column by enlarging and interpolating the data. readAxsVal then
 * takes one line of field values, turns it ascending with the trend and inversion helpers, and
 * getValue interpolates between the two axis points around the match. The setters must run before
 * getMathTermElement, which rewrites variable, fieldMathTerm and axisMathTerm, and for curves also
 * axis.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * AxsvalFunc class to calculate for axis value function
 */
public class AxsvalFunc extends ConstFunctions {
	/**
	 * Term naming the characteristic whose axis is searched; getMathTermElement accepts it only
	 * when it holds exactly one element, and getLabelData may replace that element with the
	 * resolved A2LVariable.
	 */
	private MathTerm variable = null;
	/**
	 * For maps, the axis on which axisMathTerm gives a fixed position; the result is read on the
	 * opposite axis. For curves getMathTermElement overwrites it with X, and that change remains
	 * after the call.
	 */
	private Axis axis = null;
	/**
	 * Term giving the field value to search for; after evaluation it passes through the Z axis
	 * conversion before being compared with field values.
	 */
	private MathTerm fieldMathTerm = null;
	/**
	 * Term giving the fixed position on axis; only maps evaluate it.
	 */
	private MathTerm axisMathTerm = null;
	private int sepFlag = 0;
	private final SSDModelUtils ssdModelUtils;
	
	/**
	 * Constructor for axisvalue function class
	 * @param ssdModelUtils 
	 * 
	 */
	public AxsvalFunc(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}
	
	/**
	 * Gets variable
	 * @return variable
	 */
	public MathTerm getVariable() {
		return variable;
	}
	
	/**
	 * Sets the variable
	 * @param variable
	 */
	public void setVariable(MathTerm variable) {
		this.variable = variable;
	}
	
	/**
	 * gets the axis
	 * @return axis
	 */
	public Axis getAxis() {
		return axis;
	}
	
	/**
	 * Sets axis to axis 
	 * @param axis
	 */
	public void setAxis(Axis axis) {
		this.axis = axis;
	}
	
	/**
	 * Gets the field math term
	 * @return fieldMathTerm
	 */
	public MathTerm getFieldMathTerm() {
		return fieldMathTerm;
	}
	
	/**
	 * Sets the fieldMathTerm to the given fieldMathTerm
	 * @param fieldMathTerm
	 */
	public void setFieldMathTerm(MathTerm fieldMathTerm) {
		this.fieldMathTerm = fieldMathTerm;
	}
	
	/**
	 * Gets the axis MathTerm
	 * @return axisMathTerm
	 */
	public MathTerm getAxisMathTerm() {
		return axisMathTerm;
	}
	
	/**
	 * Sets the axisMathTerm to the given axisMathTerm
	 * @param axisMathTerm
	 */
	public void setAxisMathTerm(MathTerm axisMathTerm) {
		this.axisMathTerm = axisMathTerm;
	}
	
	/**
	 * Gets the separator flag value
	 * @return sepFlag
	 */
	public int getSepFlag() {
		return sepFlag;
	}
	
	/**
	 * Sets the separator flag value
	 * @param sepFlag
	 */
	public void setSepFlag(int sepFlag) {
		this.sepFlag = sepFlag;
	}

	/**
	 * Method to return the math term value for axis value function.
	 * 
	 * @return mathTermElementValue of the mathTerm
	 */
	@Override
	public String getMathTermElement() {
		double rtnVal = 0.0;
		if (variable == null) {
			printErrorCodeMessage(ssdModelUtils, 2112, (byte) 2);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		} else if (variable.getMathElement().isEmpty() || variable.getMathElement().size() >= 2){
			printErrorCodeMessage(ssdModelUtils, 2112, (byte) 2);
			rtnVal = SSDDataConstants.DBL_DEF_VAL;
		} else {
			// X is kept for curves, whose answer lies on the X axis; for maps it is swapped after
			// readAxsVal.
			Axis defAxis = Axis.X;
			A2LVariable label = getLabelData();
			if (label != null) {
				Characteristic charObj = label.getA2lCharacteristic();
				CalDataPhy calObj = label.getCalDataPhy();
				CalDataPhy enlargeCalObj = null;
				double axsVal = 0.0, fldVal = 0.0;
				double[][] interPoledValues = null;
				SSDGenericsForRules ssdGenInstance = ssdModelUtils.getSsdGenericRulesInstance();
				// Only the type string is checked here, so a label of any other type ends in error
				// 4096.
				if (charObj != null && (charObj.getType().equalsIgnoreCase("CURVE") || charObj.getType().equalsIgnoreCase("MAP"))) {
					if (calObj != null) {
						if (fieldMathTerm != null) {
							// Bracket elements are dropped first. The term returned by
							// setNewTermData before constant replacement is stored back after
							// evaluation, so replaceValidConstant's result serves only this
							// evaluation, and the stored field term stays free of brackets.
							fieldMathTerm = checkNRemBrack(fieldMathTerm);
							MathTerm tmpTerm = ssdModelUtils.setNewTermData(fieldMathTerm);
							fieldMathTerm = ssdModelUtils.replaceValidConstant(fieldMathTerm);
							fldVal = fieldMathTerm.evaluate();
							fieldMathTerm = tmpTerm;
							// DBL_DEF_VAL doubles as the failure marker, so a term that really
							// evaluates to that number is rejected as well.
							if (SSDMathUtils.isEquals(fldVal, SSDDataConstants.DBL_DEF_VAL)) {
								printErrorCodeMessage(ssdModelUtils, 2113, (byte) 2);
								return Double.toString(SSDDataConstants.DBL_DEF_VAL);
							}
							// Only a rational conversion normalizes; getRatFunc gives null for any other.
							CompuMethodRatFunc ratFunc = ssdGenInstance.getRatFunc(charObj, Axis.Z);
							byte dataType = ssdGenInstance.getDataType(charObj,Axis.Z);
							if (ratFunc != null) {
								fldVal = ssdGenInstance.getNormalizedPhysicalValue(fldVal, ratFunc,
										dataType, Operator.EQ);
							}
							if (charObj instanceof CharacteristicMap) {
								if (axis == null) {
									printErrorCodeMessage(ssdModelUtils, 2114, (byte) 2);
									return Double.toString(SSDDataConstants.DBL_DEF_VAL);
								}
								if (axisMathTerm == null) {
									printErrorCodeMessage(ssdModelUtils, 2115, (byte) 2);
									return Double.toString(SSDDataConstants.DBL_DEF_VAL);
								}
								// Same evaluate-then-restore pattern as for the field term, with
								// its own error code on failure.
								axisMathTerm = checkNRemBrack(axisMathTerm);
								tmpTerm = ssdModelUtils.setNewTermData(axisMathTerm);
								axisMathTerm = ssdModelUtils.replaceValidConstant(axisMathTerm);
								axsVal = axisMathTerm.evaluate();
								axisMathTerm = tmpTerm;
								if (SSDMathUtils.isEquals(axsVal, SSDDataConstants.DBL_DEF_VAL)) {
									printErrorCodeMessage(ssdModelUtils, 2117, (byte) 2);
									return Double.toString(SSDDataConstants.DBL_DEF_VAL);
								}
								// The axis value is clamped to the stored axis range before use.
								// Example: axis points 0 to 100 and axsVal 130 give 100.
								CalDataAxis calAxs = ssdGenInstance.getCalDataAxis(calObj, axis);
								axsVal = getAxsVal(axsVal, calAxs);
								ratFunc = ssdGenInstance.getRatFunc(charObj, axis);
								dataType = ssdGenInstance.getDataType(charObj, axis);
								if (ratFunc != null) {
									axsVal = ssdGenInstance.getNormalizedPhysicalValue(axsVal, ratFunc,
											dataType, Operator.EQ);
								}
								// A copy from setValuesInNewCalObj is used, and the axis value is
								// inserted into its point list. If enlargeValues returns a grown
								// object, the point list and counts are rebuilt from it; otherwise
								// the copy is used as it is.
								CalDataPhy tempCalObj = ssdGenInstance.setValuesInNewCalObj(calObj, null, charObj);
								int[] axsPntCnt = ssdGenInstance.getAxsPntCnt(tempCalObj);
								List<Double> axsPts = ssdGenInstance.createMap(tempCalObj, axis, charObj, true);
								List<Double> modAxisPts = new ArrayList<Double>(axsPts);
								modAxisPts = ssdGenInstance.insertElements(modAxisPts, axsVal);
								enlargeCalObj = ssdGenInstance.enlargeValues(tempCalObj, axis, modAxisPts, null, charObj,ssdModelUtils);
								if (enlargeCalObj != null) {
									tempCalObj = enlargeCalObj;
									axsPts = ssdGenInstance.createMap(tempCalObj, axis, charObj, true);
									modAxisPts = new ArrayList<Double>(axsPts);
									modAxisPts = ssdGenInstance.insertElements(modAxisPts, axsVal);		
									axsPntCnt = ssdGenInstance.getAxsPntCnt(tempCalObj);
								} else {
									enlargeCalObj = tempCalObj;
								}
								// The field is interpolated onto the modified axis, and
								// getUpdatedCalDataPhy writes both back, so the map gains a line
								// at axsVal that readAxsVal then looks up by equality.
								interPoledValues = getInterpolatedValues(charObj, tempCalObj, modAxisPts, axsPts,
										ssdGenInstance, axsPntCnt);
								enlargeCalObj = getUpdatedCalDataPhy(enlargeCalObj, modAxisPts, charObj, interPoledValues);
							}
							// Curves skip enlargement: the original data is searched,
							// interPoledValues stays null and axsVal stays 0, which readAxsVal
							// does not use for curves.
							if (charObj instanceof CharacteristicCurve) {
								enlargeCalObj = calObj;
								axis = defAxis;
							}	
							rtnVal = readAxsVal(axsVal, fldVal, interPoledValues, charObj, enlargeCalObj);
							// For maps the answer lies on the axis opposite to axis, so that
							// axis's conversion is applied to the result; for curves defAxis stays
							// X.
							if (charObj instanceof CharacteristicMap) {
								defAxis = getDefinedAxis(axis);
							}
							ratFunc = ssdGenInstance.getRatFunc(charObj, defAxis);
							dataType = ssdGenInstance.getDataType(charObj, defAxis);
							if (ratFunc != null) {
								rtnVal = ssdGenInstance.getNormalizedPhysicalValue(rtnVal, ratFunc,
										dataType, Operator.EQ);
							}
						} else {
							printErrorCodeMessage(ssdModelUtils, 2113, (byte) 2);
							rtnVal = SSDDataConstants.DBL_DEF_VAL;
						}
					} else {
						printErrorCodeMessage(ssdModelUtils, 4096, (byte) 2);
						rtnVal = SSDDataConstants.DBL_DEF_VAL;
					}
				} else {
					printErrorCodeMessage(ssdModelUtils, 4096, (byte) 2);
					rtnVal = SSDDataConstants.DBL_DEF_VAL;
				}
			} else {
				printErrorCodeMessage(ssdModelUtils, 2112, (byte) 2);
				rtnVal = SSDDataConstants.DBL_DEF_VAL;
			}
		}		
		return Double.toString(rtnVal);
	}
	
	/**
	 * Swaps X and Y; any other axis yields null.
	 */
	private Axis getDefinedAxis(Axis defAxis) {
		Axis definedAxis = null;
		if (defAxis.equals(Axis.X)) {
			definedAxis = Axis.Y;
		} else if (defAxis.equals(Axis.Y)) {
			definedAxis = Axis.X;
		}
		return definedAxis;
	}

	/**
	 * With more than one point, buildAxis rebuilds the field over the old and new point lists
	 * using the counts from getAxsPntCnt; otherwise the data's field is taken as a plain 2D array
	 * through convertToCSSDMap.
	 */
	private double[][] getInterpolatedValues(Characteristic charObj, CalDataPhy tempCalObj,
			List<Double> modAxisPts, List<Double> axsPts, SSDGenericsForRules ssdGenInstance, int[] axsPntCnt) {
		double[][] interPoledValues;
		if (modAxisPts.size() > 1) {
			interPoledValues = ssdGenInstance.buildAxis(axsPts, modAxisPts, axis, tempCalObj, charObj, 0, false, null,
					axsPntCnt[0], axsPntCnt[1]);
		} else {
			interPoledValues = ssdGenInstance.convertToCSSDMap(tempCalObj, charObj);				
		}
		return interPoledValues;
	}

	/**
	 * Uses the first and last stored points as bounds: a value below the first is raised to it,
	 * and a value above the last is lowered to it.
	 */
	private double getAxsVal(double axsVal, CalDataAxis calAxs) {
		double axisValue = axsVal;
		if (axsVal < calAxs.getAtomicValuePhy()[0].getDValue()) {
			axisValue = calAxs.getAtomicValuePhy()[0].getDValue();
		}
		if (axsVal > calAxs.getAtomicValuePhy()[calAxs.getAtomicValuePhy().length - 1].getDValue()) {
			axisValue = calAxs.getAtomicValuePhy()[calAxs.getAtomicValuePhy().length - 1].getDValue();
		}
		return axisValue;
	}

	/**
	 * Gets the labelData
	 * 
	 * @return the label of the variable, or null if none is found
	 */
	private A2LVariable getLabelData() {
		A2LVariable label = null;
		// A string element is looked up through getA2LValues and replaces the string inside
		// variable, so later calls find an A2LVariable directly. An A2LVariable element instead
		// has its CalDataPhy normalized for file formats and stored back on the label on each
		// call.
		if (variable.getMathElement().get(0) instanceof SSDString) {
			label = (A2LVariable) ssdModelUtils.getA2LValues(variable.getMathElement().get(0), null);
			variable.getMathElement().remove(0);
			variable.addElement(label);
		} else if (variable.getMathElement().get(0) instanceof A2LVariable) {
			label = (A2LVariable) variable.getMathElement().get(0);
			CalDataPhy calDataPhy = label.getCalDataPhy();
			if (calDataPhy != null) {
				label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(calDataPhy,
						label.getA2lCharacteristic(), label));
			}
		}
		return label;
	}
	
	/**
	 * Picks one line of field values through index, turns it ascending, finds the first value at
	 * or above fldVal and interpolates the matching axis position. When interPolFldValues is null,
	 * the field is read from calObj.
	 */
	private double readAxsVal(double axsVal, double fldVal,
			double[][] interPolFldValues, Characteristic charObj, CalDataPhy calObj) {
		int index = 0, count = 0, trend = 1, axsTrend = 1;
		int x = 0, y = 0, zIndex = 0;
		CalDataAxis calAxis = null;
		CompuVtab vTabObj = null;
		// These starting values are replaced by the first value read; with no points they stay
		// crossed, and the range check then returns DBL_DEF_VAL.
		double min = 10000000000.0, max = -10000000000.0;
		CompuVTabRange vTabRangeObj = null;
		SSDGenericsForRules genericsForRules = ssdModelUtils.getSsdGenericRulesInstance();
		Axis axs = axis;
		double[][] axsPtsMap = getAxsPtsMap(interPolFldValues, charObj, calObj, genericsForRules);
		// For a curve the line runs along X with count X points; axs is set to Y so that the loops
		// below read axsPtsMap[i][0].
		if (charObj instanceof CharacteristicCurve) {
			calAxis = genericsForRules.getCalDataAxis(calObj, Axis.X);
			count = calAxis.getNoOfAxisPts();
			axs = Axis.Y;
			AxisDescription axsDesc = genericsForRules.getAxsDesc(charObj, axs);
			// Text axes hold verbal strings, so the conversion table from the axis description is
			// kept in order to turn them into numbers through toInt.
			if (calAxis.isText()) {
				CompuMethodTable conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
				if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
					vTabRangeObj = (CompuVTabRange)conversion.getCompuTabRef();
				} else {
					vTabObj = (CompuVtab)conversion.getCompuTabRef();
				}
			}
		} else if (charObj instanceof CharacteristicMap) {
			calAxis = genericsForRules.getCalDataAxis(calObj, axs);
			AtomicValuePhy[] axsPts = calAxis.getAtomicValuePhy();
			// Finds the position on axs that equals axsVal; if several match, the last wins, and
			// with no match index stays 0.
			for (int i = 0; i < calAxis.getNoOfAxisPts(); i++) {
				if (SSDMathUtils.isEquals(axsPts[i].getDValue(), axsVal)) {
					index = i;
				}
			}
			// The searched line runs along the other axis, whose points are the candidates for the
			// result and set count.
			if (axs.equals(Axis.X)) {
				calAxis = genericsForRules.getCalDataAxis(calObj, Axis.Y);
				count = calAxis.getNoOfAxisPts();
			} else if (axs.equals(Axis.Y)) {
				calAxis = genericsForRules.getCalDataAxis(calObj, Axis.X);
				count = calAxis.getNoOfAxisPts();
			}
			if (calAxis.isText()) {
				AxisDescription axsDesc = genericsForRules.getAxsDesc(charObj, axs);
				CompuMethodTable conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
				if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
					vTabRangeObj = (CompuVTabRange)conversion.getCompuTabRef();
				} else {
					vTabObj = (CompuVtab)conversion.getCompuTabRef();
				}
			}
		} else if (charObj instanceof AxisPts) {
			axs = Axis.Y;
			count = ((CalDataPhyAxisPts) calObj).getNoOfAxisPts();
			if (calObj.isText()) {
				CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
				if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
					vTabRangeObj = (CompuVTabRange)conversion.getCompuTabRef();
				} else {
					vTabObj = (CompuVtab)conversion.getCompuTabRef();
				}
			}
		}
		AtomicValuePhy[] phyAxsArr = getAxisPtArr(charObj, calObj, calAxis);
		// Any decreasing adjacent pair sets trend (field line) or axsTrend (axis points) to -1,
		// and it is never reset, so a line that dips once counts as descending.
		for (int i = 1; i < count; i++) {
			trend = getTrendForFieldVal(index, trend, axsPtsMap, axs, i);
			axsTrend = getTrendForAxsPts(calAxis, axsTrend, vTabObj, vTabRangeObj, phyAxsArr, i);
		}
		double[] axsPtArr = new double[count];
		double[] valArr = new double[count];
		// The axis points are copied and reversed when trend is -1, so they stay paired with the
		// field values reversed below.
		if (phyAxsArr != null) {
			axsPtArr = getInvertAxisPts(count, trend, calAxis, axsPtArr, vTabObj, vTabRangeObj, phyAxsArr);
		}
		// Both axsTrend cases lead here, so this runs whenever the field line decreased: the line
		// is reversed in place in axsPtsMap, and the scan below sees it ascending.
		if (trend == -1 && axsTrend == 1 || trend == -1 && axsTrend == -1) {
			double [] tmpValArr = new double[count];
			tmpValArr = invertFieldValForArr(index, count, axsPtsMap, axs, tmpValArr);
			axsPtsMap = invertFieldValForMap(index, count, axsPtsMap, axs, tmpValArr);
		}
		// Scans until the first value at or above fldVal, and min and max cover only the values
		// read so far. If fldVal exceeds every value, the loop ends with max below it; if it lies
		// under the first value, the loop stops at 0 with min above it. Both cases return
		// DBL_DEF_VAL.
		for (int i = 0; i < count; i++) {
			if (axs.equals(Axis.X)) {
				x = index;
				y = i;				
			} else if (axs.equals(Axis.Y)) {
				x = i;
				y = index;
			}
			valArr[i] = axsPtsMap[x][y];
			min = min < valArr[i] ? min : valArr[i];
			max = max > valArr[i] ? max : valArr[i];
			if (axsPtsMap[x][y] >= fldVal) {
				zIndex = i;
				break;
			}
		}
		if (fldVal > max || fldVal < min) {
			return SSDDataConstants.DBL_DEF_VAL;
		} else {
			return getValue(fldVal, zIndex, axsPtArr, valArr);
		}
	}

	/**
	 * Linear interpolation between the two points around fldVal. Example: axis points [0, 10, 20]
	 * and values [5, 15, 25] with fldVal 20 stop at zIndex 2 and give 10 + (20 - 15) * (20 - 10) /
	 * (25 - 15) = 15. zIndex 0 only occurs when fldVal equals the first value, so the first axis
	 * point is returned directly.
	 */
	private double getValue(double fldVal, int zIndex, double[] axsPtArr, double[] valArr) {
		double rtnVal;
		if (zIndex == 0)  {
			rtnVal = axsPtArr[zIndex];
		} else {						
			rtnVal = axsPtArr[zIndex - 1] + ((fldVal - valArr[zIndex - 1]) * (axsPtArr[zIndex] - axsPtArr[zIndex - 1]))
					/ (valArr[zIndex] - valArr[zIndex - 1]);
		}
		return rtnVal;
	}

	/**
	 * Writes the reversed line back into axsPtsMap in place; index selects the row when axs is X
	 * and the column when axs is Y.
	 */
	private double[][] invertFieldValForMap(int index, int cnt, double[][] axsPtsMap, Axis axs, double[] tmpValArr) {
		for (int i = 0; i < cnt; i++) {
			if (axs.equals(Axis.X)) {
				axsPtsMap[index][i] = tmpValArr[i];
			} else if (axs.equals(Axis.Y)) {
				axsPtsMap[i][index] = tmpValArr[i];
			}
		}
		return axsPtsMap;
	}

	/**
	 * Copies the selected line into tmpValArr in reverse order, using the same row or column
	 * choice as invertFieldValForMap.
	 */
	private double[] invertFieldValForArr(int index, int cnt, double[][] axsPtsMap, Axis axs, double[] tmpValArr) {
		for (int i = 0; i < cnt; i++) {
			if (axs.equals(Axis.X)) {
				tmpValArr[i] = axsPtsMap[index][cnt - i - 1];				
			} else if (axs.equals(Axis.Y)) {
				tmpValArr[i] = axsPtsMap[cnt - i - 1][index];
			}			
		}
		return tmpValArr;
	}

	/**
	 * Fills axsPtArr with the line's axis points, reversed when trend is -1; text axes are
	 * converted to numbers through getIntVal.
	 */
	private double[] getInvertAxisPts(int cnt, int trend, CalDataAxis calAxis, double[] axsPtArr,
			CompuVtab vTabObj, CompuVTabRange vTabRangeObj, AtomicValuePhy[] phyAxsArr) {
		for (int i = 0; i < cnt; i++) {
			if (CommonUtils.isNotNull(calAxis) && calAxis.isText()) {
				boolean isVerbalval = false;
				if (trend == -1) {
					isVerbalval = true;
					axsPtArr[i] = getIntVal(cnt, axsPtArr, vTabObj, vTabRangeObj, phyAxsArr, i, isVerbalval);
				} else {
					axsPtArr[i] = getIntVal(cnt, axsPtArr, vTabObj, vTabRangeObj, phyAxsArr, i, isVerbalval);
				}
			} else {
				if (trend == -1) {
					axsPtArr[i] = phyAxsArr[cnt - i - 1].getDValue();
				} else {
					axsPtArr[i] = phyAxsArr[i].getDValue();
				}
			}
		}
		return axsPtArr;
	}
	
	/**
	 * isVerbalval switches to reversed indexing. The value table is used when present, otherwise
	 * the range table; the number is written into axsPtArr[i] and also returned.
	 */
	private double getIntVal(int cnt, double[] axsPtArr,
			CompuVtab vTabObj, CompuVTabRange vTabRangeObj, AtomicValuePhy[] phyAxsArr, int i, boolean isVerbalval) {
		int index = isVerbalval ? (cnt - i - 1) : i;
		if (CommonUtils.isNotNull(vTabObj)) {
			axsPtArr[i] = vTabObj.toInt(phyAxsArr[index].getSValue());
		} else {
			axsPtArr[i] = vTabRangeObj.toInt(phyAxsArr[index].getSValue());
		}	
		return axsPtArr[i];
	}

	/**
	 * Compares points i - 1 and i, numerically or after text conversion; it returns -1 on a
	 * decrease and otherwise passes the earlier trend through.
	 */
	private int getTrendForAxsPts(CalDataAxis calAxis, int axsTrend, CompuVtab vTabObj, CompuVTabRange vTabRangeObj,
			AtomicValuePhy[] phyAxsArr, int i) {
		int axisTrend = axsTrend;
		if (CommonUtils.isNotNull(calAxis) && calAxis.isText()) {
			double val1, val2;
			if (CommonUtils.isNotNull(vTabObj)) {
				val1 = vTabObj.toInt(phyAxsArr[i - 1].getSValue());
				val2 = vTabObj.toInt(phyAxsArr[i].getSValue());
			} else {
				val1 = vTabRangeObj.toInt(phyAxsArr[i - 1].getSValue());
				val2 = vTabRangeObj.toInt(phyAxsArr[i].getSValue());
			}
			if (val1 > val2) {
				axisTrend = -1;
			}
		} else {
			if (phyAxsArr[i - 1].getDValue() > phyAxsArr[i].getDValue()) {
				axisTrend = -1;
			}
		}
		return axisTrend;
	}

	/**
	 * Same comparison for the field line at index, along the columns when axs is X and along the
	 * rows when axs is Y.
	 */
	private int getTrendForFieldVal(int index, int trend, double[][] axsPtsMap, Axis axs, int i) {
		int valTrend = trend;
		if (axs.equals(Axis.X)) {
			if (axsPtsMap[index][i - 1] > axsPtsMap[index][i]) {
				valTrend = -1;
			}
		} else if (axs.equals(Axis.Y)) {
			if (axsPtsMap[i - 1][index] > axsPtsMap[i][index]) {
				valTrend = -1;
			}
		}
		return valTrend;
	}

	/**
	 * Axis points come from calAxis for curves and maps, from the data object itself for AxisPts,
	 * and are null otherwise.
	 */
	private AtomicValuePhy[] getAxisPtArr(Characteristic charObj, CalDataPhy calObj, CalDataAxis calAxis) {
		AtomicValuePhy[] phyAxsArr = null;
		if (((charObj instanceof CharacteristicCurve) 
			|| (charObj instanceof CharacteristicMap))
				&& CommonUtils.isNotNull(calAxis)) {
			phyAxsArr = calAxis.getAtomicValuePhy();
		} else 	if (charObj instanceof AxisPts) {
			phyAxsArr = ((CalDataPhyAxisPts) calObj).getAtomicValuePhy();
		}			
		return phyAxsArr;
	}

	private double[][] getAxsPtsMap(double[][] interPolFldValues, Characteristic charObj, CalDataPhy calObj,
			SSDGenericsForRules genericsForRules) {
		double[][] axsPtsMap;
		if (interPolFldValues == null) {
			axsPtsMap = genericsForRules.convertToCSSDMap(calObj, charObj);
		} else {
			axsPtsMap = interPolFldValues;
		}
		return axsPtsMap;
	}

	/**
	 * Builds a new term without the bracket (SSDTerm) elements of the given term
	 */
	private MathTerm checkNRemBrack(MathTerm term) {
		// Only top-level SSDTerm elements are skipped; the loop only reads the given term and
		// builds a new one.
		MathTerm nwTerm = new MathTerm(ssdModelUtils);
		for (IMathTermElement ele : term.getMathElement()) {
			if (ele instanceof SSDTerm) {
				continue;
			}
			nwTerm.addElement(ele);
		}
		return nwTerm;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The three MathTerm fields are cloned because getMathTermElement rewrites them, and a
		// copy that shared them would change the original's terms.
		AxsvalFunc axsValFunc = (AxsvalFunc) super.clone();
		if (variable != null) {
			axsValFunc.variable = (MathTerm) variable.clone();
		}
		if (axisMathTerm != null) {
			axsValFunc.axisMathTerm = (MathTerm) axisMathTerm.clone();
		}
		if (fieldMathTerm != null) {
			axsValFunc.fieldMathTerm = (MathTerm) fieldMathTerm.clone();
		}
		return axsValFunc;
	}
	
	/**
	 * Turns modAxisPts into AtomicValuePhy points and installs them, with the new count, on the
	 * axis of calObj. It then writes interPoledValues as the field. Data that is neither curve nor
	 * map comes back unchanged.
	 */
	private CalDataPhy getUpdatedCalDataPhy(CalDataPhy calObj, List<Double> modAxisPts, Characteristic charObj,
			double[][] interPoledValues) {
		SSDGenericsForRules genericInstance = ssdModelUtils.getSsdGenericRulesInstance();
		int i = 0;
		AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modAxisPts.size()];
		CalDataPhy calDataObj = calObj;
		for (Double d: modAxisPts) {
			double modVal = (double) d;
			AtomicValuePhy phyVal = new AtomicValuePhy(modVal);
			modPhyValArr[i] = phyVal;
			i++;
		}		
		CalDataAxis calAxis = genericInstance.getCalDataAxis(calDataObj, axis);
		if (calDataObj instanceof CalDataPhyCurve || calDataObj instanceof CalDataPhyMap) {
			calAxis.setAtomicValuePhy(modPhyValArr);
			calAxis.setNoOfAxisPts(modPhyValArr.length);
			if (calDataObj instanceof CalDataPhyCurve) {
				((CalDataPhyCurve) calDataObj).setCalDataAxisX(calAxis);
			} else if (calDataObj instanceof CalDataPhyMap) {
				if (axis.equals(Axis.X)) {
					((CalDataPhyMap) calDataObj).setCalDataAxisX(calAxis);
				} else if (axis.equals(Axis.Y)) {
					((CalDataPhyMap) calDataObj).setCalDataAxisY(calAxis);
				}
			}
			calDataObj = genericInstance.setFieldValuesInCalObj(null, calDataObj, interPoledValues, charObj);
			// The rebuilt axis holds only numeric points, so the text flag is cleared.
			calDataObj.setText(false);
		}
		return calDataObj;
	}
}
