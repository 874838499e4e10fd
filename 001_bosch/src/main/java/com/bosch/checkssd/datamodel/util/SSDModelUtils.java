package com.bosch.checkssd.datamodel.util;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.control.Control;
import com.bosch.checkssd.datamodel.control.CtrlFidCheck;
import com.bosch.checkssd.datamodel.control.CtrlFor;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.RuleValueModel;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains the objects required by the SSD files, which is
 * loaded/generated as single objects by program. They are used by all the use
 * cases to read/evaluate the data and stored inside this object.
 */
public class SSDModelUtils {

	private static final String NEW_LINE_CHAR = "\r\n\r\n";

	/** The rpt instance. */
	private CheckSSDReport rptInstance;

	/** The loop counter. */
	private int loopCounter = 0;

	/** The invalid rule list. */
	private final List<List<String>> invalidRuleList = new ArrayList<>();

	/** The A 2 L data. */
	private A2LData a2lData;

	/** Integer flag. */
	private boolean isInteger = false;

	/** if Konsant string found. */
	private boolean isKonstFlag = false;

	/** The error line number. */
	private int errLineNo;

	/** The ssd file instance. */
	private SSDFile ssdFileInstance;

	/** The is write err. */
	private boolean isWriteErr = false;

	/** The SSD rule infos. */
	private final Set<String> ssdRuleInfos = new HashSet<>();

	/** The current use case. */
	private String currentUseCase;

	/** The for loop level. */
	private int forLooplevel = -1;

	/** To keep track of evaluated error. */
	private int evalErr = -1;

	/** To keep track whether in For loop. */
	private boolean isForFlag = false;

	/** The calibration data map. */
	private Map<String, CalData> calDataMap;

	/** The constants names list. */
	private final List<String> constNamesList = new ArrayList<>();

	/** Flag for multiple wildcard labels. */
	private boolean isWclMult = false;

	/** The warn map. */
	private Map<String, List<String>> warnMap = new HashMap<>();

	/** The labels suppressed for warnings. */
	private Map<String, List<String>> warningFileMap = new HashMap<>();

	/** The wild card map. */
	private Map<String, List<A2LVariable>> wildCardMap = new HashMap<>();

	/** The A2L file path. */
	private String a2lFilePath = "";

	/** The hex file path. */
	private String hexFilePath = "";

	/** The SSD file path. */
	private String ssdFilepath = "";

	/** The rules referring a for loop. */
	private final List<CheckRule> forLoopRefRule = new ArrayList<>();

	/** Whether a map label is being evaluated. */
	private boolean isMapLabel = false;

	/** The for min zero flag. */
	private boolean isForMinZero = false;

	/** The dummy VBLK wildcard map. */
	private Map<String, List<A2LVariable>> dummyVblkWcdMap = new HashMap<>();

	/** The save SSD switch. */
	private boolean isSaveSSDSwitch = false;

	/** The map label variable. */
	private A2LVariable mapLblVariable = null;

	/** The wildcard label map. */
	private final Map<String, A2LVariable> wclCrdLabMap = new HashMap<>();

	/** The groups map. */
	private Map<String, Group> groupsMap;

	/** The temporary files instance. */
	private TempFiles tmpFileInstance = new TempFiles();

	/** The generic rules instance. */
	private SSDGenericsForRules ssdGnrRulesInstance;

	/** The logger. */
	private ILoggerAdapter ssdLogger;

