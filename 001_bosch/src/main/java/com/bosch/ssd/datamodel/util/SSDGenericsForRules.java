/*
 * Turns a rule's limit term for one axis of a characteristic into a min/max pair plus a lower and
 * an upper comparison operator. The caller owns the opList and minMaxValues arrays, and every step
 * changes them in place. evaluateLimits picks the conversion type and, for type 3, swaps verbal
 * strings for numbers. It then expands ALL to the axis range, or has evaluateTerms split the term
 * at a logical AND and evaluate both halves. It then clamps the result against the axis points,
 * with a different rule for rising and falling axes, and against the hard bounds chosen by
 * checkBounds. Failures come back as non-zero int codes.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.rule.RuleValueModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Limit evaluation for rule terms: resolving verbal values, splitting AND-ed conditions,
 * fetching axis points and clamping operator bounds against the axis range.
 */
public class SSDGenericsForRules {
	
	private static final String LIMIT = "limit ";

	private static final String IS_SET_TO_UPPER_HARD_BOUND = " is set to upper hard bound ";
	
	private static final String IS_SET_TO_LOWER_HARD_BOUND = " is set to lower hard bound ";	
	
	private static final String AXIS_LIMIT = " axis limit ";
	
	private static final String AXIS_BOUND = " axis bound ";		
	

	private CalDataPhy genericCalObj = null;
	
	/**
	 * @param mathterm MathTerm
	 * @param axis Axis
	 * @param opList List of Operator
	 * @param minMaxValues minimum, maximum and logical AND operation value double array. If no AND operation in the limits then third array element will be 0.
	 * @return non-zero value if there is an error, zero otherwise.
	 */	
	public int evaluateLimits(final Characteristic lblChar, final CalDataPhy calObj, MathTerm mathterm, final Axis axis, final List<Operator> opList, double[] minMaxValues, final boolean isSrc, final boolean isCmp, final double[] cmpAxsPts, final RuleValueModel mod, final int minMaxFlag, final SSDModelUtils ssdModelUtils) {
		
		
		// Stays 0 unless evaluateTerms returns a code, and each early return passes that value on
		// unchanged.
		int err = 0;

		// May be null, so the attribute check further down tests for null before reading from it.
		final AxisDescription axsDesc = getAxsDesc(lblChar,axis);
		// This one type drives two choices: whether verbal substitution runs here and which
		// checkBounds branch clamps the values.
		final byte compMthdType = getCompuMethodType(lblChar, axis, axsDesc);
		
		// For type 3, quoted texts in the term are replaced by their table numbers or constant
		// values before evaluation, so evaluateTerms sees numbers where a match was found.
		if (compMthdType == 3) {
			mathterm = getValueForVerbData(mathterm, axis, lblChar, ssdModelUtils);
		}		
		
		// Only a leading ALL, in any case, means the whole axis range; any other leading string
		// goes to normal term evaluation.
		if ( !mathterm.getMathElement().isEmpty() && (mathterm.getMathElement().get(0) instanceof SSDString) ) {
			
			SSDString strObj = (SSDString) mathterm.getMathElement().get(0);
			if ( "ALL".equalsIgnoreCase(strObj.getStrVal()) ) {
				// ALL is written as GE first point and LE last point, appended to whatever opList
				// already holds.
				opList.add(Operator.GE);
				opList.add(Operator.LE);

				// In comparison mode the caller's cmpAxsPts give the range; otherwise the first
				// and last axis points of the calibration data do. Either way they pass through
				// getNormValForFileFormat.
				if (isCmp) {
					minMaxValues[0] = getNormValForFileFormat(lblChar, cmpAxsPts[0], axis);
					minMaxValues[1] = getNormValForFileFormat(lblChar, cmpAxsPts[1], axis);					
				} else {
					final double[] values = getAxisPoints(calObj, axis, lblChar,ssdModelUtils);
					minMaxValues[0] = getNormValForFileFormat(lblChar, values[0], axis);
					minMaxValues[1] = getNormValForFileFormat(lblChar, values[1], axis);
				}
				// The ALL range returns here, so it skips both axis clamping and the hard-bound
				// checks.
				return err;	
			} else {		
				err = evaluateTerms(mathterm, opList, minMaxValues, minMaxFlag, true, ssdModelUtils);
				if ( err > 0 ) {
					return err;	
				}						
			}
		} else {
			err = evaluateTerms(mathterm, opList, minMaxValues, minMaxFlag, true, ssdModelUtils);
			if ( err > 0 ) {
				return err;	
			}					
		}

		// Axis clamping runs only for X and Y axes and only when isSrc is false; Z values keep
		// their evaluated limits.
		if (!axis.equals(Axis.Z)) {
			if (!isSrc) {
				checkValueWithAxsLimits(opList, minMaxValues, calObj, axis, lblChar, ssdModelUtils);
			}
		}
		
		
		/*
		 *  VAL_BLK and an X axis with axis attribute 2 need no upper and lower hard limit check
		 */
		if (lblChar.getType().equalsIgnoreCase("VAL_BLK")) {
			return err; //No Hard Limit for value block
		} else if ((axsDesc != null) && (axsDesc.getAttribute() == 2)) {
			// An X axis whose description has attribute 2 also skips hard bounds, while a Y axis
			// with the same attribute is still checked.
			if (axis.equals(Axis.X)) {
				return err;
			}
		}
		
		
		// checkBounds may replace the operator it is given, so the lower operator alone is passed
		// in a one-element list and whatever comes back is written back to index 0.
		List<Operator> tmpList = new ArrayList<>();

		tmpList.add(opList.get(0));
		minMaxValues[0] = checkBounds(minMaxValues[0], tmpList, lblChar, axis, mod, compMthdType, true, ssdModelUtils);
		opList.remove(0);
		opList.add(0, tmpList.get(0));
		
		// With NE as the upper operator, the upper value and operator are left untouched by the
		// hard-bound check.
		if ( !opList.get(1).equals(Operator.NE) ) {
			// The list is reset to the upper operator alone, so tmpList.get(0) is the upper
			// operator.
			tmpList.clear();
			tmpList.add(opList.get(1));
			minMaxValues[1] = checkBounds(minMaxValues[1], tmpList, lblChar, axis, mod, compMthdType, false, ssdModelUtils);
			opList.remove(1);
			opList.add(1, tmpList.get(0));
		}
		
		return err;		
	}

