package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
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
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Function implementation for MP-Max and MP-Min
 */
public class MPMaxMinFunc extends ConstFunctions {

	private final SSDModelUtils ssdModelUtils;

	private MathTerm variable = null;
	private MathTerm xRangeTerm = null;
	private MathTerm yRangeTerm = null;
	private int mpMinMaxFlag = 0;

	public MPMaxMinFunc(final SSDModelUtils ssdModelUtils) {
		super();
		this.ssdModelUtils = ssdModelUtils;
	}

	@Override
	public String getMathTermElement() {
		String evalVal = null;

		if (this.variable == null) {
			printErrorCodeMessage(ssdModelUtils, 833, (byte) 2);
			// This fixed number is the result on every error path, after the error code has been
			// printed.
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		A2LVariable label = getLabelData();
		SSDGenericsForRules ssdGenRuleInstance =  ssdModelUtils.getSsdGenericRulesInstance();
		if (label != null) {
			label = ssdModelUtils.checkAndReplaceBraces(label);
			Characteristic charObj = label.getA2lCharacteristic();
			CalDataPhy calDataPhyObj = label.getCalDataPhy();
			// Axis and field changes below go to this working object. calDataPhyObj stays the
			// source for axis direction and value-block values.
			CalDataPhy tmpCalDataPhy = ssdGenRuleInstance.setValuesInNewCalObj(calDataPhyObj, null, charObj);

			int[] invert = new int[2];
			Axis[] axisArr = new Axis[1];

			if (((charObj instanceof CharacteristicCurve)
					|| (charObj instanceof CharacteristicMap)
					|| (charObj instanceof CharacteristicValueBlock)) && (calDataPhyObj != null)) {

				double[] xMinMaxLim = new double[2];
				double[] yMinMaxLim = new double[2];

				List<Double> modXAxisPts = null;
				List<Double> modYAxisPts = null;

				List<Operator> xAxisOpList = new ArrayList<Operator>();
				List<Operator> yAxisOpList = new ArrayList<Operator>();

				double[][] interPoledValues = null;

				// A value block has no axis, so the X points are the value indexes 0..n-1 and Y
				// has one dummy point. Lower limit 0 with GE admits every index, and NE as the
				// upper operator switches the upper check off.
				if (charObj instanceof CharacteristicValueBlock) {
					CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) calDataPhyObj;
					xAxisOpList.add(Operator.GE);
					xAxisOpList.add(Operator.NE);
					yAxisOpList.add(Operator.GE);
					yAxisOpList.add(Operator.NE);
					xMinMaxLim[0] = 0.0;
					xMinMaxLim[1] = 0.0;
					yMinMaxLim[0] = 0.0;
					yMinMaxLim[1] = 0.0;
					modXAxisPts = new ArrayList<Double>();
					modYAxisPts = new ArrayList<Double>();

					for (int i = 0; i < vblkObj.getNoOfValues(); i++) {
						modXAxisPts.add((double) i);
					}
					modYAxisPts.add(1.0);

					interPoledValues = ssdModelUtils
							.createVblkArray(charObj,calDataPhyObj);

				} else if ((charObj instanceof CharacteristicCurve) || (charObj instanceof CharacteristicMap)) {
					MathTerm tmpTerm = null;
					int err = 0;
					if (xRangeTerm == null) {
						printErrorCodeMessage(ssdModelUtils, 834, (byte) 2);
						return Double.toString(SSDDataConstants.DBL_DEF_VAL);
					}

					// The unreplaced range term is saved before replaceValidConstant overwrites
					// the field. It is put back once the limits are evaluated, so a later
					// evaluation or clone sees the term as it was set.
					tmpTerm = ssdModelUtils.setNewTermData(this.xRangeTerm);
					this.xRangeTerm = ssdModelUtils.replaceValidConstant(xRangeTerm);
					err = ssdGenRuleInstance.evaluateLimits(charObj, 
							tmpCalDataPhy, xRangeTerm, Axis.X, xAxisOpList, xMinMaxLim, false, false, null, null, 1, ssdModelUtils);
					if (err > 0) {
						// Errors from the X limits are reported as err + 2 and errors from the Y
						// limits as err + 3, so the two axes give distinct codes.
						printErrorCodeMessage(ssdModelUtils, err + 2, (byte) 2);
						return Double.toString(SSDDataConstants.DBL_DEF_VAL);
					}
					xRangeTerm = tmpTerm;
					int trend = 1;
					// The direction is read from the label's own data, not the working copy, so
					// the check sees the axis as stored. A first point above the last gives trend
					// -1 for reduceBounds, and the working copy is inverted.
					double[] xMinMaxAxsPt = ssdGenRuleInstance.getAxisPoints(calDataPhyObj, Axis.X, charObj, ssdModelUtils);
					if (xMinMaxAxsPt[0] > xMinMaxAxsPt[1]) {
						trend = -1;
						invert[0] = -1;
						invert[1] = 0;
						axisArr[0] = Axis.X;
						tmpCalDataPhy = ssdGenRuleInstance.invertAxisTrend(tmpCalDataPhy, invert, axisArr);
					}
					List<Double> xAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.X, charObj, false);
					xMinMaxLim = ssdGenRuleInstance.reduceBounds(trend, xMinMaxLim, xMinMaxAxsPt, xAxisOpList, Axis.X, charObj, label, ssdModelUtils);
					modXAxisPts = new ArrayList<Double>(xAxsPts);
					modXAxisPts = ssdGenRuleInstance.insertElements(modXAxisPts, xMinMaxLim[0]);
					int[] axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
					CalDataPhy enlargeCalObj = ssdGenRuleInstance.enlargeValues(tmpCalDataPhy, Axis.X, modXAxisPts, interPoledValues, charObj, ssdModelUtils);
					//if enlargeCalObj is not null enlarging caldataphyobj has happened
					if(enlargeCalObj != null){
						tmpCalDataPhy = enlargeCalObj;
						xAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.X, charObj, false);
						modXAxisPts = ssdGenRuleInstance.insertElements(modXAxisPts, xMinMaxLim[0]);
						axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
						interPoledValues = ssdGenRuleInstance.convertToCSSDMap(tmpCalDataPhy, charObj);
					}
					// The axis is rebuilt and reinterpolated only when there are at least two
					// points.
					if (modXAxisPts.size() > 1) {
						interPoledValues = ssdGenRuleInstance.buildAxis(xAxsPts, modXAxisPts, Axis.X, tmpCalDataPhy, charObj, 0, false, null, axsPtCnt[0], axsPtCnt[1]);
					}
					tmpCalDataPhy = setNewValues(tmpCalDataPhy, modXAxisPts, interPoledValues, Axis.X, charObj);
					if ((yRangeTerm != null) && (charObj instanceof CharacteristicMap)) {
						tmpTerm = ssdModelUtils.setNewTermData(this.yRangeTerm);
						this.yRangeTerm = ssdModelUtils.replaceValidConstant(yRangeTerm);
						err = ssdGenRuleInstance.evaluateLimits(charObj, 
								tmpCalDataPhy, yRangeTerm, Axis.Y, yAxisOpList, yMinMaxLim, false, false,null, null, 1, ssdModelUtils);
						if (err > 0) {
							printErrorCodeMessage(ssdModelUtils, err + 3, (byte) 2);
							return Double.toString(SSDDataConstants.DBL_DEF_VAL);
						}
						yRangeTerm = tmpTerm;
						double[] yMinMaxAxsPt = ssdGenRuleInstance.getAxisPoints(calDataPhyObj, Axis.Y, charObj, ssdModelUtils);
						trend = 1;
						if (yMinMaxAxsPt[0] > yMinMaxAxsPt[1]) {
							trend = -1;
							invert[0] = -1;
							invert[1] = -1;
							axisArr[0] = Axis.Y;
							tmpCalDataPhy = ssdGenRuleInstance.invertAxisTrend(tmpCalDataPhy, invert, axisArr);
						}
						List<Double> yAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.Y, charObj, false);
						yMinMaxLim = ssdGenRuleInstance.reduceBounds(trend, yMinMaxLim, yMinMaxAxsPt, yAxisOpList, Axis.Y, charObj, label, ssdModelUtils);
						modYAxisPts = new ArrayList<Double>(yAxsPts);
						modYAxisPts = ssdGenRuleInstance.insertElements(modYAxisPts, yMinMaxLim[0]);
						axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
						enlargeCalObj = ssdGenRuleInstance.enlargeValues(tmpCalDataPhy, Axis.Y, modYAxisPts, interPoledValues, charObj, ssdModelUtils);
						//if enlargeCalObj is not null enlarging caldataphyobj has happened
						if(enlargeCalObj != null){
							tmpCalDataPhy = enlargeCalObj;
							yAxsPts = ssdGenRuleInstance.createMap(tmpCalDataPhy, Axis.Y, charObj, false);
							modYAxisPts = ssdGenRuleInstance.insertElements(modYAxisPts, yMinMaxLim[0]);
							axsPtCnt = ssdGenRuleInstance.getAxsPntCnt(tmpCalDataPhy);
							interPoledValues = ssdGenRuleInstance.convertToCSSDMap(tmpCalDataPhy, charObj);
						}
						if (modYAxisPts.size() > 1) {
							interPoledValues = ssdGenRuleInstance.buildAxis(yAxsPts, modYAxisPts, Axis.Y, tmpCalDataPhy, charObj, 0, false, interPoledValues,axsPtCnt[0] , axsPtCnt[1]);
						}
						setNewValues(tmpCalDataPhy, modYAxisPts,interPoledValues, Axis.Y, charObj);
					} else if ((yRangeTerm == null)	&& (charObj instanceof CharacteristicMap)) {
						printErrorCodeMessage(ssdModelUtils, 835, (byte) 2);
						return Double.toString(SSDDataConstants.DBL_DEF_VAL);
					}

					// With flag 0 the lower operator becomes EQ, so only axis points equal to the
					// lower limit count and the upper limit check is skipped. The Y list is empty
					// when the characteristic is a curve, which is why it is guarded.
					if (this.mpMinMaxFlag == 0) {
						xAxisOpList.remove(0);
						xAxisOpList.add(0, Operator.EQ);
						if (!yAxisOpList.isEmpty()) {
							yAxisOpList.remove(0);
							yAxisOpList.add(0, Operator.EQ);
						}
					}
				}
				double fldVal = getFieldValue(interPoledValues, xMinMaxLim,
						yMinMaxLim, charObj, modXAxisPts, modYAxisPts,
						xAxisOpList, yAxisOpList);
				evalVal = getEvaluatedValue(fldVal, charObj);

			} else {
				printErrorCodeMessage(ssdModelUtils, 4032, (byte) 2);
				evalVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}

		} else {
			printErrorCodeMessage(ssdModelUtils, 6080, (byte) 2);
			evalVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
		return evalVal;
	}

	/**
	 *  Gets the value in string after evaluating the given double value
	 *  @param maxMinValue -Maximum or Minimum Value 
	 *  @param charObj - Characteristic Object for value
	 *  @return evalVal - returns maximum or minimum value in string format. 
	 */
	private String getEvaluatedValue(double maxMinValue, Characteristic charObj) {
		String evalVal;
		// Conversion type 3 is handled as a table conversion, and convDoubleTostr casts the
		// conversion to CompuMethodTable.
		if (charObj.getCompuMethodRef().getConversionType() == 3) {
			evalVal = convDoubleTostr(maxMinValue, charObj);
		} else {
			evalVal = Double.toString(maxMinValue);
		}
		return evalVal;
	}

	/**
	 * Gets the label data after getting label against the variable term's first element
	 * @return label
	 */
	private A2LVariable getLabelData() {
		A2LVariable label = null;
		// A name string is looked up as a label, while a label given directly has its data
		// normalized and stored back on that label. Any other first element yields null, which the
		// caller reports as error 6080.
		if (variable.getMathElement().get(0) instanceof SSDString) {
			label = (A2LVariable) ssdModelUtils.getA2LValues((IMathTermElement) variable
					.getMathElement().get(0), null);
		} else if (variable.getMathElement().get(0) instanceof A2LVariable) {
			label = (A2LVariable) variable.getMathElement().get(
					0);
			CalDataPhy calDataPhy = label.getCalDataPhy();
			if (calDataPhy != null) {
				label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(calDataPhy, label.getA2lCharacteristic(), label));
			}
		}
		return label;
	}

	/**
	 * This function return the maximum or minimum value based on flag
	 * @param interPoledValues - array of interpolated field values.
	 * @param xMinMaxAxsPts - Starting and the end point of xAxis.
	 * @param yMinMaxAxsPts - Starting and the end point of yAxis.
	 * @param charObj - Characteristic Object for value
	 * @param modXAxisPts - modified points on x axis
	 * @param modYAxisPts - modified points on y axis
	 * @param xAxisOpList - Operators for x axis.
	 * @param yAxisOpList - Operators for y axis.
	 * @return mapValue - returns maximum or minimum value 
	 */
	private double getFieldValue(double[][] interPoledValues, double[] xMinMaxAxsPts, double[] yMinMaxAxsPts, Characteristic charObj, List<Double> modXAxisPts,
			List<Double> modYAxisPts, List<Operator> xAxisOpList, List<Operator> yAxisOpList) {
		
		int yEndPoint = 0;
		// If no point passes the limit checks, these start values are returned as they are: 1E10
		// for a minimum, -1E10 for a maximum.
		double min = 1E10;
		double max = -1E10;
		double mapValue = 0.0;
		
		if (interPoledValues != null) {
			for (int x = 0; x < modXAxisPts.size(); x++) {
				if (compareZeroIndexValueBasedOnOp(xMinMaxAxsPts, modXAxisPts,
						xAxisOpList, x)
						&& compareFirstIndexValueBasedOnOp(xMinMaxAxsPts,
								modXAxisPts, xAxisOpList, x)) {
					yEndPoint = getyEndPoint(charObj, modYAxisPts, yEndPoint);
					
					// Field values are indexed [x][y]. For a map, each Y point must also pass the
					// Y limits. For a curve or value block, only y = 0 is read, with no Y check.
					for (int y = 0; y < yEndPoint; y++) {
						
						if (charObj instanceof CharacteristicMap) {
							if (compareZeroIndexValueBasedOnOp(yMinMaxAxsPts,
									modYAxisPts, yAxisOpList, y)
									&& compareFirstIndexValueBasedOnOp(
											yMinMaxAxsPts, modYAxisPts,
											yAxisOpList, y)) {
								
								min = ((min) > interPoledValues[x][y]) ? interPoledValues[x][y] : min;
								max = ((max) < interPoledValues[x][y]) ? interPoledValues[x][y] : max;
							}
						}

						if (isCharacteristicMapOrCur(charObj)) {
							min = ((min) > interPoledValues[x][y]) ? interPoledValues[x][y] : min;
							max = ((max) < interPoledValues[x][y]) ? interPoledValues[x][y] : max;
						}
					}
				}
			}
		}
		
		mapValue = getMinOrMaxValue(this.mpMinMaxFlag, min, max, mapValue);
		return mapValue;
	}

	/**
	 * Checks for the characteristicCurve or characteristicValueBlock object 
	 * @param charObj - Characteristic Object 
	 * @return true :if characteristicCurve or characteristicValueBlock 
	 * 		   false:if neither characteristicCurve nor characteristicValueBlock 
	 */
	private boolean isCharacteristicMapOrCur(Characteristic charObj) {
		if ((charObj instanceof CharacteristicCurve)
				|| (charObj instanceof CharacteristicValueBlock)) {
			return true;
		}
		return false;
	}

	/**
	 * This function return the maximum or minimum value based on flag
	 * @param minMaxMapFlag - flag (0 or 1 for minimum, 2 for maximum)
	 * @param min - value
	 * @param max - value
	 * @param maxMinMapValue - value
	 * @return value - returns maximum or minimum value 
	 */
	private double getMinOrMaxValue(int minMaxMapFlag, double min, double max, double maxMinMapValue) {
		
		double value = maxMinMapValue;
		
		// Flags 0 and 1 both give the minimum and 2 gives the maximum. Any other flag returns
		// maxMinMapValue unchanged, which the caller passes as 0.0.
		if (minMaxMapFlag == 1 || minMaxMapFlag == 0) {
			value = min;
		} else if (minMaxMapFlag == 2) {
			value = max;
		}
		return value;
	}

	/**
	 * Gets the y end point 
	 * @param charObj - Characteristic object
	 * @param modYAxisPts - List of points on variable
	 * @param defaultEndPoint - Default value of endpoint
	 * @return modified or same end point
	 */
	private int getyEndPoint(Characteristic charObj, List<Double> modYAxisPts, int defaultEndPoint) {
		int yEndPoint = defaultEndPoint;
		// Curves and value blocks have one row. For a map, the row count is the number of modified
		// Y points, and any other type keeps the default.
		if (isCharacteristicMapOrCur(charObj)) {
			yEndPoint = 1;
		} else if (charObj instanceof CharacteristicMap) {
			yEndPoint = modYAxisPts.size();
		}
		return yEndPoint;
	}

	/**
	 * Gets the status checking the axis point against the upper limit based on operator
	 * @param minMaxAxisPts - lower and upper limit
	 * @param modAxisPts - axis points
	 * @param axisOpList - Containing <, <=, !=, =
	 * @param index - index of the axis point
	 * @return true :if satisfies the operator
	 */
	private boolean compareFirstIndexValueBasedOnOp(double minMaxAxisPts[],
			List<Double> modAxisPts, List<Operator> axisOpList, int index) {
		
		// The upper limit is checked only for LT and LE. NE or EQ skip the check, and any other
		// operator rejects every point.
		if (axisOpList.get(1) != Operator.NE
				&& axisOpList.get(1) != Operator.EQ) {

			if (!isLessThanEqualTo(minMaxAxisPts[1],
					modAxisPts.get(index), axisOpList.get(1))
					&& !(isLessThan(minMaxAxisPts[1],	modAxisPts.get(index), axisOpList.get(1)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the status checking the axis point against the lower limit based on operator
	 * @param minMaxAxisPts - lower and upper limit
	 * @param modAxisPts - axis points
	 * @param axisOpList - Containing >, >=, =, <, <=
	 * @param index - index of the axis point
	 * @return true :if satisfies the operator
	 */
	private boolean compareZeroIndexValueBasedOnOp(double[] minMaxAxisPts,
			List<Double> modAxisPts,
			List<Operator> axisOpList, int index) {
		// A point passes if it meets GT or GE against the lower limit, equals it under EQ, or is
		// below or at it under LT or LE. NE in the first slot passes no point.
		if (!(isGEOrGT(minMaxAxisPts, modAxisPts, axisOpList, index))
				&& !(isEqualTo(minMaxAxisPts, modAxisPts, axisOpList, index))
				&& !(isLEOrLT(minMaxAxisPts[0], modAxisPts.get(index),	axisOpList.get(0)))) {
			return false;
		}
		
		return true;
	}

	/**
	 * 
	 * @param minMaxAxisPts - lower and upper limit
	 * @param modAxisPts - axis points
	 * @param axisOpList - Containing >, >=
	 * @param index - index of the axis point
	 * @return true :if satisfies the operators > or >=
	 */
	private boolean isGEOrGT(double[] minMaxAxisPts, List<Double> modAxisPts,
			List<Operator> axisOpList, int index) {
		if (!(isGreater(minMaxAxisPts, modAxisPts, axisOpList, index))
				&& !(isGreaterThanEqualTo(minMaxAxisPts, modAxisPts,
						axisOpList, index))) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param minMaxAxisPt - limit
	 * @param modAxsPt - axis point
	 * @param axisOp - Containing <, <=
	 * @return true :if satisfies the operators < or <=
	 */
	private boolean isLEOrLT(double minMaxAxisPt, Double modAxsPt,
			Operator axisOp) {
		// Same as isLessThan || isLessThanEqualTo. It compares the axis point against the lower
		// limit.
		return !(!isLessThan(minMaxAxisPt, modAxsPt, axisOp) && !isLessThanEqualTo(
				minMaxAxisPt, modAxsPt, axisOp));
	}

	/**
	 * Checks if the axis point is less than or equal to the limit
	 * @param xMinMaxAxsPt - limit
	 * @param modXAxsPt - axis point
	 * @param xAxisOp - operator
	 * @return true if <=
	 */
	private boolean isLessThanEqualTo(double xMinMaxAxsPt, Double modXAxsPt, Operator xAxisOp) {
		if (xAxisOp == Operator.LE && modXAxsPt <= xMinMaxAxsPt) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if the axis point is less than the limit
	 * @param xMinMaxAxsPts - limit
	 * @param modXAxisPts - axis point
	 * @param xAxisOp - operator
	 * @return true if <
	 */
	private boolean isLessThan(double xMinMaxAxsPts, Double modXAxisPts, Operator xAxisOp) {
		if (xAxisOp == Operator.LT && modXAxisPts < xMinMaxAxsPts) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if the axis point is equal to the lower limit
	 * @param xMinMaxAxsPts - lower and upper limit
	 * @param modXAxsPts - axis points
	 * @param xAxsOpList - operators
	 * @param index - index of the axis point
	 * @return true if =
	 */
	private boolean isEqualTo(double xMinMaxAxsPts[],
			List<Double> modXAxsPts,
			List<Operator> xAxsOpList, int index) {
		if (xAxsOpList.get(0) == Operator.EQ) {
			// Equality goes through SSDMathUtils.isEquals, not ==.
			if (SSDMathUtils.isEquals(modXAxsPts.get(index).doubleValue(), xMinMaxAxsPts[0])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the axis point is greater than or equal to the lower limit
	 * @param xMinMaxAxsPts - lower and upper limit
	 * @param modXAxisPts - axis points
	 * @param xAxisOpList - operators
	 * @param index - index of the axis point
	 * @return true if >=
	 */
	private boolean isGreaterThanEqualTo(double[] xMinMaxAxsPts, List<Double> modXAxisPts, List<Operator> xAxisOpList, int index) {
		if (xAxisOpList.get(0) == Operator.GE && modXAxisPts.get(index) >= xMinMaxAxsPts[0]) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if the axis point is greater than the lower limit
	 * @param xMinMaxAxsPts - lower and upper limit
	 * @param modXAxisPts - axis points
	 * @param xAxisOpList - operators
	 * @param index - index of the axis point
	 * @return true if >
	 */
	private boolean isGreater(double[] xMinMaxAxsPts, List<Double> modXAxisPts, List<Operator> xAxisOpList, int index) {
		if (xAxisOpList.get(0) == Operator.GT && modXAxisPts.get(index) > xMinMaxAxsPts[0]) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the calDataPhy axis points
	 * @param caldataObj 
	 * @param modAxisPts
	 * @param interPoledValues
	 * @param axis
	 * @param charObj
	 * @return caldataObj after setting calDataPhy axis points
	 */
	private CalDataPhy setNewValues(CalDataPhy caldataObj,
			List<Double> modAxisPts, double[][] interPoledValues, Axis axis,
			Characteristic charObj) {
		AtomicValuePhy phyVal;
		AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modAxisPts.size()];
		double modVal;
		int i = 0;
		SSDGenericsForRules genericInstance = ssdModelUtils
				.getSsdGenericRulesInstance();
		for (Iterator<Double> iterator = modAxisPts.iterator(); iterator
				.hasNext();) {
			modVal = (double) iterator.next();
			phyVal = new AtomicValuePhy(modVal);
			modPhyValArr[i] = phyVal;
			i++;
		}

		CalDataAxis calAxis = genericInstance.getCalDataAxis(caldataObj, axis);

		// Curves and maps get a new axis and refreshed field values, and axis-point objects get
		// only the new points. Any other type is returned unchanged.
		if ((caldataObj instanceof CalDataPhyCurve)
				|| (caldataObj instanceof CalDataPhyMap)) {
			calAxis.setAtomicValuePhy(modPhyValArr);
			calAxis.setNoOfAxisPts(modPhyValArr.length);
			setCalDataAxis(axis, calAxis, caldataObj);
			caldataObj = genericInstance.setFieldValuesInCalObj(null, caldataObj, interPoledValues, charObj);

		} else if ((caldataObj instanceof CalDataPhyAxisPts)) {
			((CalDataPhyAxisPts) caldataObj).setAtomicValuePhy(modPhyValArr);
			((CalDataPhyAxisPts) caldataObj).setNoOfAxisPts(modPhyValArr.length);
		}

		return caldataObj;

	}

	/**
	 * Sets the axis point for caldataObj based on axis
	 * @param axis
	 * @param calAxis
	 * @param caldataObj
	 */
	private void setCalDataAxis(Axis axis, CalDataAxis calAxis,
			CalDataPhy caldataObj) {
		// A curve has only an X axis, so the axis argument is ignored for it.
		if (caldataObj instanceof CalDataPhyCurve)
			((CalDataPhyCurve) caldataObj).setCalDataAxisX(calAxis);
		else if (caldataObj instanceof CalDataPhyMap) {
			if (axis.equals(Axis.X)) {
				((CalDataPhyMap) caldataObj).setCalDataAxisX(calAxis);
			} else if (axis.equals(Axis.Y)) {
				((CalDataPhyMap) caldataObj).setCalDataAxisY(calAxis);
			}
		}

	}

	/**
	 * This function converts the Double type of value to String and returns the Physical Value which is CT_TAB_VERBAL
	 * @param dVal
	 * @param label
	 * @return the nearest table value in string format
	 */
	private String convDoubleTostr(Double dVal, Characteristic label) {
		final CompuMethodTable conversion = (CompuMethodTable) label
				.getCompuMethodRef().getConversion();
		// Keys come from the range table or the verbal table and are in ascending order. The
		// search below depends on that order.
		final Set<Double> sortedSet = getSortedValues(conversion);
		int i = 0;

		for (final Double index : sortedSet) {
			if (index < dVal) {
				i++;
			} else {
				break;
			}
		}

		int j = 0;
		final Double arr[] = new Double[sortedSet.size()];
		for (final Iterator<Double> iter = sortedSet.iterator(); iter.hasNext();) {
			arr[j] = iter.next();
			j++;
		}

		// Rounds to the nearer neighbouring table key, with a tie going up. With keys {0, 1, 2}
		// and dVal 1.4, i is 2 and the midpoint 1.5 is above 1.4, so "1.0" is returned; with 1.6,
		// "2.0" is returned.
		if (i == arr.length || (i > 0 && ((((double) arr[i] + (double) arr[i - 1])/2) > dVal))) {
			i--;
		}
		return Double.toString(arr[i]);
	}

	/**
	 * Gets the sortedSet for the given conversion
	 * @param conversion
	 * @return Set<Double>
	 */
	private Set<Double> getSortedValues(CompuMethodTable conversion) {
		final Set<Double> sortedSet;
		// Any conversion table that is not a CompuVTabRange is cast to CompuVtab.
		if (conversion.getCompuTabRef() instanceof CompuVTabRange) {

			final CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion
					.getCompuTabRef();
			sortedSet = ssdModelUtils.getIntValVtabRangeMap(vTabRangeObj
					.getCompuVTabRangeMap());

		} else {
			final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
			sortedSet = new TreeSet<Double>(vTabObj.getCompVTabMap().keySet());
		}
		return sortedSet;
	}

	public MathTerm getVariable() {
		return variable;
	}

	public void setVariable(MathTerm variable) {
		this.variable = variable;
	}

	public MathTerm getxRangeTerm() {
		return xRangeTerm;
	}

	public void setxRangeTerm(MathTerm xRangeTerm) {
		this.xRangeTerm = xRangeTerm;
	}

	public MathTerm getyRangeTerm() {
		return yRangeTerm;
	}

	public void setyRangeTerm(MathTerm yRangeTerm) {
		this.yRangeTerm = yRangeTerm;
	}

	public int getMpMinMaxFlag() {
		return mpMinMaxFlag;
	}

	public void setMpMinMaxFlag(int mpMinMaxFlag) {
		this.mpMinMaxFlag = mpMinMaxFlag;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {

		// The three terms are cloned so the copy can replace them without touching this object.
		// mpMinMaxFlag and ssdModelUtils keep what super.clone copied.
		final MPMaxMinFunc mapFunc = (MPMaxMinFunc) super.clone();

		if (this.variable != null) {
			mapFunc.variable = (MathTerm) this.variable.clone();
		}

		if (this.xRangeTerm != null) {
			mapFunc.xRangeTerm = (MathTerm) this.xRangeTerm.clone();
		}

		if (this.yRangeTerm != null) {
			mapFunc.yRangeTerm = (MathTerm) this.yRangeTerm.clone();
		}

		return mapFunc;
	}
	
}