	/**
	 * Calculate IF Condition value and returns double value. true or false: 1.0
	 * or 0.0 errors -> -12345.678910111214
	 *
	 * @param condition
	 *            the condition
	 * @return the double
	 */
	public double getIFCondValue(final MathTerm condition) {
		MathTerm conditionTerm = new MathTerm(this);
		MathTerm comparisonTerm = new MathTerm(this);
		boolean isRelationalOpFlag = false;
		Operator relationalOperator = null;
		final List<IMathTermElement> mathElement = condition.getMathElement();
		// Check for SSDTerms to separate as conditions and remove braces
		removeSSDTerm(mathElement);
		// Elements are split at the first relational operator only. For "a > b" the condition
		// holds [a] and the comparison holds [b]. Any later relational operator goes into the
		// comparison term as an ordinary element.
		for (final IMathTermElement element : mathElement) {
			if (!isRelationalOpFlag) {
				if ((element instanceof SSDOperator)
						&& checkForRelationalOperator((SSDOperator) element)) {
					relationalOperator = ((SSDOperator) element).getOp();
					isRelationalOpFlag = true;
				} else {
					conditionTerm.addElement(element);

				}
			} else {
				comparisonTerm.addElement(element);

			}
		}
		MathTerm tmpTerm = setNewTermData(conditionTerm);
		conditionTerm = replaceValidConstant(conditionTerm);
		// Calculate condition
		final double conditionValue = conditionTerm.evaluate();
		// The error value from evaluate() is passed on unchanged, so callers can tell a failed
		// evaluation apart from a false result (0.0).
		if (SSDMathUtils.isEquals(conditionValue, -12345.678910111214)) {
			return -12345.678910111214;
		}
		// With no relational operator, the condition is tested as "value > 0". For "#if (x)", x =
		// 2 gives 1 and x = -1 gives 0, so a negative value counts as false here.
		if (comparisonTerm.getMathElement().isEmpty()) {
			final SSDNumber ssdNumber = new SSDNumber();
			ssdNumber.setNumber(0.0);
			relationalOperator = Operator.GT;
			comparisonTerm = new MathTerm(this);
			comparisonTerm.addElement(ssdNumber);
		}
		tmpTerm = setNewTermData(comparisonTerm);
		comparisonTerm = replaceValidConstant(comparisonTerm);
		final double comparisonValue = comparisonTerm.evaluate();
		comparisonTerm = tmpTerm;
		// A failed comparison term also gives the error value, never 0, so a broken right-hand
		// side cannot read as a false condition.
		if (SSDMathUtils.isEquals(comparisonValue, -12345.678910111214)) {
			return -12345.678910111214;
		}
		if (evaluateIFCondition(conditionValue, comparisonValue,
				relationalOperator)) {
			return 1;
		}
		return 0;
	}

	/**
	 * Checks for SS dterms and removes them from the conditionTerm. For eg:
	 * (#if (2.53 > 2)) , condition Term contains '2.53 > 2'. Removes the
	 * starting and ending brackets.
	 *
	 * @param mathElement
	 *            the math element
	 */
	private void removeSSDTerm(final List<IMathTermElement> mathElement) {
		// At most one SSDTerm is removed from each end, so only one outer pair of braces is
		// stripped.
		if (!mathElement.isEmpty()) {
			if (mathElement.get(0) instanceof SSDTerm) {
				mathElement.remove(0);
			}
			final int mathElementSize = mathElement.size() - 1;
			if (mathElement.get(mathElementSize) instanceof SSDTerm) {
				mathElement.remove(mathElementSize);
			}
		}
	}

	/**
	 * Evaluate IF condition via comparing the two values.
	 *
	 * @param cond
	 *            the cond
	 * @param comval
	 *            the comval
	 * @param op
	 *            the operator
	 * @return true, if successful
	 */
	private boolean evaluateIFCondition(final double cond, final double comval, final Operator op) {
		boolean value = false;
		switch (op) {
		case EQ:
			value = SSDMathUtils.isEquals(cond, comval);
			break;
		case NQ:
			value = SSDMathUtils.isNotEqual(cond, comval);
			break;
		case GT:
			if (cond > comval) {
				value = true;
			}
			break;
		case LT:
			if (cond < comval) {
				value = true;
			}
			break;
		case GE:
			if (cond >= comval) {
				value = true;
			}
			break;
		case LE:
			if (cond <= comval) {
				value = true;
			}
			break;
		case AND:
			// AND and OR test with exact == 0, unlike EQ and NQ. Only an exact zero is false; any
			// other value, including a negative one, is true.
			if (0 == cond || 0 == comval) {
				value = false;
			} else {
				value = true;
			}
			break;
		case OR:
			if (0 == cond && 0 == comval) {
				value = false;
			} else {
				value = true;
			}
			break;
		// An operator not handled above always gives false.
		default:
			break;
		}
		return value;
	}