	/**
	 * For X and Y axes of types other than AXIS_PTS and VAL_BLK, the axis description's compu
	 * method is used. When that description has no compu method reference and its conversion is
	 * NO_COMPU_METHOD, the characteristic's compu method is used instead. Z axes, AXIS_PTS and
	 * VAL_BLK always take the characteristic's method. Any other combination returns 0.
	 */
	private byte getCompuMethodType(final Characteristic lblChar, final Axis axis, final AxisDescription axsDesc) {
		
		byte compMthdType = 0;
		
		if ( (axis.equals(Axis.X) || axis.equals(Axis.Y)) && !lblChar.getType().equalsIgnoreCase("AXIS_PTS") && !lblChar.getType().equalsIgnoreCase("VAL_BLK")) {
			// On this path axsDesc has to be non-null, because it is dereferenced without a check.
			if (axsDesc.getCompuMethodRef() == null && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")) {
				compMthdType = lblChar.getCompuMethodRef().getConversionType();
			} else {
				compMthdType = axsDesc.getCompuMethodRef().getConversionType();
			}
		} else if ( axis.equals(Axis.Z) || lblChar.getType().equalsIgnoreCase("AXIS_PTS") || lblChar.getType().equalsIgnoreCase("VAL_BLK") ) {
			compMthdType = lblChar.getCompuMethodRef().getConversionType();
		}
		
		return compMthdType;
	}

