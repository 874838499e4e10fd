/*
 * Evaluates one named mathematical function inside a parsed rule expression and returns its result
 * as a string. getMathTermElement sorts the MathFunc value into a unary or a binary group and
 * hands it to a matching evaluator. Each evaluator reads the operand terms parameter and binParam,
 * and resolves labels, SSD constants and calibration data through the shared SSDModelUtils
 * instance. Numeric operands are evaluated after replaceValidConstant, and the term saved by
 * setNewTermData is then put back. Label and text operands are replaced by a copy stripped of
 * SSDTerm elements and lone quote strings. Failures come back as the DBL_DEF_VAL sentinel, often
 * with an error code set on SSDModelUtils.
 */
package com.bosch.checkssd.datamodel.mathterm;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.fceval.FCEVALModel;
import com.bosch.checkssd.datamodel.fceval.FCEVALUtils;
import com.bosch.checkssd.datamodel.fceval.FunctionComparator;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.MathFunc;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.List;
import java.util.Map;

/**
 * A function node in a math term: the function kind plus up to two operand terms, evaluated on
 * demand through getMathTermElement.
 */
public class MathFunction implements IMathTermElement {
	private MathFunc function;
	/**
	 * First operand of the function; some evaluators reassign it to a stripped copy, so its
	 * contents can change after evaluation.
	 */
	private MathTerm parameter;
	/**
	 * Second operand for binary functions; null for unary ones, and for INCR/DECR it is filled
	 * with the number 1 when absent.
	 */
	private MathTerm binParam;
	/**
	 * Stored and returned by its accessors only; no evaluation step in this class reads it.
	 */
	private int bracCnt;
	/**
	 * Shared helper that resolves labels and constants and records evaluation error codes; clone
	 * keeps the same instance.
	 */
	private final SSDModelUtils ssdModelUtils;

	public MathFunction(final SSDModelUtils ssdModelUtilsInst) {
		this.ssdModelUtils = ssdModelUtilsInst;
		parameter = null;
		function = null;
		binParam = null;
		bracCnt = 0;
	}

	/**
	 * @return the function
	 */
	public MathFunc getFunction() {
		return function;
	}

	/**
	 * @param function
	 *            the function to set
	 */
	public void setFunction(final MathFunc function) {
		this.function = function;
	}

	/**
	 * @return the parameter
	 */
	public MathTerm getParameter() {
		return parameter;
	}

	/**
	 * @param parameter
	 *            the parameter to set
	 */
	public void setParameter(final MathTerm parameter) {
		this.parameter = parameter;
	}

	/**
	 * @return the binParam
	 */
	public MathTerm getBinParam() {
		return binParam;
	}

	/**
	 * @param binParam
	 *            the binParam to set
	 */
	public void setBinParam(final MathTerm binParam) {
		this.binParam = binParam;
	}

	/**
	 * @return the bracCnt
	 */
	public int getBracCnt() {
		return bracCnt;
	}

	/**
	 * @param bracCnt
	 *            the bracCnt to set
	 */
	public void setBracCnt(final int bracCnt) {
		this.bracCnt = bracCnt;
	}

	/**
	 * returns the functions value
	 *
	 */
	@Override
	public String getMathTermElement() {

		String evalString = "";
		// Functions outside both groups fall through and yield an empty string.
		if (function.equals(MathFunc.INT) || function.equals(MathFunc.HIGH)
				|| function.equals(MathFunc.LOW) || function.equals(MathFunc.LN)
				|| function.equals(MathFunc.EXP) || function.equals(MathFunc.ABS)
				|| function.equals(MathFunc.MAXMP) || function.equals(MathFunc.MINMP)) {

			// get evaluation value of unary math functions
			evalString = evalUnFunc();

		} else if (function.equals(MathFunc.BITQ) || function.equals(MathFunc.MIN)
				|| function.equals(MathFunc.MAX) || function.equals(MathFunc.SCMP)
				|| function.equals(MathFunc.INCR) || function.equals(MathFunc.DECR)
				|| function.equals(MathFunc.FCEVAL) || function.equals(MathFunc.CHECKFID)) {

			// get evaluation value of binary math functions
			evalString = evalBinaryFunc();
		}
		return evalString;
	}

	/**
	 * evaluates the unary functions and returns the values in string
	 *
	 * @return
	 */
	private String evalUnFunc() {
		String evalString = "";
		if (function.equals(MathFunc.INT) || function.equals(MathFunc.HIGH)
				|| function.equals(MathFunc.LOW) || function.equals(MathFunc.LN)
				|| function.equals(MathFunc.EXP) || function.equals(MathFunc.ABS)) {

			// Un linear functions
			evalString = evalUnLinearFunc();
		} else if (function.equals(MathFunc.MAXMP) || function.equals(MathFunc.MINMP)) {

			// Non Linear functions
			evalString = evalUnNonLinearFunc();
		}

		return evalString;
	}

