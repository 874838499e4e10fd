/*
 * Holds the shared state for checking SSD rule files against A2L labels and their calibration
 * data, and provides the helper methods that rule, constant and control classes call back into
 * while they evaluate. One instance carries the A2L data, the calibration map, the parsed SSD
 * file, the report, the generic-rules helper and a set of evaluation flags, so these must be set
 * before any evaluation starts. evalSSDStatements walks a statement list and sends constants, A2L
 * variables and controls to their evaluators. Label names are resolved through brace substitution,
 * wildcard matching and warning-list filtering, and constant values are substituted into math
 * terms before they are evaluated. Wildcard labels are expanded into one variable per matching A2L
 * name in wildCardMap or dummyVblkWcdMap, and errors and warnings are written to the report's
 * message builders and, for some use cases, to error rule models keyed by label and rule id.
 */
package com.bosch.checkssd.datamodel.util;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.LabelList;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.ConstVerbArray;
import com.bosch.checkssd.datamodel.constant.ConstVerbMatrix;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.checkssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.checkssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.checkssd.datamodel.constantfunctions.IFFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.NumFunc;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.control.Control;
import com.bosch.checkssd.datamodel.control.CtrlDinhPool;
import com.bosch.checkssd.datamodel.control.CtrlFidCheck;
import com.bosch.checkssd.datamodel.control.CtrlFor;
import com.bosch.checkssd.datamodel.control.CtrlIf;
import com.bosch.checkssd.datamodel.control.CtrlInclude;
import com.bosch.checkssd.datamodel.control.CtrlLabel;
import com.bosch.checkssd.datamodel.control.Flag;
import com.bosch.checkssd.datamodel.control.InfoStatement;
import com.bosch.checkssd.datamodel.control.UseCaseContactInfo;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathFunction;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.rule.AsciicountRule;
import com.bosch.checkssd.datamodel.rule.AscmpRule;
import com.bosch.checkssd.datamodel.rule.BitRule;
import com.bosch.checkssd.datamodel.rule.BitRuleModel;
import com.bosch.checkssd.datamodel.rule.BitVBLKRule;
import com.bosch.checkssd.datamodel.rule.ByteRule;
import com.bosch.checkssd.datamodel.rule.CaseRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.CheckWindowRule;
import com.bosch.checkssd.datamodel.rule.DinhRule;
import com.bosch.checkssd.datamodel.rule.ErrorRule;
import com.bosch.checkssd.datamodel.rule.FIncrDecrRule;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.datamodel.rule.GMapFMapRule;
import com.bosch.checkssd.datamodel.rule.IFRule;
import com.bosch.checkssd.datamodel.rule.MapCmpRule;
import com.bosch.checkssd.datamodel.rule.MapCurveRule;
import com.bosch.checkssd.datamodel.rule.OkMsgRule;
import com.bosch.checkssd.datamodel.rule.RuleValueModel;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.rule.SrcRule;
import com.bosch.checkssd.datamodel.rule.StringcountRule;
import com.bosch.checkssd.datamodel.rule.ValVerbRule;
import com.bosch.checkssd.datamodel.rule.VblkRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.validaterules.ValidateLabelRules;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.ModelType;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.ReportModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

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
		// Splits the condition at its first relational operator. Elements before the operator form
		// the left term, and every element after it, including any further operators, forms the
		// right term. Both sides are evaluated after constant substitution. If either side
		// evaluates to the sentinel DBL_DEF_VAL, the method returns that sentinel instead of 1 or
		// 0, so callers can tell a failed evaluation from a false condition.
		MathTerm conditionTerm = new MathTerm(this);
		MathTerm comparisonTerm = new MathTerm(this);
		boolean isRelationalOpFlag = false;
		Operator relationalOperator = null;
		// removeSSDTerm drops a leading and a trailing SSDTerm from this list before the split, so
		// for '(2.53 > 2)' the loop below sees 2.53, '>', 2.
		final List<IMathTermElement> mathElement = condition.getMathElement();
		// Check for SSDTerms to separate as conditions and remove braces
		removeSSDTerm(mathElement);
		// Once a relational operator has been seen, isRelationalOpFlag stays true. A second
		// relational operator is therefore added to the right term as an ordinary element rather
		// than starting another comparison.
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
		// replaceValidConstant swaps each evaluated ConstValue element for an SSDNumber that holds
		// its value, so evaluate() works on plain numbers. The copy taken just before is kept in
		// tmpTerm.
		conditionTerm = replaceValidConstant(conditionTerm);
		// Calculate condition
		final double conditionValue = conditionTerm.evaluate();
		// A left side that cannot be evaluated ends the check at once, and the right side is never
		// evaluated.
		if (SSDMathUtils.isEquals(conditionValue, SSDDataConstants.DBL_DEF_VAL)) {
			return SSDDataConstants.DBL_DEF_VAL;
		}
		// Without a relational operator the right term is empty, so the condition becomes 'left >
		// 0'. For '#if (x)', x = 3 gives 1 and x = 0 gives 0.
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
		// After evaluation, the local comparisonTerm is pointed back at the copy taken before
		// substitution.
		comparisonTerm = tmpTerm;
		if (SSDMathUtils.isEquals(comparisonValue, SSDDataConstants.DBL_DEF_VAL)) {
			return SSDDataConstants.DBL_DEF_VAL;
		}
		// The comparison result is mapped to 1 for true and 0 for false. For example, 2.53 > 2
		// gives 1.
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
		// Only the first and the last element are examined. Inner SSDTerm elements, such as those
		// of a nested bracket, stay in the list.
		if (!mathElement.isEmpty()) {
			if (mathElement.get(0) instanceof SSDTerm) {
				mathElement.remove(0);
			}
			// The last index is computed after the possible first removal, so it points at the
			// current end of the shortened list.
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
		// EQ and NE go through SSDMathUtils, so they follow its equality test for doubles rather
		// than a plain ==. GT, LT, GE and LE use the ordinary Java comparisons.
		boolean value = false;
		switch (op) {
		case EQ:
			value = SSDMathUtils.isEquals(cond, comval);
			break;
		case NE:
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
		case LOGAND:
			// LOGAND and LOGOR test with exact == 0, unlike EQ and NE. Only an exact zero is false; any
			// other value, including a negative one, is true.
			if (0 == cond || 0 == comval) {
				value = false;
			} else {
				value = true;
			}
			break;
		case LOGOR:
			if (0 == cond && 0 == comval) {
				value = false;
			} else {
				value = true;
			}
			break;
		// An operator not listed here, such as an arithmetic one, falls to the default branch and
		// gives false.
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

		// Returns {min, max} for a limit term. When splitTermsForANDOP reports the two-sided form,
		// each side is evaluated on its own. Otherwise the single value of minTerm fills both
		// entries. The operator list passed in is rewritten in place, so that its first two
		// entries become the non-strict forms of the operators applied to the bounds.
		final double[] fieldValue = new double[2];
		final MathTerm minTerm = new MathTerm(this);
		final MathTerm maxTerm = new MathTerm(this);
		// A true result means minTerm and maxTerm were both filled. In the false branch only
		// minTerm is read. For example, '0 | 100' would give min 0 and max 100.
		if (ssdGnrRulesInstance.splitTermsForANDOP(term, minTerm, maxTerm, list, true, this)) {
			replaceValidConstant(minTerm);
			fieldValue[0] = minTerm.evaluate();
			replaceValidConstant(maxTerm);
			fieldValue[1] = maxTerm.evaluate();
			// If either side evaluates to the sentinel, an error with code 3 is written for the
			// variable. evalErr holds 3 only while setDirErrMsg runs and is reset to -1 right
			// after, so evalSSDStatements, which stops when evalErr is above -1, goes on with the
			// next statements.
			if (SSDMathUtils.isEquals(fieldValue[0], SSDDataConstants.DBL_DEF_VAL)
					|| SSDMathUtils.isEquals(fieldValue[1], SSDDataConstants.DBL_DEF_VAL)) {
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
				// checkBounds gets a one-element list that holds only the operator for this bound.
				// The entry read back from tmpList afterwards is the one written into list, so any
				// change checkBounds makes to it carries over.
				final List<Operator> tmpList = new ArrayList<>();
				tmpList.add(list.get(0));
				fieldValue[0] = ssdGnrRulesInstance.checkBounds(fieldValue[0], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				// The operator at index 0 is replaced by its non-strict form: GT becomes GE and LT
				// becomes LE, and other operators stay as they are. list must hold at least two
				// entries here, because index 1 is read next.
				list.remove(0);
				Operator op = ensureMinMaxOp(tmpList.get(0));
				list.add(0, op);
				tmpList.clear();
				// The same steps apply to the upper bound at index 1. The bounds check uses the
				// label's Z-axis conversion type.
				tmpList.add(list.get(1));
				fieldValue[1] = ssdGnrRulesInstance.checkBounds(fieldValue[1], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				list.remove(1);
				op = ensureMinMaxOp(tmpList.get(0));
				list.add(1, op);
				tmpList.clear();
			}
		} else {
			// In the single-value form, the one evaluated value becomes both min and max.
			replaceValidConstant(minTerm);
			fieldValue[0] = minTerm.evaluate();
			fieldValue[1] = fieldValue[0];
			if (SSDMathUtils.isEquals(fieldValue[0], SSDDataConstants.DBL_DEF_VAL)) {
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
				final List<Operator> tmpList = new ArrayList<>();
				tmpList.add(list.get(0));
				fieldValue[0] = ssdGnrRulesInstance.checkBounds(fieldValue[0], tmpList, lblchar, Axis.Z, model,
						lblchar.getCompuMethodRef().getConversionType(), true, this);
				fieldValue[1] = fieldValue[0];
				// The lower bound's operator is put back at index 0 in its non-strict form and
				// inserted again at index 1, so the list grows by one entry. For example, [GT]
				// becomes [GE, GE].
				list.remove(0);
				final Operator op = ensureMinMaxOp(tmpList.get(0));
				list.add(0, op);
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

		// Only element 0 is checked, ignoring case, for the text TOP, and any other term is left
		// as it is. The term must not be empty, because element 0 is read without a size check.
		final List<IMathTermElement> mathElement = index.getMathElement();
		if (mathElement.get(0) instanceof SSDString) {
			final SSDString topVal = (SSDString) mathElement.get(0);
			if (("TOP").equalsIgnoreCase(topVal.getStrVal())) {
				final double indexVal = 255;
				final SSDNumber indexNum = new SSDNumber();
				indexNum.setNumber(indexVal);
				mathElement.remove(0);
				// The number takes the place of "TOP" at position 0.
				mathElement.add(0, indexNum);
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
		// Wildcard names are matched against all A2L labels first and then against system
		// constants, and the matched name is recorded inside checkIfValidLabel. Plain names are
		// resolved through constructFidDefName when they contain '{' and are then looked up
		// directly. Any name that is found is also recorded in the report, so this method has side
		// effects even when it is only used as a lookup.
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
		// The loop stops at the first key the wildcard matches, so the key-set order decides which
		// label that is. If that first match is listed in warningFileMap, false is returned at
		// once and later keys are not tried.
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
		// Only the CompliSSD and SSD2Rv use cases, compared by enum name ignoring case, add the
		// label to the compliance list. A null use case adds nothing.
		if (null != useCase) {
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

		// Names containing '*' or '..' are treated as wildcards. With isWclMult set and a
		// replacement string given, '*' is replaced and the exact name is looked up. Otherwise the
		// first label in map order that the pattern matches is returned. Other names have their
		// brace or bracket parts resolved before a direct lookup. null means no match.
		Characteristic charObj = null;
		final Map<String, Characteristic> allModulesLabels = a2lData.getAllModulesLabels();
		if (lblName.contains("*") || lblName.contains("..")) {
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

		// Only an exact lookup is done here. Wildcards and braces are not resolved, unlike in
		// getA2LCharacteristic.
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
		// Every '*' is replaced. For example, 'ABC_*_X' with '1' becomes 'ABC_1_X'. A name that
		// has only '..' returns null, because it contains no '*'.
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
		// Unlike getA2LCharacteristic, only '*' marks a wildcard here. A name with '..' is looked
		// up literally after brace resolution.
		SystemConstant systemConstant = null;
		final Map<String, SystemConstant> systemConstMap = a2lData.getAllModulesSystemConstant();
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
		// Returns the physical calibration data for an exact label name, or null when calDataMap
		// has no entry for it. calDataMap must have been set, because it is read without a null
		// check.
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
		// Walks the statements in order. Each constant is evaluated first, and if that leaves
		// evalErr above -1, the error is reset and the rest of the list is skipped. While a map
		// label is being built (isMapLabel set, with a mapLblVariable that has a characteristic
		// and calibration data), successive array and matrix constants are taken as the X axis,
		// the Y axis and the field values. On the field step, the constants are rewritten to match
		// the label's axes.
		final EvaluateSSDRules evalRule = new EvaluateSSDRules(this);
		CalDataPhy lblPhyObj = null;
		Double[] arrayValues = null;
		Double[][] matrixValues = null;
		// combList and tmpList keep state across loop iterations. tmpList collects the array
		// constants seen for the current map label, and combList receives the merged axis point
		// lists from adaptMatrix.
		final List<List<Double>> combList = new ArrayList<>();
		final List<SSDStatement> tmpList = new ArrayList<>();
		boolean isMapCurve = false;
		// mapAxis counts the array and matrix constants of the current map label: 0 is the X axis,
		// 1 the Y axis and 2 the field values. It goes back to -1 after the field step.
		int mapAxis = -1;
		for (final SSDStatement stmt : stmtList) {
			if (stmt instanceof Constant) {
				final Constant constObj = (Constant) stmt;
				evalRule.getEvaluateConstantRule().evaluateRules(ssdFileModel, (Constant) stmt, false, this);
				if (getEvalErr() > -1) {
					// reset the error and stop evaluation
					setEvalErr(-1);
					return;
				}
				// Axis collection runs only while the map label has both an A2L characteristic and
				// calibration data. Otherwise the constant is only evaluated.
				if (isMapLabel && mapLblVariable != null && mapLblVariable.getA2lCharacteristic() != null
						&& mapLblVariable.getCalDataPhy() != null) {
					final Characteristic a2lCharacteristic = mapLblVariable.getA2lCharacteristic();
					// Array constants are kept in tmpList so their values can be replaced once the
					// axes are merged. Matrix constants are first passed through
					// getNormalizedMatValues, which converts them for conversion types 4 and 5 of
					// the label.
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
						// For a curve, the second constant jumps from 1 straight to 2. The
						// sequence is then X array followed by value array, and the second array
						// is treated as the curve's values.
						mapAxis++;
					}
					// isMapCurve is recomputed only when an array or matrix constant arrives. A
					// constant of another type keeps the previous value.
					if (isMapCurve) {
						switch (mapAxis) {
						case 0: {
							// Case 0 creates a new calibration object from the label's data
							// through createNewCalObj and installs the given array as its X axis.
							// The object is kept in lblPhyObj for the following steps.
							Axis axis = Axis.X;
							lblPhyObj = ssdGnrRulesInstance.createNewCalObj(mapLblVariable.getCalDataPhy());
							// createLblPhyObjAxsPts turns the array into axis points and applies
							// the axis's rational function when that axis has conversion type 4.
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
							// Case 1 is reached only for maps. The Y axis is added to the object
							// created in case 0, and nothing is set if case 0 has not run.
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
							// The counter is reset before adapting, so the next array constant
							// starts a new label's X axis.
							mapAxis = -1;
							combList.clear();
							// adaptMatrix fills combList with the merged axis point lists and
							// returns the reorganised field values. When no reorganisation is
							// produced, it returns the given matrix instead.
							final Double[][] fldvalues = adaptMatrix(combList, mapLblVariable, arrayValues,
									matrixValues, lblPhyObj);
							// Each collected array constant i receives entry i of combList as its
							// new values. tmpList is indexed by combList position, so the array
							// constants must have arrived in axis order.
							for (int i = 0; i < combList.size(); i++) {
								if (tmpList.get(i) instanceof ConstantArray) {
									final ConstantArray arr = (ConstantArray) tmpList.get(i);
									arr.setValues(resetAxisPoints(combList.get(i)));
									// When a merged axis has a different length than the
									// constant's declared size xNumber, each ConstValue named in
									// xNumber is found in stmtList, set to the new length and
									// appended to that name's list in the file constants. Later
									// lookups take the last list entry, so they see the new size.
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
							// For a curve, the reorganised values are flattened into the second
							// collected array, which is the value array after X. For a map, the
							// matrix constant itself takes the new values.
							if (null != fldvalues) {
								if (a2lCharacteristic instanceof CharacteristicCurve) {
									if (tmpList.size() > 1 && tmpList.get(1) instanceof ConstantArray) {
										final ConstantArray arr = (ConstantArray) tmpList.get(1);
										final Double[] nwArr = convertToSingDim(fldvalues);
										arr.setValues(nwArr);
									}
								} else if (a2lCharacteristic instanceof CharacteristicMap) {
									((ConstMatrix) constObj).setValues(fldvalues);
								}
							}
							// tmpList is cleared after the field step, so the next map label
							// starts with an empty collection.
							tmpList.clear();
						}
							break;
						default:
							break;
						}
					}
				}
			} else if (stmt instanceof A2LVariable) {
				// A2L variables and controls are handled by their own helpers. Statements of any
				// other type are skipped.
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

		// Only maps and curves take part in the axis collection of evalSSDStatements. Value blocks
		// and single values give false.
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
		// Every control receives the for-loop flag before dispatch. A #for control sets
		// forLooplevel to 0 while its rules are evaluated and back to -1 after evaluateRules
		// returns.
		if (stmt instanceof CtrlFor) {
			setForLooplevel(0);

			// if save ssd is triggered, for loop files will be created and
			// updated in the Temp location.
			if (isSaveSSDSwitch()) {
				// With the save-SSD switch on, the temp-file helper opens its for-loop writers
				// before a #for control is evaluated, and its fid-conversion writers before a
				// #fidcheck control.
				getTmpFileInstance().createForLoopWriters();
			}
		} else {
			// if save ssd is triggered, parsed lines of #fidcheck values will
			// be updated in the Temp location.
			if (isSaveSSDSwitch() && (stmt instanceof CtrlFidCheck)) {
				getTmpFileInstance().createFidConvWriters();
			}
		}
		evalRule.getEvalControlRule().evaluateRules(ssdFileModel, (Control) stmt, this);
		if (stmt instanceof CtrlFor) {
			setForLooplevel(-1);
		}
	}

    /**
     * Evaluates the last rule of one A2L variable statement. Variables flagged
     * isNotEvalVarCodedLbl are first resolved by getValidLabelBeforeEval, which returns null for
     * wildcards and missing labels, and then nothing more happens here. A variable that has
     * neither a characteristic with calibration data nor a system constant is reported through
     * printErrorMessage instead. Inside a for loop, a new copy of the rule is appended, so the
     * next evaluation picks up that copy as the last rule.
     */
    private void evaluateA2lVariable(final SSDFile ssdFileModel, final boolean isForFlag, final SSDStatement stmt)
            throws CheckSSDException {

        CheckRule newRule = null;
        A2LVariable variable = (A2LVariable) stmt;
        // The name before resolution is kept. For a name with braces it is written back after the
        // resolved copy has been stored, so the statement keeps its loop-variable form for the
        // next iteration.
        final String backUpname = variable.getLabelName();
        variable.setForFlag(isForFlag);

        if (variable.isNotEvalVarCodedLbl())
        {
            variable = getValidLabelBeforeEval(ssdFileModel, variable);
        }

        if (variable != null)
        {
            final List<CheckRule> ruleList = variable.getRuleList();

            // A variable without rules is neither recorded in the report nor evaluated.
            if (!ruleList.isEmpty())
            {
                final UseCases usecase = variable.getUsecase();

                if (usecase != null)
                {
                    addCompliUseCaseLabel(usecase.name(), variable.getLabelName());

                }

                if (variable.isNotEvalVarCodedLbl())
                {
                    rptInstance.addLabelsFrmSSDFile(variable.getLabelName());
                }

                final CheckRule rule = ruleList.get(ruleList.size() - 1);

                // DinhRule and VblkVerbRule are cloned before evaluation. Other rules are copied
                // by createRuleForLoop after evaluation. A failed clone is logged and evaluation
                // continues.
                if (isForFlag && ((rule instanceof DinhRule) || (rule instanceof VblkVerbRule))) {
                    try {
                        if (rule instanceof DinhRule) {
                            final DinhRule dRule = (DinhRule) rule.clone();
                            newRule = dRule;
                        } else if (rule instanceof VblkVerbRule) {
                            final VblkVerbRule dRule = (VblkVerbRule) rule.clone();
                            newRule = dRule;
                        }
                    } catch (final CloneNotSupportedException e) {
                        ssdLogger.error("Error while rule evaluation", e);
                    }
                }

                // The rule runs only when the label can be resolved (a characteristic with
                // calibration data, or a system constant) and the variable is flagged
                // isNotEvalVarCodedLbl. Otherwise printErrorMessage reports the variable.
                if (!(((variable.getA2lCharacteristic() != null) && (variable.getCalDataPhy() != null)) || (variable
                        .getA2lSystemConstant() != null)) || !variable.isNotEvalVarCodedLbl())
                {
                    printErrorMessage(variable);
                }
                else
                {
                    rule.evaluateRules(variable);

                    // The instance's current map-label flag is copied onto the variable after its
                    // rule has run.
                    variable.setMapLabel(isMapLabel);

                    if (isForFlag)
                    {
                        if (!((rule instanceof DinhRule) || (rule instanceof VblkVerbRule)))
                        {
                            newRule = createRuleForLoop(ruleList.get(ruleList.size() - 1));
                        }

                        // For a braced name such as 'LBL_{i}', a separate variable with the
                        // resolved name is built. It holds the evaluated rule plus the new loop
                        // rule and is stored in the variable's constVariableList, which keeps one
                        // entry per evaluation in the loop.
                        if (backUpname.contains("{") && backUpname.contains("}"))
                        {
                            final A2LVariable nwVar = new A2LVariable(this);
                            final A2LVariable varNew = duplicateValTypeLblRule(variable, nwVar, rule);

                            varNew.getRuleList().add(newRule);
                            variable.getConstVariableList().add(varNew);
                            variable.setLabelName(backUpname);
                        }
                        ruleList.add(newRule);
                    }
                }
            }
        }
    }

    /**
     * Searches the verbal tables of every module for the text as a table value and returns true on
     * the first hit. Matching is exact and case-sensitive, because it relies on Map.containsValue.
     */
    public boolean isValidVerb(final String verb)
    {
        final Map<String, Module> moduleMap = a2lData.getModuleMap();

        for (final Map.Entry<String, Module> entry : moduleMap.entrySet())
        {
            final Module module = entry.getValue();

            for (final Map.Entry<String, CompuTable> vTabEntry : module.getCompuVtabsMap().entrySet()) {
                final CompuTable value = vTabEntry.getValue();
                // CompuVTabRange is tested before CompuVtab because this class also handles a
                // range table as a CompuVtab. The range test has to come first, or range tables
                // would go down the plain-table branch.
                if (value instanceof CompuVTabRange) {
                    final Map<List<Double>, String> vTabRangeMap = ((CompuVTabRange) value).getCompuVTabRangeMap();

                    if (vTabRangeMap.containsValue(verb)) {
                        return true;
                    }
                }
                else if (value instanceof CompuVtab) {
                    final Map<Double, String> vTabMap = ((CompuVtab) value).getCompVTabMap();

                    if (vTabMap.containsValue(verb)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

       /**
        * Builds a variable for one fidLabel value block with its A2L characteristic, its
        * calibration data when present, and the report information. isDinCheck selects its single
        * rule: a DinhRule on the limit label, or a VblkVerbRule on the fid definitions. The
        * variable is also appended to the SSD file's varMap under fidNameFormap, and the list is
        * created on first use.
        */
       private A2LVariable createFidVar(final SSDFile ssdFileModel, final CharacteristicValueBlock fidLabel,
            final CharacteristicValueBlock limLabel,
            final Collection<List<FidDefModel>> fidDefList,
            final boolean isDinCheck, final UseCases usecase, final String contactInfo, final String fidNameFormap
            , final String ruleInfo, final String ssdNodeInfo, final String dependencyInfo) {

        final A2LVariable variable = new A2LVariable(this);

        final String labelName = fidLabel.getName();

        variable.setLabelName(labelName);
        variable.setRuleExist(true);

        variable.setA2lCharacteristic(fidLabel);
        final CalData calData = calDataMap.get(labelName);
        if (calData != null)
        {
            variable.setCalDataPhy(calData.getCalDataPhy());
        }

        variable.setUsecase(usecase);
        variable.setContactInfo(contactInfo);
        variable.setRuleInfo(ruleInfo);
        variable.setSsdNodeInfo(ssdNodeInfo);
        variable.setDependencyInfo(dependencyInfo);

        // Add the entry in fidconv, only if the save SSD flag is enabled
        if (isSaveSSDSwitch)
        {
            // With save-SSD on, one line per label is written to the fid-conversion temp file: a
            // continuation line for a dinh check, or a VBLKVERB line otherwise.
            if (isDinCheck)
            {
                tmpFileInstance.writeInFidConvFile(labelName + ", \\...");
            }
            else
            {
                // fidNameFormap must contain '_FIDCHECK' here, and only the text before it is
                // used. For example, fidNameFormap 'ABC_FIDCHECK' with label 'L' writes 'L,
                // VBLKVERB ("ABC")'.
                final String fid = fidNameFormap.substring(0, fidNameFormap.indexOf("_FIDCHECK"));
                tmpFileInstance.writeInFidConvFile(labelName + ", VBLKVERB " + "(" + "\"" + fid + "\")");
            }
        }

        // For a dinh check, createDinCheckRule writes its DINHCHECK line after the label line
        // written above, so the order of these two steps decides the order of lines in the file.
        final CheckRule rule = isDinCheck ? createDinCheckRule(limLabel, fidDefList) : createVblkRule(fidDefList);
        variable.getRuleList().add(rule);

        final Map<String, List<A2LVariable>> varMap = ssdFileModel.getVarMap();
        if (varMap.get(fidNameFormap) != null)
        {
            varMap.get(fidNameFormap).add(variable);
        }
        else
        {
            final List<A2LVariable> varList = new ArrayList<A2LVariable>();
            varList.add(variable);
            varMap.put(fidNameFormap, varList);
        }
        return variable;
    }

    /**
     * Creates the fid variable, registers it in varMap and evaluates its rule at once, but only
     * when calibration data was found for the label. A variable without calibration data is still
     * registered.
     */
    public void evalRule(final SSDFile ssdFileModel, final CharacteristicValueBlock label,
            final CharacteristicValueBlock limLabel,
            final Collection<List<FidDefModel>> fidDefList, final boolean isDinCheck, final UseCases usecase
            , final String contactInfo, final String fidNameFormap, final String ruleInfo, final String ssdNodeInfo
            , final String dependencyInfo)
            throws CheckSSDException {

        final A2LVariable variable = createFidVar(ssdFileModel, label, limLabel, fidDefList, isDinCheck, usecase, contactInfo
                , fidNameFormap, ruleInfo, ssdNodeInfo, dependencyInfo);
        for (final CheckRule rule : variable.getRuleList())
        {
            if (variable.getCalDataPhy() != null)
            {
                rule.evaluateRules(variable);
            }

        }

    }

    private CheckRule createDinCheckRule(final CharacteristicValueBlock limLabel,
            final Collection<List<FidDefModel>> fidDefList) {
        // Wraps the limit label in a new variable and a one-element MathTerm, which becomes the
        // rule's A2L operand. Calibration data is attached only when calDataMap holds the label.
        final DinhRule rule = new DinhRule(this);
        final A2LVariable limVariable = new A2LVariable(this);

        final String labelName = limLabel.getName();
        limVariable.setLabelName(labelName);

        limVariable.setA2lCharacteristic(limLabel);
        if (calDataMap.get(labelName) != null)
        {
            limVariable.setCalDataPhy(calDataMap.get(labelName).getCalDataPhy());
        }

        final MathTerm mathTerm = new MathTerm(this);
        mathTerm.addElement(limVariable);

        // The DINHCHECK line lists the fid definitions in the text form produced by
        // convFidDefListToStr.
        if (isSaveSSDSwitch)
        {
            // Add the entry in fidconv, only if the save SSD flag is enabled
            tmpFileInstance.writeInFidConvFile("DINHCHECK ( " + labelName + ", " + convFidDefListToStr(fidDefList)
                    + ")" + "\r\n");
        }

        rule.setA2lVar(mathTerm);
        rule.setFidDefList(fidDefList);

        return rule;
    }

    private CheckRule createVblkRule(final Collection<List<FidDefModel>> modelList) {
        // The rule receives the fid definition collection as its VBLK verb term.
        final VblkVerbRule rule = new VblkVerbRule(this);

        rule.setVblkVerbTerm(modelList);

        return rule;
    }

    public IMathTermElement getA2LValues(final IMathTermElement element, final String replaceStrInWildCard) {
        // Turns an SSDString element that names an A2L label or system constant into an
        // A2LVariable. Any other element type, or a name that is not found, gives null.
        // checkForValidA2LValue also records the name in the report as a side effect.
        if (element instanceof SSDString)
        {
            // Handle the A2L labels
            final String str = ((SSDString) element).getStrVal();

            if (checkForValidA2LValue(str))
            {
                return getA2LValue(replaceStrInWildCard, str);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    private IMathTermElement getA2LValue(final String replaceStrInWildCard, final String str) {
        // Names listed in warningFileMap give null. Otherwise the variable is filled from the
        // characteristic when one exists, or else from the system constant. If neither exists, an
        // empty variable without a label name is returned.
        if (!warningFileMap.isEmpty() && warningFileMap.containsKey(str))
        {
            return null;
        }

        // Create a variable object for the A2l label
        final A2LVariable var = new A2LVariable(this);

        if (getA2LCharacteristic(str, replaceStrInWildCard) != null)
        {
            setA2LVariable(replaceStrInWildCard, str, var);
        }
        else if (getA2LSystemConstant(str) != null)
        {
            var.setA2lSystemConstant(getA2LSystemConstant(str));
            var.setLabelName(var.getA2lSystemConstant().getName());
        }

        if (!warningFileMap.isEmpty() && warningFileMap.containsKey(str))
        {
            return null;
        }
        else
        {
            return var;
        }
    }

    /**
     * The characteristic is looked up again here. Its A2L name, not the wildcard text, becomes the
     * label name, so for a wildcard the variable carries the matched label. Calibration data, when
     * present, is normalised for its label type before it is stored.
     */
    private A2LVariable setA2LVariable(final String replaceStrInWildCard, final String str, final A2LVariable var) {
        var.setA2lCharacteristic(getA2LCharacteristic(str, replaceStrInWildCard));
        final String labelName = var.getA2lCharacteristic().getName();
        final CalDataPhy calData = getCalData(labelName);
        if (calData != null)
        {
            var.setCalDataPhy(calData);
        }

        if (var.getCalDataPhy() != null)
        {
            var.setCalDataPhy(normalizeValueForfileFormats(var.getCalDataPhy(), var.getA2lCharacteristic(), var));
        }
        var.setLabelName(labelName);
        return var;
    }

    /**
     * Converts a verbal value to its internal number through the verbal table of the label, or
     * through that of the given axis for maps and curves. The conversion must be a
     * CompuMethodTable whose table is a CompuVtab or a CompuVTabRange. Any other conversion raises
     * ClassCastException at the casts.
     */
    public double getDValFrmStr(final String sVal, final Axis axis, final Characteristic charObj) {
        CompuMethodTable conversion;
        double dVal;

        if ((charObj instanceof CharacteristicMap) || (charObj instanceof CharacteristicCurve))
        {
            final AxisDescription axsDesc = ssdGnrRulesInstance.getAxsDesc(charObj, axis);
            conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
        }
        else
        {
            conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
        }

        final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();

        // Range tables use their own toInt and plain tables use the CompuVtab one.
        if (conversion.getCompuTabRef() instanceof CompuVTabRange)
        {
            dVal = ((CompuVTabRange) vTabObj).toInt(sVal);
        }
        else
        {
            dVal = vTabObj.toInt(sVal);
        }

        return dVal;
    }

    /**
     * Returns the short use-case label used in report texts.
     */
    public String getUseCaseString(final UseCases useCase) {
        String useCaseStr;
        // The C-SSD and Q-SSD use cases print under either of their names. Any value not listed
        // prints as "Virtual", and a null use case throws on the switch.
        switch (useCase)
        {
            case MFT:
                useCaseStr = "MFT";
                break;
            case SSD:
                useCaseStr = "SSD";
                break;
            case APP:
                useCaseStr = "APP";
                break;
            case CAL:
                useCaseStr = "CAL";
                break;
            case Review:
                useCaseStr = "Review";
                break;
            case C_SSD_A:
            case C_SSD_B:
            case CompliSSD:
                useCaseStr = "C-SSD";
                break;
            case SSD2Rv:
                useCaseStr = "SSD2Rv";
                break;
            case Q_SSD:
            case QSSD:
                useCaseStr = "Q-SSD";
                break;
            default:
                useCaseStr = "Virtual";
        }

        return useCaseStr;
    }

    /**
     * Resolves brace placeholders in a name using the SSD constants, or A2L values through
     * substituteConstVal. A name wrapped entirely in braces goes to getExtractedStringValue. Names
     * without braces come back unchanged. For example, with constant i = 2.0, 'LBL_{i}' becomes
     * 'LBL_2', because the two-place form '2.00' loses its '00' fraction.
     */
    public String constructFidDefName(final String fidDefName, final Map<String, List<Constant>> constMap,
            boolean isInfo) {
        String subStr = "";
        String updatedFidName = fidDefName;
        if (SSDStringUtils.checkForOpenCloseCurlyBracketsAtStrtEnd(fidDefName)) {
            updatedFidName = getExtractedStringValue(constMap, subStr, updatedFidName);
        }
        else if (SSDStringUtils.checkForOpenCloseCurlyBrackets(fidDefName)) {
            String copyStr = updatedFidName;
            // The loop scans the original name, but each '{' found extracts the group between the
            // last '{' and the last '}' of copyStr. Since copyStr changes as groups are replaced,
            // several groups are handled from the end backwards: 'A_{i}_{j}' has {j} replaced
            // first, then {i}.
            for (int i = 0; i < updatedFidName.length(); i++) {
                if (updatedFidName.charAt(i) == '{') {
                    subStr = copyStr.substring(copyStr.lastIndexOf("{"), copyStr.lastIndexOf('}') + 1);
                    // With isInfo set, a '[' right before the brace switches it off for this group
                    // and all later ones. That value then gets the '0.00' formatting instead of
                    // Double.toString.
                    if (isInfo) {
                        if (updatedFidName.charAt(i - 1) == '[') {
                            // a '[' before the brace turns off the info formatting
                            isInfo = false;
                        }
                    }
                            String tmpSubStr = subStr;
                            subStr = subStr.substring(1, subStr.length() - 1);
                            final String backUp = subStr;
                    if (!(SSDStringUtils.checkForOpenCloseCurlyBrackets(subStr))) {

                        subStr = substituteConstVal(subStr, constMap, isInfo);
                        // If substitution changed nothing, the result is cut down to the braced
                        // placeholder alone and the loop stops. For example, 'A_{x}' with no
                        // constant or label x returns '{x}'.
                        if (backUp.equalsIgnoreCase(subStr)) {
                            // Nothing substituted, keep the name in braces
                            copyStr = "{" + subStr + "}";
                            break;
                        }
                        else {
                            copyStr = copyStr.replace(tmpSubStr, subStr);
                        }
                    }
                    else {
                        // Need to evaluate for the looping constants
                        constructFidDefName(updatedFidName, constMap, isInfo);
                    }
                }
            }
            updatedFidName = copyStr;

        }
        else
        {
            return updatedFidName;
        }
        return updatedFidName;
    }

    /**
     * Handles a name wrapped in braces such as '{i}'. The outer braces are dropped and the inside
     * is resolved, recursively if it still contains braces. When nothing could be substituted, the
     * braces are put back, so an unknown '{x}' stays '{x}'.
     */
    private String getExtractedStringValue(final Map<String, List<Constant>> constMap, String subStr,
            final String fidName) {
        String updatedFidName = fidName;
        updatedFidName = updatedFidName.substring(1, updatedFidName.length() - 1);
        final String tmpSubStr = updatedFidName;
        if (SSDStringUtils.checkForOpenCloseCurlyBrackets(updatedFidName))
        {
            updatedFidName = this.constructFidDefName(updatedFidName, constMap, false);
        }
        else
        {
            updatedFidName = this.substituteConstVal(updatedFidName, constMap, false);
            if (tmpSubStr.equalsIgnoreCase(updatedFidName)) {
                updatedFidName = SSDStringUtils.concatStr("{", tmpSubStr, "}");
            }
        }
        return updatedFidName;
    }



    /**
     * Text that contains a brace is returned as it is. Otherwise a constant of that name takes
     * precedence over an A2L label. When neither exists the text comes back unchanged, and
     * constructFidDefName relies on that to detect a failed substitution.
     */
    private String substituteConstVal(final String str, final Map<String, List<Constant>> constants,
            final boolean isInfo)
    {

        List<Constant> constList;

        String tempStr = str;
        if (!tempStr.contains("{") && !tempStr.contains("}"))
        {
            constList = constants.get(tempStr);
            if (constList != null)
            {

                tempStr = getEquivalentConstValue(tempStr, constList, isInfo);
            }
            else if (checkForValidA2LValue(tempStr))
            {
                // Substitute the A2L label

                tempStr = getEquivalentLblValue(tempStr);
            }
        }

        return tempStr;
    }

    /**
     * Replaces a label name by its calibrated value as text: the physical string of a value label,
     * or the characters of an ASCII label. Other label types, and labels without calibration data,
     * keep the name.
     */
    private String getEquivalentLblValue(final String extractedStr) {
        String tempStr = extractedStr;
        StringBuilder tempStrBldr;
        CalDataPhyAscii asciiObj;
        AtomicValuePhy[] arr;

        final Characteristic lbl = getA2LCharacteristic(tempStr, null);
        final CalDataPhy phyObj = getCalData(tempStr);
        if (phyObj != null)
        {
            if (lbl instanceof CharacteristicValue)
            {
                final CalDataPhyValue valObj = (CalDataPhyValue) phyObj;
                tempStr = valObj.getAtomicValuePhy().getSValue();
            }
            else if (lbl instanceof CharacteristicAscii)
            {
                asciiObj = (CalDataPhyAscii) phyObj;
                arr = asciiObj.getAtomicValuePhy();
                // The builder starts with one space, and the loop stops one element before the
                // end, so the last array element is not included. For example, elements with codes
                // 65, 66 and 0 give ' AB'.
                tempStrBldr = new StringBuilder(" ");

                for (int i = 0; i < arr.length - 1; i++)
                {
                    tempStrBldr.append(Character.toString((char) arr[i].getDValue()));
                }
                tempStr = tempStrBldr.toString();
            }
        }
        return tempStr;
    }

    /**
     * Uses the last constant registered under the name, so a redefinition or a loop update takes
     * precedence. A ConstValue gives its evaluated number, or its source text when the value is
     * the DBL_DEF_VAL sentinel. A ConstText gives its text, and any other constant type leaves the
     * name unchanged.
     */
    private String getEquivalentConstValue(final String extractedStr, final List<Constant> constList,
            final boolean isInfo) {
        String infoValue;
        String tempStr = extractedStr;

        Constant constObj;
        ConstText constTxtObj;

        constObj = constList.get(constList.size() - 1);

        if (constObj instanceof ConstValue)
        {
            if (SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(), SSDDataConstants.DBL_DEF_VAL))
            {
                tempStr = Double.toString(((ConstValue) constObj).getConstValue());
            }
            else
            {
                tempStr = constObj.getMathTermElement();
            }
            // Numbers with a decimal point are shortened. Outside info mode the value is formatted
            // to two places and a '00' fraction is dropped, so 3.0 gives '3' and 2.5 gives '2.50'.
            // In info mode Double.toString is used, so 3.0 stays '3.0'.
            if (tempStr.contains("."))
            {
                final double value = Double.parseDouble(tempStr);
                if (isInfo)
                {
                    infoValue = Double.toString(value);
                }
                else
                {
                    infoValue = SSDStringUtils.formatDecimal(value, "0.00");
                }
                final String fractionalValue = infoValue.substring(infoValue.indexOf('.') + 1,
                        infoValue.length());

                if ("00".equals(fractionalValue))
                {
                    tempStr = infoValue.substring(0, infoValue.indexOf('.'));
                }
                else
                {
                    tempStr = infoValue;
                }
            }
        }
        else if (constObj instanceof ConstText)
        {
            constTxtObj = (ConstText) constObj;
            tempStr = constTxtObj.getMathTermElement();
        }

        return tempStr;
    }

    /**
     * Returns the smallest and largest internal value of a verbal table. For a range table each
     * range contributes its lower bound, so ranges [0,9] and [10,19] give {0, 10}. An empty table
     * makes TreeSet.first throw NoSuchElementException.
     */
    public double[] getMinMaxIntVal(final CompuVtab vTab, final boolean isCompuVTab)
    {
        final double[] minMaxArr = new double[2];
        TreeSet<Double> keySet;
        Map<Double, String> vTabMap;
        Map<List<Double>, String> vTabRangeMap;

        if (isCompuVTab)
        {
            vTabMap = vTab.getCompVTabMap();
            keySet = new TreeSet<Double>(vTabMap.keySet());
        }
        else
        {
            vTabRangeMap = ((CompuVTabRange) vTab).getCompuVTabRangeMap();
            // The cast holds because getIntValVtabRangeMap always builds a TreeSet.
            keySet = (TreeSet<Double>) getIntValVtabRangeMap(vTabRangeMap);
        }
        minMaxArr[0] = keySet.first().doubleValue();
        minMaxArr[1] = keySet.last().doubleValue();

        return minMaxArr;
    }

    public List<Operator> setOperator(final List<Operator> opList, final int minMaxFlag) {
        // Completes a min/max operator list to two entries, in place. minMaxFlag 1 or 2 picks the
        // second operator for '>' or '>=' and for an empty list, and any other flag leaves those
        // cases alone. A list that already has two or more entries is returned untouched. For
        // example, [GT] with flag 2 becomes [GT, LE].
        if (opList.size() == 1) {

            if (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)) {
                // For ">,>=" operator, add the second operator depending on the flag
                if (minMaxFlag == 1) {
                    opList.add(1, Operator.NE);
                }
                else if (minMaxFlag == 2) {
                    opList.add(1, Operator.LE);
                }
            }
            else if (opList.get(0).equals(Operator.LE) || opList.get(0).equals(Operator.LT)
                    || opList.get(0).equals(Operator.NE)) {
                // For "<,<=,!=" operator, use the same operator at both indices
                final Operator op = opList.get(0);
                // Adding at index 1, then removing and re-adding at index 0, leaves [op, op]. For
                // example, [LT] becomes [LT, LT].
                opList.add(1, op);
                opList.remove(0);
                opList.add(0, op);
            }
            else if (opList.get(0).equals(Operator.EQ))
            {
                // For "==", add "==" at 1st index
                opList.add(1, Operator.EQ);
            }
        }
        else if (opList.isEmpty()) {
            // if no operator is present
            if (minMaxFlag == 1) {
                // With flag 1 an empty list becomes [EQ, EQ]. With flag 2 it becomes [NE, LE].
                opList.add(Operator.EQ);
                opList.add(Operator.EQ);
            }
            else if (minMaxFlag == 2) {
                opList.add(0, Operator.NE);
                opList.add(1, Operator.LE);
            }
        }
        return opList;
    }

    public double[][] createVblkArray(final Characteristic charObj, final CalDataPhy calObj)
    {
        // Flattens a value block into a one-column array with one row per value, walking X, then
        // Y, then Z, with Z changing fastest. In a 2×1×3 block, element [1][0][2] lands in row 5.
        // getNoOfValues must equal the product of the three counts.
        final CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calObj;
        double[][] vblkArr;

        CompuMethodTable conversion;
        vblkArr = new double[vblkPhy.getNoOfValues()][1];
        CompuVtab vTab = null;
        CompuVTabRange vTabRangeObj = null;
        int counter = 0;
        AtomicValuePhy[][][] values;
        values = vblkPhy.getAtomicValuePhy();

        // Text blocks are converted to internal numbers through the label's verbal table, with a
        // range table taking precedence. Numeric blocks copy the physical double.
        if (calObj.isText())
        {
            conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();

            if (conversion.getCompuTabRef() instanceof CompuVTabRange)
            {
                vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
            }
            else
            {
                vTab = (CompuVtab) conversion.getCompuTabRef();
            }
        }

        for (int x = 0; x < vblkPhy.getNoOfXAxisValues(); x++)
            for (int y = 0; y < vblkPhy.getNoOfYAxisValues(); y++)
                for (int z = 0; z < vblkPhy.getNoOfZAxisValues(); z++)
                {
                    getStringOrDoubleValue(calObj, vblkArr, vTab, counter, values, vTabRangeObj, x, y, z);
                    counter++;
                }

        return vblkArr;
    }

    private void getStringOrDoubleValue(final CalDataPhy calObj, final double[][] vblkArr, final CompuVtab vTab,
            final int counter, final AtomicValuePhy[][][] values, final CompuVTabRange vTabRangeObj, final int x,
            final int y, final int z) {
        // For text blocks, createVblkArray sets exactly one of vTab and vTabRangeObj. If neither
        // is set, the row keeps its initial 0.0.
        if (calObj.isText())
        {
            if (vTab != null)
            {
                vblkArr[counter][0] = vTab.toInt(values[x][y][z].getSValue());
            }
            else if (vTabRangeObj != null)
            {
                vblkArr[counter][0] = vTabRangeObj.toInt(values[x][y][z].getSValue());
            }
        }
        else
        {
            vblkArr[counter][0] = values[x][y][z].getDValue();
        }
    }
    
    public String[] createVblkStrArray(CalDataPhy calObj) {
        // Returns the physical strings of a text value block in X, Y, Z order, with Z changing
        // fastest. For a numeric block, an array of the same size filled with null is returned.
        CalDataPhyValBlk vblkPhy = (CalDataPhyValBlk) calObj ;
        
        String[] vblkArr = new String[vblkPhy.getNoOfValues()];
        int counter = 0;
        AtomicValuePhy[][][] values = vblkPhy.getAtomicValuePhy();
        if (calObj.isText()) {
            for (int i = 0; i < vblkPhy.getNoOfXAxisValues(); i++) {
                for (int j = 0; j < vblkPhy.getNoOfYAxisValues(); j++) {
                    for (int k = 0; k < vblkPhy.getNoOfZAxisValues(); k++) {
                        vblkArr[counter] = values[i][j][k].getSValue();
                        counter ++;
                    }
                }
            }   
            return vblkArr;
        } else {
            return vblkArr;
        }
    }

    /**
     * Method to check if the label is associated with curly braces.
     * @param a2lVariable A2L variable
     * @return the variable, updated if its name had curly braces
     */
    public A2LVariable checkAndReplaceBraces(A2LVariable a2lVariable) {
        
        // Only names with braces are changed. The resolved name replaces the label name, and the
        // characteristic, calibration data and system constant are looked up again for it, each
        // becoming null when not found. The same variable object is changed and returned.
        String name = a2lVariable.getLabelName();
        if (SSDStringUtils.checkForOpenCloseCurlyBrackets(name)) {
           name = constructFidDefName(name, ssdFileInstance.getConstants(), false);
            a2lVariable.setLabelName(name);
            a2lVariable.setA2lCharacteristic(getA2LCharacteristic(name, null));
            a2lVariable.setCalDataPhy(getCalData(name));
            a2lVariable.setA2lSystemConstant(getA2LSystemConstant(name));
        }
        return a2lVariable;
    }

    /**
     * Method to replace a valid constant from MathTerm.
     * @param term MathTerm variable
     * @return MathTerm.
     */
    public MathTerm replaceValidConstant(MathTerm term) {
        // The indices of Constant elements are gathered first and replaced in a second pass, so
        // the list is not changed while it is being iterated. Each replacement removes and adds at
        // the same index, which keeps the list length and the gathered indices valid. The term
        // passed in is changed and returned, and a null term comes back as null.
        List<Integer> indexList = new ArrayList<Integer>();
        int counter = 0;
        if (term != null) {
            List<IMathTermElement> mathElement = term.getMathElement();
            for (IMathTermElement element : mathElement) {
                if (element instanceof Constant) {
                    indexList.add(counter);
                }
                counter++;
            }
            if (!indexList.isEmpty()) {
                for (Integer integer : indexList) {
                    int index = integer;
                    modifyMathElement(mathElement, index);
                }
                return term;
            }
            return term;
        } else {
            return term;
        }
    }

    /**
     *   Method to modify, Math Elements in SSD File.
     * @param mathElement Indexed Math Term Element.
     * @param index Index of Math Element which is to get changed.
     */
    private void modifyMathElement(List<IMathTermElement> mathElement, int index) {
        // The element's name is resolved for braces, and the latest constant of that name in the
        // SSD file replaces the element's own object when one exists. An evaluated ConstValue that
        // is not the sentinel becomes an SSDNumber. Other constant kinds replace the element only
        // when both are the same kind. An unevaluated value or a kind mismatch leaves the element
        // in place.
        Constant constObj = (Constant) mathElement.get(index);
        String constName = constObj.getName();
        Map<String, List<Constant>> constants = ssdFileInstance.getConstants();
        constName = replaceConstNameHavingBrackets(constObj, constName, constants);
        List<Constant> constList = constants.get(constName);
        if (constList != null) {
            constObj = constList.get(constList.size() - 1);
        }
        if (constObj instanceof ConstValue) {
            ConstValue valObj = (ConstValue) constObj;
            if (valObj.isEvaluated()) {
                // -12345.678910111214 marks an invalid constant value
                if (SSDMathUtils.isNotEqual(valObj.getConstValue(), SSDDataConstants.DBL_DEF_VAL)) {
                    SSDNumber num = new SSDNumber();
                    num.setNumber(valObj.getConstValue());
                    mathElement.remove(index);
                    mathElement.add(index, num);
                }
            }
        } else if (constObj instanceof ConstantArray && mathElement.get(index) instanceof ConstantArray) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstTextArray && mathElement.get(index) instanceof ConstTextArray) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstTextMatrix && mathElement.get(index) instanceof ConstTextMatrix) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstMatrix && mathElement.get(index) instanceof ConstMatrix) {
            addConstantToMathElement(mathElement, index, constObj);
        } else if (constObj instanceof ConstText && mathElement.get(index) instanceof ConstText) {
            addConstantToMathElement(mathElement, index, constObj);
        }
    }

    /**
     * Resolves the constant name if it contains curly brackets.
     * @param constObj constant Object
     * @param name Name of Constant
     * @param constMap Map of Constants
     * @return String constName
     */
    private String replaceConstNameHavingBrackets(Constant constObj,
                                    String name, Map<String, List<Constant>> constMap) {
        // The braces are tested on the constant's own name, and the name passed in is resolved.
        String updatedConstName = name;
        if (SSDStringUtils.checkForOpenCloseCurlyBrackets(constObj.getName())) {
            updatedConstName = constructFidDefName(updatedConstName, constMap, false);
        }
        return updatedConstName;
    }
    
    /**
     * Set Constant Value to MathElement
     * @param mathElement mathElement
     * @param index Index
     * @param constObj Constant Object
     */
    private void addConstantToMathElement(List<IMathTermElement> mathElement, int index, Constant constObj) {
        // Removing and then adding at the same index keeps the positions of the other elements.
        mathElement.remove(index);
        mathElement.add(index, constObj);
    }

    /**
     *  Set new Data for Term.
     * @param term Term
     */
    public MathTerm setNewTermData(MathTerm term) {
        // Builds a new term by copying each element through createNewIMathEle, so later in-place
        // changes to the new term's list, such as constant substitution, leave the original list
        // as it was. A null term gives an empty term.
        MathTerm newTerm = new MathTerm(this);
        if (term != null) {
            List<IMathTermElement> tmpMathElement = term.getMathElement();
            for (IMathTermElement element : tmpMathElement) {
                IMathTermElement newElement = createNewIMathEle(element);
                newTerm.addElement(newElement);
            }
            return newTerm;
        } else {
            return newTerm;
        }
    }

    /**
     *  creating new IMathTermElement.
     * @param mathTermElement Old variable of IMathTermElement
     * @return New Value of IMathTermElement
     */
    private IMathTermElement createNewIMathEle(IMathTermElement mathTermElement) {
        // Builds a new element of the same class and sets its fields from the old one.
        // MathFunction parameters get new MathTerm lists through setNewTermDataForLoop, which hold
        // the same element objects. Constants go to createNewConstElement, and any type not listed
        // gives null.
        IMathTermElement newMathElement = null;
        if (mathTermElement instanceof SSDTerm) {
            newMathElement = new SSDTerm();
            ((SSDTerm) newMathElement).setSsdTerm(((SSDTerm) mathTermElement).getSsdTerm());
        } else if (mathTermElement instanceof SSDString) {
            newMathElement = new SSDString();
            ((SSDString) newMathElement).setStrVal(((SSDString) mathTermElement).getStrVal());
        } else if (mathTermElement instanceof SSDNumber) {
            newMathElement = new SSDNumber();
            ((SSDNumber) newMathElement).setNumber(((SSDNumber) mathTermElement).getNumber());
        } else if (mathTermElement instanceof MathFunction) {
            MathFunction oldFunc = (MathFunction) mathTermElement;
            newMathElement = new  MathFunction(this);
            ((MathFunction) newMathElement).setFunction(oldFunc.getFunction());
            ((MathFunction) newMathElement).setParameter(setNewTermDataForLoop(oldFunc.getParameter()));
            if (oldFunc.getBinParam() != null) {
                ((MathFunction) newMathElement).setBinParam(setNewTermDataForLoop(oldFunc.getBinParam()));
            }
        } else if (mathTermElement instanceof SSDOperator) {
            newMathElement = new SSDOperator();
            ((SSDOperator) newMathElement).setOp(((SSDOperator) mathTermElement).getOp());
        } else if (mathTermElement instanceof A2LVariable) {
            A2LVariable oldVariable = (A2LVariable) mathTermElement;
            newMathElement = new A2LVariable(this);
            ((A2LVariable) newMathElement).setLabelName(oldVariable.getLabelName());
            ((A2LVariable) newMathElement).setA2lCharacteristic(oldVariable.getA2lCharacteristic());
            ((A2LVariable) newMathElement).setA2lSystemConstant(oldVariable.getA2lSystemConstant());
            ((A2LVariable) newMathElement).setCalDataPhy(oldVariable.getCalDataPhy());
            ((A2LVariable) newMathElement).setForFlag(oldVariable.isForFlag());
            ((A2LVariable) newMathElement).setUsecase(oldVariable.getUsecase());
            ((A2LVariable) newMathElement).setContactInfo(oldVariable.getContactInfo());
            ((A2LVariable) newMathElement).setRuleList(oldVariable.getRuleList());
            // A missing rule info becomes three spaces, as in the other copy helpers of this
            // class.
            String ruleInfo = oldVariable.getRuleInfo() != null ? oldVariable.getRuleInfo() : "   ";
            ((A2LVariable) newMathElement).setRuleInfo(ruleInfo);
            ((A2LVariable) newMathElement).setSsdNodeInfo(oldVariable.getSsdNodeInfo());
            ((A2LVariable) newMathElement).setDependencyInfo(oldVariable.getDependencyInfo());
        } else if (mathTermElement instanceof Constant) {
            newMathElement = createNewConstElement(mathTermElement);
        }
        return newMathElement;
    }

    /**
     *  method to create new const Element.
     * @param ele Old Constant Array
     * @return New Constant Element
     */
    private IMathTermElement createNewConstElement(IMathTermElement ele) {
        // Creates a constant of the same concrete type and sets the listed fields from the old
        // one. A ConstText also gets a new function object from createNewConstFumc. Types not
        // listed give null.
        IMathTermElement mathElement = null;
        if (ele instanceof ConstValue) {
            ConstValue old = (ConstValue) ele;
            mathElement = new ConstValue(this);
            ((ConstValue) mathElement).setName(old.getName());
            ((ConstValue) mathElement).setConstFunc(old.getConstFunc());
            ((ConstValue) mathElement).setMathTerm(old.getMathTerm());
            ((ConstValue) mathElement).setConstValue(old.getConstValue());
            ((ConstValue) mathElement).setLineNo(old.getLineNo());
        } else if (ele instanceof ConstantArray) {
            ConstantArray old = (ConstantArray) ele;
            mathElement = new ConstantArray();
            ((ConstantArray) mathElement).setName(old.getName());
            ((ConstantArray) mathElement).setError(old.getError());
            ((ConstantArray) mathElement).setLineNo(old.getLineNo());
            ((ConstantArray) mathElement).setTempValList(old.getTempValList());
            ((ConstantArray) mathElement).setValues(old.getValues());
            ((ConstantArray) mathElement).setxNumber(old.getxNumber());
        } else if (ele instanceof ConstMatrix) {
            ConstMatrix old = (ConstMatrix) ele;
            mathElement = new ConstMatrix();
            ((ConstMatrix) mathElement).setName(old.getName());
            ((ConstMatrix) mathElement).setError(old.getError());
            ((ConstMatrix) mathElement).setLineNo(old.getLineNo());
            ((ConstMatrix) mathElement).setTempValList(old.getTempValList());
            ((ConstMatrix) mathElement).setValues(old.getValues());
            ((ConstMatrix) mathElement).setxNumber(old.getxNumber());
            ((ConstMatrix) mathElement).setyNumber(old.getyNumber());
        } else if (ele instanceof ConstVerbArray) {
            ConstVerbArray old = (ConstVerbArray) ele;
            mathElement = new ConstVerbArray();
            ((ConstVerbArray) mathElement).setName(old.getName());
            ((ConstVerbArray) mathElement).setError(old.getError());
            ((ConstVerbArray) mathElement).setLineNo(old.getLineNo());
            ((ConstVerbArray) mathElement).setTempValList(old.getTempValList());
            ((ConstVerbArray) mathElement).setValues(old.getValues());
            ((ConstVerbArray) mathElement).setxNumber(old.getxNumber());
        } else if (ele instanceof ConstVerbMatrix) {
            ConstVerbMatrix old = (ConstVerbMatrix) ele;
            mathElement = new ConstVerbMatrix();
            ((ConstVerbMatrix) mathElement).setName(old.getName());
            ((ConstVerbMatrix) mathElement).setError(old.getError());
            ((ConstVerbMatrix) mathElement).setLineNo(old.getLineNo());
            ((ConstVerbMatrix) mathElement).setTempValList(old.getTempValList());
            ((ConstVerbMatrix) mathElement).setValues(old.getValues());
            ((ConstVerbMatrix) mathElement).setxNumber(old.getxNumber());
            ((ConstVerbMatrix) mathElement).setyNumber(old.getyNumber());
        } else if (ele instanceof ConstTextArray) {
            ConstTextArray old = (ConstTextArray) ele;
            mathElement = new ConstTextArray();
            ((ConstTextArray) mathElement).setName(old.getName());
            ((ConstTextArray) mathElement).setError(old.getError());
            ((ConstTextArray) mathElement).setLineNo(old.getLineNo());
            ((ConstTextArray) mathElement).setAxis(old.getAxis());
            ((ConstTextArray) mathElement).setTempValList(old.getTempValList());
            ((ConstTextArray) mathElement).setInternalValues(old.getInternalValues());
            ((ConstTextArray) mathElement).setArrSize(old.getArrSize());
            ((ConstTextArray) mathElement).setLabel(old.getLabel());
            ((ConstTextArray) mathElement).setTxtArrayVal(old.getTxtArrayVal());
        } else if (ele instanceof ConstTextMatrix) {
            ConstTextMatrix old = (ConstTextMatrix) ele;
            mathElement = new ConstTextMatrix();
            ((ConstTextMatrix) mathElement).setName(old.getName());
            ((ConstTextMatrix) mathElement).setError(old.getError());
            ((ConstTextMatrix) mathElement).setLineNo(old.getLineNo());
            ((ConstTextMatrix) mathElement).setTempValList(old.getTempValList());
            ((ConstTextMatrix) mathElement).setIntValMatrix(old.getIntValMatrix());
            ((ConstTextMatrix) mathElement).setxNumber(old.getxNumber());
            ((ConstTextMatrix) mathElement).setyNumber(old.getyNumber());
            ((ConstTextMatrix) mathElement).setLabel(old.getLabel());
            ((ConstTextMatrix) mathElement).setTxtArrayVal(old.getTxtArrayVal());
        } else if (ele instanceof ConstText) {
            ConstText old = (ConstText) ele;
            mathElement = new ConstText(this);
            ((ConstText) mathElement).setName(old.getName());
            ((ConstText) mathElement).setConstFunc((ConstFunctions) createNewConstFumc(old.getConstFunc()));
            ((ConstText) mathElement).setText(old.getText());
        }
        return mathElement;
    }

    /**
     *  create new Constant Function.
     * @param ele old IMathTermElement
     * @return newly created Element
     */
    private IMathTermElement createNewConstFumc(IMathTermElement ele) {
        // Only IFFunc and VblkFunc are recreated. Any other function gives null, so the copied
        // ConstText then has no function.
        IMathTermElement mathElement = null;
        if (ele instanceof IFFunc) {
            IFFunc oldFunc = (IFFunc) ele;
            IFFunc nwFunc = new IFFunc(this);
            nwFunc.setCondition(oldFunc.getCondition());
            nwFunc.setTrueTerm(oldFunc.getTrueTerm());
            nwFunc.setFalseTerm(oldFunc.getFalseTerm());
            mathElement = nwFunc;
        } else if (ele instanceof VblkFunc) {
            VblkFunc oldFunc = (VblkFunc) ele;
            mathElement = new VblkFunc(this);
            ((VblkFunc) mathElement).setIndex(oldFunc.getIndex());
            ((VblkFunc) mathElement).setVariable(oldFunc.getVariable());
            ((VblkFunc) mathElement).setLineNo(oldFunc.getLineNo());
            ((VblkFunc) mathElement).setConstName(oldFunc.getConstName());
            ((VblkFunc) mathElement).setForLoopFlag(oldFunc.isForLoopFlag());
        }
        return mathElement;
    }
    
    
    /**
     * get the digit counts from the format of the axis or the label.
     * @param lblChar label characteristic
     * @param axis axis
     * @return digits before and after the decimal point
     */
    public Integer[] getADecFactorial(Characteristic lblChar, Axis axis) {
        // Reads the display format of the axis, or of the label when there is no axis description,
        // and returns {digits before, digits after} the point. '%8.3' gives {8, 3} and '%5' gives
        // {5, null}. A null or empty format leaves both entries null. Any text besides digits, '%'
        // and one '.' makes parseInt throw NumberFormatException.
        Integer[] factorial = new Integer[2];
        AxisDescription axsDesc = ssdGnrRulesInstance.getAxsDesc(lblChar, axis);
        String format = (axsDesc != null) ? axsDesc.getFormat() : lblChar.getFormat();
        if (format != null && !format.isEmpty()) {
            if (format.contains("%")) {
            	format = format.replaceAll("%", "").trim();
            }
            if (format.contains(".")) {
                String[] forArr = format.split("\\.");
                if (forArr.length > 0) {
                	factorial[1] = Integer.parseInt(forArr[1]);
                	factorial[0] = Integer.parseInt(forArr[0]);
                }
            } else {
            	factorial[0] = Integer.parseInt(format);
            }
        }
        return factorial;
    }

    /**
     *  Set Characteristic from hash map to Variable.
     * @param ssdFile SSDFile
     * @param variableMap map of A2L variables
     */
    public void setA2LDataInA2LVar(SSDFile ssdFile, Map<String, List<A2LVariable>> variableMap) {
        // Attaches A2L data to every variable parsed from the SSD file. Wildcard names are only
        // recorded in the report for each label they match, and braced names are skipped here.
        // Plain names are recorded and, unless they are listed in warningFileMap, receive their
        // characteristic and calibration data, or else their system constant. Finally
        // removeLabelFromMap may drop a '*Channel' or '*Vector' entry from varMap.
        Map<String, Characteristic> allModulesLabels = a2lData.getAllModulesLabels();
        Map<String, SystemConstant> allModulesSystemCons = a2lData.getAllModulesSystemConstant();
        List<String> lblsAndSystemConstants = new ArrayList<String>(allModulesLabels.keySet());
        lblsAndSystemConstants.addAll(allModulesSystemCons.keySet());
        for (Map.Entry<String, List<A2LVariable>> variableListEntry : variableMap.entrySet()) {
            List<A2LVariable> varList = variableListEntry.getValue();
            for (A2LVariable variable : varList) {
                String varName = variable.getLabelName();
                if (SSDStringUtils.isWildCardLabel(varName)) {
                    validateAndAddWildCardLabelsOfSSD(variable, varName, lblsAndSystemConstants);
                } else if (varName.contains("{")) {
                    continue;
                } else { 
                    if (variable.getUsecase() != null) {
                        addCompliUseCaseLabel(variable.getUsecase().name(), varName);
                    }
                    rptInstance.addLabelsFrmSSDFile(varName);
                    if (warningFileMap.isEmpty() || !warningFileMap.containsKey(varName)) {
                        // The name is passed through getVariableNameForFidCheck before the lookup.
                        // The report above has already recorded the name as written.
                        varName = SSDStringUtils.getVariableNameForFidCheck(varName);
                        if (allModulesLabels.get(varName) != null) {
                            variable.setA2lCharacteristic(allModulesLabels.get(varName));
                            if (calDataMap.get(varName) != null) {
                                variable.setCalDataPhy(calDataMap.get(varName).getCalDataPhy());
                            }
                            // A label found among the characteristics is not also looked up as a
                            // system constant.
                            continue;
                        }
                        if (allModulesSystemCons.get(varName) != null) {
                            variable.setA2lSystemConstant(allModulesSystemCons.get(varName));
                        }                        
                    }
                }
            }
        }
        removeLabelFromMap(wildCardMap, ssdFile);
    }

    /**
     *  set wild card labels.
     * @param variable A2L Variable
     * @param varName Name of variable
     * @param getAllLblSysConst All Labels and Sys Constants.
     */
    private void validateAndAddWildCardLabelsOfSSD(A2LVariable variable, String varName, List<String> getAllLblSysConst) {
        // Every A2L label and system constant that the wildcard matches is recorded in the report,
        // with the variable's use case for compliance tracking. The variable itself is not
        // changed.
        UseCases usecase = variable.getUsecase();
        for (String name : getAllLblSysConst) {
            validateAndAddLblsInSSDFile(varName, usecase, name);
        }       
    }

	/**
	 * Expands a wildcard variable into one new variable per matching A2L name. Modules are
	 * searched in map order. Within a module, characteristics are tried first, then system
	 * constants while nothing has matched, then axis points in the same way. The search stops
	 * after the first module that gives any match. Each new variable gets copies of the reference
	 * rules and is filed under the pattern, or under a dinh key when its last rule is a
	 * VblkVerbRule.
	 */
	private void setWildCardValues(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable refVar)
	{
		boolean isValidLabel=false;
		A2LVariable nwVar;
		outerloop:
			for (Map.Entry<String, Module> moduleEntry : a2lData.getModuleMap().entrySet())
			{
				Module module=moduleEntry.getValue();
				for (String labelName : module.getCharacteristicsMap().keySet())
				{
					if(SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(),labelName))
					{
						// Characteristics listed in warningFileMap are skipped.
						if(warningFileMap.isEmpty() || !warningFileMap.containsKey(labelName)) {
							nwVar= (createNewA2lVar(refVar));
							if(nwVar!=null)
							{
								nwVar.setA2lCharacteristic(module.getCharacteristicsMap().get(labelName));
								CalData calData = calDataMap.get(labelName);
								if(calData != null) {
									nwVar.setCalDataPhy(calData.getCalDataPhy());
								}
								nwVar.setLabelName(labelName);
								// The last copied rule decides the target. VblkVerbRule variables
								// are grouped by dinh key, and all others go through
								// adaptToLatestWildCrdRules.
								CheckRule refRule=nwVar.getRuleList().get(nwVar.getRuleList().size()-1);
								if(refRule instanceof VblkVerbRule)
								{
									populateWldCrdVBLKVRBMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								else
								{
									populateWldCrdMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								isValidLabel=true;
							}
						}
					}
				}

				// Once isValidLabel is true, it stays true across modules, so these fallbacks run
				// only while nothing has matched yet.
				if(!isValidLabel)
				{
					for (String labelName : module.getSystemConstantsMap().keySet())
					{
						if(SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(),labelName))
						{
							nwVar= (createNewA2lVar(refVar));
							if(nwVar!=null)
							{
								nwVar.setA2lSystemConstant(module.getSystemConstantsMap().get(labelName));
								nwVar.setLabelName(labelName);
								CheckRule refRule=nwVar.getRuleList().get(nwVar.getRuleList().size()-1);
								if(refRule instanceof VblkVerbRule)
								{
									populateWldCrdVBLKVRBMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								else
								{
									populateWldCrdMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								isValidLabel=true;
							}
						}
					}
				}
				if(!isValidLabel)
				{
					for (String labelName : module.getAxisPtsMap().keySet())
					{
						if(SSDStringUtils.validateWildCrdLbl(refVar.getLabelName(),labelName))
						{
							nwVar= (createNewA2lVar(refVar));
							if(nwVar!=null)
							{
								nwVar.setA2lCharacteristic(module.getAxisPtsMap().get(labelName));
								if(calDataMap.containsKey(labelName)) {
									nwVar.setCalDataPhy(calDataMap.get(labelName).getCalDataPhy());
								}
								nwVar.setLabelName(labelName);
								CheckRule refRule=nwVar.getRuleList().get(nwVar.getRuleList().size()-1);
								if(refRule instanceof VblkVerbRule)
								{
									populateWldCrdVBLKVRBMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								else
								{
									populateWldCrdMap(wldCrdMap,nwVar, refVar.getLabelName());
								}
								isValidLabel=true;
							}
						}
					}
				}
				if(isValidLabel)
				{
					break outerloop;
				}
			}

	}

	/**
	 * Only one key is handled: '*Channel' if present, otherwise '*Vector'.
	 */
	private void removeLabelFromMap(Map<String, List<A2LVariable>> wldCrdMap, SSDFile ssdFile) {
		Map<String, List<A2LVariable>> varMap = ssdFile.getVarMap();
		if(varMap.containsKey("*Channel")) {
			removelabel(wldCrdMap, "*Channel", varMap);
		} else if(varMap.containsKey("*Vector")) {
			removelabel(wldCrdMap, "*Vector", varMap);
		}
	}

	private void removelabel(Map<String, List<A2LVariable>> wldCrdMap, String lblName,
			Map<String, List<A2LVariable>> varMap) {
		// The entry is removed from varMap, matched by key ignoring case through the iterator,
		// only when the wildcard map is non-empty and has no entry for that key. An empty wildcard
		// map keeps the entry.
		if(!wldCrdMap.isEmpty() && !wldCrdMap.containsKey(lblName)) {
			Iterator<Map.Entry<String, List<A2LVariable>>> it = varMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<A2LVariable>> entry = it.next();
				if(entry.getKey().equalsIgnoreCase(lblName)) {
					it.remove();
				}
			}
		}
	}

	private A2LVariable createNewA2lVar(A2LVariable refVar) {
		// Creates a variable that carries a createRuleForLoop copy of every rule of refVar, plus
		// its use case, contact, line and report information. The label name, characteristic and
		// calibration data are left for the caller to set. A null refVar gives null.
		A2LVariable nwVar=null;
		CheckRule nwRule;
		if(refVar!=null)
		{
			nwVar = new A2LVariable(this);
			for (CheckRule rule: refVar.getRuleList())
			{
				nwRule=createRuleForLoop(rule);

				nwVar.getRuleList().add(nwRule);
			}

			nwVar.setUsecase(refVar.getUsecase());
			nwVar.setContactInfo(refVar.getContactInfo());
			nwVar.setCurLine(refVar.getCurLine());
			nwVar.setLineNo(refVar.getLineNo());
			nwVar.setInteger(refVar.isInteger());
			String ruleInfo = (refVar.getRuleInfo() != null ? refVar.getRuleInfo(): "   ");
			nwVar.setRuleInfo(ruleInfo);
			nwVar.setSsdNodeInfo(refVar.getSsdNodeInfo());
			nwVar.setDependencyInfo(refVar.getDependencyInfo());
		}

		return nwVar;
	}


	private void populateWldCrdMap(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable nwVar, String reflblName) {
		// Appends the variable returned by adaptToLatestWildCrdRules to the list under the
		// wildcard pattern, and creates the list on first use.
		if(wldCrdMap.get(reflblName) != null) {

			List<A2LVariable> varList = wldCrdMap.get(reflblName);
			A2LVariable var=adaptToLatestWildCrdRules(nwVar);

			varList.add(var);
		}
		else
		{
			A2LVariable var=adaptToLatestWildCrdRules(nwVar);
			List<A2LVariable> varList=new ArrayList<>();
			varList.add(var);
			wldCrdMap.put(reflblName, varList);
		}

	}

	private A2LVariable adaptToLatestWildCrdRules(A2LVariable nwVar) {
		// wclCrdLabMap remembers the first variable created for each label name, across all
		// wildcard patterns. A later match for the same label replaces that earlier variable's
		// first rule with the new variable's first rule and returns the earlier variable. A label
		// matched by several patterns therefore keeps one variable whose first rule is the latest.
		// Both rule lists must be non-empty.
		A2LVariable var = wclCrdLabMap.get(nwVar.getLabelName().trim());
		if (var != null) {
			var.getRuleList().remove(0);
			var.getRuleList().add(0, nwVar.getRuleList().get(0));
		}else{
			var = nwVar;
			wclCrdLabMap.put(nwVar.getLabelName(), nwVar);
		}
		return var;
	}


	private void populateWldCrdVBLKVRBMap(Map<String, List<A2LVariable>> wldCrdMap, A2LVariable nwVar, String reflblName) {
		// Groups VBLK verb variables under the key from getDinhKey. If the group already holds a
		// variable with the same label (ignoring case), use case and contact info, the new
		// variable's last rule is appended to that variable's rules instead of adding the new
		// variable. A new variable with a null use case is always added as a separate entry.
		String nwVarName=nwVar.getLabelName();
		String mapKey = getDinhKey(reflblName, nwVarName);

		if(wldCrdMap.get(mapKey) != null) {

			List<A2LVariable> varList = wldCrdMap.get(mapKey);
			for(A2LVariable var:varList) {
				String name = var.getLabelName();
				if(nwVar.getLabelName().equalsIgnoreCase(name) && nwVar.getUsecase()!=null) {
					if(nwVar.getUsecase().equals(var.getUsecase())
							&& nwVar.getContactInfo().equalsIgnoreCase(var.getContactInfo()))
					{
						if(var.getRuleList().get(var.getRuleList().size()-1) instanceof VblkVerbRule
								&& nwVar.getRuleList().get(nwVar.getRuleList().size()-1) instanceof VblkVerbRule) {
							var.setUsecase(nwVar.getUsecase());
						}
						var.getRuleList().add(nwVar.getRuleList().get(nwVar.getRuleList().size()-1));
						return;
					}
				}
			}
			varList.add(nwVar);
		}
		else
		{
			List<A2LVariable> varList=new ArrayList<>();
			varList.add(nwVar);
			wldCrdMap.put(mapKey, varList);
		}

	}

	private String getDinhKey(String reflblName, String nwVarName) {
		// Chooses the grouping key. 'DINH_FId.DFC_*' maps to 'DINH_FId.DFC_'. 'DINH_FId.*_CA' maps
		// to the DFC_ or DSQ_ prefix found in the matched name, or to an empty key. Other patterns
		// map to their text before the first '*' or '?' when that text is one of the two prefixes,
		// and otherwise to the whole pattern. For example, 'ABC_*' stays 'ABC_*'.
		String mapKey = "";
		if(reflblName.equalsIgnoreCase("DINH_FId.DFC_*")) {
			mapKey = "DINH_FId.DFC_";
		}else if(reflblName.equalsIgnoreCase("DINH_FId.*_CA")) {
			if(nwVarName.contains("DINH_FId.DFC_")) {
				mapKey = "DINH_FId.DFC_";
			} else if(nwVarName.contains("DINH_FId.DSQ_")) {
				mapKey = "DINH_FId.DSQ_";
			}
		} else {
			String delim="";
			if(reflblName.contains("*")) {
				delim="*";
			} else if(reflblName.contains("?")) {
				delim="?";
			}
			// A pattern with neither '*' nor '?' has an empty delimiter, so indexOf gives 0,
			// splitName is empty and the key becomes the pattern itself.
			String splitName = reflblName.substring(0, reflblName.indexOf(delim));
			if(splitName.equalsIgnoreCase("DINH_FId.DFC_")) {
				mapKey = "DINH_FId.DFC_";
			} else if(splitName.equalsIgnoreCase("DINH_FId.DSQ_")) {
				mapKey = "DINH_FId.DSQ_";
			} else {
				mapKey = reflblName;
			}
		}
		return mapKey;
	}

	/**
	 * Method to validate the specified file
	 * @param ssdFile ssd file to be validated
	 * @throws CheckSSDException checked exception to be thrown
	 */
	public void lblRulesValidation(SSDFile ssdFile) throws CheckSSDException {
		// Validation of the file's statements is delegated to ValidateLabelRules, which is given
		// this instance and the report.
		ValidateLabelRules valLblRules = new ValidateLabelRules(this);
		valLblRules.validateSSDStatement(ssdFile, rptInstance);
	}

	/**
	 * Method to modify variableMap for multiple ruleLists
	 * 
	 * @return the variable map, each list keeping only the variables named like its key
	 */
	public Map<String, List<A2LVariable>> validateVarMap() {
		// Each varMap list, except those under keys containing '_FIDCHECK' or '_DINHPOOL', is cut
		// down to the variables whose label name equals the key, ignoring case. For example, under
		// 'ABC' a variable renamed to 'ABC_1' is dropped. put is called only on keys that already
		// exist during the iteration, which replaces values without changing the key set.
		Map<String, List<A2LVariable>> varMap = ssdFileInstance.getVarMap();
		for (Map.Entry<String, List<A2LVariable>> entry : varMap.entrySet()) {
			String lblName = entry.getKey();
			if (!lblName.contains("_FIDCHECK") && !lblName.contains("_DINHPOOL")) {
				List<A2LVariable> oldVarList = entry.getValue();
				List<A2LVariable> newVarList = new ArrayList<A2LVariable>();
				for (A2LVariable variable : oldVarList) {
					if (variable.getLabelName().equalsIgnoreCase(lblName)) {
						newVarList.add(variable);
					}
				}
				varMap.put(lblName, newVarList);
			}
		}
		return varMap;
	}

	/**
	 * Method to adapt the given values to the axes of the variable's characteristic
	 * 
	 * @return the reorganised field values
	 */
	public Double[][] adaptMatrix(List<List<Double>> comBinedPointlist, A2LVariable variable, Double[] axsPtArr, Double[][] valMatrix, CalDataPhy matrixLab) {
		// Brings the SSD-defined axes and field (matrixLab) onto a common axis with the label's
		// calibrated data. It fills matrixLab with the given values, inverts any axis whose trend
		// check gives -1, lets the generic-rules helper merge the axes into comBinedPointlist and
		// reorganise the field, and returns that field. Without a reorganised field it returns
		// valMatrix, or for a curve axsPtArr as a single column.
		int[] invert = new int[2];
		int[] invert1 = new int[2];
		Characteristic charObj;
		CalDataPhy copyCalObj, invertCalDataPhy, calObj, invrtMatPhy;
		Axis[] axsArr = null;
		charObj = variable.getA2lCharacteristic();
		calObj = variable.getCalDataPhy();
		// copyCalObj, built by setValuesInNewCalObj, is the object whose axes are checked and
		// possibly inverted. calObj itself is not passed on.
		copyCalObj = ssdGnrRulesInstance.setValuesInNewCalObj(calObj, null, charObj);
		double[][] fieldValues = null;
		int xCnt;
		int yCnt;

		// Fill the matrix label's values from the axis points (curve) or the value matrix (map)
		if (matrixLab instanceof CalDataPhyCurve) {
			xCnt = ((CalDataPhyCurve) matrixLab).getCalDataAxisX().getNoOfAxisPts();
			AtomicValuePhy[] phyArr = new AtomicValuePhy[xCnt];
			for (int i = 0; i < xCnt; i++)
			{
				AtomicValuePhy value = new AtomicValuePhy(axsPtArr[i]);
				phyArr[i] = value;
			}
			((CalDataPhyCurve) matrixLab).setAtomicValuePhy(phyArr);
		} else if (matrixLab instanceof CalDataPhyMap) {
			xCnt = ((CalDataPhyMap) matrixLab).getCalDataAxisX().getNoOfAxisPts();
			yCnt = ((CalDataPhyMap) matrixLab).getCalDataAxisY().getNoOfAxisPts();
			// The matrix is stored as [y][x], while valMatrix is read as [x][y], so the SSD matrix
			// is transposed. For example, valMatrix[2][0] goes to phyMat[0][2].
			AtomicValuePhy[][] phyMat = new AtomicValuePhy[yCnt][xCnt];
			for (int j = 0; j < xCnt; j++)
			{
				for (int i = 0; i < yCnt; i++)
				{
					AtomicValuePhy value = new AtomicValuePhy(valMatrix[j][i]);
					phyMat[i][j] = value;
				}
			}
			((CalDataPhyMap) matrixLab).setAtomicValuePhy(phyMat);
		}
		if (charObj instanceof CharacteristicCurve) {
			axsArr = new Axis[1];
		} else if (charObj instanceof CharacteristicMap) {
			axsArr = new Axis[2];
		}
		// getAxisCount also fills axsArr with X and, for maps, with Y, and the count limits the
		// trend checks. Entries of invert that are not filled stay 0 and never trigger an
		// inversion.
		int axsCnt = getAxisCount(copyCalObj, axsArr);

		for (int i = 0; i < axsCnt; i++) {
			invert[i] = ssdGnrRulesInstance.checkaxisTrend(copyCalObj,axsArr[i], charObj, this);
		}
		axsCnt = getAxisCount(matrixLab, axsArr);

		for (int i = 0; i < axsCnt; i++) {
			invert1[i] = ssdGnrRulesInstance.checkaxisTrend(matrixLab, axsArr[i], charObj,this);
		}
		// invert the axes whose trend check returned -1
		if(invert[0] == -1 || invert[1] == -1) {
			invertCalDataPhy = ssdGnrRulesInstance.invertAxisTrend(copyCalObj, invert, axsArr);
		}else {
			invertCalDataPhy = copyCalObj;
		}
		if(invert1[0] == -1 || invert1[1] == -1) {
			invrtMatPhy = ssdGnrRulesInstance.invertAxisTrend(matrixLab, invert1, axsArr);
		}else {
			invrtMatPhy = matrixLab;
		}
		ssdGnrRulesInstance.getNewAxis(charObj, charObj,invertCalDataPhy, invrtMatPhy,comBinedPointlist,axsArr);
		fieldValues = ssdGnrRulesInstance.getReorgFieldAxis(charObj, invertCalDataPhy, invrtMatPhy, comBinedPointlist, axsArr, fieldValues, this);
		boolean isFldValNull = false;
		if (fieldValues == null) {
			if (valMatrix != null) {
				return valMatrix;
			}
			xCnt = axsPtArr.length;
			yCnt = 1;
			isFldValNull = true;
		} else {
			xCnt = fieldValues.length;
			yCnt = fieldValues[0].length;
		}

		Double[][] fldValues = new Double[xCnt][yCnt];
		double fieldVal;
		for (int i = 0; i < xCnt; i++) {
			for (int j = 0; j < yCnt; j++) {

				if(isFldValNull) {
					if(valMatrix == null) {
						fldValues[i][j] = axsPtArr[i];
					}
				}else {
					fieldVal = fieldValues[i][j];
					fldValues[i][j] = fieldVal;
				}
			}
		}
		return fldValues;
	}

	/**
	 * Method to get Axis Count
	 * 
	 * @return the number of axes found, which are also stored in axsArr
	 */
	public int getAxisCount(CalDataPhy lblPhyVal, Axis[] axsArr) {
		// Counts the axes of a curve (X), a map (X and Y) or a value block (X), storing them in
		// axsArr from index 0. A map without a Y axis, or a curve or map without an X axis, gives
		// 0. Any other type gives 0. axsArr needs room for two entries for a map.
		int axisCount = 0;
		CalDataAxis calXAxis = null;
		CalDataAxis calYAxis = null;
		if (lblPhyVal instanceof CalDataPhyCurve || lblPhyVal instanceof CalDataPhyMap) {
			if (lblPhyVal instanceof CalDataPhyCurve) {
				calXAxis = ((CalDataPhyCurve) lblPhyVal).getCalDataAxisX();
			} else if (lblPhyVal instanceof CalDataPhyMap) {
				calXAxis = ((CalDataPhyMap) lblPhyVal).getCalDataAxisX();
				calYAxis = ((CalDataPhyMap) lblPhyVal).getCalDataAxisY();
				
				if(calYAxis==null) {
					return axisCount;
				}
			}
			if (calXAxis != null) {
				axisCount++;
				axsArr[0] = Axis.X;
			}else {
				return axisCount;
			}
			if (calYAxis != null) {
				axisCount++;
				axsArr[1] = Axis.Y;
			}
		} else if (lblPhyVal instanceof CalDataPhyValBlk) {
			axsArr[0] = Axis.X;
			axisCount++;
		}

		return axisCount;

	}

    /**
     * Method to create checkRule with loop data
     *
     * @param rule
     * @return
     */
@SuppressWarnings("unchecked")
	public CheckRule createRuleForLoop(CheckRule rule) {
        // Builds a new rule of the same type carrying the check information of the given rule, so
        // each loop iteration or wildcard label has its own rule object. MathTerm fields get new
        // element lists through setNewTermDataForLoop that hold the same elements, and other
        // fields are set from the original rule. Fid definition lists of VblkVerbRule and DinhRule
        // are copied two levels deep. A type not listed gives null.
        CheckRule nwRule = null;
        // set all the check information present in ssd file for each parameter
        if (rule instanceof IFRule) {
            nwRule = new IFRule(this);
            ((IFRule) nwRule).setCompTrem(setNewTermDataForLoop(((IFRule) rule).getCompTrem()));
            ((IFRule) nwRule).setTrueCond(setNewTermDataForLoop(((IFRule) rule).getTrueCond()));
            ((IFRule) nwRule).setFalseCond(setNewTermDataForLoop(((IFRule) rule).getFalseCond()));
        } else if (rule instanceof CaseRule) {
            nwRule = new CaseRule(this);
            ((CaseRule) nwRule).setCheckVar(setNewTermDataForLoop(((CaseRule) rule).getCheckVar()));
            ((CaseRule) nwRule).setCompareAssignVarlist(((CaseRule) rule).getCompareAssignVarlist());
        } else if (rule instanceof ByteRule) {
            nwRule = new ByteRule(this);
            ((ByteRule) nwRule).setByteFlag(((ByteRule) rule).getByteFlag());
            ((ByteRule) nwRule).setByteVal(setNewTermDataForLoop(((ByteRule) rule).getByteVal()));
        } else if (rule instanceof SrcRule) {
            nwRule = new SrcRule(this);
            ((SrcRule) nwRule).setAxis(((SrcRule) rule).getAxis());
            if (((SrcRule) rule).getIndex() != null) {
                ((SrcRule) nwRule).setIndex(setNewTermDataForLoop(((SrcRule) rule).getIndex()));
            }
            if (((SrcRule) rule).getCompTerm() != null) {
                ((SrcRule) nwRule).setCompTerm(setNewTermDataForLoop(((SrcRule) rule).getCompTerm()));
            }
        } else if (rule instanceof BitRule) {
            nwRule = new BitRule(this);
            ((BitRule) nwRule).setBitFlag(((BitRule) rule).getBitFlag());
            ((BitRule) nwRule).setIndexAndBitValList(((BitRule) rule).getIndexAndBitValList());
        } else if (rule instanceof AscmpRule) {
            nwRule = new AscmpRule(this);
            ((AscmpRule) nwRule).setBinparameter(((AscmpRule) rule).getBinparameter());
            ((AscmpRule) nwRule).setRuleType(((AscmpRule) rule).getRuleType());
            ((AscmpRule) nwRule).setAscmpVal(((AscmpRule) rule).getAscmpVal());
        } else if (rule instanceof AsciicountRule) {
            nwRule = new AsciicountRule(this);
            ((AsciicountRule) nwRule).setOperatorAndValue(((AsciicountRule) rule).getOperatorAndValue());
            ((AsciicountRule) nwRule).setRuleType(((AsciicountRule) rule).getRuleType());
            ((AsciicountRule) nwRule).setEvaluateRuleStatus(((AsciicountRule) rule).getEvaluteRuleStatus());
        } else if (rule instanceof StringcountRule) {
            nwRule = new StringcountRule(this);
            ((StringcountRule) nwRule).setOperatorAndComparisionValue(((StringcountRule) rule).getOperatorAndComparisionValue());
            ((StringcountRule) nwRule).setRuleEvalutionStatus(((StringcountRule) rule).getRuleEvalutionStatus());
            ((StringcountRule) nwRule).setRuleType(((StringcountRule) rule).getRuleType());
        } else if (rule instanceof BitVBLKRule) {
            nwRule = new BitVBLKRule(this);
            ((BitVBLKRule) nwRule).setRuleModel(((BitVBLKRule) rule).getRuleModel());
            ((BitVBLKRule) nwRule).setBitFlag(((BitVBLKRule) rule).getBitFlag());
            ((BitVBLKRule) nwRule).setRuleType(((BitVBLKRule) rule).getRuleType());
            ((BitVBLKRule) nwRule).setIndex(((BitVBLKRule) rule).getIndex());
            ((BitVBLKRule) nwRule).setIndexAndBitValList(((BitVBLKRule) rule).getIndexAndBitValList());
        } else if (rule instanceof ValVerbRule) {
            nwRule = new ValVerbRule(this);
            ((ValVerbRule) nwRule).setVerbValList(((ValVerbRule) rule).getVerbValList());
        } else if (rule instanceof FIncrDecrRule) {
            nwRule = new FIncrDecrRule(this);
            ((FIncrDecrRule) nwRule).setDir(((FIncrDecrRule) rule).getDir());
            ((FIncrDecrRule) nwRule).setIncrDecrFlag(((FIncrDecrRule) rule).getIncrDecrFlag());
            ((FIncrDecrRule) nwRule).setNum(((FIncrDecrRule) rule).getNum());
            if (((FIncrDecrRule) rule).getTerm() != null) {
                ((FIncrDecrRule) nwRule).setTerm(setNewTermDataForLoop(((FIncrDecrRule) rule).getTerm()));
            }
            if (((FIncrDecrRule) rule).getVar() != null) {
                ((FIncrDecrRule) nwRule).setVar(setNewTermDataForLoop(((FIncrDecrRule) rule).getVar()));
            }
        } else if (rule instanceof MapCurveRule) {
            nwRule = new MapCurveRule(this);

            if (((MapCurveRule) rule).getyRangeTerm() != null) {
                ((MapCurveRule) nwRule).setyRangeTerm(setNewTermDataForLoop(((MapCurveRule) rule).getyRangeTerm()));
            }
            if (((MapCurveRule) rule).getxRangeTerm() != null) {
                ((MapCurveRule) nwRule).setxRangeTerm(setNewTermDataForLoop(((MapCurveRule) rule).getxRangeTerm()));
            }
            if (((MapCurveRule) rule).getzCompTerm() != null) {
                ((MapCurveRule) nwRule).setzCompTerm(setNewTermDataForLoop(((MapCurveRule) rule).getzCompTerm()));
            }
        } else if (rule instanceof MapCmpRule) {
            nwRule = new MapCmpRule(this);

            if (((MapCmpRule) rule).getyRangeTerm() != null) {
                ((MapCmpRule) nwRule).setyRangeTerm(setNewTermDataForLoop(((MapCmpRule) rule).getyRangeTerm()));
            }
            if (((MapCmpRule) rule).getxRangeTerm() != null) {
                ((MapCmpRule) nwRule).setxRangeTerm(setNewTermDataForLoop(((MapCmpRule) rule).getxRangeTerm()));
            }
            if (((MapCmpRule) rule).getzCompterm() != null) {
                ((MapCmpRule) nwRule).setzCompterm(setNewTermDataForLoop(((MapCmpRule) rule).getzCompterm()));
            }
        } else if (rule instanceof GMapFMapRule) {
            nwRule = new GMapFMapRule(this);
            // Only the GMapFMapRule, VblkRule, CheckWindowRule, ErrorRule and OkMsgRule branches
            // copy the line number.
            nwRule.setLineNo(rule.getLineNo());
            ((GMapFMapRule) nwRule).setCompTerms(((GMapFMapRule) rule).getCompTerms());
        } else if (rule instanceof VblkRule) {
            nwRule = new VblkRule(this);
            nwRule.setLineNo(rule.getLineNo());
            ((VblkRule) nwRule).setCompTerm(((VblkRule) rule).getCompTerm());
        } else if (rule instanceof SimpleRule) {
            nwRule = new SimpleRule(this);
            ((SimpleRule) nwRule).setMinLimit(setNewTermDataForLoop(((SimpleRule) rule).getMinLimit()));
            ((SimpleRule) nwRule).setIntegerCheck(((SimpleRule) rule).isIntegerCheck());
            if (((SimpleRule) rule).getMaxLimit() != null) {
                ((SimpleRule) nwRule).setMaxLimit(setNewTermDataForLoop(((SimpleRule) rule).getMaxLimit()));
            }
        } else if (rule instanceof VblkVerbRule || rule instanceof DinhRule) {
        	Collection<List<FidDefModel>> orgList=null;
            if (rule instanceof VblkVerbRule) {
                nwRule = new VblkVerbRule(this);
                orgList = ((VblkVerbRule) rule).getVblkVerbTerm();
            } else if (rule instanceof DinhRule) {
                nwRule = new DinhRule(this);
                orgList = ((DinhRule) rule).getFidDefList();
                ((DinhRule) nwRule).setA2lVar(setNewTermDataForLoop(((DinhRule) rule).getA2lVar()));
            }

        	Collection<List<FidDefModel>> refList = new ArrayList<List<FidDefModel>>();
        	FidDefModel nwFid;
        	// For each inner list, every FidDefModel is recreated with its verb. For a DinhRule, a
        	// non-empty definition verb list is copied as well, so the new rule can change its
        	// lists without touching the original.
        	for (Iterator<List<FidDefModel>> itr = orgList.iterator(); itr.hasNext();) {
        		List<FidDefModel> verblist = itr.next();
        		List<FidDefModel> list = new ArrayList<FidDefModel>();
        		for (Iterator<FidDefModel> itr1 = verblist.iterator(); itr1.hasNext();) {
        			FidDefModel fidMod = itr1.next();
        			nwFid = new FidDefModel();
        			String str = fidMod.getFidVerb();
        			nwFid.setFidVerb(str);
        			list.add(nwFid);
        			if (rule instanceof DinhRule) {
	        			if(!fidMod.getDefVerbList().isEmpty()) {
		        			List<String> nwDefVrbList = new ArrayList<String>();
		        			for (Iterator<String> itrStr = fidMod.getDefVerbList().iterator(); itrStr.hasNext();) {
		    			           String defVerb = itrStr.next();
		    			           nwDefVrbList.add(defVerb);
		    		        }
		        			nwFid.setDefVerbList(nwDefVrbList);
	        			}
	        		}
        		}
        		refList.add(list);
        	}

            if (nwRule != null) {
                if (rule instanceof VblkVerbRule) {
                    ((VblkVerbRule) nwRule).setVblkVerbTerm(refList);
                } else if (rule instanceof DinhRule) {
                    ((DinhRule) nwRule).setFidDefList(refList);
                }
            }
        } else if (rule instanceof CheckWindowRule) {
            nwRule = new CheckWindowRule(this);
            nwRule.setLineNo(rule.getLineNo());
            ((CheckWindowRule) nwRule).setMinMaxValues(((CheckWindowRule) rule).getMinMaxValues());
        } else if (rule instanceof ErrorRule) {
            nwRule = new ErrorRule(this);
            nwRule.setLineNo(rule.getLineNo());
            // ErrorRule and OkMsgRule get a new value model whose description is the original
            // rule's current line.
            RuleValueModel errorRuleMdl = new RuleValueModel();
            errorRuleMdl.setErrDescription(rule.getCurLine());
            ((ErrorRule) nwRule).setErrMsgRuleMdl(errorRuleMdl);
        } else if (rule instanceof OkMsgRule) {
            nwRule = new OkMsgRule(this);
            nwRule.setLineNo(rule.getLineNo());
            RuleValueModel okMsgRule = new RuleValueModel();
            okMsgRule.setOkMsgDescription(rule.getCurLine());
            ((OkMsgRule) nwRule).setOkMsgRuleMdl(okMsgRule);
        }
        return nwRule;
    }

    /**
     * Method to set Term Data value for loop
     *
     * @param term
     * @return
     */
    private MathTerm setNewTermDataForLoop(MathTerm term) {
        // Returns a new MathTerm whose list holds the same element objects. Replacing an element
        // in one list leaves the other list as it was, but changing an element object affects both
        // terms. The term must not be null.
        MathTerm nwTerm = new MathTerm(this);
        for (IMathTermElement ele : term.getMathElement()) {
            nwTerm.addElement(ele);
        }
        return nwTerm;
    }

    /**
     * Method to check wild card label
     *
     * @param ssdFileModel
     *
     * @param label
     * @return
     * @throws CheckSSDException
     */
    @SuppressWarnings("null")
    public A2LVariable getValidLabelBeforeEval(SSDFile ssdFileModel, A2LVariable label) throws CheckSSDException {
        // after evaluating of wildcard label, if the actual label name will not be identified
        // then for all parsing of entire model of file data, need to contain only replaced value with actual data.
        A2LVariable labelVariable = label;
        // Resolves a variable before its rule is evaluated and returns the variable to evaluate,
        // or null when nothing should be evaluated: for a missing label, for any wildcard (whose
        // matches are expanded and handled here) and for a map-type wildcard rule. A plain name
        // that is an SSD constant comes back as a constant variable. Inside a for loop, a copy for
        // each iteration is stored in constVariableList.
        String backUpLblName = labelVariable.getLabelName();
        if (ssdFileModel.getGlobalRemWlCrdList().contains(labelVariable)) {
        }
        String labelName = labelVariable.getLabelName();
        // varList is read under the braced name before checkAndReplaceBraces renames the variable.
        List<A2LVariable> varList = ssdFileModel.getVarMap().get(labelName);
        labelVariable = checkAndReplaceBraces(labelVariable);
        A2LVariable rtnVariable = labelVariable;

        Map<String, List<A2LVariable>> newVarMap = new LinkedHashMap<String, List<A2LVariable>>();

        // For a braced name, the file's varMap is rebuilt with spaces removed from its keys, and a
        // LinkedHashMap keeps the original key order. From the braced key onward, any key that
        // matches the brace-free name as a regex also adds the original list under the resolved
        // name, just before that key's own entry.
        if (labelName.contains("{") && labelName.contains("}")) {
            boolean wildCardIdentified = false;
            String key;
            for (Iterator<String> keyItr = ssdFileModel.getVarMap().keySet().iterator(); keyItr.hasNext();) {
                final String rawKey = keyItr.next();
                key = rawKey.replace(" ", "");
                labelName = labelName.replace(" ", "");
                if (key.equals(labelName)) {
                    wildCardIdentified = true;
                }
                if (wildCardIdentified && Pattern.matches(SSDStringUtils.removeCurlyBrace(labelName), key)) {
                    newVarMap.put(labelVariable.getLabelName(), varList);
                }
                newVarMap.put(key, ssdFileModel.getVarMap().get(rawKey));

            }
            ssdFileModel.setVarMap(newVarMap);
        }

        if (labelVariable != null) {
            // A plain name with no A2L data at all is handled here. If the name is an SSD
            // constant, the variable is marked as a constant. Otherwise the label is reported as
            // missing and null is returned.
            if (!SSDStringUtils.isWildCardLabel(labelVariable.getLabelName()) && labelVariable.getA2lCharacteristic() == null && labelVariable.getCalDataPhy() == null && labelVariable.getA2lSystemConstant() == null) {
                if (ssdFileModel.getConstants().containsKey(labelVariable.getLabelName())) {
                    labelVariable.setConstant(true);
                    A2LVariable var = new A2LVariable(this);
                    // Inside a loop, a braced name gets a new constant variable with the resolved
                    // name, stored in constVariableList, and the original variable keeps its
                    // braced name for the next iteration. The new variable is returned.
                    if (labelVariable.isForFlag() && backUpLblName.contains("}")) {
                        var.setLabelName(labelVariable.getLabelName());
                        var.setConstant(true);
                        var.setUsecase(labelVariable.getUsecase());
                        var.setContactInfo(labelVariable.getContactInfo());
                        var.setSsdNodeInfo(labelVariable.getSsdNodeInfo());
                        var.setDependencyInfo(labelVariable.getDependencyInfo());
                        String ruleInfo = (labelVariable.getRuleInfo() != null ? labelVariable.getRuleInfo() : "   ");
                        var.setRuleInfo(ruleInfo);
                        labelVariable.getConstVariableList().add(var);
                        labelVariable.setLabelName(backUpLblName);
                        rtnVariable = var;
                    } else {
                        // Inside a loop without braces, a constant copy is stored as well, but the
                        // original variable is returned.
                        if (labelVariable.isForFlag()) {
                            var.setLabelName(labelVariable.getLabelName());
                            var.setConstant(true);
                            var.setUsecase(labelVariable.getUsecase());
                            var.setContactInfo(labelVariable.getContactInfo());
                            var.setSsdNodeInfo(labelVariable.getSsdNodeInfo());
                            var.setDependencyInfo(labelVariable.getDependencyInfo());
                            var.setRuleInfo(labelVariable.getRuleInfo());
                            labelVariable.getConstVariableList().add(var);
                            labelVariable.setLabelName(backUpLblName);
                        }
                        rtnVariable = labelVariable;
                    }
                } else {
                    // A label listed in warningFileMap is reported with its first warning text.
                    // Inside a loop the message is written only while isWriteErr is unset, and it
                    // is set after the first write. For compliance and QSSD use cases an error
                    // rule model is stored as well.
                    if (!warningFileMap.isEmpty() && warningFileMap.containsKey(labelVariable.getLabelName())) {
                        StringBuilder tmpBuilder = new StringBuilder();
                        tmpBuilder.append(labelVariable.getRuleInfo() + "\r\n");
                        // The name plus its line break is padded on the right to LBL_DEF_LENGTH
                        // characters, using US locale formatting.
                        tmpBuilder.append(String.format(Locale.US, "%-" + ReportMessages.LBL_DEF_LENGTH + "s", labelVariable.getLabelName() + "\r\n"));
                        if (labelVariable.getUsecase() != null) {
                            tmpBuilder.append(labelVariable.getUsecase().name() + "\r\n");
                        } else {
                            tmpBuilder.append("-" + "\r\n");
                        }
                        tmpBuilder.append(warningFileMap.get(labelVariable.getLabelName()).get(0));
                        tmpBuilder.append(" - label not available\r\n\r\n");
                        if (!isForFlag || (isForFlag && !isWriteErr)) {
                            getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString() + "^");
                            getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
                            getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
                            String lblUseCase = (labelVariable.getUsecase() != null ? labelVariable.getUsecase().getValue() : "");
                            if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
                                createErrorRuleModel(labelVariable, "Syntactical Error", ErrorCode.PARSERERR, "");
                            }
                            if (isForFlag) {
                                isWriteErr = true;
                            }
                        }
                    } else {
                        // Other missing labels go to the not-found list with error code 0.
                        constructLblNotFoundMsg(labelVariable, 0);
                    }
                    rtnVariable = null;
                }
            } else if (!SSDStringUtils.isWildCardLabel(labelVariable.getLabelName()) && labelVariable.getA2lCharacteristic() != null && labelVariable.getCalDataPhy() == null && labelVariable.getA2lSystemConstant() == null) {
                constructLblNotFoundMsg(labelVariable, 1);
            }

            // Wildcard variables never reach the caller's evaluation. VBLK verb rules are expanded
            // into dummyVblkWcdMap for evalWcdVBLKVrbRule, and map-type rules are dropped. Other
            // rules are expanded into wildCardMap, and all their rules are evaluated right here
            // for each match that has calibration data.
            if (SSDStringUtils.isWildCardLabel(labelVariable.getLabelName())) {
                if (!labelVariable.getRuleList().isEmpty()) {
                    CheckRule refRule = labelVariable.getRuleList().get(labelVariable.getRuleList().size() - 1);
                    if (refRule instanceof VblkVerbRule) {
                        setWildCardValues(getDummyVblkWcdMap(), labelVariable);
                    } else if (refRule instanceof MapCurveRule || refRule instanceof MapCmpRule || refRule instanceof GMapFMapRule) {
                        rtnVariable = null;
                    } else {
                        setWildCardValues(wildCardMap, labelVariable);
                        List<A2LVariable> a2lVarList = wildCardMap.get(labelVariable.getLabelName());
                        if (a2lVarList != null) {
                            for (A2LVariable variable : a2lVarList) {
                                List<CheckRule> ruleList = variable.getRuleList();
                                if (ruleList != null && !ruleList.isEmpty()) {
                                    for (CheckRule rule : ruleList) {
                                        if (variable.getCalDataPhy() != null) {
                                            rule.evaluateRules(variable);
                                        }
                                    }
                                    // Matches are marked as evaluated even when they had no
                                    // calibration data and no rule ran.
                                    variable.setRuleEvaluated(true);
                                    variable.setRuleList(ruleList);
                                }
                            }
                        }
                    }
                }
                rtnVariable = null;
            }
        }
        return rtnVariable;
    }

    /**
     * Method to evaluate wildcard VBLK/Verb rule after removing the
     * VBLK/verb value from rule
     *
     * @throws CheckSSDException
     */
    public void evalWcdVBLKVrbRule() throws CheckSSDException {
        // Runs after the wildcard VBLK verb variables have been collected. mergeVBLKVrbRule
        // reduces each variable's rules to one, which is evaluated when the variable has
        // calibration data.
        List<CheckRule> rtnList;
        List<CheckRule> ruleList;
        List<A2LVariable> varList;
        if (!dummyVblkWcdMap.isEmpty()) {
            for (Entry<String, List<A2LVariable>> entrySet : dummyVblkWcdMap.entrySet()) {
                varList = entrySet.getValue();
                for (A2LVariable variable : varList) {
                    ruleList = variable.getRuleList();
                    rtnList = mergeVBLKVrbRule(ruleList);
                    if (rtnList != null && !rtnList.isEmpty()) {
                        for (CheckRule rule : rtnList) {
                            if (variable.getCalDataPhy() != null) {
                                rule.evaluateRules(variable);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method the consolidate the rules of wildcard VBLK/verb after
     * removing the verb/VBLK value from rule
     *
     * @param orgList
     * @return
     */
    private List<CheckRule> mergeVBLKVrbRule(List<CheckRule> orgList) {
        // When every rule is a VblkVerbRule, getWldCrdVblkRuleList merges those whose definition
        // lists hold single entries. In both cases only the last resulting rule is kept. For a
        // mixed list, rtnList is the variable's own rule list, so that list itself is cut down to
        // its last rule. The list must not be empty.
        boolean isRuleSame = true;
        List<CheckRule> wldCrdList;
        for (Iterator<CheckRule> iterator = orgList.iterator(); iterator.hasNext();) {
            CheckRule rule = iterator.next();
            if (!(rule instanceof VblkVerbRule)) {
                isRuleSame = false;
                break;
            }
        }
        List<CheckRule> rtnList;
        if (isRuleSame) {
            wldCrdList = getWldCrdVblkRuleList(orgList);
            rtnList = wldCrdList;
        } else {
            rtnList = orgList;
        }
        CheckRule refRule = rtnList.get(rtnList.size() - 1);
        if (rtnList.size() > 1) {
            rtnList.clear();
            rtnList.add(refRule);
        }
        return rtnList;
    }

	private List<CheckRule> getWldCrdVblkRuleList(List<CheckRule> ruleList) {
		
		// A rule can be merged when every inner definition list has at most one entry. Later
		// mergeable rules add their non-empty lists to the verb term of the rule last placed in
		// the result, skipping verbs already present. For example, rules with [A], [B] and [A] end
		// as one rule holding [A] and [B]. Rules with a longer inner list are kept separately.
		List<CheckRule> wldCrdList = new ArrayList<>();
		
		for (CheckRule rule : ruleList) {
			
			VblkVerbRule vblkRul = (VblkVerbRule) rule;
			boolean isMerge = true;
			Collection<List<FidDefModel>> verbList = vblkRul.getVblkVerbTerm();

			for (List<FidDefModel> fidDefModelList : verbList) {
				if(fidDefModelList.size() > 1) {
					isMerge = false;
					break;
				}
			}
			
			if(isMerge){
				if(wldCrdList.isEmpty()) {
					wldCrdList.add(vblkRul);
				} else {
					VblkVerbRule rule1 = (VblkVerbRule) wldCrdList.get(wldCrdList.size() -1);
					Collection<List<FidDefModel>> baseList = rule1.getVblkVerbTerm();
					for (List<FidDefModel> addList : verbList) {
						if(!addList.isEmpty()) {
							if(!checkRedundantFid(baseList, addList)) {
								baseList.add(addList);
							}
						}
					}
				}
			} else if(!isMerge) {
				wldCrdList.add(vblkRul);
			}
		}
		return wldCrdList;
	}

	
	private boolean checkRedundantFid(Collection<List<FidDefModel>> baseList, List<FidDefModel> list) {
		// Only the first model of the new list is compared, by verb name ignoring case, with every
		// model in the base lists. The caller makes sure the list is not empty.
		boolean isRedundant = false;
		FidDefModel refModel = list.get(0);

		loop:
		for (List<FidDefModel> modList : baseList) {
			for (FidDefModel fidDefModel : modList) {
				if(fidDefModel.getFidVerb().equalsIgnoreCase(refModel.getFidVerb())) {
					isRedundant = true;
					break loop;
				}
			}
		}
		
		return isRedundant;
	}
	
	public void createDinhVblkVrbRefRule(CheckRule rule) {

		// Builds a copy of a VblkVerbRule or DinhRule with its own fid definition lists and adds
		// it to forLoopRefRule. For a DinhRule, the A2L operand term also gets a new element list.
		Collection<List<FidDefModel>> orgList = null;
		CheckRule nwRule = null;

		boolean isDinhCheck = false;
		
		if (rule instanceof VblkVerbRule) {
			nwRule = new VblkVerbRule(this);
			orgList = ((VblkVerbRule) rule).getVblkVerbTerm();

		} else if (rule instanceof DinhRule) {
			isDinhCheck = true;
			nwRule = new DinhRule(this);
			orgList = ((DinhRule) rule).getFidDefList();
			((DinhRule)nwRule).setA2lVar(setNewTermDataForLoop(((DinhRule)rule).getA2lVar()));

		}
		
		Collection<List<FidDefModel>> refList = createFidDefList(orgList, isDinhCheck);

		if (nwRule != null) {
			if (rule instanceof VblkVerbRule) {
				((VblkVerbRule) nwRule).setVblkVerbTerm(refList);
			} else if (rule instanceof DinhRule) {
				((DinhRule) nwRule).setFidDefList(refList);
			}
		}
		forLoopRefRule.add(nwRule);
	}

	public CalDataAxis createNewCalAxis(List<Double> axsPtList, CalDataPhy calObj, int counter) {
	
		// Builds an axis from the points. Its reference, text flag and unit come from the source's
		// X axis when counter is 0 and from its Y axis otherwise. counter must be 0 for curves,
		// because any other value reads the Y axis through a CalDataPhyMap cast.
		CalDataAxis axis = new CalDataAxis();
		// Set input values to Axis
		AtomicValuePhy[] phyAxsArr = new AtomicValuePhy[axsPtList.size()];
		for (int i = 0; i < axsPtList.size(); i++) {
			AtomicValuePhy phyVal = new AtomicValuePhy(axsPtList.get(i));
			phyAxsArr[i] = phyVal;
		}
		axis.setAtomicValuePhy(phyAxsArr);
		axis.setNoOfAxisPts(phyAxsArr.length);
	
		// Set text, unit , ref
		if (counter == 0 && calObj instanceof CalDataPhyCurve) {
			axis.setAxisPtsRef(((CalDataPhyCurve) calObj).getCalDataAxisX().getAxisPtsRef());
			axis.setText(((CalDataPhyCurve) calObj).getCalDataAxisX().isText());
			axis.setUnit(((CalDataPhyCurve) calObj).getCalDataAxisX().getUnit());
		} else if (counter == 0 && calObj instanceof CalDataPhyMap) {
			axis.setAxisPtsRef(((CalDataPhyMap) calObj).getCalDataAxisX().getAxisPtsRef());
			axis.setText(((CalDataPhyMap) calObj).getCalDataAxisX().isText());
			axis.setUnit(((CalDataPhyMap) calObj).getCalDataAxisX().getUnit());
		} else {
			axis.setAxisPtsRef(((CalDataPhyMap) calObj).getCalDataAxisY().getAxisPtsRef());
			axis.setText(((CalDataPhyMap) calObj).getCalDataAxisY().isText());
			axis.setUnit(((CalDataPhyMap) calObj).getCalDataAxisY().getUnit());
		}
	
	
		return axis;
	}

	public A2LVariable duplicateValTypeLblRule(A2LVariable oldVar, A2LVariable nwVar, CheckRule rule) {
		
		// Fills nwVar from oldVar field by field and appends the given rule to nwVar's rule list,
		// keeping any rules nwVar already had. oldVar is not changed.
		nwVar.setLabelName(oldVar.getLabelName()); 
		nwVar.setA2lCharacteristic(oldVar.getA2lCharacteristic());
		nwVar.setA2lSystemConstant(oldVar.getA2lSystemConstant());
		nwVar.setCalDataPhy(oldVar.getCalDataPhy());
		nwVar.setUsecase(oldVar.getUsecase());
		nwVar.setContactInfo(oldVar.getContactInfo());
		nwVar.setConstant(oldVar.isConstant());
		nwVar.setForFlag(oldVar.isForFlag());
		nwVar.setInteger(oldVar.isInteger());
		nwVar.setMapLabel(oldVar.isMapLabel());
		nwVar.setRuleEvaluated(oldVar.isRuleEvaluated());
		nwVar.setRuleExist(oldVar.isRuleExist());
		nwVar.setWldLblValidated(oldVar.isWldLblValidated());
		nwVar.setError(oldVar.getError());
		nwVar.setLineNo(oldVar.getLineNo());
		nwVar.getRuleList().add(rule);
		nwVar.setSsdNodeInfo(oldVar.getSsdNodeInfo());
		nwVar.setDependencyInfo(oldVar.getDependencyInfo());
		
		String ruleInfo = oldVar.getRuleInfo() != null ? oldVar.getRuleInfo() : "   ";
		nwVar.setRuleInfo(ruleInfo);
		
	
		return nwVar;
	}

	public boolean isValTypeLblRule(CheckRule rule) {

		// True for the eight listed rule types. Map, VBLK, dinh and all other rules give false.
		if(rule instanceof SimpleRule || rule instanceof IFRule || rule instanceof CaseRule || rule instanceof FIncrDecrRule  
				|| rule instanceof SrcRule || rule instanceof ValVerbRule || rule instanceof BitRule || rule instanceof ByteRule) {
			return true;
		}
		
		return false;
	}

	public Collection<List<FidDefModel>> createFidDefList(Collection<List<FidDefModel>> orgList, boolean isDinhCheck){

		// Copies the two-level fid definition collection: a new FidDefModel per entry with the
		// same verb, and for dinh checks a new copy of each non-empty definition verb list. The
		// outer and inner lists are new, so adding to the result leaves orgList as it was.
		Collection<List<FidDefModel>> refList = new ArrayList<>();

		for (List<FidDefModel> verblist : orgList) {

			List<FidDefModel> list = new ArrayList<>();

			for (FidDefModel fidMod : verblist) {
				FidDefModel nwFid = new FidDefModel();
				String str = fidMod.getFidVerb();
				nwFid.setFidVerb(str);
				list.add(nwFid);
				if(isDinhCheck && !fidMod.getDefVerbList().isEmpty()) {
					List<String> nwDefVrbList = new ArrayList<>();
					for (String defVerb : fidMod.getDefVerbList()) {
						nwDefVrbList.add(defVerb);
					}
					nwFid.setDefVerbList(nwDefVrbList);
				}
			}
			refList.add(list);
		}
		return refList;
	}

	
	public boolean isInteger() {
		return isInteger;
	}


	public void setInteger(boolean isInteger) {
		this.isInteger = isInteger;
	}
	

	public  Map<String, List<A2LVariable>> getWildCardMap() {
		return wildCardMap;
	}

	public  void setWildCardMap(Map<String, List<A2LVariable>> wildCardMap) {
		this.wildCardMap = wildCardMap;
	}

	
	
	public SSDFile getSsdFileInstance() {
		return ssdFileInstance;
	}


	public Map<String, List<String>> getWarnMap() {
		return warnMap;
	}


	public void setWarnMap(Map<String, List<String>> warnMap) {
		this.warnMap = warnMap;
	}

	
	public  Map<String, List<String>> getWarningFileMap() {
		return warningFileMap;
	}


	public  void setWarningFileMap(Map<String, List<String>> warningFileMap) {
		this.warningFileMap = warningFileMap;
	}


	public void setSsdFileInstance(SSDFile ssdFileInstance) {
		this.ssdFileInstance = ssdFileInstance;
	}


	
	
	public List<CheckRule> getForLoopRefRule() {
		return forLoopRefRule;
	}

	public int getLoopCounter() {
		return loopCounter;
	}


	public void setLoopCounter(int loopCounter) {
		this.loopCounter = loopCounter;
	}


	public boolean isMapLabel() {
		return isMapLabel;
	}


	public void setMapLabel(boolean isMapLabel) {
		this.isMapLabel = isMapLabel;
	}


	public boolean isForMinZero() {
		return isForMinZero;
	}


	public void setForMinZero(boolean isForMinZero) {
		this.isForMinZero = isForMinZero;
	}


	// Quicksort of the labels between left and right by their names
	public <T extends Characteristic> List<T>  getSortedList(List<T> modelList, int left, int right) {
		// Sorts the range in place by name in String.compareTo order, so uppercase names come
		// before lowercase ones. A range of fewer than two elements returns null instead of the
		// list, and the recursive calls ignore their results.
		if (left >= right) {
			return null;
		}

		// The middle element is moved to left and used as the pivot. Smaller elements are gathered
		// after it, and the pivot is then swapped into place at lastVal. For example, [C, A, B]
		// first becomes [A, C, B] with pivot A, and then the range [C, B] is sorted.
		swap(modelList, left, (left + right) / 2);
		int lastVal = left;

		for (int i = left + 1; i <= right; i++) {
			if (compLblname(modelList.get(i), modelList.get(left)) < 0) {
				lastVal = lastVal + 1;
				swap(modelList, lastVal, i);
			}
		}
		swap(modelList, left, lastVal);
		getSortedList(modelList, left, lastVal - 1);
		getSortedList(modelList, lastVal + 1, right);

		return modelList;
	}

	private <T extends Characteristic> List<T> swap(List<T> modelList, int left, int right) {

		Collections.swap(modelList, left, right);

		return modelList;
	}

	private int compLblname(Characteristic label1, Characteristic label2) {
		return label1.getName().compareTo(label2.getName());
	}

	

	public Map<String, List<A2LVariable>> getDummyVblkWcdMap() {
		return dummyVblkWcdMap;
	}

	
	public void setDummyVblkWcdMap(Map<String, List<A2LVariable>> dummyVblkWcdMap) {
		this.dummyVblkWcdMap = dummyVblkWcdMap;
	}

	
	public boolean isKonstFlag() {
		return isKonstFlag;
	}

	
	public void setKonstFlag(boolean isKonstFlag) {
		this.isKonstFlag = isKonstFlag;
	}

	
	public boolean isSaveSSDSwitch() {
		return isSaveSSDSwitch;
	}

	
	public void setSaveSSDSwitch(boolean isSaveSSDSwitch) {
		this.isSaveSSDSwitch = isSaveSSDSwitch;
	}

	public String convFidDefListToStr(Collection<List<FidDefModel>> fidDefList) {

		// Renders the fid definitions as text for the conversion file: each verb in quotes, its
		// definition verbs in quoted parentheses after it, ' || ' between verbs, and a
		// continuation marker with a line break between outer lists. For example, [[A, B]] without
		// definition verbs gives '"A" || "B"'.
		StringBuilder fidConvBuilder = new StringBuilder("");
		int fidDefCnt=0;
		
		
		for (List<FidDefModel> fidDefArrList : fidDefList) {
			
			if (fidDefCnt > 0) fidConvBuilder.append(",\\... \r\n                               || ");
			
			int modelCnt = 0;
			
			for (FidDefModel model : fidDefArrList) {
				
				// From the third verb of a list on, a continuation marker and a line break are
				// written instead of a plain ' || '.
				if (modelCnt > 1) fidConvBuilder.append("\\... \r\n                               || ");
				else if(modelCnt > 0) fidConvBuilder.append(" || ");
				
				fidConvBuilder.append("\"" + model.getFidVerb() +"\"");
				
				int defVrbCnt =0;
				
				// Definition verbs follow their verb with no separator before the first one. For
				// example, verb A with definitions X and Y gives '"A"("X") || ("Y")'.
				for (String defVerb : model.getDefVerbList()) {
					if(defVrbCnt > 0) fidConvBuilder.append(" || ");
					fidConvBuilder.append("(\""+ defVerb +"\")");
					defVrbCnt++;
				}
				modelCnt++;
			}
			fidDefCnt++;
			
			
		}
		
		
		
		return fidConvBuilder.toString();
	}
	
	
	
	public void setDirErrMsg(byte messageType, String name, Object variable , int errorCode){
		
		// Writes a syntax error for the named label to the report's error message builder and
		// syntax error list. Line number, current line, rule info and use case come from an
		// A2LVariable, ConstFunctions or ConstText. For any other object the defaults remain:
		// lineNo 0 and blank texts. The message text is looked up by errorCode, with a general
		// text when the code has none.
		int lineNo = 0;
		String curLine = " ";
		String ruleInfo = " ";
		String usecase = " ";
		
		
		if (variable instanceof A2LVariable) {
			
			A2LVariable var = (A2LVariable) variable;
			lineNo = var.getLineNo();
			curLine = var.getCurLine();
			ruleInfo = var.getRuleInfo() != null ? var.getRuleInfo() : "-";
			usecase = var.getUsecase() != null ? var.getUsecase().name() : "-";
			
		} else if(variable instanceof ConstFunctions) {
			
			ConstFunctions var = (ConstFunctions) variable;
			lineNo = var.getLineNo();
			curLine = var.getCurLine();
			ruleInfo = "-";
			usecase = "-";
			
			
		} else if(variable instanceof ConstText) {
			
			ConstText var = (ConstText) variable;
			lineNo = var.getLineNo();
			curLine = var.getCurLine();
			ruleInfo = "-";
			usecase = "-";
			
		}
		
		
		final String errString =  
			(String) ReportMessages.syntaxErrorMap.get(errorCode);
	    
			String str =  errString == null ? "Rule syntax is not proper or Label type is not approriate for this function" : 
			errString;
		
		// Message layout: rule info, name and use case each on their own line, then 'Line no : n,
		// text', then a '^' followed by the source line and a blank line.
		StringBuilder tmpbuilder = new StringBuilder("");
		tmpbuilder.append(ruleInfo + "\r\n");
		tmpbuilder.append(name+"\r\n");
		tmpbuilder.append(usecase +"\r\n");
		tmpbuilder.append("Line no : "+ lineNo + ", "+ str); 
		tmpbuilder.append("^"+curLine + "\r\n\r\n");
		rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpbuilder.toString());
		rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpbuilder.toString());
	}


	public List<String> getConstNamesList() {
		return constNamesList;
	}

	public void addInConstNameList(String lblName ) {
		// The name is added only once. List.indexOf keeps duplicates out at the cost of a linear
		// search.
		if(constNamesList.indexOf(lblName) == -1) {
			constNamesList.add(lblName);
		}
	}

	private CalDataAxis createLblPhyObjAxsPts(Axis axis, Double[] values, Characteristic charObj) {
		
		// Turns SSD array values into a calibration axis for the given axis of the label. When
		// that axis uses conversion type 4, each value goes through getNormalizedPhysicalValue
		// with the axis's rational function and data type. Otherwise the values are taken as they
		// are. The axis description must exist, because it is read without a null check.
		CalDataAxis calAxis = new CalDataAxis();
		AtomicValuePhy[] phyValArr = new AtomicValuePhy[values.length];
		
		CompuMethodRatFunc ratFunc = null;
		byte dataType = 0;
		AxisDescription axsDesc = this.ssdGnrRulesInstance.getAxsDesc(charObj, axis);
		 
		if(axsDesc.getCompuMethodRef().getConversionType() == 4) {
			  ratFunc = this.ssdGnrRulesInstance.getRatFunc(charObj, axis);
			  dataType = this.ssdGnrRulesInstance.getDataType(charObj, axis);
		}
		calAxis.setNoOfAxisPts(values.length);
		
		for (int i = 0; i < values.length; i++) {
			double numVal = values[i];
			if(ratFunc != null) {
				numVal = this.ssdGnrRulesInstance.getNormalizedPhysicalValue(numVal, ratFunc, dataType,Operator.EQ);
			}
			AtomicValuePhy phyVal = new AtomicValuePhy(numVal);
			phyValArr[i] = phyVal;
		}
		
		calAxis.setAtomicValuePhy(phyValArr);		
		return calAxis;
	}

	private Double[] resetAxisPoints(List<Double> modAxsPt) {
		
		// Copies the merged point list into a Double array of the same length and order.
		Double[] oldAxsPt = new Double[modAxsPt.size()];
		
		for (int i = 0; i < oldAxsPt.length; i++) {
			oldAxsPt[i] = modAxsPt.get(i);
		}
		
		return oldAxsPt;
	}
	
	private Double[] convertToSingDim(Double[][] fldValues) {
		
		// Copies the field column by column into an array as long as the row count. For a
		// one-column field, as built for curves, this is simply that column. With more columns
		// each later column overwrites the previous one, so {{1,2},{3,4}} gives {2,4}.
		Double[] arr = new Double[fldValues.length];
		
		for (int j = 0; j < fldValues[0].length ; j++) {
			for (int i = 0; i < fldValues.length; i++) {
				arr[i] = fldValues[i][j];
			}
		}
		return arr;
	}

	// Removes one unmatched bracket from the string
	public String chkForBrack(String resultStr) {

		// With more '(' than ')', the first '(' is cut out; with more ')' than '(', the last ')'
		// is cut out. For example, 'f((x)' becomes 'f(x)' and 'f(x))' becomes 'f(x)'. Only one
		// bracket is removed per call, so '((x' becomes '(x'.
		String sub;

		if (resultStr.contains("(") && resultStr.contains(")")) {
			int openBracCnt = countOfOpenCloseBrac(resultStr, '(');
			int closeBracCnt = countOfOpenCloseBrac(resultStr, ')');

			if (openBracCnt > closeBracCnt) {

				sub = resultStr.substring(0, resultStr.indexOf('('));
				resultStr = resultStr.substring(resultStr.indexOf('(') + 1, resultStr.length());

				resultStr = sub + resultStr;
			}

			if (closeBracCnt > openBracCnt) {

				sub = resultStr.substring(resultStr.lastIndexOf(')') + 1, resultStr.length());
				resultStr = resultStr.substring(0, resultStr.lastIndexOf(')'));

				resultStr = resultStr + sub;

			}

		} else if (resultStr.contains("(") && !resultStr.contains(")")) {
			sub = resultStr.substring(0, resultStr.indexOf('('));
			resultStr = resultStr.substring(resultStr.indexOf('(') + 1, resultStr.length());

			resultStr = sub + resultStr;
		} else if (resultStr.contains(")") && !resultStr.contains("(")) {

			sub = resultStr.substring(resultStr.lastIndexOf(')') + 1, resultStr.length());
			resultStr = resultStr.substring(0, resultStr.lastIndexOf(')'));

			resultStr = resultStr + sub;
		}

		return resultStr;
	}

	private int countOfOpenCloseBrac(String resultStr, char brack) {

		// Counts how often one character occurs in the whole string.
		int cnt = 0;
		for (char c : resultStr.toCharArray()) {

			if (c == brack) {
				cnt++;
			}
		}
		return cnt;
	}

	public Double[][] getNormalizedMatValues(Double[][] matValues, A2LVariable label) {
		
		// Returns the SSD matrix values adapted to the label's conversion: type 4 goes through
		// getNormalizedPhysicalValue with the rational function, and type 5 goes through
		// getNormalizedValForFormula with the formula. Other types return the input array itself.
		// For types 4 and 5 a new array is sized from the first row, so all rows must be as long
		// as row 0.
		Double[][] fldValues = new Double[matValues.length][matValues[0].length];
		
		Characteristic charObj = label.getA2lCharacteristic();
		
		if(charObj.getCompuMethodRef().getConversionType() == 4) {
			  CompuMethodRatFunc ratFunc = this.ssdGnrRulesInstance.getRatFunc(charObj, Axis.Z);
			  Byte dataType = this.ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
			  
			  for (int i = 0; i < matValues.length; i++) {
				  for (int j = 0; j < matValues[0].length; j++) {
					  fldValues[i][j] = this.ssdGnrRulesInstance.getNormalizedPhysicalValue(matValues[i][j], ratFunc, dataType,Operator.EQ); 
				}
			}
			  
			  return fldValues;
			  
		} else if(charObj.getCompuMethodRef().getConversionType() == 5){
			
			CompuMethodFormula form = this.ssdGnrRulesInstance.getFormFunc(charObj, Axis.Z);
			Byte dataType = this.ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
			
			for (int i = 0; i < matValues.length; i++) {
				  for (int j = 0; j < matValues[0].length; j++) {
					  fldValues[i][j] = this.ssdGnrRulesInstance.getNormalizedValForFormula(matValues[i][j], form, dataType,Operator.EQ); 
				}
			}
			  
			  return fldValues;
			
		}
		
		fldValues=  matValues;
		return fldValues;
		
	}

    /**
     * this method verifies whether dots in the matterm is equivalent to labels
     * if so replaces with label and sets.
     * 
     * @param term
     *            the term
     * @param compLblName
     *            the comp lbl name
     * 
     * @return the math term
     */
    public MathTerm replaceDotsInMathterm(MathTerm term, String compLblName) {
        // Each '.' in a string element that contains '..' becomes the regex '.{1}', so every dot
        // matches exactly one character. For example, 'AB..' becomes 'AB.{1}.{1}', which matches
        // 'ABCD'. On a match, the element in the copy takes the label name and replaces the
        // element at the same index in the original term, which is what is returned.
        MathTerm nwTerm = setNewTermData(term);
        for (IMathTermElement element : nwTerm.getMathElement()) {
            if (element instanceof SSDString) {
                String ssdStr = ((SSDString) element).getStrVal();
                if (ssdStr.contains("..")) {
                    ssdStr = ssdStr.replace(".", ".{1}");
                    if (compLblName.trim().matches(ssdStr)) {
                        ssdStr = compLblName.trim();
                        ((SSDString) element).setStrVal(ssdStr);
                        int indexOf = nwTerm.getMathElement().indexOf(element);
                        term.getMathElement().remove(indexOf);
                        term.getMathElement().add(indexOf, element);
                    }
                }
            }
        }
        return term;
    }

    /**
     * this method will construct the NPL not found message and add it to the
     * no-label list of the report message instance.
     * 
     * @param variable
     *            the variable
     * @param errCode
     *            the err code
     * 
     */
    public void constructLblNotFoundMsg(A2LVariable variable, int errCode) {
        // Builds a semicolon-separated not-found entry: rule info, label, use case, error code,
        // SSD line number and contact, such as 'R1;LBL;UC;0;12;-'. It is added only for variables
        // flagged isNotEvalVarCodedLbl, and only if the trimmed text is not already listed.
        // Compliance use cases also get an error rule model, and every label goes to the NPL name
        // list.
        if (variable != null) {
            String usecase = SSDStringUtils.getCustomizedUseCase(variable.getUsecase());
            String contact = (variable.getContactInfo() != null) ? variable.getContactInfo() : "-";
            String ruleInfo = (variable.getRuleInfo() != null) ? variable.getRuleInfo() : "-";
            if (variable.isNotEvalVarCodedLbl()) {
                String noLabInfo = new StringBuilder(ruleInfo).append(";").append(variable.getLabelName())
                        .append(";").append(usecase).append(";").append(errCode).append(";")
                        .append(variable.getLineNo()).append(";").append(contact).toString();

                if (!rptInstance.getRptMsgInstance().getNoLabList().contains(noLabInfo.trim())) {
                    rptInstance.getRptMsgInstance().getNoLabList().add(noLabInfo.trim());
                }
            }
            if (usecase != null && SSDStringUtils.isCompliUC(usecase)) {
                createErrorRuleModel(variable, "Label Not Found Error", ErrorCode.PARSERERR, "");
            }
            rptInstance.addLabelsInNplNameList(variable.getLabelName());
        }
    }

    /**
     * Clone external stmt list.
     * 
     * @param extStmtList
     *            the ext stmt list
     * 
     * @return the list
     * 
     * @throws CloneNotSupportedException
     *             the clone not supported exception
     */
    public List<SSDStatement> cloneSSDStmtList(List<SSDStatement> extStmtList) throws CloneNotSupportedException {
        // Returns clones of the statements in their original order. Constants and controls of
        // types not listed, and statements of any other kind, are left out of the result.
        List<SSDStatement> nwStmtLst = new ArrayList<SSDStatement>();
        for (SSDStatement stmt : extStmtList) {
            if (stmt instanceof A2LVariable) {
                SSDStatement clnStmt = (SSDStatement) stmt.clone();
                A2LVariable nwVar = (A2LVariable) clnStmt;
                nwStmtLst.add(nwVar);
            } else if (stmt instanceof Constant) {
                Constant constObj = (Constant) stmt;

                if (constObj instanceof ConstValue) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstValue) clnStmt);
                }

                else if (constObj instanceof ConstText) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstText) clnStmt);
                }

                else if (constObj instanceof ConstantArray) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstantArray) clnStmt);
                }

                else if (constObj instanceof ConstMatrix || constObj instanceof ConstTextArray) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add(clnStmt);
                }

                else if (constObj instanceof ConstTextMatrix) {
                    SSDStatement clnStmt = (SSDStatement) constObj.clone();
                    nwStmtLst.add((ConstTextMatrix) clnStmt);
                }

            } else if (stmt instanceof Control) {
                Control cnTrlObj = (Control) stmt;

                if (cnTrlObj instanceof CtrlIf) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlIf) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlFor) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlFor) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlLabel) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlLabel) clnStmt);
                }

                else if (cnTrlObj instanceof InfoStatement) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((InfoStatement) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlDinhPool) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlDinhPool) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlFidCheck) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlFidCheck) clnStmt);
                }

                else if (cnTrlObj instanceof CtrlInclude) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((CtrlInclude) clnStmt);
                }

                else if (cnTrlObj instanceof Flag) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((Flag) clnStmt);
                }

                else if (cnTrlObj instanceof UseCaseContactInfo) {
                    SSDStatement clnStmt = (SSDStatement) cnTrlObj.clone();
                    nwStmtLst.add((UseCaseContactInfo) clnStmt);
                }
            }
        }
        return nwStmtLst;
    }

    /**
     * Clone fidlist.
     * 
     * @param fidDefLst
     *            the fid def lst
     * 
     * @return the list of cloned fid def model lists
     */
    public List<List<FidDefModel>> cloneFidDefModLst(Collection<List<FidDefModel>> fidDefLst) {
        // Makes the same two-level copy as createFidDefList, but always copies non-empty
        // definition verb lists and returns the result as a List.
        List<List<FidDefModel>> nwFidDefList = new ArrayList<List<FidDefModel>>();
        for (List<FidDefModel> modList : fidDefLst) {
            List<FidDefModel> nwModList = new ArrayList<FidDefModel>();
            for (FidDefModel fidMod : modList) {
                FidDefModel nwFid = new FidDefModel();
                String fidVerb = fidMod.getFidVerb();
                nwFid.setFidVerb(fidVerb);
                nwModList.add(nwFid);
                if (!fidMod.getDefVerbList().isEmpty()) {
                    List<String> nwDefVrbList = new ArrayList<String>();
                    for (String defVerb : fidMod.getDefVerbList()) {
                        nwDefVrbList.add(defVerb);
                    }
                    nwFid.setDefVerbList(nwDefVrbList);
                }
            }
            nwFidDefList.add(nwModList);
        }
        return nwFidDefList;
    }

    /**
     * Clone constfunctions.
     * 
     * @param constFunc
     *            the const func
     * 
     * @return the cloned const function
     * 
     * @throws CloneNotSupportedException
     *             the clone not supported exception
     */
    public ConstFunctions cloneConstfunctions(ConstFunctions constFunc) throws CloneNotSupportedException {
        // Each listed function type is cloned through its own clone method. Any other type gives
        // null.
        ConstFunctions func = null;
        if (constFunc instanceof ArrayFunc) {
            func = (ArrayFunc) constFunc.clone();
        } else if (constFunc instanceof AxsvalFunc) {
            func = (AxsvalFunc) constFunc.clone();
        } else if (constFunc instanceof CaseFunc) {
            func = (CaseFunc) constFunc.clone();
        } else if (constFunc instanceof FIncrDecrFunc) {
            func = (FIncrDecrFunc) constFunc.clone();
        } else if (constFunc instanceof MatrixFunc) {
            func = (MatrixFunc) constFunc.clone();
        } else if (constFunc instanceof MaxAxsPtFunc) {
            func = (MaxAxsPtFunc) constFunc.clone();
        } else if (constFunc instanceof MaxMinFunc) {
            func = (MaxMinFunc) constFunc.clone();
        } else if (constFunc instanceof MPMaxMinFunc) {
            func = (MPMaxMinFunc) constFunc.clone();
        } else if (constFunc instanceof NumFunc) {
            func = (NumFunc) constFunc.clone();
        } else if (constFunc instanceof SrcFunc) {
            func = (SrcFunc) constFunc.clone();
        } else if (constFunc instanceof VblkFunc) {
            func = (VblkFunc) constFunc.clone();
        } else if (constFunc instanceof IFFunc) {
            func = (IFFunc) constFunc.clone();
        } else if (constFunc instanceof SearchFctFunction) {
            func = (SearchFctFunction) constFunc.clone();
        }
        return func;
    }

    /**
     * Check for dummy.
     * 
     * @param term
     *            the term
     * @param label
     *            the label
     * 
     * @return the math term
     */
    public MathTerm checkForDummy(MathTerm term, Characteristic label) {
        // Replaces one 'Dummy' string element, compared ignoring case, with the label's name at
        // the index found for the last match. label must not be null when a match exists. A null
        // term comes back as null.
        SSDString ssdStr;
        IMathTermElement element;
        int index = -1;
        if (term != null) {
            for (IMathTermElement element1 : term.getMathElement()) {
                if (element1 instanceof SSDString) {
                    String strVal = ((SSDString) element1).getStrVal();
                    if ("Dummy".equalsIgnoreCase(strVal)) {
                        index = term.getMathElement().indexOf(element1);
                    }
                }
            }
            if (index >= 0) {
                term.getMathElement().remove(index);
                ssdStr = new SSDString();
                ssdStr.setStrVal(label.getName());
                element = ssdStr;
                term.getMathElement().add(index, element);
            }
            return term;
        }
        return term;
    }

    /**
     * Normalize value for file formats.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * @param variable
     *            the variable
     * 
     * @return the cal data phy
     */
    public CalDataPhy normalizeValueForfileFormats(CalDataPhy calDataPhy, Characteristic charObj, A2LVariable variable) {
        // Chooses by label type how the calibration data is adapted, through the setters of the
        // same object that is returned. Curves and maps are also checked for monotone axes, which
        // can add warnings.
        if (charObj instanceof CharacteristicCurve) {
            normCurvValues(calDataPhy, charObj);
            checkIsMonotone(calDataPhy, variable);
        } else if (charObj instanceof CharacteristicMap) {
            normMapValues(calDataPhy, charObj);
            checkIsMonotone(calDataPhy, variable);
        } else if (charObj instanceof AxisPts) {
            normAxsPtValues(calDataPhy, charObj);
        } else if (charObj instanceof CharacteristicValueBlock) {
            normValueBlockValues(calDataPhy, charObj);
        } else if (charObj instanceof CharacteristicValue) {
            normValTypeValues(calDataPhy, charObj);
        }
        return calDataPhy;
    }

    /**
     * Check whether X and Y axes are Monotone or not.
     * 
     * @param currentCalDataPhy
     *            the current cal data phy
     * @param variable
     *            the variable
     */
    public void checkIsMonotone(CalDataPhy currentCalDataPhy, A2LVariable variable) {
        // A non-monotone X axis of a curve, or a non-monotone X or Y axis of a map, adds a warning
        // for the calibration data name to warningFileMap. Other methods skip labels listed there,
        // so, for example, getA2LValue then returns null for such a label.
        String lblUseCase = (variable.getUsecase() != null) ? variable.getUsecase().getValue() : "";
        if (currentCalDataPhy instanceof CalDataPhyCurve) {
            CalDataPhyCurve curPhyObj = (CalDataPhyCurve) currentCalDataPhy;
            if (!curPhyObj.getCalDataAxisX().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, curPhyObj.getName(), "X-Axis");
            }
        } else if (currentCalDataPhy instanceof CalDataPhyMap) {
            CalDataPhyMap mapPhyObj = (CalDataPhyMap) currentCalDataPhy;
            String calDataPhyname = mapPhyObj.getName();
            if (!mapPhyObj.getCalDataAxisX().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, calDataPhyname, "X-Axis");
            }
            if (!mapPhyObj.getCalDataAxisY().isMonotone()) {
                addWarnForNonMonotoneAxis(variable, lblUseCase, calDataPhyname, "Y-Axis");
            }
        }
    }

    /**
     * Adds the warn for non monotone axis.
     * 
     * @param variable
     *            the variable
     * @param lblUseCase
     *            the lbl use case
     * @param calDataPhyname
     *            the cal data phyname
     * @param axis
     *            the axis
     * 
     */
    private void addWarnForNonMonotoneAxis(A2LVariable variable, String lblUseCase, String calDataPhyname, String axis) {
        // The warning text is 'non-continuous monotonous X-Axis' or its Y form. Compliance use
        // cases also get an error rule model with that text.
        String errorType = new StringBuilder("non-continuous monotonous ").append(axis).toString();
        addWarning(calDataPhyname, errorType);
        if (SSDStringUtils.isCompliUC(lblUseCase)) {
            createErrorRuleModel(variable, errorType, ErrorCode.PARSERERR, "");
        }
    }

    /**
     * Adds the warning in a map.
     * 
     * @param label
     *            the label
     * @param warningText
     *            the warning text
     */
    private void addWarning(String label, String warningText) {
        // An empty list is put into the map before the text is added. This works because the map
        // holds the same list object that is then appended to.
        List<String> warnings = new ArrayList<String>();
        if (warningFileMap.get(label) != null) {
            warnings = warningFileMap.get(label);
        } else {
            this.warningFileMap.put(label, warnings);
        }
        warnings.add(warningText);
    }

    /**
     * Normalize curve values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normCurvValues(CalDataPhy calDataPhy, Characteristic charObj) {
        // Unless the X axis description has attribute 2, the X axis is converted through its compu
        // method, and the curve values through the label's compu method when that is type 4 or 6.
        // With attribute 2 nothing is changed.
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        CharacteristicCurve curvObj = (CharacteristicCurve) charObj;
        CalDataPhyCurve calPhyCurvObj = (CalDataPhyCurve) calDataPhy;
        CalDataAxis calXAxis = calPhyCurvObj.getCalDataAxisX();

        if (curvObj.getAxisDescriptionX().getAttribute() != 2) {
            getNormAxsDecValues(calXAxis, curvObj.getAxisDescriptionX(), curvObj, Axis.X);
            if (curvObj.getCompuMethodRef().getConversionType() == 4
                    || curvObj.getCompuMethodRef().getConversionType() == 6) {
                calPhyCurvObj.setAtomicValuePhy(getNormValWrtotFuncForAxsDesc(calPhyCurvObj.getAtomicValuePhy(),
                        curvObj.getCompuMethodRef(), curvObj, Axis.Z, dataType));
            }
        }

        calPhyCurvObj.setCalDataAxisX(calXAxis);
        return calPhyCurvObj;
    }

    /**
     * Normalize map values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normMapValues(CalDataPhy calDataPhy, Characteristic charObj) {

        // Both axes and the field values are converted only when neither axis description has
        // attribute 2. Otherwise the map keeps its values.
        CompuMethodRatFunc ratFunc = null;
        CompuMethodLinearFunc linFunc = null;
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        byte conType = charObj.getCompuMethodRef().getConversionType();
        CalDataPhyMap calPhyMapObj = (CalDataPhyMap) calDataPhy;
        CalDataAxis calXAxis = calPhyMapObj.getCalDataAxisX();
        CalDataAxis calYAxis = calPhyMapObj.getCalDataAxisY();
        AtomicValuePhy[][] phyOldMap = calPhyMapObj.getAtomicValuePhy();
        // phyNewMap is sized from the first row, and getNormMapFieldValues either fills it or
        // returns the old array instead.
        AtomicValuePhy[][] phyNewMap = new AtomicValuePhy[phyOldMap.length][phyOldMap[0].length];
        CharacteristicMap mapObj = (CharacteristicMap) charObj;

        if (!(mapObj.getAxisDescriptionX().getAttribute() == 2)
                && !(mapObj.getAxisDescriptionY().getAttribute() == 2)) {
            getNormAxsDecValues(calXAxis, mapObj.getAxisDescriptionX(), mapObj, Axis.X);
            getNormAxsDecValues(calYAxis, mapObj.getAxisDescriptionY(), mapObj, Axis.Y);
            phyNewMap = getNormMapFieldValues(ratFunc, linFunc, dataType, conType, phyOldMap, phyNewMap, mapObj);
        } else {
            phyNewMap = phyOldMap;
        }
        calPhyMapObj.setAtomicValuePhy(phyNewMap);
        calPhyMapObj.setCalDataAxisX(calXAxis);
        calPhyMapObj.setCalDataAxisY(calYAxis);
        return calPhyMapObj;
    }

    /**
     * Gets the norm map field values.
     * 
     * @param ratFunc
     *            the rat func
     * @param linFunc
     *            the lin func
     * @param dataType
     *            the data type
     * @param conType
     *            the con type
     * @param phyOldMap
     *            the phy old map
     * @param phyNewMap
     *            the phy new map
     * @param mapObj
     *            the map obj
     * @return the norm map field values
     */
    private AtomicValuePhy[][] getNormMapFieldValues(CompuMethodRatFunc ratFunc, CompuMethodLinearFunc linFunc,
            byte dataType, byte conType, AtomicValuePhy[][] phyOldMap, AtomicValuePhy[][] phyNewMap,
            CharacteristicMap mapObj) {
        // For conversion type 4 each value goes through the rational-function normalisation, and
        // for type 6 through the linear one, into the new array. Other types return phyOldMap
        // unchanged. Assigning ratFunc or linFunc here changes only the local parameters, not the
        // caller's variables.
        if (conType == 4 || conType == 6) {

            if (conType == 4) {
                ratFunc = ssdGnrRulesInstance.getRatFunc(mapObj, Axis.Z);
            } else if (conType == 6) {
                linFunc = ssdGnrRulesInstance.getLinearFunc(mapObj, Axis.Z);
            }

            for (int i = 0; i < phyOldMap.length; i++) {
                for (int j = 0; j < phyOldMap[0].length; j++) {
                    if (conType == 4) {
                        double dVal = normValueWrtRatFunc(ratFunc, dataType, phyOldMap[i][j].getDValue());
                        phyNewMap[i][j] = new AtomicValuePhy(dVal);
                    } else if (conType == 6) {
                        double dVal = normValueWrtLinFunc(linFunc, dataType, phyOldMap[i][j].getDValue());
                        phyNewMap[i][j] = new AtomicValuePhy(dVal);
                    }
                }
            }
        } else {
            phyNewMap = phyOldMap;
        }
        return phyNewMap;
    }

    /**
     * Normalize axis point values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normAxsPtValues(CalDataPhy calDataPhy, Characteristic charObj) {
        // Converts the axis points through the label's own compu method, since no axis description
        // is passed, and stores the converted points as the object's values as well.
        AxisPts axsPtObj = (AxisPts) charObj;
        CalDataPhyAxisPts calPhyAxsPtpObj = (CalDataPhyAxisPts) calDataPhy;
        CalDataAxis calXAxis = calPhyAxsPtpObj.getCalDataAxis();
        getNormAxsDecValues(calXAxis, null, axsPtObj, Axis.Z);
        calPhyAxsPtpObj.setAtomicValuePhy(calXAxis.getAtomicValuePhy());
        return calPhyAxsPtpObj;
    }

    /**
     * Normalize value block values wrt axis description.
     * 
     * @param calDataPhy
     *            the cal data phy
     * @param charObj
     *            the char obj
     * 
     * @return the cal data phy
     */
    private CalDataPhy normValueBlockValues(CalDataPhy calDataPhy, Characteristic charObj) {
        // Types 4 and 6 produce a new converted array, and any other type keeps the old one.
        CompuMethodRatFunc ratFunc = null;
        CompuMethodLinearFunc linFunc = null;
        byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
        byte convType = charObj.getCompuMethodRef().getConversionType();
        CharacteristicValueBlock vblkObj = (CharacteristicValueBlock) charObj;
        CalDataPhyValBlk calPhyVblkObj = (CalDataPhyValBlk) calDataPhy;
        AtomicValuePhy[][][] oldVblkArr = calPhyVblkObj.getAtomicValuePhy();
        AtomicValuePhy[][][] nwVblkArr;
        if (convType == 4 || convType == 6) {

            if (vblkObj.getCompuMethodRef().getConversionType() == 4) {
                ratFunc = ssdGnrRulesInstance.getRatFunc(vblkObj, Axis.Z);
            } else if (vblkObj.getCompuMethodRef().getConversionType() == 6) {
                linFunc = ssdGnrRulesInstance.getLinearFunc(vblkObj, Axis.Z);
            }
            nwVblkArr = getNormValBlkValBasedOnConvType(ratFunc, linFunc, dataType, vblkObj, oldVblkArr, calPhyVblkObj);

        } else {
            nwVblkArr = oldVblkArr;
        }
        calPhyVblkObj.setAtomicValuePhy(nwVblkArr);
        return calPhyVblkObj;
    }

    /**
     * Gets the norm val blk values based on conv type.
     * 
     * @param ratFunc
     *            the rat func
     * @param linFunc
     *            the lin func
     * @param dataType
     *            the data type
     * @param vblkObj
     *            the vblk obj
     * @param oldVblkArr
     *            the old vblk arr
     * @param calPhyVblkObj
     *            the cal phy vblk obj
     * @return the norm val blk values based on conv type
     */
    private AtomicValuePhy[][][] getNormValBlkValBasedOnConvType(CompuMethodRatFunc ratFunc,
            CompuMethodLinearFunc linFunc, byte dataType, CharacteristicValueBlock vblkObj,
            AtomicValuePhy[][][] oldVblkArr, CalDataPhyValBlk calPhyVblkObj) {
        // Walks all X×Y×Z entries using the block's counts, which must match the array's
        // dimensions. The caller passes only types 4 and 6, so one of the two branches sets dVal
        // for every entry.
        double dVal = 0.0;

        int noOfXAxisValues = calPhyVblkObj.getNoOfXAxisValues();
        int noOfYAxisValues = calPhyVblkObj.getNoOfYAxisValues();
        int noOfZAxisValues = calPhyVblkObj.getNoOfZAxisValues();

        AtomicValuePhy[][][] nwVblkArr = new AtomicValuePhy[noOfXAxisValues][noOfYAxisValues][noOfZAxisValues];
        for (int i = 0; i < noOfXAxisValues; i++) {
            for (int j = 0; j < noOfYAxisValues; j++) {
                for (int k = 0; k < noOfZAxisValues; k++) {
                    if (vblkObj.getCompuMethodRef().getConversionType() == 4) {
                        dVal = normValueWrtRatFunc(ratFunc, dataType, oldVblkArr[i][j][k].getDValue());
                    } else if (vblkObj.getCompuMethodRef().getConversionType() == 6) {
                        dVal = normValueWrtLinFunc(linFunc, dataType, oldVblkArr[i][j][k].getDValue());
                    }
                    nwVblkArr[i][j][k] = new AtomicValuePhy(dVal);
                }
            }
        }

        return nwVblkArr;
    }

	private CalDataAxis getNormAxsDecValues(CalDataAxis calAxis, AxisDescription axsDesc,
			Characteristic charObj, Axis axis) {
		// Uses the axis description's compu method when one is given, or else the label's, and
		// replaces the axis points with the converted ones.
		byte dataType = ssdGnrRulesInstance.getDataType(charObj, axis);

		CompuMethod cmpMthd = axsDesc != null ? axsDesc.getCompuMethodRef() : charObj.getCompuMethodRef();

		calAxis.setAtomicValuePhy(getNormValWrtotFuncForAxsDesc(calAxis.getAtomicValuePhy(), cmpMthd, charObj, axis,
				dataType));

		return calAxis;
	}

	private double normValueWrtRatFunc(CompuMethodRatFunc ratFunc, byte dataType, double lblValue) {
		double dVal;
		// The helper's rational normalisation is called with EQ as the operator.
		dVal = ssdGnrRulesInstance.getNormalizedPhysicalValue(lblValue, ratFunc, dataType, Operator.EQ);
		return dVal;
	}

	private double normValueWrtLinFunc(CompuMethodLinearFunc linearFunc, byte dataType, double lblValue) {
		double dVal;
		// The helper's linear normalisation is called with EQ as the operator.
		dVal = ssdGnrRulesInstance.getNormalizedValForLinearType(lblValue, linearFunc, dataType, Operator.EQ);
		return dVal;
	}

	private AtomicValuePhy[] getNormValWrtotFuncForAxsDesc(AtomicValuePhy[] oldAxsPtArr, CompuMethod cmpMthd,
			Characteristic charObj, Axis axis, byte dataType) {
		// For conversion types other than 4 and 6 the original array is returned, and otherwise a
		// new array of converted values. The function is fetched from charObj for the given axis,
		// while cmpMthd only selects the type.
		CompuMethodRatFunc ratFunc = null;
		CompuMethodLinearFunc linFunc = null;

		AtomicValuePhy[] newAxsPtArr = new AtomicValuePhy[oldAxsPtArr.length];

		byte convType = cmpMthd.getConversionType();

		if (convType != 4 && convType != 6)
			return oldAxsPtArr;

		if (convType == 4)
			ratFunc = ssdGnrRulesInstance.getRatFunc(charObj, axis);
		else if (convType == 6)
			linFunc = ssdGnrRulesInstance.getLinearFunc(charObj, axis);

		for (int i = 0; i < oldAxsPtArr.length; i++) {
			if (cmpMthd.getConversionType() == 4) {
				double dVal = normValueWrtRatFunc(ratFunc, dataType, oldAxsPtArr[i].getDValue());

				newAxsPtArr[i] = new AtomicValuePhy(dVal);
			} else if (cmpMthd.getConversionType() == 6) {
				double dVal = normValueWrtLinFunc(linFunc, dataType, oldAxsPtArr[i].getDValue());

				newAxsPtArr[i] = new AtomicValuePhy(dVal);
			}
		}
		return newAxsPtArr;
	}

	private CalDataPhy normValTypeValues(CalDataPhy calDataPhy, Characteristic charObj) {
		// A single value is replaced by a new AtomicValuePhy holding the converted number for
		// types 4 and 6. Other types leave the value as it is.
		byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);

		byte convType = charObj.getCompuMethodRef().getConversionType();

		CharacteristicValue valObj = (CharacteristicValue) charObj;

		CalDataPhyValue calPhyValObj = (CalDataPhyValue) calDataPhy;

		if (convType == 4 || convType == 6) {
			double dVal = 0;

			if (convType == 4) {
				CompuMethodRatFunc ratFunc = ssdGnrRulesInstance.getRatFunc(valObj, Axis.Z);

				dVal = ssdGnrRulesInstance.getNormalizedPhysicalValue(calPhyValObj.getAtomicValuePhy().getDValue(),
				        ratFunc, dataType, Operator.EQ);
			} else if (convType == 6) {
				CompuMethodLinearFunc linFunc = ssdGnrRulesInstance.getLinearFunc(valObj, Axis.Z);

				dVal = ssdGnrRulesInstance.getNormalizedValForLinearType(calPhyValObj.getAtomicValuePhy().getDValue(),
				        linFunc, dataType, Operator.EQ);
			}

			AtomicValuePhy phyObj = new AtomicValuePhy(dVal);
			calPhyValObj.setAtomicValuePhy(phyObj);
		}

		return calPhyValObj;
	}

	public double getIntValForVerbalValues(CompuVtab vTabObj, String phyVal) {

		// sentinel returned when the verbal value is not in the table
		double intVal = SSDDataConstants.DBL_DEF_VAL, intValRange = SSDDataConstants.DBL_DEF_VAL;

		// A table with entries in its plain map is searched there. An empty plain map means the
		// object is treated as a range table and cast to one.
		if (vTabObj.getCompVTabMap().size() != 0) {

			if (vTabObj.getCompVTabMap().containsValue(phyVal))
				intVal = vTabObj.toInt(phyVal);
		} else {
			CompuVTabRange vTabRangeObj = (CompuVTabRange) vTabObj;

			if (vTabRangeObj.getCompuVTabRangeMap().containsValue(phyVal))
				intValRange = vTabRangeObj.toInt(phyVal);

			intVal = intValRange;
		}

		return intVal;
	}

	public Set<Double> getIntValVtabRangeMap(Map<List<Double>, String> vTabRangeMap) {
		// Collects the first number of each range key, its lower bound, into a sorted set. Ranges
		// that share a lower bound collapse into one entry. For example, keys [0,4] and [5,9] give
		// {0, 5}.
		Iterator<List<Double>> iterator = vTabRangeMap.keySet().iterator();

		List<Double> intValList;

		Map<Double, List<Double>> vTabRangeIntMap = new HashMap<>();

		while (iterator.hasNext()) {
			intValList = iterator.next();
			vTabRangeIntMap.put(intValList.get(0), intValList);
		}

		return new TreeSet<>(vTabRangeIntMap.keySet());
	}

	public int evaluateBitRule(A2LVariable variable, BitRuleModel ruleModel, int bitFlag,
			List<List<MathTerm>> bitNovalList) {

		// Evaluates the bit positions and values of a bit rule into ruleModel and builds its bit
		// pattern. Each inner list of bitNovalList holds a position term and a value term. Both
		// are evaluated after constant substitution and are put back in their unsubstituted form
		// afterwards. Returns 0, 1152 for an empty pair list, or 2561 plus the current bit count
		// when a term cannot be evaluated.
		String lblName = variable.getLabelName();

		Characteristic lblchar = variable.getA2lCharacteristic();

		int bit;

		int err = 0;

		boolean isErr = false, posErr = false;

		MathTerm term, tmpTermArr[] = new MathTerm[2];
		List<List<MathTerm>> tmpList = new ArrayList<>();

		long lVal = 1;

		variable.setRuleEvaluated(true);

		// The label's data type is turned into a byte count by getBytes and stored in the model.
		int bytes = ssdGnrRulesInstance.getDataType(lblchar, Axis.Z);

		bytes = getBytes(bytes);

		ruleModel.setBitBytes(bytes);

		// bitType is bitFlag minus one. bitFlag 0 gives -1, which checks a position only against
		// the full size. bitFlag 1 to 4 give 0 to 3, which restrict positions to bits 0-7, 8-15,
		// 16-23 or 24-31.
		int bitType = bitFlag - 0 - 1;

		int counter;

		for (List<MathTerm> mathTermList : bitNovalList) {

			counter = 0;

			if (mathTermList != null && mathTermList.isEmpty()) {
				return err = 1152;
			}

			for (MathTerm aMathTermList : mathTermList) {
				term = aMathTermList;

				// A copy of each term is kept before replaceDotsInMathterm and
				// replaceValidConstant change it. The copies are written back into the list after
				// the pair has been processed, so the rule can be evaluated again with its
				// original terms.
				tmpTermArr[counter] = setNewTermData(term);

				term = replaceDotsInMathterm(term, lblName);

				term = replaceValidConstant(term);

				final double bitValue = term.evaluate();

				// The value is truncated toward zero, so 3.7 becomes 3.
				bit = (int) bitValue;

				term = tmpTermArr[counter];

				if (SSDMathUtils.isNotEqual(bitValue, SSDDataConstants.DBL_DEF_VAL)) {

					// The first term is the bit position. A position in range is stored at the
					// current bit count. Otherwise the model's bit error is set, and the value
					// term of that pair is ignored.
					if (counter == 0) {
						posErr = chkBitPosForErr(bit, bytes, bitType, lblName, variable);

						if (!posErr) {
							/*
							 * bitVal[bitCnt] will have value corresponding to a bit bitNum[bitCnt] will have a
							 * bit position bitMask[bitNum[bit]/8][bitCnt] will have a mask for that bit bitCnt is
							 * the number of bit Rules in a variable
							 */
							setBitNum(ruleModel, bit);
						} else {
							ruleModel.setBitErr(1);
						}

						counter++;

					} else {
						if (!posErr) {
							// The second term is the bit value. setBitValMaskCnt stores it, builds
							// the mask and advances the bit count.
							term = setBitValMaskCnt(ruleModel, tmpTermArr, lVal, lblName, bit,
							        counter, term);
						}
					}
				} else {
					// A term that cannot be evaluated writes a 'can't evaluate bit' message naming
					// the term's text, and sets isErr, so no bit pattern is built afterwards.
					StringBuilder tmpBuilder;
					tmpBuilder = new StringBuilder();

					String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

					tmpBuilder.append(ruleInfo + "\r\n");

					tmpBuilder.append(String.format(Locale.US, "%-32s", lblchar.getName()) + "\r\n");

					tmpBuilder.append("-" + "\r\n");

					tmpBuilder.append(String.format(Locale.US, "| can't evaluate bit \"%s\" - bits are not checked, line",
					        term.getMathElement().stream().map(IMathTermElement::getMathTermElement)
					                .collect(Collectors.joining())) + variable.getLineNo() + "\r\n");

					getRptInstance().getRptMsgInstance().getDirLogMsgBuilder()
					        .append(tmpBuilder.toString() + "^");
					getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());

					getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());

					err = 2561 + ruleModel.getBitCnt();
					isErr = true;

					String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";

					if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
						populateErrLblMap(variable, lblUseCase, "Syntactical Error");
					}
				}
			}

			// The two evaluated terms are replaced by their saved copies, so each inner list must
			// hold at least two terms.
			mathTermList.remove(0);
			mathTermList.remove(0);

			mathTermList.add(0, tmpTermArr[0]);
			mathTermList.add(1, tmpTermArr[1]);

			tmpList.add(mathTermList);

		}

		// Each outer entry is replaced by the same inner list object, which already holds the
		// restored terms.
		for (int x = 0; x < tmpList.size(); x++) {
			bitNovalList.remove(x);
			bitNovalList.add(x, tmpList.get(x));
		}

		if (!isErr) {

			// Builds the bit pattern. Every character of each byte row starts as 'x', then each
			// checked bit is set to '1' or '0' and its byte is marked in bitChkByte.
			char[][] bitStr = ruleModel.getBitStr();
			int index;

			for (index = 0; index < ruleModel.getBitBytes(); index++) {
				for (int j = 0; j < 8; j++) {
					bitStr[index][j] = 'x';
				}
			}

			// The scan runs from the highest bit down. b starts at the last byte for bitType -1,
			// or at bitType itself. With bitFlag 0 it moves one byte down each time the index
			// crosses into a lower byte.
			index = bytes * 8;

			int b = bitType < 0 ? ruleModel.getBitBytes() - 1 : bitType;

			int[] bitChkByt = ruleModel.getBitChkByte();
			int[] bitNum = ruleModel.getBitNum();
			int[] bitVal = ruleModel.getBitVal();

			while (--index >= 0) {
				if (index % 8 == 7 && index < bytes * 8 - 1 && bitFlag == 0) {
					--b;
				}

				for (int j = 0; j < ruleModel.getBitCnt(); j++) {
					if (index == bitNum[j]) {
						// Within byte b, bit index maps to column (b+1)*8 - index - 1, so the
						// highest bit of the byte is leftmost. For example, with b = 0, bit 0 is
						// column 7 and bit 7 is column 0.
						int pos = b + 1;
						pos = pos * 8;
						pos = pos - index - 1;

						bitStr[b][pos] = bitVal[j] == 1
						        ? Character.forDigit(1, 10)
						        : Character.forDigit(0, 10);
						bitChkByt[b] = 1;
						ruleModel.setBitChkByte(bitChkByt);
					}
				}
			}

			// Column 8 of each byte row is set to '\0' after the eight pattern characters, so each
			// row needs at least nine columns.
			int cnt = 8;

			for (int k = 0; k < ruleModel.getBitBytes(); k++) {

				for (int j = 0; j < 8; j++) {
					bitStr[k][cnt] = '\0';
				}
			}

			ruleModel.setBitStr(bitStr);

		}

		return err;
	}

	public void populateErrLblMap(A2LVariable variable, String useCaseInfo, String errType) {
		// Builds an error rule model from the variable and stores it through
		// addToErrorRuleModelMap. The use case text is passed in by the caller rather than read
		// from the variable.
		Map<String, ErrorRuleModel> errorRuleModelMap = new HashMap<String, ErrorRuleModel>();

		ErrorRuleModel ruleModel = new ErrorRuleModel();

		String labelName = variable.getLabelName();

		String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

		ruleModel.setErrorCode(ErrorCode.PARSERERR);
		ruleModel.setErrorType(errType);
		ruleModel.setLineNo(Integer.toString(variable.getLineNo()));
		ruleModel.setLabelName(labelName);
		ruleModel.setContactInfo(variable.getContactInfo());
		ruleModel.setSsdRuleDependencyInfo(variable.getDependencyInfo());
		ruleModel.setSsdNodeInfo(variable.getSsdNodeInfo());
		ruleModel.setUseCase(useCaseInfo);

		errorRuleModelMap.put(ruleInfo, ruleModel);

		addToErrorRuleModelMap(ruleModel);
	}

	private MathTerm setBitValMaskCnt(BitRuleModel ruleModel, MathTerm[] tmpTermArr, long lVal,
			String lblName, int bit, int counter, MathTerm term) {

		// bit here is the truncated value of the value term, stored as the bit's expected value.
		// The position stored earlier by setBitNum selects the mask. For example, position 10 with
		// lVal 1 ORs 1024 into row 10/8 = 1 of bitMask.
		int[] bitVal = ruleModel.getBitVal();

		tmpTermArr[counter] = setNewTermData(term);

		term = replaceDotsInMathterm(term, lblName);

		replaceValidConstant(term);

		bitVal[ruleModel.getBitCnt()] = bit; /*
												 * setting row bit gets the val at each
												 * iteration
												 */

		ruleModel.setBitVal(bitVal);

		int[] bitNum = ruleModel.getBitNum();

		int num = bitNum[ruleModel.getBitCnt()] / 8;

		long[][] bitMask = ruleModel.getBitMask();

		bitMask[num][ruleModel.getBitCnt()] |= (long) lVal << bitNum[ruleModel.getBitCnt()];

		ruleModel.setBitMask(bitMask);

		ruleModel.setBitCnt(ruleModel.getBitCnt() + 1);

		return term;
	}

	private void setBitNum(BitRuleModel ruleModel, int bit) {

		// Stores the bit position at the current bit count without advancing it. setBitValMaskCnt
		// advances the count after storing the value, so position and value share one slot.
		int[] bitNum = ruleModel.getBitNum();

		bitNum[ruleModel.getBitCnt()] = bit; /*
												 * setting row bit gets the val at each
												 * iteration
												 */

		ruleModel.setBitNum(bitNum);
	}

	private void setBitStr(BitRuleModel ruleModel, int bitFlag, int bytes, int bitType) {

		char[][] bitStr = ruleModel.getBitStr();
		int index;

		for (index = 0; index < ruleModel.getBitBytes(); index++) {
			for (int j = 0; j < 8; j++) {
				bitStr[index][j] = 'x';
			}
		}

		index = bytes * 8;

		int b = bitType < 0 ? ruleModel.getBitBytes() - 1 : bitType;

		// Set the BitChkByte
		setBitChkByte(ruleModel, bitFlag, bytes, b, index, bitStr);

		int cnt = 8;

		for (int k = 0; k < ruleModel.getBitBytes(); k++) {

			for (int j = 0; j < 8; j++) {
				bitStr[k][cnt] = '\0';
			}
		}

		ruleModel.setBitStr(bitStr);

	}

	private void setBitChkByte(BitRuleModel ruleModel, int bitFlag, int bytes, int counter,
			int index, char[][] bitStr) {
		int b = counter;

		int[] bitChkByt = ruleModel.getBitChkByte();
		int[] bitNum = ruleModel.getBitNum();
		int[] bitVal = ruleModel.getBitVal();

		while (--index >= 0) {
			if (index % 8 == 7 && index < bytes * 8 - 1 && bitFlag == 0) {
				--b;
			}

			for (int j = 0; j < ruleModel.getBitCnt(); j++) {
				if (index == bitNum[j]) {
					int pos = b + 1;
					pos = pos * 8;
					pos = pos - index - 1;

					bitStr[b][pos] = bitVal[j] == 1
					        ? Character.forDigit(1, 10)
					        : Character.forDigit(0, 10);
					bitChkByt[b] = 1;
					ruleModel.setBitChkByte(bitChkByt);
				}
			}
		}

	}

	private int getBytes(int bytes) {
		// Turns the data type code into a byte count as code/2 + 1, adding one when that gives 3
		// and four more for code 8. For example, 2 gives 2, and 4 gives 3, which is bumped to 4.
		int tmpByt = bytes;
		int tmp1 = 0, tmp2 = 0;

		bytes = bytes / 2 + 1;

		if (bytes == 3)
			tmp1++;

		if (tmpByt == 8) {
			tmp2 = 1;
			tmp2 *= 4;
		}

		bytes = bytes + tmp1 + tmp2;

		return bytes;
	}

	private boolean chkBitPosForErr(int bitPos, int bytes, int bitType, String lblName,
			A2LVariable variable) {

		// Checks the position against the label size, bytes*8, and for bitType 0 to 3 also against
		// one byte range. For example, with 2 bytes, position 16 fails for every bitType. A
		// failing position writes a message to the report and, for compliance and QSSD use cases,
		// an error rule model.
		boolean isBitErr = false;

		String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

		StringBuilder tmpBuilder = new StringBuilder(ruleInfo + "\r\n");

		tmpBuilder.append(String.format(Locale.US, "%-32s", lblName) + "\r\n ");

		if (variable.getUsecase() != null)
			tmpBuilder.append(variable.getUsecase().name() + "\r\n ");
		else
			tmpBuilder.append(" ");

		if (bitPos >= bytes * 8) {
			tmpBuilder.append(
			        String.format("\r\n bit[%d] is out of range of integer value - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 0 && bitPos > 7) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 8/16 bit lowbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 1 && (bitPos < 8 || bitPos >= 16)) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 16 bit highbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 2 && (bitPos < 16 || bitPos >= 24)) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 32 bit lowbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		} else if (bitType == 3 && (bitPos < 24 || bitPos > 31)) {
			tmpBuilder.append(String.format(
			        "\r\n  bit[%d] is out of range of 32 bit highbyte - bit is not checked%n%n", bitPos));
			isBitErr = true;
		}

		if (isBitErr) {

			tmpBuilder.append("\r\n");

			String message = tmpBuilder.toString();

			getRptInstance().getRptMsgInstance().getDirLogMsgBuilder()
			        .append(message + "^");
			getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(message);
			getRptInstance().getRptMsgInstance().getSyntaxErrList().add(message);

			String lblUseCase = variable.getUsecase() != null ? variable.getUsecase().getValue() : "";

			if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {

				createErrorRuleModel(variable, "Syntactical Error", ErrorCode.PARSERERR, "");
			}
		}

		return isBitErr;
	}

	private void validateAndAddLblsInSSDFile(String varName, UseCases usecase, String name) {

		// Called once per A2L name. When the wildcard matches, the name is recorded in the report,
		// and also in the compliance list for the CompliSSD and SSD2Rv use cases.
		if (SSDStringUtils.validateWildCrdLbl(varName, name)) {

			if(usecase!=null) {
			addCompliUseCaseLabel(usecase.name(), name);
			
			}
			rptInstance.addLabelsFrmSSDFile(name);
		}
	}
	
	public void printErrorMessage(A2LVariable variable) {
		 // Reports why a variable could not be evaluated. A name that is an SSD constant gets an
		 // 'not appropriate' error, but only outside for loops, and evalErr holds 3 only while
		 // that message is written. Otherwise, for variables flagged isNotEvalVarCodedLbl, a
		 // not-found entry is added with code 0 when there is no characteristic and 1 when the
		 // characteristic has no calibration data.
		 if (variable != null) {
			String labelName = variable.getLabelName();
			if (getSsdFileInstance().getConstants().containsKey(labelName)) {
				if (!isForFlag()) {
					setEvalErr(3);

					String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

					StringBuilder tmpBuilder = new StringBuilder(ruleInfo + "\r\n");
					tmpBuilder.append(labelName + "\r\n");

					if (variable.getUsecase() != null)
						tmpBuilder.append(variable.getUsecase().name() + "\r\n");
					else
						tmpBuilder.append("-" + "\r\n");

					tmpBuilder.append(String.format(Locale.US,
					        "ERROR : %s in " + " %s " + "," + "line %d", "  Constant / label used in constant function is not appropriate !",
					        variable.getCurLine(), variable.getLineNo()) + ";");

					rptInstance.getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
					rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
					setEvalErr(-1);
				}
			} else if (variable.isNotEvalVarCodedLbl()) {

				UseCases useCaseVal = variable.getUsecase();

				String usecase = SSDStringUtils.getCustomizedUseCase(useCaseVal);

				String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "-";

				String contact = variable.getContactInfo() != null ? variable.getContactInfo() : "-";

				int errcode = getErrorCode(variable);
				String errType = errcode == 0 ? "Label Not Found Error": "No Calibration value Found Error";

				String noLabInfo = ruleInfo + ";" + labelName + ";" + usecase + ";" + errcode + ";"
				        + variable.getLineNo() + ";" + contact;

				if (!rptInstance.getRptMsgInstance().getNoLabList().contains(noLabInfo.trim())) {
					rptInstance.getRptMsgInstance().getNoLabList().add(noLabInfo.trim());
				}
				if (usecase != null && SSDStringUtils.isCompliUC(usecase)) {
					createErrorRuleModel(variable, errType, ErrorCode.PARSERERR, "");
				}

			}
		}

	}
    
    public boolean checkIfValidMeasurement(final String name) {
        // True when any module has a measurement with exactly this name.
        boolean isValidMeasurement = false;
        final Map<String, Module> mMap = this.a2lData.getModuleMap();
        for (final Map.Entry<String, Module> entry : mMap.entrySet()) {
            final Module module = entry.getValue();
            if (module.getMeasurementsMap().get(name) != null) {
                isValidMeasurement = true;
            }
        }
        return isValidMeasurement;
    }
    
    
    /**
     * Removes a leading and a trailing bracket term from the given term.
     * @param term
     * @return the same term with the brackets removed
     */
    public MathTerm trimBrackets(final MathTerm term) {
        // Unlike removeSSDTerm, the last element is checked only if the list is still non-empty
        // after the first removal. The list must not be empty on entry.
        final List<IMathTermElement> mathElement = term.getMathElement();
        if (mathElement.get(0) instanceof SSDTerm) {
            mathElement.remove(0);
        }
        final int size = mathElement.size();
        if (size > 0) {
            if (mathElement.get(size - 1) instanceof SSDTerm) {
                mathElement.remove(size - 1);
            }
        }
        return term;
    }
    
    
    /**
     * Adds the leading relational operator of the term to the list and removes it from the term.
     * Without such an operator, EQ is added for a minimum and LE otherwise.
     * @param term
     * @param opList
     * @return the operator list
     */
    public List<Operator> getOpList(MathTerm term, List<Operator> opList, final boolean isRemBrac, final boolean isMin) {
        
        // With isRemBrac set, a leading bracket term is stripped and the check is repeated on the
        // contents, so '(>= 5)' yields GE and leaves '5'. Without a leading operator the term
        // stays as it is. An empty term adds nothing.
        final List<IMathTermElement> mathElement = term.getMathElement();
        if (!mathElement.isEmpty()) {
            final IMathTermElement mathTermElement = mathElement.get(0);
            if (mathTermElement instanceof SSDOperator && this.checkForRelationalOperator((SSDOperator) mathTermElement)) {
                final SSDOperator op = (SSDOperator) mathTermElement;
                opList.add(op.getOp());
                mathElement.remove(0);
            }
            else {
                if (mathTermElement instanceof SSDTerm && isRemBrac) {
                    term = this.trimBrackets(term);
                    opList = this.getOpList(term, opList, isRemBrac, isMin);
                }
                else {
                    if (isMin) {
                        opList.add(Operator.EQ);
                    }
                    else {
                        opList.add(Operator.LE);
                    }
                }
            }
            
        }
        return opList;
    }
    
    public boolean checkForRelationalOperator(final SSDOperator op) {
        // Only the six comparison operators count as relational. LOGAND, LOGOR and the arithmetic
        // operators do not, so getIFCondValue never splits a condition at them.
        boolean flag = false;
        if (op.getOp().equals(Operator.GT) || op.getOp().equals(Operator.GE) || op.getOp().equals(Operator.LE)
                || op.getOp().equals(Operator.LT) || op.getOp().equals(Operator.EQ) || op.getOp().equals(Operator.NE)) {
            flag = true;
        }
        return flag;
    }
    
    public String getFunctionName(final Characteristic characteristic) {
        // An empty string is returned when the characteristic, its defining function or that
        // function's name is missing.
        String funcName = "";
        if (characteristic != null && characteristic.getDefFunction() != null && characteristic.getDefFunction().getName() != null) {
            funcName = characteristic.getDefFunction().getName();
        }
        return funcName;
    }
    
    public String getFunctionVersion(final Characteristic characteristic) {
        // An empty string is returned when the characteristic, its defining function or that
        // function's version is missing.
        String funcVersion = "";
        if (characteristic != null && characteristic.getDefFunction() != null
                && characteristic.getDefFunction().getFunctionVersion() != null) {
            funcVersion = characteristic.getDefFunction().getFunctionVersion();
        }
        return funcVersion;
    }
    
    
    public void populateGroupMap() {
        // For each root group, collects its sub-group label list keyed by group name, ignoring
        // case, and installs the result in the report. groupsMap is also kept for
        // getResponsibleSubGroupList, so this must run before that method can find anything.
        this.groupsMap = this.getA2lData().getGroupsMap();
        final Map<String, List<String>> rootGroupSubGroupMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        if ((this.groupsMap != null) && (!this.groupsMap.isEmpty())) {
            for (final Group group : this.groupsMap.values()) {
                if (group.isRoot()) {
                    final String grpName = group.getName();
                    final LabelList subGroupList = group.getLabelList(A2LDataConstants.LabelType.SUB_GROUP);
                    ((Map) rootGroupSubGroupMap).put(grpName, subGroupList);
                }
            }
        }
        this.rptInstance.getRootGroupSubGroupMap().clear(); // Updating every time hence clear it before
        this.rptInstance.setRootGroupSubGroupMap(rootGroupSubGroupMap);
        
    }
    
    public List<String> getResponsibleSubGroupList(final String characteristicName) {
        // Returns the names of the non-root groups whose referenced characteristics include the
        // name. The list is empty while populateGroupMap has not yet filled groupsMap.
        final List<String> responsibleGrp = new ArrayList<String>();
        if ((characteristicName != null) && (this.groupsMap != null) && (!this.groupsMap.isEmpty())) {
            for (final Group group : this.groupsMap.values()) {
                final LabelList list = group.getLabelList(A2LDataConstants.LabelType.REF_CHARACTERISTIC);
                if (!group.isRoot()) {
                    if ((list != null) && list.contains(characteristicName)) {
                        responsibleGrp.add(group.getName());
                    }
                }
            }
            
        }
        return responsibleGrp;
    }
    
    
    /**
     * Turns the strict operators GT and LT into GE and LE.
     * @param op
     * @return the non-strict operator
     */
    private Operator ensureMinMaxOp(final Operator op) {
        // EQ, NE, GE and LE are returned unchanged.
        Operator returnedOp = op;
        if (op.equals(Operator.GT)) {
            returnedOp = Operator.GE;
        }
        else {
            if (op.equals(Operator.LT)) {
                returnedOp = Operator.LE;
            }
        }
        return returnedOp;
    }
    
    /**
     * 
     * If the label is a compli label of the A2L and the useCase is CompliSSD or SSD2Rv,
     * add it to the validated labels of that useCase
     * @param rptInstance 
     * @param useCase 
     * @param labelName 
     */
    public void checkIfNotCompliLabel(final CheckSSDReport rptInstance, final UseCases useCase, final String labelName) {
        // The label is recorded only if it is in the report's list stored under 'CompliLabels'.
        final List<String> compliLabelsInA2L = (List) rptInstance.getCompliLabelsInA2L().get("CompliLabels");
        if (CommonUtils.listContains(compliLabelsInA2L, labelName)) {
            if (useCase.equals(UseCases.CompliSSD) || useCase.equals(UseCases.SSD2Rv)) {
                this.addValidatedCompliUseCase(rptInstance, useCase, labelName);
            }
            
        }
    }
    
    /**
     * 
     * If the label is a quality label of the A2L and the useCase is QSSD,
     * add it to validatedLblsQSSDUC
     * @param rptInstance 
     * @param useCase 
     * @param labelName
     */
    public void checkIfNotQualityLabel(final CheckSSDReport rptInstance, final UseCases useCase, final String labelName) {
        // Qualified labels
        final List<String> qualityLabelsInA2L = (List) rptInstance.getQualityLabelsInA2L().get("QualityLabels");
        if (CommonUtils.listContains(qualityLabelsInA2L, labelName)) {
            if (useCase.equals(UseCases.QSSD)) {
                this.addValidatedQSSDUseCase(rptInstance, labelName);
            }
        }
    }
    
    /**
     * Append the validated compli label to validatedLblsCSSDUC (CompliSSD)
     * or to validatedLblsSSD2RvUC (SSD2Rv), if not yet contained
     * @param rptInstance 
     * @param useCase 
     * @param labelName 
     */
    private void addValidatedCompliUseCase(final CheckSSDReport rptInstance, final UseCases useCase, final String labelName) {
        
        final List<String> validatedLblsCSSDUC = rptInstance.getValidatedLblsCSSDUC();
        final List<String> validatedLblsSSD2RvUC = rptInstance.getValidatedLblsSSD2RvUC();
        if (useCase.equals(UseCases.CompliSSD) && CommonUtils.listNotContains(validatedLblsCSSDUC, labelName)) {
            validatedLblsCSSDUC.add(labelName);
        }
        else if (useCase.equals(UseCases.SSD2Rv) && CommonUtils.listNotContains(validatedLblsSSD2RvUC, labelName)) {
            validatedLblsSSD2RvUC.add(labelName);
        }
    }
    
    /**
     * Add the validated qualified label to validatedLblsQSSDUC, if not yet contained
     * @param rptInstance 
     * @param labelName 
     */
    private void addValidatedQSSDUseCase(final CheckSSDReport rptInstance, final String labelName) {
        final List<String> validatedLblsQSSDUC = rptInstance.getValidatedLblsQSSDUC();
        if (CommonUtils.listNotContains(validatedLblsQSSDUC, labelName)) {
            validatedLblsQSSDUC.add(labelName);
        }
    }
    
    /**
     * This method is used to set the Rule ID and Rule Version from the Rule Info
     * @param rprValModel
     * @param ruleInfo
     */
    public void setRuleIdAndVersion(final ReportModel rprValModel, final String ruleInfo) {
        // The first two parts of the parsed rule info become the rule id and the version. Nothing
        // is set when parsing gives null.
        final String[] ruleDetail = SSDStringUtils.getRuleInfo(ruleInfo);
        if (CommonUtils.isNotNull(ruleDetail)) {
            rprValModel.setRuleId(ruleDetail[0]);
            rprValModel.setRuleVersion(ruleDetail[1]);
        }
            
    }
    
    
    public void createErrorRuleModel(final A2LVariable variable, final String errorType, final ErrorCode errorCode, final String errMsg) {
        
        // The model is stored per label and rule id, so a second error for the same label and rule
        // id replaces the first.
        final ErrorRuleModel errRuleModel = this.createErrorModel(variable, errorType, errorCode, errMsg);
        this.addToErrorRuleModelMap(errRuleModel);
    }
    
    /**
     * @param a2lVariable
     * @param errorType
     * @param errorCode
     * @param errorMessage
     * @return the error rule model
     */
    private ErrorRuleModel createErrorModel(final A2LVariable a2lVariable, final String errorType, final ErrorCode errorCode,
            final String errorMessage) {
        // The variable's use case must be set, because its value is read without a null check. The
        // rule id of the model is the variable's rule info.
        final ErrorRuleModel ruleModel = new ErrorRuleModel();
        ruleModel.setErrorCode(errorCode);
        ruleModel.setErrorType(errorType);
        ruleModel.setLineNo(Integer.toString(a2lVariable.getLineNo()));
        ruleModel.setLabelName(a2lVariable.getLabelName());
        ruleModel.setContactInfo(a2lVariable.getContactInfo());
        ruleModel.setSsdRuleDependencyInfo(a2lVariable.getDependencyInfo());
        ruleModel.setSsdNodeInfo(a2lVariable.getSsdNodeInfo());
        ruleModel.setUseCase(a2lVariable.getUsecase().getValue());
        ruleModel.setRuleId(a2lVariable.getRuleInfo());
        ruleModel.setErrorMessage(errorMessage);
        return ruleModel;
    }
    
    /**
     * Stores the model per label name and rule id in the report.
     * @param ruleModel
     */
    private void addToErrorRuleModelMap(final ErrorRuleModel ruleModel) {
        // The report keeps a two-level map: label name, then rule id. The inner map is created on
        // the first error for a label.
        final Map<String, Map<String, ErrorRuleModel>> errorRuleModel = this.rptInstance.getErrorRuleModel();
        final String labelName = ruleModel.getLabelName();
        if (errorRuleModel.get(labelName) == null) {
            final Map<String, ErrorRuleModel> errorRuleModelMap = new HashMap<String, ErrorRuleModel>();
            errorRuleModelMap.put(ruleModel.getRuleId(), ruleModel);
            errorRuleModel.put(labelName, errorRuleModelMap);
        }
        else {
            errorRuleModel.get(labelName).put(ruleModel.getRuleId(), ruleModel);
        }
    }
    
    
    /**
      * Method to store the error label info into a error model
      * @param variable--A2Lvariable
      * @param modelType 
      * @param report 
      * @param erMsg 
     */
    public void storeErrLblInfoInErrModel(final A2LVariable variable, final ModelType modelType, final ReportModel report, final String erMsg) {
        // Stores a parser error whose error type is the given message text, with an empty error
        // message.
        this.createErrorRuleModel(variable, erMsg, ErrorCode.PARSERERR, "");
    }
    
    /**
     * Replaces the placeholders in braces of the description.
     * @param ruleDesc
     * @return the resolved description
     */
    public String getRuleDescription(final String ruleDesc) {
        // Only text containing both '{' and '}' is resolved with the file constants. For example,
        // 'Limit {n}' with n = 3.0 becomes 'Limit 3'.
        if (ruleDesc != null && ruleDesc.contains("{") && ruleDesc.contains("}")) {
            return this.constructFidDefName(ruleDesc, this.getSsdFileInstance().getConstants(), false);
        }
        return ruleDesc;
    }
    
    
    /**
     * @param rawLabelName
     * @return the value block variables matching the label name
     */
    public List<A2LVariable> getA2LVariableListForVblkLabel(final String rawLabelName) {
        // Builds a variable for every value block the name matches, across all modules. Wildcard
        // names may match several blocks per module, and plain names one block per module that
        // holds them. The same name in two modules gives two variables.
        final Map<String, Module> moduleMap = this.a2lData.getModuleMap();
        final List<A2LVariable> labelList = new ArrayList<A2LVariable>();
        for (final Map.Entry<String, Module> moduleEntry : moduleMap.entrySet()) {
            final Module module = moduleEntry.getValue();
            if (SSDStringUtils.isWildCardLabel(rawLabelName)) {
                for (final String labelCharacter : module.getCharacteristicValueBlockMap().keySet()) {
                    if (SSDStringUtils.validateWildCrdLbl(rawLabelName, labelCharacter)) {
                        final Characteristic vblkCharacteristic = (Characteristic) module.getCharacteristicValueBlockMap().get(labelCharacter);
                        final A2LVariable a2lVariable = this.getA2LVariable(vblkCharacteristic, labelCharacter);
                        labelList.add(a2lVariable);
                    }
                }
            }
            else {
                if (module.getCharacteristicValueBlockMap().containsKey(rawLabelName)) {
                    final Characteristic vblkCharacteristic = (Characteristic) module.getCharacteristicValueBlockMap().get(rawLabelName);
                    final A2LVariable a2lVariable = this.getA2LVariable(vblkCharacteristic, rawLabelName);
                    labelList.add(a2lVariable);
                }
            }
        }
        return labelList;
    }
    
    private A2LVariable getA2LVariable(final Characteristic vblkCharacteristic, final String labelName) {
        final A2LVariable a2lVariable = new A2LVariable(this);
        a2lVariable.setA2lCharacteristic(vblkCharacteristic);
        a2lVariable.setLabelName(labelName);
        // A label without an entry in calDataMap keeps no physical cal data.
        final CalData calData = this.calDataMap.get(labelName);
        if (calData != null) {
            a2lVariable.setCalDataPhy(calData.getCalDataPhy());
        }
        return a2lVariable;
    }
    
    
    /**
     * @param variable
     * @return 1 if the characteristic has no physical cal data, else 0
     */
    private int getErrorCode(final A2LVariable variable) {
        // 0 when there is no characteristic, 1 when a characteristic exists without calibration
        // data, and also 0 when both exist.
        int errcode = 0;
        if (variable.getA2lCharacteristic() == null) {
            errcode = 0;
        }
        else {
            if (variable.getCalDataPhy() == null && variable.getA2lCharacteristic() != null) {
                errcode = 1;
            }
        }
        return errcode;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////
    // _________Getter and Setter _________
    ///////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @return the invalidRuleList
     */
    public List<List<String>> getInvalidRuleList() {
        return this.invalidRuleList;
    }
    
    /**
     * @return the currentUseCase
     */
    public String getCurrentUseCase() {
        return this.currentUseCase;
    }
    
    /**
     * @param currentUseCase the currentUseCase to set
     */
    public void setCurrentUseCase(final String currentUseCase) {
        this.currentUseCase = currentUseCase;
    }
    
    
    /**
     * @return the tmpFileInstance
     */
    public TempFiles getTmpFileInstance() {
        return this.tmpFileInstance;
    }
    
    /**
     * @param tmpFileInstance the tmpFileInstance to set
     */
    public void setTmpFileInstance(final TempFiles tmpFileInstance) {
        this.tmpFileInstance = tmpFileInstance;
    }
    
    /**
     * @return the ssdGnrRulesInstance
     */
    public SSDGenericsForRules getSsdGenericRulesInstance() {
        return this.ssdGnrRulesInstance;
    }
    
    /**
     * @param ssdGnrRulesInstance the ssdGnrRulesInstance to set
     */
    public void setSsdGnrRulesInstance(final SSDGenericsForRules ssdGnrRulesInstance) {
        this.ssdGnrRulesInstance = ssdGnrRulesInstance;
    }
    
    
    /**
     * @return the ssdLogger
     */
    public ILoggerAdapter getSsdLogger() {
        return this.ssdLogger;
    }
    
    /**
     * @param ssdLogger the ssdLogger to set
     */
    public void setSsdLogger(final ILoggerAdapter ssdLogger) {
        this.ssdLogger = ssdLogger;
    }
    
    /**
     * @return the calDataMap
     */
    public Map<String, CalData> getCalDataMap() {
        // The map is keyed by exact label name. getCalData and the variable setup methods read it
        // without a null check, so it must be set before evaluation.
        return this.calDataMap;
    }
    
    /**
     * @param calDataMap the calDataMap to set
     */
    public void setCalDataMap(final Map<String, CalData> calDataMap) {
        this.calDataMap = calDataMap;
    }
    
    /**
     * @return the a2lFilePath
     */
    public String getA2lFilePath() {
        return this.a2lFilePath;
    }
    
    /**
     * @param a2lFilePath the a2lFilePath to set
     */
    public void setA2lFilePath(final String a2lFilePath) {
        this.a2lFilePath = a2lFilePath;
    }
    
    /**
     * @return the hexFilePath
     */
    public String getHexFilePath() {
        return this.hexFilePath;
    }
    
    /**
     * @param hexFilePath the hexFilePath to set
     */
    public void setHexFilePath(final String hexFilePath) {
        this.hexFilePath = hexFilePath;
    }
    
    /**
     * @return the ssdFilepath
     */
    public String getSsdFilepath() {
        return this.ssdFilepath;
    }
    
    /**
     * @param ssdFilepath the ssdFilepath to set
     */
    public void setSsdFilepath(final String ssdFilepath) {
        this.ssdFilepath = ssdFilepath;
    }
    
    /**
     * @return the rptInstance
     */
    public CheckSSDReport getRptInstance() {
        return this.rptInstance;
    }
    
    /**
     * @param rptInstance the rptInstance to set
     */
    public void setRptInstance(final CheckSSDReport rptInstance) {
        this.rptInstance = rptInstance;
    }
    
    /**
     * @return the forLooplevel
     */
    public int getForLooplevel() {
        // 0 while a #for control is being evaluated and -1 otherwise, as set by evaluateControl.
        return this.forLooplevel;
    }
    
    /**
     * @param forLooplevel the forLooplevel to set
     */
    public void setForLooplevel(final int forLooplevel) {
        this.forLooplevel = forLooplevel;
    }
    
    /**
     * @return the evalErr
     */
    public int getEvalErr() {
        // -1 means no error. evalSSDStatements stops the statement list when a constant leaves
        // this above -1.
        return this.evalErr;
    }
    
    /**
     * @param evalErr the evalErr to set
     */
    public void setEvalErr(final int evalErr) {
        this.evalErr = evalErr;
    }
    
    /**
     * @return the isForFlag
     */
    public boolean isForFlag() {
        // This instance-wide flag is read by printErrorMessage. The isForFlag parameters of the
        // evaluation methods are separate values.
        return this.isForFlag;
    }
    
    /**
     * @param isForFlag the isForFlag to set
     */
    public void setForFlag(final boolean isForFlag) {
        this.isForFlag = isForFlag;
    }
    
    
    /**
     * @return the ssdRuleInfos
     */
    public Set<String> getSsdRuleInfos() {
        return this.ssdRuleInfos;
    }
    
    
    /**
     * @return the isWclMult
     */
    public boolean isWclMult() {
        // When set, getA2LCharacteristic replaces '*' with the given string instead of searching
        // for the first match.
        return this.isWclMult;
    }
    
    /**
     * @param isWclMult the isWclMult to set
     */
    public void setWclMult(final boolean isWclMult) {
        this.isWclMult = isWclMult;
    }
    
    /**
     * @return the errLineNo
     */
    public int getErrLineNo() {
        return this.errLineNo;
    }
    
    /**
     * @param errLineNo the errLineNo to set
     */
    public void setErrLineNo(final int errLineNo) {
        this.errLineNo = errLineNo;
    }
    
    /**
     * @return the mapLblVariable
     */
    public A2LVariable getMapLblVariable() {
        // Read by evalSSDStatements together with isMapLabel to decide whether array and matrix
        // constants are collected as axes of this label.
        return this.mapLblVariable;
    }
    
    /**
     * @param mapLblVariable the mapLblVariable to set
     */
    public void setMapLblVariable(final A2LVariable mapLblVariable) {
        this.mapLblVariable = mapLblVariable;
    }
    
    /**
     * @return the isWriteErr
     */
    public boolean isWriteErr() {
        // getValidLabelBeforeEval sets this after writing a warning-label message inside a loop,
        // and writes no further such messages while it stays set.
        return this.isWriteErr;
    }
    
    /**
     * @param isWriteErr the isWriteErr to set
     */
    public void setWriteErr(final boolean isWriteErr) {
        this.isWriteErr = isWriteErr;
    }
    
    /**
     * @return the a2l Data
     */
    public A2LData getA2lData() {
        return this.a2lData;
    }
    
    /**
     * @param a2lData
     *            the a2lData to set
     */
    public void setA2lData(final A2LData a2lData) {
        this.a2lData = a2lData;
    }

}