	/**
	 * Scans the string elements of the term. Entries that already pass checkForValidA2LValue, and
	 * ALL, are left as they are. Every other string is looked up first in the verbal table and
	 * then among the SSD file's constants. Matches are collected by position and swapped in after
	 * the scan. The returned term is the same object that was passed in, so the caller's term
	 * changes too.
	 */
	private MathTerm getValueForVerbData(final MathTerm term,final Axis axis,final Characteristic lblChar, final SSDModelUtils ssdModUtl) {
		
		final Map<Integer, SSDNumber> repValMap = new HashMap<Integer, SSDNumber>();
		final AxisDescription axisDes = getAxisDescription(axis, lblChar);
		final CompuVtab vTabObj = getCompuVtab(lblChar, axisDes);
		MathTerm tempTrm = term;
		
		for (IMathTermElement element : tempTrm.getMathElement()) {
			
			if ( element instanceof SSDString ) {
				String str = ((SSDString) element).getStrVal();
				// Quotes are stripped before any lookup, so a quoted text and the same text
				// without quotes resolve alike.
				if ( str.contains("\"") ) {
					str = str.replace("\"", "");
				}
				if ( ssdModUtl.checkForValidA2LValue(str) || "ALL".equalsIgnoreCase(str) ) {
					continue;
				}
				
				// The text is trimmed for the verbal lookup, but the constant lookup below uses
				// the untrimmed text.
				double iVal = ssdModUtl.getIntValForVerbalValues(vTabObj, str.trim());
	
				// -12345.678910111214 marks an unresolved verbal value
				if (SSDMathUtils.isNotEqual(iVal, SSDDataConstants.DBL_DEF_VAL)){
					final SSDNumber num = new SSDNumber();
					num.setNumber(iVal);
					repValMap.put(tempTrm.getMathElement().indexOf(element), num);
				} else if ( !"ALL".equalsIgnoreCase(str) ) {
					// Constants are keyed by name to a list, and the last entry wins. Only a
					// ConstValue yields a number; any other kind leaves the string in place.
					final List<Constant> constList = ssdModUtl.getSsdFileInstance().getConstants().get(str);
					if ( constList != null ) {
						final Constant constObj = constList.get(constList.size()-1);
						if ( constObj instanceof ConstValue ) {
							final double dVal = ((ConstValue)constObj).getConstValue();
							final SSDNumber num = new SSDNumber();
							num.setNumber(dVal);
							repValMap.put(tempTrm.getMathElement().indexOf(element), num);
						}
					}
				}
			}
		}
		// key is an int, so remove(key) removes by index rather than by object. Removing and then
		// adding at the same index keeps the element's position.
		int key;
		if ( !repValMap.isEmpty() ) {
			// Swapping happens after the for-each loop, because changing the list inside that loop
			// would throw ConcurrentModificationException.
			for(final Map.Entry<Integer, SSDNumber> entry : repValMap.entrySet()) {
			    key = entry.getKey();
			    tempTrm.getMathElement().remove(key);
			    tempTrm.getMathElement().add(key, entry.getValue());
			}
			return tempTrm;	
		}
		return tempTrm;
	}

	/**
	 * Returns null for characteristics that are neither curves nor maps, for any Z axis, and for
	 * the Y axis of a curve.
	 */
	private AxisDescription getAxisDescription(final Axis axis,final Characteristic lblChar) {
		
		AxisDescription axisDes = null;
		
		if (lblChar instanceof CharacteristicCurve) {
			if (axis.equals(Axis.X)) {
				axisDes = ((CharacteristicCurve)lblChar).getAxisDescriptionX();
			}
		} else if (lblChar instanceof CharacteristicMap) {
			if (axis.equals(Axis.X)) {
				axisDes = ((CharacteristicMap)lblChar).getAxisDescriptionX();
			} else if (axis.equals(Axis.Y)) {
				axisDes = ((CharacteristicMap)lblChar).getAxisDescriptionY();
			}
		}
		return axisDes;
	}
	
	/**
	 * The axis's table is used when the axis has a compu method reference, otherwise the
	 * characteristic's. Both casts require a table conversion whose table is a CompuVtab.
	 */
	private CompuVtab getCompuVtab(final Characteristic lblChar, final AxisDescription axisDes) {
		CompuVtab vTabObj;
		if (axisDes != null && axisDes.getCompuMethodRef() != null) {
			vTabObj = (CompuVtab) ((CompuMethodTable) axisDes.getCompuMethodRef().getConversion()).getCompuTabRef();
		} else {
			vTabObj = (CompuVtab) ((CompuMethodTable) lblChar.getCompuMethodRef().getConversion()).getCompuTabRef();
		}
		return vTabObj;
	}	
	