	/**
	 * evaluates the linear functions and returns the values in string
	 *
	 * @return
	 */
	private String evalUnLinearFunc() {
		String evalString = "";
		// The term returned by setNewTermData is held so that the constant substitution done for
		// evaluation does not stay in the stored operand; it is put back two lines below.
		MathTerm tmpTerm = ssdModelUtils.setNewTermData(parameter);
		parameter = ssdModelUtils.replaceValidConstant(parameter);
		double dVal = parameter.evaluate();
		parameter = tmpTerm;
		// A sentinel operand skips the switch, so the result is the empty string rather than a
		// number.
		if (SSDMathUtils.isNotEqual(dVal, SSDDataConstants.DBL_DEF_VAL)) {
			switch (function) {
			case INT:
				// The long cast truncates toward zero, e.g. -3.7 gives -3, rendered as "-3.0".
				evalString = Double.toString((long) dVal);
				break;
			case HIGH:
				// HIGH takes the upper byte by dividing by 256 and truncating, e.g. 4660 / 256 =
				// 18.20 gives "18.0".
				dVal = dVal / 256;
				evalString = Double.toString((int) dVal);
				break;
			case LOW:
				// LOW keeps the remainder modulo 256, e.g. 4660 % 256 gives "52.0"; a negative
				// operand keeps its sign, so -5 gives "-5.0".
				dVal = dVal % 256;
				evalString = Double.toString((int) dVal);
				break;
			case LN:
				// Zero or negative input leaves the result as the empty string instead of a log
				// value.
				if (dVal > 0) {
					evalString = Double.toString(Math.log(dVal));
				}
				break;
			case EXP:
				evalString = Double.toString(Math.exp(dVal));
				break;
			case ABS:
				evalString = Double.toString(Math.abs(dVal));
				break;
			default:
				break;
			}

		}
		return evalString;
	}

	/**
	 * evaluates the non linear functions and returns the values in string
	 *
	 * @return
	 */
	private String evalUnNonLinearFunc() {
		String evalString = "";
		// The first remaining element of the stripped operand must name or hold the label whose
		// data is scanned.
		this.parameter = removeBracAndQuotes(parameter);
		final List<IMathTermElement> mathElement = parameter.getMathElement();
		if (!mathElement.isEmpty()) {
			final A2LVariable variable = getA2LVariable(mathElement);

			if (variable != null) {
				final Characteristic lblChar = variable.getA2lCharacteristic();
				final CalDataPhy lblPhy = variable.getCalDataPhy();

				if (function.equals(MathFunc.MAXMP)) {
					// The flag 2 selects the maximum and 1 the minimum in evaluateMinMaxMp.
					evalString = Double.toString(evaluateMinMaxMp(lblPhy, lblChar, 2));
				} else if (function.equals(MathFunc.MINMP)) {
					evalString = Double.toString(evaluateMinMaxMp(lblPhy, lblChar, 1));
				}

			} else {
				// Label is not there for the label Name
				if (!ssdModelUtils.isForFlag()) {
					ssdModelUtils.setEvalErr(3);
				}
				evalString = Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}
		}
		return evalString;
	}