	/**
	 * To get the lowest and highest value of the a2l characteristic field It
	 * will provide the result by the defined List of OPERATOR available for the
	 * SSD rule.
	 *
	 * @param term
	 *            In useCase of #constant -> #range , list containing "|" will
	 *            be split by the terms on both sides to get the min and max
	 *            value.
	 * @param lblchar
	 *            the lblchar
	 * @param lblPhyVal
	 *            the lbl phy val
	 * @param list
	 *            the list
	 * @param model
	 *            the model
	 * @param isVblk
	 *            the is VBLK
	 * @param variable
	 *            the variable
	 * @return the comp field value
	 */
	public double[] getCompFieldValue(final MathTerm term, final Characteristic lblchar, final CalDataPhy lblPhyVal,
			final List<Operator> list, final RuleValueModel model, final boolean isVblk,
			final A2LVariable variable) {

		final double[] fieldValue = new double[2];
		final MathTerm minTerm = new MathTerm(this);
		final MathTerm maxTerm = new MathTerm(this);
		if (ssdGnrRulesInstance.splitTermsForANDOP(term, minTerm, maxTerm, list, true, this)) {
			replaceValidConstant(minTerm);
			fieldValue[0] = minTerm.evaluate();
			replaceValidConstant(maxTerm);
			fieldValue[1] = maxTerm.evaluate();
			if (SSDMathUtils.isEquals(fieldValue[0], -12345.678910111214)
					|| SSDMathUtils.isEquals(fieldValue[1], -12345.678910111214)) {
				// The error code is set only around the message call and reset to -1 right after.
				// evalSSDStatements stops at any code above -1, so without the reset one bad range
				// would end the whole evaluation.
				setEvalErr(3);
				setDirErrMsg((byte) 1, variable.getLabelName(), variable, 3);
				setEvalErr(-1);
				// error data if term is unevaluable to avoid further errors.
				if (isVblk) {
					fieldValue[0] = 16897.0;
					fieldValue[1] = 16897.0;
				} else {
					fieldValue[0] = 1409.0;
					fieldValue[1] = 1409.0;
				}
			} else {
				// checkBounds gets a one-element operator list for each bound. The caller's list
				// is changed in place: slot 0, and later slot 1, is replaced by the ensureMinMaxOp
				// result. In this branch the list must hold at least two operators.
				final List<Operator> tmpList = new ArrayList<>();
				tmpList.add(list.get(0));
				fieldValue[0] = ssdGnrRulesInstance.checkBounds(fieldValue[0], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				list.remove(0);
				Operator op = ensureMinMaxOp(tmpList.get(0));
				list.add(0, op);
				tmpList.clear();
				tmpList.add(list.get(1));
				fieldValue[1] = ssdGnrRulesInstance.checkBounds(fieldValue[1], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				list.remove(1);
				op = ensureMinMaxOp(tmpList.get(0));
				list.add(1, op);
				tmpList.clear();
			}
		} else {
			replaceValidConstant(minTerm);
			fieldValue[0] = minTerm.evaluate();
			fieldValue[1] = fieldValue[0];
			if (SSDMathUtils.isEquals(fieldValue[0], -12345.678910111214)) {
				setEvalErr(3);
				setDirErrMsg((byte) 1, variable.getLabelName(), variable, 3);
				setEvalErr(-1);
				// error data if term is unevaluable to avoid further errors.
				if (isVblk) {
					fieldValue[0] = 16897.0;
					fieldValue[1] = 16897.0;
				} else {
					fieldValue[0] = 1409.0;
					fieldValue[1] = 1409.0;
				}
			} else {
				// With no split, min and max are the same value. Only list.get(0) is read, so the
				// list needs at least one operator.
				final List<Operator> tmpList = new ArrayList<>();
				tmpList.add(list.get(0));
				fieldValue[0] = ssdGnrRulesInstance.checkBounds(fieldValue[0], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				fieldValue[1] = fieldValue[0];
				list.remove(0);
				final Operator op = ensureMinMaxOp(tmpList.get(0));
				list.add(0, op);
				// The same operator is inserted at index 0 and index 1, so the caller's list grows
				// by one entry. Both bounds then use it.
				list.add(1, op);
				tmpList.clear();
			}
		}
		return fieldValue;
	}

	/**
	 * Replaces a leading TOP index element with the fixed index value 255.
	 *
	 * @param index
	 *            the index
	 */
	public void calculateTopIndex(final MathTerm index) {

		final List<IMathTermElement> mathElement = index.getMathElement();
		// The first element must exist. "TOP" matches in any case.
		if (mathElement.get(0) instanceof SSDString) {
			final SSDString topVal = (SSDString) mathElement.get(0);
			if (("TOP").equalsIgnoreCase(topVal.getStrVal())) {
				final double indexVal = 255;
				final SSDNumber indexNum = new SSDNumber();
				indexNum.setNumber(indexVal);
				mathElement.remove(0);
				// The number is appended at the end, not put back at position 0. ["TOP"] becomes
				// [255], but with other elements present, 255 ends up last.
				index.addElement(indexNum);
			}
		}
	}

	/**
	 * Checks whether the label exists in the A2L labels or system constants.
	 * Wildcard labels are matched against the A2L names.
	 *
	 * @param labelName
	 *            the label name
	 * @return true, if successful
	 */
	public boolean checkForValidA2LValue(final String labelName) {
		boolean isValidLabel = false;
		String lblName = labelName;
		if (SSDStringUtils.isWildCardLabel(lblName)) {
			isValidLabel = checkIfValidLabel(lblName, a2lData.getAllModulesLabels().keySet());
			if (!isValidLabel) {
				isValidLabel = checkIfValidLabel(lblName,
						a2lData.getAllModulesSystemConstant().keySet());
			}
		} else {
			// get valid A2L label name
			if (lblName.contains("{")) {
				lblName = constructFidDefName(lblName, getSsdFileInstance().getConstants(), false);
			}
			// Check for the label in suppressed from instance map for warning
			if (!warningFileMap.isEmpty() && null != warningFileMap.get(lblName)) {
				addCompliUseCaseLabel(getCurrentUseCase(), lblName);
				rptInstance.addLabelsFrmSSDFile(lblName);
			} else if (a2lData.getAllModulesLabels().containsKey(lblName)
					|| a2lData.getAllModulesSystemConstant().containsKey(lblName)) {
				isValidLabel = true;
			}
		}
		// record the label in the report
		if (isValidLabel) {
			addCompliUseCaseLabel(getCurrentUseCase(), lblName);
			rptInstance.addLabelsFrmSSDFile(lblName);
		}
		return isValidLabel;
	}

	/**
	 * checks if it is a valid label by a wild card method.
	 *
	 * @param lblName
	 *            the label name
	 * @param keySet
	 *            the key set
	 * @return true, if successful
	 */
	private boolean checkIfValidLabel(final String lblName, final Set<String> keySet) {
		boolean isValidLabel = false;

		for (final String name : keySet) {
			final boolean validateWldCrd = SSDStringUtils.validateWildCrdLbl(lblName, name);
			if (validateWldCrd) {
				// Check for the label in suppressed from instance map for warning
				if (!warningFileMap.isEmpty() && warningFileMap.containsKey(name)) {
					return false;
				}
				isValidLabel = true;
				addCompliUseCaseLabel(getCurrentUseCase(), name);
				rptInstance.addLabelsFrmSSDFile(name);
				break;
			}
		}
		return isValidLabel;
	}

	/**
	 * Adds the labels with compliance use case from ssd file.
	 *
	 * @param useCase
	 *            the use case
	 * @param lblName
	 *            the label name
	 */
	private void addCompliUseCaseLabel(final String useCase, final String lblName) {
		if (null != useCase) {
			// Only the CompliSSD and SSD2Rv use cases, compared ignoring case, record the label
			// here. A null use case records nothing.
			if (useCase.equalsIgnoreCase(UseCases.CompliSSD.name())
					|| useCase.equalsIgnoreCase(UseCases.SSD2Rv.name())) {
				rptInstance.addLabelsWithCompliUseCaseFrmSSDFile(lblName);
			}
		}
	}

	/**
	 * Returns the A2L characteristic for the label. Wildcard labels return the
	 * first matching characteristic, or the one with the wildcard replaced when
	 * multiple wildcards are handled.
	 *
	 * @param lblName
	 *            the label name
	 * @param replaceStrInWildCard
	 *            the replace str in wild card
	 * @return the A2 L characteristic
	 */
	public Characteristic getA2LCharacteristic(final String lblName, final String replaceStrInWildCard) {

		Characteristic charObj = null;
		final Map<String, Characteristic> allModulesLabels = a2lData.getAllModulesLabels();
		// Both "*" and ".." mark a wildcard label here. The replacement path below handles only
		// "*", so a ".." label with isWclMult set gives null.
		if (lblName.contains("*") || lblName.contains("..")) {
			// With several wildcard labels and a replacement string, the exact name is looked up.
			// Otherwise the first matching key in map iteration order is returned.
			if (isWclMult && null != replaceStrInWildCard) { // multiple wcl
				charObj = replaceWldCardLimLbl(lblName, replaceStrInWildCard);
			} else {
				for (final Map.Entry<String, Characteristic> entry : allModulesLabels.entrySet()) {
					final String key = entry.getKey();
					final boolean validateWldCrd = SSDStringUtils.validateWildCrdLbl(lblName, key);
					if (validateWldCrd) {
						charObj = entry.getValue();
						break;
					}
				}
			}
		} else {
			// get valid A2L label name
			String a2lLblName = lblName;
			if (a2lLblName.contains("{") || lblName.contains("[")) {
				a2lLblName = constructFidDefName(lblName, getSsdFileInstance().getConstants(), false);
			}
			if (null != allModulesLabels.get(a2lLblName)) {
				charObj = allModulesLabels.get(a2lLblName);
			}
		}
		return charObj;
	}

	/**
	 * Returns the A2L measurement for the label.
	 *
	 * @param lblName
	 *            the label name
	 * @return the A2 L measurement
	 */
	public Measurement getA2LMeasurement(final String lblName) {

		Measurement charObj = null;
		final Map<String, Measurement> allMeasurements = a2lData.getMeasurementsMap();
		if (null != allMeasurements.get(lblName)) {
			charObj = allMeasurements.get(lblName);
		}
		return charObj;
	}

	/**
	 * Replaces the wildcard in the label and returns the matching characteristic.
	 *
	 * @param lblName
	 *            the label name
	 * @param replaceStrInWildCard
	 *            the string replacing the wildcard
	 * @return the characteristic, or null
	 */
	private Characteristic replaceWldCardLimLbl(final String lblName, final String replaceStrInWildCard) {
		if (lblName.contains("*")) {
			final String wclLblAftrReplace = lblName.replace("*", replaceStrInWildCard);
			return a2lData.getAllModulesLabels().get(wclLblAftrReplace);
		}
		return null;
	}

	/**
	 * Returns SystemConstant object.
	 *
	 * @param lblName
	 *            the lbl name
	 * @return the A 2 L system constant
	 */
	public SystemConstant getA2LSystemConstant(final String lblName) {
		SystemConstant systemConstant = null;
		final Map<String, SystemConstant> systemConstMap = a2lData.getAllModulesSystemConstant();
		// Only "*" marks a wildcard for system constants; ".." is looked up as a plain name.
		if (lblName.contains("*")) {
			for (final Map.Entry<String, SystemConstant> systemConstEntry : systemConstMap.entrySet()) {
				final String key = systemConstEntry.getKey();
				final boolean validateWldCrd = SSDStringUtils.validateWildCrdLbl(lblName, key);
				if (validateWldCrd) {
					systemConstant = systemConstEntry.getValue();
					break;
				}
			}
		} else {
			String systemConstantName = lblName;
			if (lblName.contains("{") || lblName.contains("[")) {
				systemConstantName = constructFidDefName(lblName, getSsdFileInstance().getConstants(), false);
			}
			if (null != systemConstMap.get(systemConstantName)) {
				systemConstant = systemConstMap.get(systemConstantName);
			}
		}
		return systemConstant;
	}

	/**
	 * Gets the calibration data.
	 *
	 * @param lblName
	 *            the label name
	 * @return the calibration data
	 */
	public CalDataPhy getCalData(final String lblName) {
		// Returns null both when the label is absent and when it maps to null.
		if (null != calDataMap.get(lblName)) {
			return calDataMap.get(lblName).getCalDataPhy();
		} else {
			return null;
		}
	}

	/**
	 * Evaluates the SSD statements: constants, A2L variables and controls.
	 *
	 * @param stmtList
	 *            the statements to evaluate
	 * @param ssdFileModel
	 *            the SSD file model
	 * @param isForFlag
	 *            whether the statements are inside a for loop
	 *
	 * @throws CheckSSDException
	 *             the parser exception
	 */
	public void evalSSDStatements(final List<SSDStatement> stmtList, final SSDFile ssdFileModel, final boolean isForFlag)
			throws CheckSSDException {
		final EvaluateSSDRules evalRule = new EvaluateSSDRules(this);
		CalDataPhy lblPhyObj = null;
		Double[] arrayValues = null;
		Double[][] matrixValues = null;
		final List<List<Double>> combList = new ArrayList<>();
		final List<SSDStatement> tmpList = new ArrayList<>();
		boolean isMapCurve = false;
		int mapAxis = -1;
		for (final SSDStatement stmt : stmtList) {
			if (stmt instanceof Constant) {
				final Constant constObj = (Constant) stmt;
				evalRule.getEvaluateConstantRule().evaluateRules(ssdFileModel, (Constant) stmt, false, this);
				// The first constant that sets an error stops evaluation of the whole statement
				// list. The reset lets the next evaluation start without the old error.
				if (getEvalErr() > -1) {
					// reset the error and stop evaluation
					setEvalErr(-1);
					return;
				}
				// In map-label mode, successive array or matrix constants are taken as axes.
				// mapAxis counts them: 0 is X, 1 is Y, 2 is the values (Z). tmpList keeps the
				// arrays in the same order.
				if (isMapLabel && mapLblVariable != null && mapLblVariable.getA2lCharacteristic() != null
						&& mapLblVariable.getCalDataPhy() != null) {
					final Characteristic a2lCharacteristic = mapLblVariable.getA2lCharacteristic();
					if (constObj instanceof ConstantArray) {
						isMapCurve = isMapCurve(a2lCharacteristic);
						arrayValues = ((ConstantArray) constObj).getValues();
						tmpList.add(stmt);
						mapAxis++;
					} else if (constObj instanceof ConstMatrix) {
						isMapCurve = isMapCurve(a2lCharacteristic);
						matrixValues = ((ConstMatrix) constObj).getValues();
						matrixValues = getNormalizedMatValues(matrixValues, mapLblVariable);
						mapAxis++;
					}
					// a curve has no Y axis
					if (a2lCharacteristic instanceof CharacteristicCurve && mapAxis == 1) {
						mapAxis++;
					}
					if (isMapCurve) {
						switch (mapAxis) {
						case 0: {
							Axis axis = Axis.X;
							// A new calibration object is created from the label's data only when
							// the X axis is reached. The Y case depends on this and is skipped if
							// no object exists yet.
							lblPhyObj = ssdGnrRulesInstance.createNewCalObj(mapLblVariable.getCalDataPhy());
							final CalDataAxis calAxis = createLblPhyObjAxsPts(axis, arrayValues, a2lCharacteristic);
							if (a2lCharacteristic instanceof CharacteristicCurve) {
								final CalDataPhyCurve curve = (CalDataPhyCurve) lblPhyObj;
								curve.setCalDataAxisX(calAxis);
							} else if (a2lCharacteristic instanceof CharacteristicMap) {
								// set X axis of the map
								final CalDataPhyMap calDataMap = (CalDataPhyMap) lblPhyObj;
								calDataMap.setCalDataAxisX(calAxis);
							}
						}
							break;
						case 1: {
							Axis axis = Axis.Y;
							final CalDataAxis calAxis = createLblPhyObjAxsPts(axis, arrayValues, a2lCharacteristic);
							// set Y variables
							if (null != lblPhyObj) {
								final CalDataPhyMap calDataMap = (CalDataPhyMap) lblPhyObj;
								calDataMap.setCalDataAxisY(calAxis);
							}

						}
							break;
						case 2: {
							// set Z variables
							Axis axis = Axis.Z;
							// The counter is reset so the next array constant starts a new X axis.
							// combList is cleared because adaptMatrix fills it again for each
							// label.
							mapAxis = -1;
							combList.clear();
							final Double[][] fldvalues = adaptMatrix(combList, mapLblVariable, arrayValues,
									matrixValues, lblPhyObj);
							for (int i = 0; i < combList.size(); i++) {
								// The entries of combList line up by index with the arrays
								// collected in tmpList. Each array gets its adapted axis points.
								if (tmpList.get(i) instanceof ConstantArray) {
									final ConstantArray arr = (ConstantArray) tmpList.get(i);
									arr.setValues(resetAxisPoints(combList.get(i)));
									// If the number of axis points changed, the ConstValue named
									// in the size term is set to the new count and added again to
									// the file's constant list. For example, 5 adapted points
									// against a size term evaluating to 6 sets that constant to 5.
									if (combList.get(i).size() != (int) arr.getxNumber().evaluate()) {
										final List<IMathTermElement> matList = arr.getxNumber().getMathElement();
										for (final IMathTermElement iMathTermElement : matList) {
											if (iMathTermElement instanceof ConstValue) {
												for (final SSDStatement tempStatement : stmtList) {
													if (tempStatement instanceof ConstValue &&
															(((ConstValue) tempStatement).getName()).equalsIgnoreCase(
																((ConstValue) iMathTermElement).getName())) {
														((ConstValue) tempStatement)
																.setConstValue(combList.get(i).size());
														final List<Constant> constList = 
															ssdFileModel.getConstants()
															.get(((ConstValue) tempStatement).getName());
														constList.add(((ConstValue) tempStatement));
													}
												}
											}
										}
									}
								}
							}
							if (null != fldvalues) {
								if (a2lCharacteristic instanceof CharacteristicCurve) {
									// For a curve, the values are the second collected array
									// (index 1), after the X axis. The adapted matrix is flattened
									// into it.
									if (tmpList.size() > 1 && tmpList.get(1) instanceof ConstantArray) {
										final ConstantArray arr = (ConstantArray) tmpList.get(1);
										final Double[] nwArr = convertToSingDim(fldvalues);
										arr.setValues(nwArr);
									}
								} else if (a2lCharacteristic instanceof CharacteristicMap) {
									((ConstMatrix) constObj).setValues(fldvalues);
								}
							}
						}
							break;
						default:
							break;
						}
					}
				}
			} else if (stmt instanceof A2LVariable) {
				evaluateA2lVariable(ssdFileModel, isForFlag, stmt);
			} else if (stmt instanceof Control) {
				evaluateControl(ssdFileModel, isForFlag, evalRule, stmt);
			}
		}
	}

	

	/**
	 * Checks whether the characteristic is a map or a curve.
	 *
	 * @param a2lCharacteristic
	 *            the A2L characteristic
	 * @return true, if it is a map or a curve
	 */
	private boolean isMapCurve(final Characteristic a2lCharacteristic) {

		if ((a2lCharacteristic instanceof CharacteristicMap) || (a2lCharacteristic instanceof CharacteristicCurve)) {
			return true;
		}
		return false;
	}

	/**
	 * Evaluates a control statement.
	 *
	 * @param ssdFileModel
	 *            the SSD file model
	 * @param isForFlag
	 *            whether the statement is inside a for loop
	 * @param evalRule
	 *            the rule evaluator
	 * @param stmt
	 *            the control statement
	 * @throws CheckSSDException
	 *             the parser exception
	 */
	private void evaluateControl(final SSDFile ssdFileModel, final boolean isForFlag, final EvaluateSSDRules evalRule,
			final SSDStatement stmt) throws CheckSSDException {
		((Control) stmt).setForFlag(isForFlag);
		if (stmt instanceof CtrlFor) {
			// The loop level is 0 only while a for loop is evaluated and goes back to -1
			// afterwards.
			setForLooplevel(0);

			// if save ssd is triggered, for loop files will be created and
			// updated in the Temp location.
			if (isSaveSSDSwitch()) {
				// The writers are created before evaluation so the for loop's output can be
				// written to the temporary location.
				getTmpFileInstance().createForLoopWriters();
			}
		} else {
			// if save ssd is triggered, parsed lines of #fidcheck values will
			// be updated in the Temp location.
			if (isSaveSSDSwitch() && (stmt instanceof CtrlFidCheck)) {
				// Only #fidcheck controls create the fid conversion writers, and only when save
				// SSD is on.
				getTmpFileInstance().createFidConvWriters();
			}
		}
		evalRule.getEvalControlRule().evaluateRules(ssdFileModel, (Control) stmt, this);
		if (stmt instanceof CtrlFor) {
			setForLooplevel(-1);
		}
	}

}