	/**
	 * @param term MathTerm
	 * @param opList List of Operator
	 * @param minMaxValues minimum,maximum and logical AND operation value double array
	 * @return non-zero value if there is an error, zero otherwise.
	 */	
	public int evaluateTerms(final MathTerm term, final List<Operator> opList, double[] minMaxValues, final int minMaxFlag, final boolean isRemBrac, final SSDModelUtils ssdModelUtils) {
		
		// splitTermsForANDOP fills these two fresh terms and also adds operators to opList.
		MathTerm minTerm = new MathTerm(ssdModelUtils);
		MathTerm maxTerm = new MathTerm(ssdModelUtils);
		if (splitTermsForANDOP(term, minTerm, maxTerm, opList, isRemBrac, ssdModelUtils)) {

			// Constants are replaced only in the term that gets evaluated; the term obtained from
			// setNewTermData beforehand is assigned back afterwards.
			MathTerm tmpTerm =ssdModelUtils.setNewTermData(minTerm);
			minTerm = ssdModelUtils.replaceValidConstant(minTerm);
			minMaxValues[0] = minTerm.evaluate();
			minTerm = tmpTerm;
			
			tmpTerm =ssdModelUtils.setNewTermData(maxTerm);
			maxTerm = ssdModelUtils.replaceValidConstant(maxTerm);
			minMaxValues[1] = maxTerm.evaluate();
			maxTerm = tmpTerm;

			// An evaluation that yields the unresolved marker value records eval error 3 and
			// returns 832. The upper half is checked the same way just below.
			if (SSDMathUtils.isEquals(minMaxValues[0], SSDDataConstants.DBL_DEF_VAL)){
				ssdModelUtils.setEvalErr(3);
				return 832;
			}
			if (SSDMathUtils.isEquals(minMaxValues[1], SSDDataConstants.DBL_DEF_VAL)){
				ssdModelUtils.setEvalErr(3);
				return 832;
			}
			
			// exchangeMinMaxValue returns only 0, 2368 or 2432, so any non-zero code leaves here
			// and minMaxValues[2] is set only on 0.
			int err = exchangeMinMaxValue(opList, minMaxValues);
			if (err > 1) {
				return err;
			} else {
				if (minMaxValues.length > 2) {
					minMaxValues[2] = 1; //1 - if AND operator in the term - logical AND operation
				}
			}
		} else {
			
			MathTerm tmpTerm = ssdModelUtils.setNewTermData(minTerm);
			minTerm = ssdModelUtils.replaceValidConstant(minTerm);
			minMaxValues[0] = minTerm.evaluate();	
			// Without an AND, the single value serves as both min and max, and setOperator fills
			// opList according to minMaxFlag.
			minMaxValues[1] = minMaxValues[0];
			if (SSDMathUtils.isEquals(minMaxValues[0], SSDDataConstants.DBL_DEF_VAL)){				
				ssdModelUtils.setEvalErr(3);
				return 832;
			}
			minTerm = tmpTerm;
			
			ssdModelUtils.setOperator(opList, minMaxFlag);
			if (minMaxValues.length>2) {
				minMaxValues[2] = 0; //0 - if no AND operator in the term - no logical AND operation
			}
		}
		
		return 0;
	}