	/**
	 * provides A2LVariable
	 *
	 * @param mathElement
	 * @return
	 */
	private A2LVariable getA2LVariable(final List<IMathTermElement> mathElement) {
		A2LVariable variable = null;
		// A string element is looked up as a label; an element that already is an A2LVariable gets
		// its data normalized in place, which changes the object held in the term. Any other
		// element type gives null.
		if (mathElement.get(0) instanceof SSDString) {
			variable = (A2LVariable) ssdModelUtils.getA2LValues(mathElement.get(0),
					null);

		} else if (mathElement.get(0) instanceof A2LVariable) {
			variable = (A2LVariable) mathElement.get(0);
			if (variable.getCalDataPhy() != null) {
				variable.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(
						variable.getCalDataPhy(), variable.getA2lCharacteristic(),
						variable));
			}
		}
		return variable;
	}

	/**
	 * evaluates minimum and maximum values of the label
	 *
	 * @param calObj
	 * @param charObj
	 * @param minmax
	 * @return
	 */
	private double evaluateMinMaxMp(final CalDataPhy calObj,
			final Characteristic charObj, final int minmax) {
		int xAxsCnt = 0;
		int yAxsCnt = 0;
		double value = 0;
		double[][] cssdMap = null;
		final SSDGenericsForRules genericInstance = ssdModelUtils.getSsdGenericRulesInstance();
		// Only curves, maps, value blocks and single values with data are scanned; any other
		// characteristic, or missing data, returns the sentinel.
		if ((charObj instanceof CharacteristicCurve || charObj instanceof CharacteristicMap
				|| charObj instanceof CharacteristicValueBlock
				|| charObj instanceof CharacteristicValue) && calObj != null) {

			if (charObj instanceof CharacteristicCurve
					|| charObj instanceof CharacteristicMap) {
				// Curves and maps become a 2-D array whose bounds come from getAxsPntCnt: index 0
				// for the X count, index 1 for the Y count.
				cssdMap = genericInstance.convertToCSSDMap(calObj, charObj);
				final int[] axsPntCnt = genericInstance.getAxsPntCnt(calObj);
				xAxsCnt = axsPntCnt[0];
				yAxsCnt = axsPntCnt[1];
			} else if (charObj instanceof CharacteristicValueBlock) {
				final double[][] vblkMap = ssdModelUtils.createVblkArray(charObj,
						calObj);
				cssdMap = vblkMap;

				// A value block is scanned as one column: one row per array entry, reading only
				// column 0.
				xAxsCnt = vblkMap.length;
				yAxsCnt = 1;
			} else if (charObj instanceof CharacteristicValue) {
				// A single value is returned directly, so MAXMP and MINMP agree on it. Text values
				// are mapped to their integer through the verbal table, either range-based or
				// plain.
				final CalDataPhyValue valuePhy = (CalDataPhyValue) calObj;
				if (valuePhy.isText()) {
					final CompuMethodTable compTable = (CompuMethodTable) charObj
							.getCompuMethodRef().getConversion();
					if (compTable.getCompuTabRef() instanceof CompuVTabRange) {
						final CompuVTabRange vTabRange = (CompuVTabRange) compTable
								.getCompuTabRef();
						value = vTabRange.toInt(valuePhy.getAtomicValuePhy().getSValue());
					} else {
						final CompuVtab vTab = (CompuVtab) compTable.getCompuTabRef();
						value = vTab.toInt(valuePhy.getAtomicValuePhy().getSValue());
					}
				} else {
					value = valuePhy.getAtomicValuePhy().getDValue();
				}
				return value;
			}
			// Every array element is compared against these running bounds. For example,
			// {{3,7},{-2,5}} ends with min -2 and max 7.
			double min = 1.0E10;
			double max = -1.0E10;

			for (int i = 0; i < xAxsCnt; i++) {
				for (int j = 0; j < yAxsCnt; j++) {
					min = (min > cssdMap[i][j]) ? cssdMap[i][j] : min;
					max = (max < cssdMap[i][j]) ? cssdMap[i][j] : max;
				}
			}
			// A flag of 0 also selects the minimum; any flag other than 0, 1 or 2 returns 0.
			if (minmax == 1 || minmax == 0) {
				value = min;
			} else if (minmax == 2) {
				value = max;
			}

		} else {
			return SSDDataConstants.DBL_DEF_VAL;
		}

		return value;
	}

	/**
	 * evaluates the binary functions and returns the values in string
	 *
	 * @return
	 */
	private String evalBinaryFunc() {
		String evalString = "";
		// MIN and INCR pass 1, MAX passes 2 and DECR passes 0 as the selector flag.
		switch (function) {
		case MIN:
			evalString = evalMinMax(1);
			break;
		case MAX:
			evalString = evalMinMax(2);
			break;
		case BITQ:
			evalString = evalBitQ();
			break;
		case SCMP:
			evalString = evalStrComp();
			break;
		case INCR:
			evalString = evalIncDec(1);
			break;
		case DECR:
			evalString = evalIncDec(0);
			break;
		case FCEVAL:
			evalString = evalFCEVAL();
			break;
		case CHECKFID:
			evalString = evalCheckFid();
			break;
		default:
			break;
		}
		return evalString;
	}

	/**
	 * evaluate the check_fid term.
	 *
	 * @return the evaluation result of the check_fid condition
	 */
	private String evalCheckFid() {
		double result = 0.0;
		// Both operands are stripped first so that index 0 is the label and the FID text rather
		// than a bracket or quote element.
		parameter = removeBracAndQuotes(parameter);
		binParam = removeBracAndQuotes(binParam);
		String labelName = "";
		// The label name comes from a string element or from the variable's own name; any other
		// element type leaves it empty.
		if (parameter.getMathElement().get(0) instanceof SSDString) {
			labelName = parameter.getMathElement().get(0).getMathTermElement();
		} else if (parameter.getMathElement().get(0) instanceof A2LVariable) {

			final A2LVariable a2lVariable = (A2LVariable) parameter.getMathElement()
					.get(0);
			labelName = a2lVariable.getLabelName();
		}
		// The FID name is the text of binParam's first element, passed unchanged to CheckFIDCond.
		final String fidName = binParam.getMathElement().get(0).getMathTermElement();
		final CheckFIDCond checkFID = new CheckFIDCond(ssdModelUtils);
		result = checkFID.evaluate(labelName, fidName);
		return Double.toString(result);
	}

	/**
	 * evaluate fceval function and returns its value
	 *
	 * @return its value
	 */
	private String evalFCEVAL() {
		double result = 0.0;
		parameter = removeBracAndQuotes(parameter);
		binParam = removeBracAndQuotes(binParam);
		// Only a string first element is treated as a function name; any other element leaves the
		// result at "0.0".
		if (parameter.getMathElement().get(0) instanceof SSDString) {
			final String functionName = parameter.getMathElement().get(0)
					.getMathTermElement();
			final Map<String, Function> allFunctions = ssdModelUtils.getA2lData()
					.getAllFunctions();
			String strA2lFuncVer, strLowerLimit, strUpperLimit;
			// The name must be a key in the A2L function map. binParam must then hold at least two
			// elements, taken as the lower and upper version limits; an unknown name gives the
			// sentinel.
			if (allFunctions.containsKey(functionName)) {
				strA2lFuncVer = allFunctions.get(functionName).getFunctionVersion();
				strLowerLimit = binParam.getMathElement().get(0).getMathTermElement();
				strUpperLimit = binParam.getMathElement().get(1).getMathTermElement();
				result = validateFceVal(strA2lFuncVer, strLowerLimit, strUpperLimit);
			} else {
				result = SSDDataConstants.DBL_DEF_VAL;
			}
		}
		return Double.toString(result);

	}

	/**
	 * This method validate fceval.
	 *
	 * @param strA2lFuncVer
	 * @param strLowerLimit
	 * @param strUpperLimit
	 * @return
	 */
	public double validateFceVal(final String strA2lFuncVer,
			final String strLowerLimit, final String strUpperLimit) {
		// Only one slot of this array is ever set, and it is returned right away; it carries no
		// state between calls.
		final double[] resultArr = new double[3];
		// A missing function version or limit ends the check with the sentinel before any parsing.
		if (CommonUtils.isEmptyString(strA2lFuncVer)
				|| CommonUtils.isEmptyString(strLowerLimit)
				|| CommonUtils.isEmptyString(strUpperLimit)) {
			return SSDDataConstants.DBL_DEF_VAL;
		}

		// Limits that contain letters are refused before FCEVALModel parses them.
		if (FCEVALUtils.containsAlphabets(strLowerLimit)
				|| FCEVALUtils.containsAlphabets(strUpperLimit)) {
			return SSDDataConstants.DBL_DEF_VAL;
		}

		final FCEVALModel model = new FCEVALModel(strLowerLimit, strA2lFuncVer,
				strUpperLimit);

		// Limits with different piece counts cannot be compared piecewise, so the sentinel is
		// returned.
		if (model.getLowerLimitVersion().getNoOfPieces() != model.getUpperLimitVersion()
				.getNoOfPieces()) {
			return SSDDataConstants.DBL_DEF_VAL;
		}

		final FunctionComparator comparator = new FunctionComparator();

		// The result is taken from comparator codes: lower compare 0 gives 0. Lower 1 or 2 leads
		// to the upper compare, where 1 or 2 gives 0 and 0 gives 1. Any other code combination
		// gives the sentinel.
		int lowerLimitResult = comparator.compare(model.getLowerLimitVersion(),
				model.getFunctionVersion());
		if (lowerLimitResult == 0) {
			resultArr[0] = 0;
			return resultArr[0];
		}

		if (lowerLimitResult == 2 || lowerLimitResult == 1) {
			final int upperLimitResult = comparator.compare(model.getUpperLimitVersion(),
					model.getFunctionVersion());
			if (upperLimitResult == 1 || upperLimitResult == 2) {
				resultArr[1] = 0;
				return resultArr[1];
			} else if (upperLimitResult == 0) {
				resultArr[2] = 1;
				return resultArr[2];
			}
		}
		return SSDDataConstants.DBL_DEF_VAL;
	}

	/**
	 * evaluates Bitq function and returns its value
	 *
	 * @return its value
	 */
	private String evalBitQ() {
		Long intVal = 0L;
		Long result = 0L;
		boolean isValidValue = false;
		ConstValue constValObj = null;
		final long lVal = 1;
		final SSDGenericsForRules ssdGenInstance = ssdModelUtils
				.getSsdGenericRulesInstance();

		// With either operand missing the method returns "0" without evaluating anything.
		if ((parameter != null) && (binParam != null)) {
			A2LVariable variable = null;
			this.parameter = removeBracAndQuotes(parameter);
			this.binParam = removeBracAndQuotes(binParam);
			if (!parameter.getMathElement().isEmpty()
					&& !binParam.getMathElement().isEmpty()) {
				// The first element may be a label name, an A2LVariable (normalized in place) or a
				// ConstValue; any other type is refused at the next check.
				if (parameter.getMathElement().get(0) instanceof SSDString) {
					variable = (A2LVariable) ssdModelUtils.getA2LValues(
							parameter.getMathElement().get(0), null);
					if (variable != null) {
						isValidValue = true;
					}

				} else if (parameter.getMathElement().get(0) instanceof A2LVariable) {
					variable = (A2LVariable) parameter.getMathElement().get(0);
					if (variable.getCalDataPhy() != null) {
						variable.setCalDataPhy(ssdModelUtils
								.normalizeValueForfileFormats(
										variable.getCalDataPhy(),
										variable.getA2lCharacteristic(), variable));

					}
					isValidValue = true;
				} else if (parameter.getMathElement().get(0) instanceof ConstValue) {

					constValObj = (ConstValue) parameter.getMathElement().get(0);
					isValidValue = true;

				}
				if (!isValidValue) {
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				if (variable != null) {
					// Only single-value characteristics with data give an integer. Others record
					// error code 3 and test bits of 0.
					if ((variable.getA2lCharacteristic() instanceof CharacteristicValue)
							&& (variable.getCalDataPhy() != null)) {
						final CalDataPhyValue calPhyVal = (CalDataPhyValue) variable
								.getCalDataPhy();

						// Text values become the verbal-table integer; numeric values are
						// converted from physical to internal integer using the rational-function
						// coefficients and the Z-axis data type.
						if (calPhyVal.isText()) {

							final CompuMethodTable conversion = (CompuMethodTable) variable
									.getA2lCharacteristic().getCompuMethodRef()
									.getConversion();
							double dVal;
							if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
								final CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion
										.getCompuTabRef();
								dVal = vTabRangeObj
										.toInt(calPhyVal.getAtomicValuePhy().getSValue());
							} else {
								final CompuVtab vTabObj = (CompuVtab) conversion
										.getCompuTabRef();
								dVal = vTabObj.toInt(calPhyVal.getAtomicValuePhy()
										.getSValue());
							}
							intVal = Math.round(dVal);
						} else {

							final CompuMethodRatFunc ratFunc = ssdGenInstance
									.getRatFunc(variable.getA2lCharacteristic(), null);
							final byte dataType = ssdGenInstance
									.getDataType(variable.getA2lCharacteristic(), Axis.Z);
							final double dVal = calPhyVal.getAtomicValuePhy()
									.getDValue();
							intVal = ssdGenInstance.phys2Int(dVal, dataType,
									ratFunc.getBinCoeffs(), Operator.EQ);
						}

					} else {
						ssdModelUtils.setEvalErr(3);
					}
				} else if (constValObj != null) {
					// The constant list is keyed by name and the last definition wins. Its stored
					// value is used unless it equals the sentinel, in which case the constant is
					// evaluated.
					final List<Constant> constList = ssdModelUtils.getSsdFileInstance()
							.getConstants().get(constValObj.getName());
					final ConstValue tmpObj = (ConstValue) constList
							.get(constList.size() - 1);
					double dVal;
					if (SSDMathUtils.isNotEqual(tmpObj.getConstValue(),
							SSDDataConstants.DBL_DEF_VAL)) {
						dVal = tmpObj.getConstValue();

					} else {
						dVal = tmpObj.evaluate();
					}
					intVal = Math.round(dVal);
				}

				// The bit position is evaluated with constants substituted, then binParam is
				// restored; a sentinel position returns the sentinel string.
				final MathTerm tmpTerm = ssdModelUtils.setNewTermData(binParam);
				binParam = ssdModelUtils.replaceValidConstant(binParam);
				final double tmpVal = binParam.evaluate();

				binParam = tmpTerm;
				if (SSDMathUtils.isNotEqual(tmpVal, SSDDataConstants.DBL_DEF_VAL)) {
					final int bitPos = (int) tmpVal;
					// The bit test compares the masked value with the mask itself. For example,
					// intVal 10 (binary 1010) with bitPos 1 gives 2 & 10 = 2, so 1; bitPos 2 gives
					// 4 & 10 = 0, so 0.
					if ((intVal & (lVal << bitPos)) == (lVal << bitPos)) {
						result = 1L;
					} else {
						result = 0L;
					}

				} else {
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}

			}
		}
		// Formatted with Long.toString, so the result is "1" or "0" rather than a decimal like the
		// other functions.
		return Long.toString(result);
	}

	/**
	 * evaluate minimum and maximum value of binary functions
	 *
	 * @param minMax
	 * @return
	 */
	private String evalMinMax(final int minMax) {
		// If either operand is absent the result stays "0.0".
		double result = 0;
		if ((parameter != null) && (binParam != null)) {

			// Each operand is evaluated on a constant-substituted term, and the term saved
			// beforehand is restored so both stored operands keep their original form.
			MathTerm tmpTerm = ssdModelUtils.setNewTermData(parameter);
			parameter = ssdModelUtils.replaceValidConstant(parameter);
			final double dVal1 = parameter.evaluate();
			parameter = tmpTerm;
			tmpTerm = ssdModelUtils.setNewTermData(binParam);
			binParam = ssdModelUtils.replaceValidConstant(binParam);
			final double dVal2 = binParam.evaluate();
			binParam = tmpTerm;
			result = getResult(minMax, dVal1, dVal2);
		}
		return Double.toString(result);
	}

	/**
	 * provide minimum or maximum value based on flag
	 *
	 * @param minMax
	 * @param dVal1
	 * @param dVal2
	 * @return
	 */
	private double getResult(final int minMax, final double dVal1, final double dVal2) {
		double result = 0.0;
		// A sentinel on either side yields the sentinel rather than comparing against it.
		if (SSDMathUtils.isNotEqual(dVal1, SSDDataConstants.DBL_DEF_VAL)
				&& SSDMathUtils.isNotEqual(dVal2, SSDDataConstants.DBL_DEF_VAL)) {
			if (minMax == 1) {
				// On equal values the second operand is returned, which equals the first.
				result = (dVal1 < dVal2) ? dVal1 : dVal2;
			} else if (minMax == 2) {
				result = (dVal1 > dVal2) ? dVal1 : dVal2;
			}
		} else {
			result = SSDDataConstants.DBL_DEF_VAL;
		}
		return result;
	}

	/**
	 * evaluates string comparison
	 *
	 * @return
	 */
	private String evalStrComp() {
		double scmpVal = 0;
		// A missing operand is an error (-1) and yields the sentinel; empty operand lists after
		// stripping yield "0.0".
		if ((parameter != null) && (binParam != null)) {
			parameter = removeBracAndQuotes(parameter);
			binParam = removeBracAndQuotes(binParam);
			if (!parameter.getMathElement().isEmpty()
					&& !binParam.getMathElement().isEmpty()) {
				String strVal1 = getStringVal(parameter);
				String strVal2 = getStringVal(binParam);

				// An empty string means neither a quoted literal nor a label with text could be
				// read; the method returns at once.
				if (strVal1.isEmpty() || strVal2.isEmpty()) {
					ssdModelUtils.setEvalErr(-1);
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				} else if (strVal1.equalsIgnoreCase(Double.toString(SSDDataConstants.DBL_DEF_VAL))
						|| strVal2.equalsIgnoreCase(Double.toString(SSDDataConstants.DBL_DEF_VAL))) {
					ssdModelUtils.setEvalErr(-1);
					scmpVal = SSDDataConstants.DBL_DEF_VAL;
				} else {
					// All remaining double quotes are dropped before matching, so quoted and
					// unquoted forms compare equal.
					strVal1 = strVal1.replace("\"", "");
					strVal2 = strVal2.replace("\"", "");

					// A wildcard on exactly one side makes that side the pattern for
					// validateWildCrdLbl, e.g. "AB*" against "ABC". If both sides or neither side
					// hold wildcards, the check falls to a trimmed, case-insensitive equality.
					if ((strVal1.contains("?") || strVal1.contains("*"))
							&& !strVal2.contains("?") && !strVal2.contains("*")) {
						if (SSDStringUtils.validateWildCrdLbl(strVal1, strVal2)) {
							scmpVal = 1;
						}
					} else if ((strVal2.contains("?") || strVal2.contains("*"))
							&& !strVal1.contains("?") && !strVal1.contains("*")) {
						if (SSDStringUtils.validateWildCrdLbl(strVal2.trim(), strVal1)) {
							scmpVal = 1;
						}
					} else if (strVal1.trim().equalsIgnoreCase(strVal2.trim())) {
						scmpVal = 1;
					}
				}
			}
			return Double.toString(scmpVal);
		} else {
			ssdModelUtils.setEvalErr(-1);
			return Double.toString(SSDDataConstants.DBL_DEF_VAL);
		}
	}

	/**
	 * provide value based on flag adding incremental or decremental values
	 *
	 * @param idFlag
	 * @return
	 */
	private String evalIncDec(final int idFlag) {
		final SSDGenericsForRules ssdGeneInst = ssdModelUtils
				.getSsdGenericRulesInstance();
		double dVal = 0;
		A2LVariable variable = null;
		// Without a step operand the step defaults to 1; this term is stored in the field and kept
		// for later calls.
		if (this.binParam == null) {
			this.binParam = new MathTerm(ssdModelUtils);
			final SSDNumber ssdNum = new SSDNumber();
			ssdNum.setNumber(1);
			binParam.addElement(ssdNum);
		}

		// A null operand or empty lists leave the result at "0.0".
		if (this.parameter != null) {
			this.parameter = removeBracAndQuotes(this.parameter);
			if (!this.parameter.getMathElement().isEmpty()
					&& !this.binParam.getMathElement().isEmpty()) {
				if (parameter.getMathElement().get(0) instanceof SSDString) {

					variable = (A2LVariable) ssdModelUtils
							.getA2LValues(parameter.getMathElement().get(0), null);

				} else if (parameter.getMathElement().get(0) instanceof A2LVariable) {

					variable = (A2LVariable) parameter.getMathElement().get(0);
					if (variable.getCalDataPhy() != null) {
						variable.setCalDataPhy(ssdModelUtils
								.normalizeValueForfileFormats(
										variable.getCalDataPhy(),
										variable.getA2lCharacteristic(), variable));
					}

				}

				MathTerm tmpTerm = ssdModelUtils.setNewTermData(binParam);
				binParam = ssdModelUtils.replaceValidConstant(binParam);

				// The step is truncated to int before use, e.g. 2.9 steps by 2.
				double stepVal = binParam.evaluate();
				int num = (int) stepVal;

				binParam = tmpTerm;

				// Only a sentinel step exits early; any other step continues to the label lookup
				// below.
				if (SSDMathUtils.isNotEqual(stepVal, SSDDataConstants.DBL_DEF_VAL)) {

				} else {
					return Double.toString(SSDDataConstants.DBL_DEF_VAL);
				}
				if (variable != null) {
					final Characteristic lblChar = variable.getA2lCharacteristic();
					final CalDataPhy phyVal = variable.getCalDataPhy();
					final SystemConstant syConst = variable.getA2lSystemConstant();

					// Sources are tried in order: system constant, then SSD constant with the
					// label's name, then a VALUE characteristic. A non-numeric system constant
					// gives 0, and an unresolved label also leaves 0.
					if (syConst != null) {
						try {
							dVal = Double.parseDouble(syConst.getValue());
							if (idFlag == 1) {
								dVal += num;
							} else if (idFlag == 0) {
								dVal -= num;
							}

						} catch (final NumberFormatException exe) {
							dVal = 0;
						}

					} else if (ssdModelUtils.getSsdFileInstance().getConstants()
							.containsKey(variable.getLabelName())) {
						final List<Constant> constList = ssdModelUtils
								.getSsdFileInstance().getConstants()
								.get(variable.getLabelName());

						// The last definition of the constant is used, with its stored value
						// adjusted by the step.
						final ConstValue tmpObj = (ConstValue) constList
								.get(constList.size() - 1);

						dVal = tmpObj.getConstValue();
						if (idFlag == 1) {
							dVal += num;
						} else if (idFlag == 0) {
							dVal -= num;
						}

					} else if ((lblChar != null) && (phyVal != null)
							&& ("VALUE".equalsIgnoreCase(variable.getA2lCharacteristic()
									.getType()))) {
						final CalDataPhyValue valObj = (CalDataPhyValue) phyVal;
						// Numeric values are stepped by getIncDecValue, which takes the
						// characteristic, Z axis and system constant into account. Text values use
						// their verbal-table integer plus or minus the step, e.g. 3 with INCR 1
						// gives 4.0.
						if (!valObj.isText()) {
							dVal = valObj.getAtomicValuePhy().getDValue();

							dVal = ssdGeneInst.getIncDecValue(
									variable.getA2lCharacteristic(), num, idFlag, Axis.Z,
									variable.getA2lSystemConstant(), dVal);
						} else {
							final CompuMethodTable conversion = (CompuMethodTable) lblChar
									.getCompuMethodRef().getConversion();
							if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
								final CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion
										.getCompuTabRef();
								dVal = vTabRangeObj
										.toInt(valObj.getAtomicValuePhy().getSValue());
							} else {
								final CompuVtab vTabObj = (CompuVtab) conversion
										.getCompuTabRef();
								dVal = vTabObj.toInt(valObj.getAtomicValuePhy().getSValue());
							}
							if (idFlag == 1) {
								dVal += num;
							} else if (idFlag == 0) {
								dVal -= num;
							}
						}

					}
				}

			}
		}

		return Double.toString(dVal);
	}

	/**
	 * provide string value
	 *
	 * @param term
	 * @return
	 */
	private String getStringVal(final MathTerm term) {
		String evalVal = "";
		// Only single-element terms are read; longer terms give an empty string, which evalStrComp
		// treats as an error.
		if (term.getMathElement().size() <= 1) {
			final IMathTermElement matElement = term.getMathElement().get(0);
			if (matElement instanceof SSDString) {
				evalVal = ((SSDString) matElement).getStrVal();
				// A quoted literal is used as text. An unquoted string is resolved only if it is a
				// valid A2L label name, with data normalized first; anything else gives an empty
				// string.
				if (evalVal.startsWith("\"") && evalVal.endsWith("\"")) {
					evalVal = evalVal.replace("\"", "");
				} else if (ssdModelUtils.checkForValidA2LValue(evalVal)) {
					final A2LVariable variable = (A2LVariable) ssdModelUtils
							.getA2LValues(matElement, null);
					if (variable.getCalDataPhy() != null) {
						variable.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(
								variable.getCalDataPhy(), variable.getA2lCharacteristic(),
								variable));
					}
					evalVal = getStrValFromLabel(variable);
				} else {
					evalVal = "";
				}
			} else if (matElement instanceof ConstText) {
				final ConstText constText = (ConstText) matElement;
				evalVal = constText.getMathTermElement();
			} else if (matElement instanceof A2LVariable) {
				final A2LVariable variable = (A2LVariable) matElement;
				evalVal = getStrValFromLabel(variable);
			}
		}
		return evalVal;
	}

	/**
	 * provides the string value of the label
	 *
	 * @param variable
	 * @return
	 */
	private String getStrValFromLabel(final A2LVariable variable) {
		final StringBuilder evalVal = new StringBuilder();
		final CalDataPhy phy = variable.getCalDataPhy();
		// A label without data gives an empty string.
		if (phy != null) {
			if ((phy instanceof CalDataPhyValue) && phy.isText()) {
				final CalDataPhyValue valObj = (CalDataPhyValue) phy;
				evalVal.append(valObj.getAtomicValuePhy().getSValue());
			} else if (phy instanceof CalDataPhyAscii) {
				final CalDataPhyAscii valObj = (CalDataPhyAscii) phy;
				final AtomicValuePhy[] phyValArr = valObj.getAtomicValuePhy();
				// ASCII data is rebuilt from the first getNoOfCharacter codes, e.g. values 72 and
				// 105 give "Hi".
				for (int i = 0; i < valObj.getNoOfCharacter(); i++) {
					evalVal.append(Character.toString((char) (int) phyValArr[i].getDValue()));
				}
			} else {
				// Other data kinds record error -1 and return the sentinel's text, which
				// evalStrComp detects.
				ssdModelUtils.setEvalErr(-1);

				evalVal.append(Double.toString(SSDDataConstants.DBL_DEF_VAL));
			}
		}
		return evalVal.toString();
	}

	/**
	 * it removes extra brackets or quotes
	 *
	 * @param term
	 * @return
	 */
	private MathTerm removeBracAndQuotes(final MathTerm term) {
		// Builds a new term in the original order, leaving out SSDTerm elements and string
		// elements that are exactly one double quote; the input term itself is not modified.
		final MathTerm nwTerm = new MathTerm(ssdModelUtils);
		for (final IMathTermElement element : term.getMathElement()) {
			if (!(element instanceof SSDTerm)) {
				if (!((element instanceof SSDString)
						&& "\"".equals(((SSDString) element).getStrVal()))) {
					nwTerm.addElement(element);
				}

			}
		}
		return nwTerm;
	}

	/**
	 * After the shallow super.clone, both operand terms are cloned so the copy's operands are
	 * separate objects; the function kind and the SSDModelUtils instance stay shared.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		final MathFunction mFuncObj = (MathFunction) super.clone();

		if (parameter != null) {
			mFuncObj.parameter = (MathTerm) parameter.clone();
		}
		if (binParam != null) {
			mFuncObj.binParam = (MathTerm) binParam.clone();
		}
		return mFuncObj;
	}

}
