/*
 * Keeps the per-run state for checking an SSD rule file against A2L and hex data, and evaluates
 * rule statements, IF conditions and MIN/MAX fields. Lookups match plain names and wildcard
 * patterns against the A2L label, system-constant and measurement maps; names with braces or
 * brackets are first rebuilt through constructFidDefName from the SSD file's constants.
 * checkForValidA2LValue adds each name it accepts to the report, and to a separate compli list for
 * the CompliSSD and SSD2Rv use cases. Conditions and fields are split into MathTerm parts,
 * constants are substituted with replaceValidConstant, and the parts are evaluated;
 * SSDDataConstants.DBL_DEF_VAL marks a failed evaluation. evalSSDStatements walks statements in
 * order, and for an active map label it carries axis and field constants from one statement to the
 * next until the field arrives, then writes the adapted values back. a2lData, rptInstance,
 * calDataMap and ssdGnrRulesInstance must be set before the methods that use them.
 */
package com.bosch.ssd.datamodel.util;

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
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LData;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.control.Control;
import com.bosch.ssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.RuleValueModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility classes for SSD datamodel program elements
 */
public class SSDModelUtils {

	/**
	 * Two consecutive CR-LF pairs.
	 */
	private static final String NEW_LINE_CHAR = "\r\n\r\n";

	/**
	 * Hex calibration objects keyed by label name; getCalData reads it and returns null for names
	 * it lacks.
	 */
	private Map<String, CalData> calDataMap;

	private SSDFile ssdFileInstance;

	private Map<String, List<String>> warnMap = new HashMap<>();

	/**
	 * Label names with an entry here are recorded in the report by checkForValidA2LValue but
	 * reported as invalid, and a wildcard match on such a name ends the search with false.
	 */
	private Map<String, List<String>> warningFileMap = new HashMap<>();

	private Map<String, List<A2LVariable>> wildCardMap = new HashMap<>();

	private String a2lFilePath = "";

	private String hexFilePath = "";

	private String ssdFilepath = "";

	private CheckSSDReport rptInstance;

	private final List<CheckRule> forLoopRefRule = new ArrayList<>();

	private int loopCounter = 0;

	/**
	 * Together with mapLblVariable this switches on axis adaptation in evalSSDStatements, which
	 * also needs the variable to carry both an A2L characteristic and physical cal data.
	 */
	private boolean isMapLabel = false;

	private boolean isForMinZero = false;

	private Map<String, List<A2LVariable>> dummyVblkWcdMap = new HashMap<>();

	private boolean isInteger = false;

	private boolean isKonstFlag = false;

	private boolean isSaveSSDSwitch = false;

	private int forLooplevel = -1;

	/**
	 * Evaluation error code where -1 means no error; evalSSDStatements stops at the first constant
	 * that leaves it above -1 and resets it, while getCompFieldValue sets 3 only while writing its
	 * message.
	 */
	private int evalErr = -1;

	private boolean isForFlag = false;

	private final List<String> constNamesList = new ArrayList<>();

	private A2LVariable mapLblVariable = null;

	private boolean isWriteErr = false;

	private int errLineNo;

	private final Map<String, A2LVariable> wclCrdLabMap = new HashMap<>();

	private Map<String, Group> groupsMap;

	private final List<List<String>> invalidRuleList = new ArrayList<>();

	private String currentUseCase;

	private TempFiles tmpFileInstance = new TempFiles();

	/**
	 * Splits terms on AND, checks bounds and copies cal objects for the methods here.
	 */
	private SSDGenericsForRules ssdGnrRulesInstance;

	private ILoggerAdapter ssdLogger;

	private final Set<String> ssdRuleInfos = new HashSet<>();

	/**
	 * When set, getA2LCharacteristic resolves a "*" pattern by substituting a given string instead
	 * of scanning for the first match.
	 */
	private boolean isWclMult = false;

	/**
	 * Source of the label, system-constant and measurement maps for every lookup method here.
	 */
	private A2LData a2lData;

	private static int[] $SWITCH_TABLE$com$bosch$ssd$datamodel$util$Operator;