	/**
	 * An inverted pair is normalised when the first operator is LT or LE and the second is GT, GE
	 * or NE. Example: ops [LE, GE] and values [20, 5] become values [5, 20] and ops [GE, LE],
	 * which then returns 0. A range like [GE, LE] with [20, 5] is not swapped and returns 2432.
	 * Ops [LE, GE] with [10, 20] are not swapped and return 2368.
	 */
	private int exchangeMinMaxValue(final List<Operator> opList,double[] minMaxValues)	{		
		if ( (opList.get(0).equals(Operator.LT) || opList.get(0).equals(Operator.LE)) && 
			 (opList.get(1).equals(Operator.GT) || opList.get(1).equals(Operator.GE) || opList.get(1).equals(Operator.NE)) ) {
			if (minMaxValues[0] > minMaxValues[1]) {
				final double tempVal = minMaxValues[0];
				minMaxValues[0] = minMaxValues[1];
				minMaxValues[1] = tempVal;
				final Operator tmpOpMin = opList.get(0);
				final Operator tmpOpMax = opList.get(1);
				opList.remove(0);
				opList.remove(0);
				opList.add(0, tmpOpMax);
				opList.add(1, tmpOpMin);
			}
		}
		if (minMaxValues[0] > minMaxValues[1]) {
			return 2432;
		} else if (opList.get(0).equals(Operator.LT) || opList.get(0).equals(Operator.LE) || opList.get(1).equals(Operator.GT) || opList.get(1).equals(Operator.GE) || opList.get(1).equals(Operator.NE)) {
			return 2368;
		} else {
			return 0;
		}
	}
	
	/**
	 * The trend is positive when the last axis point is at least the first, and negative when it
	 * is smaller.
	 */
	private void checkValueWithAxsLimits(final List<Operator> opList, double[] minMaxValues, final CalDataPhy calDataPhyObj, final Axis axis, final Characteristic lblChar, final SSDModelUtils ssdModUtil) {
		
		double[] minMaxAxsPts;
		int trend = 1;
		
		minMaxAxsPts = getAxisPoints(calDataPhyObj, axis, lblChar, ssdModUtil);

		if (minMaxAxsPts[1] < minMaxAxsPts[0]) {

			trend = -1;
		}
		if (trend == 1) {

			checkValForPositiveTrend(minMaxAxsPts, minMaxValues, opList);
		} else if (trend == -1) {

			checkValForNegativeTrend(minMaxAxsPts, minMaxValues, opList);
		}

	}	
	
	/**
	 * Dispatches on the conversion type: 1 and 2 share the interpolation check with the type
	 * passed through, 3 uses the verbal-table check, 4 and 5 the rational-function check, and 6
	 * the linear one. Any other type leaves the result at 0.
	 */
	public double checkBounds(double minMaxvalue, final List<Operator> opList,final Characteristic charObj,final Axis axis,final RuleValueModel model, final byte compMthdType, final boolean isLowerLimit, final SSDModelUtils ssdModUtil) {
		
		double retMinMax = 0;
		
		switch (compMthdType) {
			
			case 1 : {
				retMinMax = checkBndsForTabIntp(minMaxvalue, opList, charObj, (byte) 1, axis, model, isLowerLimit, ssdModUtil);
				break;
			}
			
			case 2 : {
				retMinMax = checkBndsForTabIntp(minMaxvalue, opList, charObj, (byte) 2, axis, model, isLowerLimit, ssdModUtil);
				break;
			}
			
			case 3 : {
				retMinMax = checkBndsForTABVERB(minMaxvalue, opList, charObj, axis, model, isLowerLimit, ssdModUtil);
				break;
			}
			
			case 4:
			case 5 : {
				retMinMax =  checkBndsForRATFunc(minMaxvalue, opList, charObj, axis, model, isLowerLimit, ssdModUtil.getWarnMap());
				break;
			}
			
			case 6 : {
				retMinMax =  checkBndsForLinear(minMaxvalue, opList, charObj, axis, model, isLowerLimit, ssdModUtil.getWarnMap());
				break;
			}
		}
		return retMinMax;
	}	
	
	/**
	 * @param term the term to split
	 * @param minTerm SSDRuleTerm min / value term
	 * @param maxTerm SSDRuleTerm max term
	 * @param opList Operator List
	 * @param isRemBrac whether brackets are removed
	 * @param modelUtlInst SSDModelUtils
	 * @return true if the term contains a logical AND operation
	 */
	public boolean splitTermsForANDOP(final MathTerm term, final MathTerm minTerm, final MathTerm maxTerm, List<Operator> opList, boolean isRemBrac, final SSDModelUtils modelUtlInst) {
		
		// Elements before the first AND go to minTerm, and all later elements go to maxTerm; the
		// AND itself is dropped. A string such as "&&<=" counts as the AND and adds its operator
		// to maxTerm. Example: [GE, 0, "&&<=", 100] yields minTerm [GE, 0] and maxTerm [LE, 100].
		// Operators are then read from minTerm first and maxTerm second, so opList gets the lower
		// operator before the upper one.
		boolean isLogicalAndOp = false;
		
		for (final IMathTermElement element : term.getMathElement()) {
			
			if ( element instanceof SSDOperator ) {
				if ( ((SSDOperator)element).getOp().equals(Operator.LOGAND) ) {
					isLogicalAndOp = true;	
					continue;
				}
			} else if ( element instanceof SSDString ) {
				final SSDString ssdStr = (SSDString)element;				
				if ( ssdStr.getStrVal().startsWith("&&") ) {
					String str = ssdStr.getStrVal();
					str = str.replace("&&", "");
					
					isLogicalAndOp = true;	
					
					final SSDOperator op = new SSDOperator(); 
					if ( "<=".equalsIgnoreCase(str) ) {
						op.setOp(Operator.LE);
					} else if ( ">=".equalsIgnoreCase(str) ) {
						op.setOp(Operator.GE);
					} else if ( ">".equalsIgnoreCase(str) ) {
						op.setOp(Operator.GT);
					} else if ( "<".equalsIgnoreCase(str) ) {
						op.setOp(Operator.LT);						
					}
					maxTerm.addElement(op);
					continue;					
				}				
			}
			if ( !isLogicalAndOp ) {
				minTerm.addElement(element);
			} else {
				maxTerm.addElement(element);
			}
		}
		if ( !minTerm.getMathElement().isEmpty() ) {
			opList = modelUtlInst.getOpList(minTerm, opList, isRemBrac, true);
		} 
		if ( isLogicalAndOp && !maxTerm.getMathElement().isEmpty()) {
			opList = modelUtlInst.getOpList(maxTerm, opList, isRemBrac, false);				
		}
		
		return isLogicalAndOp;
	}		
	
	/**
	 * @param calDataPhyObj calibration data
	 * @param axis Axis
	 * @param lblChar Characteristic
	 * @param ssdModelUtils SSDModelUtils
	 * @return double array of min,max axis point
	 */
	public double[] getAxisPoints(final CalDataPhy calDataPhyObj, final Axis axis, final Characteristic lblChar, final SSDModelUtils ssdModelUtils) {
		
		// Both entries start at 0.0 and remain 0.0 when there is neither an axis nor a value
		// block.
		final double[] minMaxAxsPts = new double[2];
		final CalDataAxis calaxis = getCalDataAxis(calDataPhyObj, axis);
		if(calaxis != null){
		final AtomicValuePhy minAxsPt = calaxis.getMinAxisValue();						
		final AtomicValuePhy maxAxsPt = calaxis.getMaxAxisValue();					
		try {
			
			// Numeric axis values are parsed directly; one unparsable value sends both points
			// through the axis's conversion table instead.
			minMaxAxsPts[0] = Double.parseDouble(minAxsPt.getSValue());
			minMaxAxsPts[1] = Double.parseDouble(maxAxsPt.getSValue());
		} catch (NumberFormatException exe) {
			// non-numeric axis values are converted through the compu table
			final AxisDescription axsDesc = getAxsDesc(lblChar, axis);
			// This path requires an axis description with a table-based compu method reference; a
			// range table is used when present, otherwise a plain verbal table.
			final CompuMethodTable conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();			
			if (conversion.getCompuTabRef() instanceof CompuVTabRange){
				final CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				minMaxAxsPts[0] = vTabRangeObj.toInt(minAxsPt.getSValue());
				minMaxAxsPts[1] = vTabRangeObj.toInt(maxAxsPt.getSValue());
			} else {	
				final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
				minMaxAxsPts[0] = vTabObj.toInt(minAxsPt.getSValue());
				minMaxAxsPts[1] = vTabObj.toInt(maxAxsPt.getSValue());
			}
		}

		}else{
			if(calDataPhyObj instanceof CalDataPhyValBlk){
				CalDataPhyValBlk calObj = (CalDataPhyValBlk) calDataPhyObj ;
				final double[][] vblkValues = ssdModelUtils.createVblkArray(lblChar, calObj);				
				// A value block supplies the first column of its first and last rows as the min
				// and max points.
				minMaxAxsPts[0]=vblkValues[0][0];
				minMaxAxsPts[1]=vblkValues[vblkValues.length-1][0];
			}
			
		}
		return minMaxAxsPts;
	}
	