	private static int[] $SWITCH_TABLE$com$bosch$ssd$datamodel$util$UseCases;

	/**
	 * Evaluates the IF condition value
	 *
	 * @param condition
	 * @return the if condition value
	 */
	public double getIFCondValue(final MathTerm condition) {
		// Elements before the first relational operator build conditionTerm and all after it build
		// compareTerm; the operator goes in neither, so "A + 1 >= 5" splits into A + 1 and 5.
		MathTerm conditionTerm = new MathTerm(this);
		MathTerm compareTerm = new MathTerm(this);
		boolean compTermFlag = false;
		Operator relationalOp = null;

		final List<IMathTermElement> mathElement = condition.getMathElement();

		// Pockets the IF condition and the comparision term
		removeSSDTerm(mathElement);

		// Only the first relational operator splits the term; a later one lands in compareTerm as
		// an ordinary element.
		for (final IMathTermElement element : mathElement) {
			if (!compTermFlag) {
				if (element instanceof SSDOperator && checkForRelationalOperator((SSDOperator) element)) {
					relationalOp = ((SSDOperator) element).getOp();
					compTermFlag = true;
				} else {
					conditionTerm.addElement(element);
				}
			} else {
				compareTerm.addElement(element);
			}
		}

		MathTerm tmpTerm;
		tmpTerm = setNewTermData(conditionTerm);
		// Constants are substituted before evaluation; a DBL_DEF_VAL result is passed straight
		// back so the caller can tell a failed evaluation from a false condition.
		conditionTerm = replaceValidConstant(conditionTerm);
		double conditionValue = conditionTerm.evaluate();
		if (SSDMathUtils.isEquals(conditionValue, SSDDataConstants.DBL_DEF_VAL)) {
			return SSDDataConstants.DBL_DEF_VAL;
		}

		// With no relational operator the condition value is compared against zero using
		// Operator.GT.
		if (compareTerm.getMathElement().isEmpty()) {
			final SSDNumber ssdNumber = new SSDNumber();
			ssdNumber.setNumber(0.0);
			relationalOp = Operator.GT;
			compareTerm = new MathTerm(this);
			compareTerm.addElement(ssdNumber);
		}

		tmpTerm = setNewTermData(compareTerm);
		compareTerm = replaceValidConstant(compareTerm);
		final double comparisonValue = compareTerm.evaluate();
		compareTerm = tmpTerm;

		if (SSDMathUtils.isEquals(comparisonValue, SSDDataConstants.DBL_DEF_VAL)) {
			return SSDDataConstants.DBL_DEF_VAL;
		}

		// True maps to 1.0 and false to 0.0, so callers can use the result as a number.
		if (evaluateIFCondition(conditionValue, comparisonValue, relationalOp)) {
			return 1.0;
		}
		return 0.0;
	}