	/**
	 * @param minMaxAxsPts double array of min,max axis point
	 * @param minMaxValues double array of min,max values
	 * @param opList Operator List
	 */
	public void checkValForPositiveTrend(final double[] minMaxAxsPts, double[] minMaxValues, final List<Operator> opList) {
		
		// Rising axis, for example points 0..100. A lower GE or GT value at or above 100 is
		// clamped to 100, so GE 150 becomes GE 100. A GT becomes EQ at that point, so GT 100 turns
		// into EQ 100.
		if ( ( opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT) ) && (minMaxValues[0] >= minMaxAxsPts[1]) ) {
			minMaxValues[0] = minMaxAxsPts[1];
			if ( opList.get(0).equals(Operator.GT) ) {
				opList.remove(0);
				opList.add(0, Operator.EQ);
			}			
		}
		// A lower LE or LT value at or below the first point is clamped to that point, and LT
		// becomes EQ.
		if ( ( opList.get(0).equals(Operator.LE) || opList.get(0).equals(Operator.LT) ) && (minMaxValues[0] <= minMaxAxsPts[0]) ) {
			minMaxValues[0] = minMaxAxsPts[0];
			if ( opList.get(0).equals(Operator.LT) ) {
				opList.remove(0);
				opList.add(0, Operator.EQ);
			}			
		}
		// An upper LE or LT value at or below the first point is clamped the same way, and LT
		// becomes EQ. Upper GE and GT values are not checked here.
		if ( ( opList.get(1).equals(Operator.LE) || opList.get(1).equals(Operator.LT) ) && (minMaxValues[1] <= minMaxAxsPts[0]) ) {
			minMaxValues[1] = minMaxAxsPts[0];
			if ( opList.get(1).equals(Operator.LT) ) {
				opList.remove(1);
				opList.add(1, Operator.EQ);
			}			
		}				
	}
	
	/**
	 * @param minMaxAxsPts double array of min,max axis point
	 * @param minMaxValues double array of min,max values
	 * @param opList Operator List
	 */	
	public void checkValForNegativeTrend(final double[] minMaxAxsPts, final double[] minMaxValues, final List<Operator> opList) {
		
		// Falling axis, for example points [100, 0], where index 0 holds the larger value. A lower
		// GE or GT value at or above 100 sets both min and max to 100, unless the upper operator
		// is NE.
		if ( ( opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT) ) && 
				!opList.get(1).equals(Operator.NE) && (minMaxValues[0] >= minMaxAxsPts[0])) {
			minMaxValues[0] = minMaxAxsPts[0];
			minMaxValues[1] = minMaxAxsPts[0];				
			if ( opList.get(0).equals(Operator.GT) ) {
				opList.remove(0);
				opList.add(0, Operator.EQ);
			}			
		}
		// A lower LE or LT value at or below the last point, which is the smaller one, is raised
		// to it, and LT becomes EQ.
		if ( ( opList.get(0).equals(Operator.LE) || opList.get(0).equals(Operator.LT) ) && (minMaxValues[0] <= minMaxAxsPts[1]) ) {
			minMaxValues[0] = minMaxAxsPts[1];
			if ( opList.get(0).equals(Operator.LT) ) {
				opList.remove(0);
				opList.add(0, Operator.EQ);
			}			
		}
		// An upper LE or LT value at or below the last point is raised to it, and LT becomes EQ.
		if ( ( opList.get(1).equals(Operator.LE) || opList.get(1).equals(Operator.LT) ) && (minMaxValues[1] <= minMaxAxsPts[1]) ) {
			minMaxValues[1] = minMaxAxsPts[1];
			if ( opList.get(1).equals(Operator.LT) ) {
				opList.remove(1);
				opList.add(1, Operator.EQ);
			}			
		}				
	}	
}