	/**
	 * Removes the SSD term in the IF condition term
	 *
	 * @param mathElement
	 */
	private void removeSSDTerm(final List<IMathTermElement> mathElement) {
		// Strips at most one SSDTerm from each end of the list, in place, so the split loop sees
		// only operands and operator; SSDTerm elements further inside stay.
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
	 * Evaluates the IF condition value and returns the boolean value based on
	 * the relational operator
	 *
	 * @param cond
	 * @param comval
	 * @param op
	 * @return
	 */
	private boolean evaluateIFCondition(final double cond, final double comval, final Operator op) {
		// Cases follow the Operator ordinal plus one: ordinals 0 to 5 give not-equal, >=, >,
		// equal, < and <= tests, ordinal 14 needs both values non-zero, ordinal 15 needs either
		// non-zero, and any other operator yields false. Equality tests go through SSDMathUtils,
		// ordering tests use plain comparisons.
		switch (op.ordinal() + 1) {
		case 1:
			return SSDMathUtils.isNotEqual(cond, comval);
		case 2:
			if (cond >= comval) {
				return true;
			}
			return false;
		case 3:
			if (cond > comval) {
				return true;
			}
			return false;
		case 4:
			return SSDMathUtils.isEquals(cond, comval);
		case 5:
			if (cond < comval) {
				return true;
			}
			return false;
		case 6:
			if (cond <= comval) {
				return true;
			}
			return false;
		case 15:
			if (cond != 0.0 && comval != 0.0) {
				return true;
			}
			return false;
		case 16:
			if (cond == 0.0 && comval == 0.0) {
				return false;
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns model value for main characteristics and V_BLK
	 *
	 * @param term
	 * @param lblchar
	 * @param operators
	 * @param model
	 * @param isVblk
	 * @param name
	 * @param curLine
	 * @param lineNo
	 * @return model value for main characteristics and V_BLK
	 */
	public double[] getCompFieldValue(final MathTerm term, final Characteristic lblchar, final CalDataPhy lblPhyVal,
			final List<Operator> operators, final RuleValueModel model, final boolean isVblk, final String name,
			final String curLine, final int lineNo) {
		// Index 0 holds the minimum and index 1 the maximum.
		final double[] fieldValue = new double[2];
		MathTerm minTerm = new MathTerm(this);
		MathTerm maxTerm = new MathTerm(this);

		/*
		 * The minimum and maximum value for a common field (MIN, MAX) is
		 * calculated based on the AND operation provided in MOD_COMMON
		 */
		if (ssdGnrRulesInstance.splitTermsForANDOP(term, minTerm, maxTerm, operators, true, this)) {
			// Both halves are evaluated after constant substitution; either one failing counts as
			// failure for the pair.
			replaceValidConstant(minTerm);
			fieldValue[0] = minTerm.evaluate();

			replaceValidConstant(maxTerm);
			fieldValue[1] = maxTerm.evaluate();

			if (SSDMathUtils.isEquals(fieldValue[0], SSDDataConstants.DBL_DEF_VAL)
					|| SSDMathUtils.isEquals(fieldValue[1], SSDDataConstants.DBL_DEF_VAL)) {
				// Error code 3 is set only while the message is written and then cleared, so later
				// statements are not stopped by it; both bounds then take one fixed fallback value
				// chosen by isVblk.
				setEvalErr(3);
				setDirErrMsg((byte) 1, name, lineNo, curLine);
				setEvalErr(-1);

				if (isVblk) {
					fieldValue[1] = 16897.0;
					fieldValue[0] = 16897.0;
				} else {
					fieldValue[1] = 1409.0;
					fieldValue[0] = 1409.0;
				}

			} else {
				// Each bound is checked on its own against the Z axis with a one-element operator
				// list, and the operator at that position is replaced by ensureMinMaxOp's result,
				// so the caller's operators list changes in place and must hold at least two
				// entries.
				final List<Operator> tmpList = new ArrayList<>();

				tmpList.add(operators.get(0));
				fieldValue[0] = ssdGnrRulesInstance.checkBounds(fieldValue[0], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				operators.remove(0);

				Operator op = ensureMinMaxOp(tmpList.get(0));
				operators.add(0, op);
				tmpList.clear();

				tmpList.add(operators.get(1));
				fieldValue[1] = ssdGnrRulesInstance.checkBounds(fieldValue[1], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				operators.remove(1);

				op = ensureMinMaxOp(tmpList.get(0));
				operators.add(1, op);
				tmpList.clear();
			}

		} else {
			// Without an AND split, the whole term sits in minTerm and serves as both bounds.
			replaceValidConstant(minTerm);
			fieldValue[0] = fieldValue[1] = minTerm.evaluate();

			if (SSDMathUtils.isEquals(fieldValue[0], SSDDataConstants.DBL_DEF_VAL)) {
				setEvalErr(3);
				setDirErrMsg((byte) 1, name, lineNo, curLine);
				setEvalErr(-1);

				if (isVblk) {
					fieldValue[1] = 16897.0;
					fieldValue[0] = 16897.0;
				} else {
					fieldValue[1] = 1409.0;
					fieldValue[0] = 1409.0;
				}
			} else {
				final List<Operator> tmpList = new ArrayList<>();

				tmpList.add(operators.get(0));
				fieldValue[0] = fieldValue[1] = ssdGnrRulesInstance.checkBounds(fieldValue[0], tmpList, lblchar, Axis.Z,
						model, lblchar.getCompuMethodRef().getConversionType(), true, this);
				// The first operator is removed and the adjusted one inserted twice, so the list
				// grows by one: [a, b] becomes [op, op, b].
				operators.remove(0);

				final Operator op = ensureMinMaxOp(tmpList.get(0));
				operators.add(0, op);
				operators.add(1, op);
				tmpList.clear();
			}
		}

		return fieldValue;
	}

	/**
	 * Calculates the maximum index value for term with word 'TOP'
	 *
	 * @param index
	 */
	public void calculateTopIndex(final MathTerm index) {
		// The term must hold at least one element; only the first element is examined.
		final List<IMathTermElement> mathElement = index.getMathElement();
		// A case-insensitive "TOP" first element is replaced by 255. The number takes its place at
		// the front of the term.
		if (mathElement.get(0) instanceof SSDString) {
			final SSDString topVal = (SSDString) mathElement.get(0);
			if ("TOP".equalsIgnoreCase(topVal.getStrVal())) {
				final double indexVal = 255.0;
				final SSDNumber indexNum = new SSDNumber();
				indexNum.setNumber(indexVal);
				mathElement.remove(0);
				mathElement.add(0, indexNum);
			}
		}
	}

	/**
	 * Checks the label name validity
	 *
	 * @param labelName
	 * @return true if it is a valid lable else returns false.
	 */
	public boolean checkForValidA2LValue(final String labelName) {
		// Wildcard names are matched against label keys first, and against system-constant keys
		// only if no label matched.
		boolean isValidLabel = false;
		String lblName = labelName;
		if (SSDStringUtils.isWildCardLabel(lblName)) {
			isValidLabel = checkIfValidLabel(lblName, a2lData.getAllModulesLabels().keySet());
			if (!isValidLabel) {
				isValidLabel = checkIfValidLabel(lblName, a2lData.getAllModulesSystemConstant().keySet());
			}
		} else {
			// Names with braces are rebuilt through constructFidDefName using the file's constants
			// before lookup.
			if (lblName.contains("{")) {
				lblName = constructFidDefName(lblName, getSsdFileInstance().getConstants(), false);
			}
			// A name with a warningFileMap entry is still recorded in the report, but the method
			// returns false for it.
			if (!warningFileMap.isEmpty() && warningFileMap.get(lblName) != null) {
				//Added a/b/c/d label to SSDSyntaxCheck report for Fid-defined labels
				addCompliUseCaseLabel(getCurrentUseCase(), lblName);
				rptInstance.addLabelsFrmSSDFile(lblName);
			} else if (a2lData.getAllModulesLabels().containsKey(lblName)
					|| a2lData.getAllModulesSystemConstant().containsKey(lblName)) {
				isValidLabel = true;
			}
		}
		// For a wildcard match, both the matching A2L name (recorded inside checkIfValidLabel) and
		// the pattern itself are recorded.
		if (isValidLabel == true) {
			addCompliUseCaseLabel(getCurrentUseCase(), lblName);
			rptInstance.addLabelsFrmSSDFile(lblName);
		}
		return isValidLabel;
	}

	/**
	 * Checks for the valid wild card character label existance
	 *
	 * @param lblName
	 * @param keySet
	 * @return
	 */
	private boolean checkIfValidLabel(final String lblName, final Set<String> keySet) {
		// The first matching key decides the result: if that key has a warningFileMap entry the
		// search ends with false and later keys are not tried, so the outcome depends on the set's
		// iteration order.
		for (final String name : keySet) {
			if (SSDStringUtils.validateWildCrdLbl(lblName, name)) {
				if ((!warningFileMap.isEmpty() && warningFileMap.containsKey(name))) {
					return false;
				}
				addCompliUseCaseLabel(getCurrentUseCase(), name);
				rptInstance.addLabelsFrmSSDFile(name);
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * Added the compli labels with "compli" use case to generate compli labels
	 * for use case compliSSD and SSD2Rv in Syntax report.
	 * 
	 * @param useCase
	 * @param name
	 */
	private void addCompliUseCaseLabel(String useCase, String name) {
		// Reports: Added labels a/b/c/d labels to syntax compli report.
		if (useCase != null && (useCase.equalsIgnoreCase(UseCases.CompliSSD.name()) || useCase.equalsIgnoreCase(UseCases.SSD2Rv.name()))) {
			// Use case names are compared case-insensitively; a null use case records nothing.
			rptInstance.addLabelsWithCompliUseCaseFrmSSDFile(name);
		}
	}

	/**
	 * Gets the A2L characteristic from A2L File
	 *
	 * @param lblName
	 * @param replaceStrInWildCard
	 * @return Characteristic
	 */
	public Characteristic getA2LCharacteristic(String lblName, final String replaceStrInWildCard) {
		Characteristic charObj = null;
		final Map<String, Characteristic> allModulesLabels = a2lData.getAllModulesLabels();
		// Names containing "*" or ".." are treated as patterns; other names are looked up directly
		// after resolving braces or brackets. The result is null when nothing matches.
		if (!(lblName.contains("*") || lblName.contains(".."))) {
			if (lblName.contains("{") || lblName.contains("[")) {
				lblName = constructFidDefName(lblName, getSsdFileInstance().getConstants(), false);
			}
			if (allModulesLabels.get(lblName) != null) {
				charObj = allModulesLabels.get(lblName);
			}
		} else {
			// With isWclMult set and a replacement string, "*" is substituted and the result
			// looked up exactly; a ".." pattern without "*" then yields null.
			if (isWclMult && replaceStrInWildCard != null) {
				charObj = replaceWldCardLimLbl(lblName, replaceStrInWildCard);
			} else {
				// Otherwise the first entry whose key matches the pattern wins, so with several
				// matches the result follows the map's iteration order.
				for (final Map.Entry<String, Characteristic> entry : allModulesLabels.entrySet()) {
					if (SSDStringUtils.validateWildCrdLbl(lblName, entry.getKey())) {
						charObj = entry.getValue();
						break;
					}
				}
			}
		}
		return charObj;
	}

	/**
	 * method to get the measurement labels from all modules map
	 * 
	 * @param lblName
	 * @return
	 */
	public Measurement getA2LMeasurement(final String lblName) {
		Measurement charObj = null;
		final Map<String, Measurement> allMeasurements = a2lData.getMeasurementsMap();
		// Exact name lookup only, with no wildcard or brace handling; null if absent.
		if (allMeasurements.get(lblName) != null) {
			charObj = allMeasurements.get(lblName);
		}
		return charObj;
	}

	/**
	 * Replaces the Wild card character with the specified string, to form the
	 * label name and returns it
	 *
	 * @param lblName
	 * @param replaceStrInWildCard
	 * @return Charateristic object
	 */
	private Characteristic replaceWldCardLimLbl(final String lblName, final String replaceStrInWildCard) {
		if (lblName.contains("*")) {
			// Every "*" is replaced, so "ABC_*_X" with "1" looks up "ABC_1_X".
			final String wclLblAftrReplace = lblName.replace("*", replaceStrInWildCard);
			return a2lData.getAllModulesLabels().get(wclLblAftrReplace);
		}
		return null;
	}

	/**
	 * Gets system constant object
	 * 
	 * @param lblName
	 * @return
	 */
	public SystemConstant getA2LSystemConstant(String lblName) {
		SystemConstant systemConstant = null;
		final Map<String, SystemConstant> systemConstMap = a2lData.getAllModulesSystemConstant();
		// Only "*" marks a pattern here, whereas getA2LCharacteristic also treats ".." as one.
		if (lblName.contains("*")) {
			for (final Map.Entry<String, SystemConstant> systemConstEntry : systemConstMap.entrySet()) {
				if (SSDStringUtils.validateWildCrdLbl(lblName, systemConstEntry.getKey())) {
					systemConstant = systemConstEntry.getValue();
					break;
				}
			}
		} else {
			if (lblName.contains("{") || lblName.contains("[")) {
				lblName = constructFidDefName(lblName, getSsdFileInstance().getConstants(), false);
			}
			if (systemConstMap.get(lblName) != null) {
				systemConstant = systemConstMap.get(lblName);
			}
		}
		return systemConstant;
	}

	/**
	 * Gets physical value of a label in the hex data calibration object
	 *
	 * @param lblName
	 * @return
	 */
	public CalDataPhy getCalData(final String lblName) {
		// Returns the physical view of the hex calibration object, or null when the label has no
		// entry.
		if (calDataMap.get(lblName) != null) {
			return calDataMap.get(lblName).getCalDataPhy();
		}
		return null;
	}

	/**
	 * Evaluates the SSD statements that has CONSTANT, A2L VARIABLE or CONTROL
	 *
	 * @param stmtList
	 * @param ssdFileModel
	 * @param isForFlag
	 * @throws CheckSSDException
	 */
	public void evalSSDStatements(List<SSDStatement> stmtList, final SSDFile ssdFileModel, final boolean isForFlag)
			throws CheckSSDException {
		// mapAxis counts the array and matrix constants seen for the current map label, starting
		// at -1; lblPhyObj, arrayValues, matrixValues and tmpList carry data across loop
		// iterations until the field constant arrives.
		final EvaluateSSDRules evalRule = new EvaluateSSDRules(this);
		CalDataPhy lblPhyObj = null;
		Double[] arrayValues = null;
		Double[][] matrixValues = null;
		final List<List<Double>> combList = new ArrayList<>();
		final List<SSDStatement> tmpList = new ArrayList<>();
		boolean isMapCurveLbl = false;
		int mapAxis = -1;

		for (final SSDStatement stmt : stmtList) {
			if (stmt instanceof Constant) {
				final Constant constObj = (Constant) stmt;
				evalRule.getEvaluateConstantRule().evaluateRules(ssdFileModel, (Constant) stmt, false, this);
				// An evaluation error resets the error code and stops processing of all remaining
				// statements in the list.
				if (getEvalErr() > -1) {
					setEvalErr(-1);
					break;
				}

				// Axis adaptation runs only while a map label is active and carries both its A2L
				// characteristic and its physical data.
				if (isMapLabel && mapLblVariable != null && mapLblVariable.getA2lCharacteristic() != null
						&& mapLblVariable.getCalDataPhy() != null) {
					final Characteristic a2lCharacteristic = mapLblVariable.getA2lCharacteristic();
					if (constObj instanceof ConstantArray) {
						isMapCurveLbl = isMapCurve(a2lCharacteristic);
						arrayValues = ((ConstantArray) constObj).getValues();
						// tmpList keeps the array statements in arrival order; after adaptation,
						// entry i receives combList's i-th list.
						tmpList.add(stmt);
						mapAxis++;
					} else if (constObj instanceof ConstMatrix) {
						isMapCurveLbl = isMapCurve(a2lCharacteristic);
						matrixValues = ((ConstMatrix) constObj).getValues();
						// Matrix values are normalised against the map label before use, and
						// matrices are not added to tmpList.
						matrixValues = getNormalizedMatValues(matrixValues, mapLblVariable);
						mapAxis++;
					}

					/*
					 * Only values for X-axis is present in a file
					 * that has label(a2lCharacteristic) type as an instance of
					 * CharacteristicCurve. So for label corresponding to a2l
					 * label of type curve, the adaption should start from Y
					 * axis.
					 */
					if (a2lCharacteristic instanceof CharacteristicCurve && mapAxis == 1) {
						// After this jump a curve's second constant takes the field branch (case
						// 2) instead of the Y axis branch.
						mapAxis++;
					}

					if (isMapCurveLbl) {
						CalDataAxis calAxis;
						Axis axis;
						switch (mapAxis) {
						// First constant: a fresh cal object is created from the label's physical
						// data and given the new X axis points.
						case 0:
							axis = Axis.X;
							lblPhyObj = ssdGnrRulesInstance.createNewCalObj(mapLblVariable.getCalDataPhy());
							calAxis = createLblPhyObjAxsPts(axis, arrayValues, a2lCharacteristic);
							if (a2lCharacteristic instanceof CharacteristicCurve) {
								((CalDataPhyCurve) (lblPhyObj)).setCalDataAxisX(calAxis);
							} else if (a2lCharacteristic instanceof CharacteristicMap) {
								((CalDataPhyMap) (lblPhyObj)).setCalDataAxisX(calAxis);
							}
							break;

						// Second constant of a map: the Y axis is set on the cal object built in
						// case 0, if one exists.
						case 1:
							axis = Axis.Y;
							calAxis = createLblPhyObjAxsPts(axis, arrayValues, a2lCharacteristic);
							if (lblPhyObj != null) {
								((CalDataPhyMap) (lblPhyObj)).setCalDataAxisY(calAxis);
							}
							break;

						// Field constant: the values are adapted, then mapAxis is reset so the
						// next constant starts a new X axis.
						case 2:
							axis = Axis.Z;
							mapAxis = -1;
							combList.clear();
							final Double[][] fieldvalues = adaptMatrix(combList, mapLblVariable, arrayValues,
									matrixValues, lblPhyObj);
							for (int i = 0; i < combList.size(); i++) {
								if (tmpList.get(i) instanceof ConstantArray) {
									final ConstantArray arr = (ConstantArray) tmpList.get(i);
									arr.setValues(resetAxisPoints(combList.get(i)));

									// When an adapted axis has a different point count than its
									// evaluated xNumber, each ConstValue in that size term has its
									// matching statement in stmtList (case-insensitive name) set
									// to the new count and appended to the file's constant list
									// for that name.
									if (combList.get(i).size() != (int) arr.getxNumber().evaluate()) {
										final List<IMathTermElement> matList = arr.getxNumber().getMathElement();
										for (final IMathTermElement iMathTermElement : matList) {
											if (iMathTermElement instanceof ConstValue) {
												for (final SSDStatement tempStatement : stmtList) {
													if (tempStatement instanceof ConstValue) {
														if (((ConstValue) tempStatement).getName()
																.equalsIgnoreCase(((ConstValue) iMathTermElement)
																		.getName())) {

															((ConstValue) tempStatement)
																	.setConstValue(combList.get(i).size());
															final List<Constant> constList = ssdFileModel
																	.getConstants()
																	.get(((ConstValue) tempStatement).getName());
															constList.add((ConstValue) tempStatement);
														}
													}
												}
											} else {
												continue;
											}
										}
									}
								}
							}

							if (fieldvalues != null) {

								// For a curve the field is the second array in tmpList, so the
								// adapted two-dimensional result is flattened into it; for a map
								// it replaces the current matrix's values.
								if (a2lCharacteristic instanceof CharacteristicCurve) {
									if (tmpList.size() > 1 && tmpList.get(1) instanceof ConstantArray) {
										final ConstantArray arr = (ConstantArray) tmpList.get(1);
										final Double[] nwArr = convertToSingDim(fieldvalues);
										arr.setValues(nwArr);
									}
								} else if (a2lCharacteristic instanceof CharacteristicMap) {
									((ConstMatrix) constObj).setValues(fieldvalues);
								}

							}
							tmpList.clear();
							break;
						}
					}
				}
			} else if (stmt instanceof A2LVariable) {
				// isForFlag here is the method parameter, not the field of the same name.
				evaluateA2lVariable(ssdFileModel, isForFlag, stmt);
			} else if (stmt instanceof Control) {

				evaluateControl(ssdFileModel, isForFlag, evalRule, stmt);
			}
		}
	}

	/**
	 * Checks if characteristics is a map or a curve
	 * 
	 * @param a2lCharacteristic
	 * @return
	 */
	private boolean isMapCurve(final Characteristic a2lCharacteristic) {
		// True only for curves and maps; other characteristic kinds skip axis adaptation in
		// evalSSDStatements.
		if (a2lCharacteristic instanceof CharacteristicMap || a2lCharacteristic instanceof CharacteristicCurve) {
			return true;
		}
		return false;
	}

}
