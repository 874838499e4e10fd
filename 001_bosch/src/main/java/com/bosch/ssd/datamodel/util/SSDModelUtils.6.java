/*
 * Supports rule checking with shared state and helper routines. It holds per-run flags and maps
 * behind getters and setters. It also holds copies of VblkVerbRule and DinhRule firmware-id lists
 * made for for-loop handling, and it merges single-entry VblkVerbRule lists. It builds calibration
 * axes and normalizes axis and matrix values through the generic rule helper, and it sorts
 * characteristics by name. It also renders firmware-id lists as text, writes formula errors into
 * the report, and rewrites unbalanced brackets and dotted wildcard strings.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.rule.BitRule;
import com.bosch.ssd.datamodel.rule.ByteRule;
import com.bosch.ssd.datamodel.rule.CaseRule;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.DinhRule;
import com.bosch.ssd.datamodel.rule.FIncrDecrRule;
import com.bosch.ssd.datamodel.rule.FidDefModel;
import com.bosch.ssd.datamodel.rule.IFRule;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.rule.SrcRule;
import com.bosch.ssd.datamodel.rule.ValVerbRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SSDModelUtils {
	private SSDFile ssdFileInstance;
	/**
	 * Setters replace the whole map object, so a caller still holding the map returned earlier by
	 * the getter keeps the old contents.
	 */
	private Map<String, List<String>> warnMap = new HashMap<String, List<String>>();
	private Map<String, List<String>> warningFileMap = new HashMap<String, List<String>>();
	/**
	 * Keyed by string, each entry a list of A2LVariable objects; only read and replaced through
	 * the getter and setter.
	 */
	private Map<String, List<A2LVariable>> wildCardMap = new HashMap<String, List<A2LVariable>>();
	private CheckSSDReport rptInstance;
	// copies of the VblkVerbRule and DinhRule rules created while traversing for
	// loops
	private final List<CheckRule> forLoopRefRule = new ArrayList<CheckRule>();
	private int loopCounter = 0;
	private boolean isMapLabel = false;
	private boolean isForMinZero = false;
	private Map<String, List<A2LVariable>> dummyVblkWcdMap = new HashMap<String, List<A2LVariable>>();
	private boolean isInteger = false;
	private boolean isKonstFlag = false;
	private boolean isSaveSSDSwitch = false;
	/**
	 * Grows only through addInConstNameList, which skips names already present; the getter hands
	 * out this same list object.
	 */
	private final List<String> constNamesList = new ArrayList<String>();
	/**
	 * Supplies axis descriptions, conversion methods, data types and normalization for
	 * createLblPhyObjAxsPts and getNormalizedMatValues, so it must be set before either runs.
	 */
	private SSDGenericsForRules ssdGnrRulesInstance;

	/**
	 * @param ruleList
	 * @return creates wildcard list for VblkVerbRule
	 */
	private List<CheckRule> getWldCrdVblkRuleList(List<CheckRule> ruleList) {
		// A rule counts as mergeable when every verb list it holds has at most one entry; such
		// rules fold their lists into the last rule already collected. For example, A{[f1]},
		// B{[f2],[f1]} and C{[f3,f4]} give [A, C]: B adds [f2] to A and drops [f1] as redundant,
		// and C is kept whole.
		List<CheckRule> wldCrdList = new ArrayList<CheckRule>();
		CheckRule rule1;
		for (CheckRule rule : ruleList) {
			// Every element of ruleList must be a VblkVerbRule, otherwise this cast throws
			// ClassCastException.
			VblkVerbRule vblkRul = (VblkVerbRule) rule;

			boolean isMerge = true;

			Collection<List<FidDefModel>> verbList = vblkRul.getVblkVerbTerm();

			for (List<FidDefModel> fidDefModelList : verbList) {
				// One list with two or more firmware ids is enough to keep the whole rule
				// separate.
				if (fidDefModelList.size() > 1) {
					isMerge = false;
					break;
				}

			}

			if (isMerge) {

				if (wldCrdList.isEmpty()) {
					wldCrdList.add(vblkRul);
					continue;
				}

				/* Get the last VblkVerbRule added to list */
				rule1 = (VblkVerbRule) wldCrdList.get(wldCrdList.size() - 1);
				Collection<List<FidDefModel>> baseList = ((VblkVerbRule) rule1).getVblkVerbTerm();

				for (List<FidDefModel> addList : verbList) {

					/* Check if already present in combined list ignore */
					if (!addList.isEmpty() && (!checkRedundantFid(baseList, addList))) {
						baseList.add(addList);
					}
				}
			} else if (!isMerge) {
				wldCrdList.add(vblkRul);
			}
		}
		return wldCrdList;
	}

	/**
	 * @param baseList
	 * @param list
	 * @return check for existing firmware id
	 */
	private boolean checkRedundantFid(Collection<List<FidDefModel>> baseList, List<FidDefModel> list) {
		boolean isRedundant = false;
		/* firmware id of the added List is compared to all other firmware ids */
		FidDefModel refModel = list.get(0);// only the Fid, which is added to all parents
		loopMain: for (List<FidDefModel> modList : baseList) {

			for (FidDefModel fidDefModel : modList) {

				// Comparison ignores case, so "FidA" matches "fida". Once a match is found the
				// result stays true; the labelled continue only skips the rest of the current
				// inner list.
				if (fidDefModel.getFidVerb().equalsIgnoreCase(refModel.getFidVerb())) {
					isRedundant = true;
					continue loopMain;
				}
			}
		}
		return isRedundant;
	}

	/**
	 * Stores a copy of the given VblkVerbRule or DinhRule in the for loop
	 * reference rule list.
	 * 
	 * @param rule
	 */
	public void createDinhVblkVrbRefRule(CheckRule rule) {
		Collection<List<FidDefModel>> orgList = null;
		CheckRule nwRule = null;
		boolean isDinhCheck = false;
		// A VblkVerbRule copy gets its verb lists without default verbs, because isDinhCheck stays
		// false.
		if (rule instanceof VblkVerbRule) {
			nwRule = new VblkVerbRule(this);
			orgList = ((VblkVerbRule) rule).getVblkVerbTerm();
		} else if (rule instanceof DinhRule) {
			// A DinhRule copy also carries its default verbs and an A2L variable rebuilt by
			// setNewTermDataForLoop.
			isDinhCheck = true;
			nwRule = new DinhRule(this);
			orgList = ((DinhRule) rule).getFidDefList();
			((DinhRule) nwRule).setA2lVar(setNewTermDataForLoop(((DinhRule) rule).getA2lVar()));
		}
		Collection<List<FidDefModel>> refList = createFidDefList(orgList, isDinhCheck);
		if (nwRule != null) {
			if (rule instanceof VblkVerbRule) {
				((VblkVerbRule) nwRule).setVblkVerbTerm(refList);
			} else if (rule instanceof DinhRule) {
				((DinhRule) nwRule).setFidDefList(refList);
			}
		}
		// Copies are kept in call order in forLoopRefRule, which getForLoopRefRule exposes.
		forLoopRefRule.add(nwRule);
	}

	/**
	 * @param axsPtList
	 * @param calObj
	 * @param counter
	 * @return creates new axis from the given axis points
	 */
	/* Create new axis using the axis values and the axis data of calObj */
	public CalDataAxis createNewCalAxis(List<Double> axsPtList, CalDataPhy calObj, int counter) {
		// Each value becomes one AtomicValuePhy in list order, so [0.0, 10.0, 20.0] gives a
		// three-point axis with noOfAxisPts 3.
		CalDataAxis axis = new CalDataAxis();
		AtomicValuePhy[] phyAxsArr = new AtomicValuePhy[axsPtList.size()];
		for (int i = 0; i < axsPtList.size(); i++) {
			AtomicValuePhy phyVal = new AtomicValuePhy(axsPtList.get(i));
			phyAxsArr[i] = phyVal;
		}
		axis.setAtomicValuePhy(phyAxsArr);
		axis.setNoOfAxisPts(phyAxsArr.length);
		// A counter of 0 takes the reference, text flag and unit from the X axis of a curve or
		// map. Any other counter reads the Y axis and casts to CalDataPhyMap, so a non-zero
		// counter needs a map.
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

	/**
	 * @param oldVar
	 * @param nwVar
	 * @param rule
	 * @return new value label with the attributes copied from oldVar
	 */
	public A2LVariable duplicateValTypeLblRule(A2LVariable oldVar, A2LVariable nwVar, CheckRule rule) {
		// Attributes are written into the caller's nwVar, and that same object is returned.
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
		nwVar.setError(nwVar.getError());
		nwVar.setLineNo(nwVar.getLineNo());
		// The rule is appended to nwVar's existing rule list rather than replacing it.
		nwVar.getRuleList().add(rule);
		nwVar.setSsdNodeInfo(oldVar.getSsdNodeInfo());
		nwVar.setDependencyInfo(oldVar.getDependencyInfo());
		nwVar.setRuleInfo(oldVar.getRuleInfo());
		return nwVar;
	}

	/**
	 * @param rule
	 * @return true if the rule is a value type label rule
	 */
	public boolean isValTypeLblRule(CheckRule rule) {
		// True for exactly eight rule types; every other type, including VblkVerbRule and
		// DinhRule, gives false.
		boolean chkFlg = false;
		if (rule instanceof SimpleRule) {
			chkFlg = true;
		} else if (rule instanceof IFRule) {
			chkFlg = true;
		} else if (rule instanceof CaseRule) {
			chkFlg = true;
		} else if (rule instanceof FIncrDecrRule) {
			chkFlg = true;
		} else if (rule instanceof SrcRule) {
			chkFlg = true;
		} else if (rule instanceof ValVerbRule) {
			chkFlg = true;
		} else if (rule instanceof BitRule) {
			chkFlg = true;
		} else if (rule instanceof ByteRule) {
			chkFlg = true;
		}
		return chkFlg;
	}

	/**
	 * @param orgList
	 * @param isDinhCheck
	 * @return copies of the given firmware id verb lists
	 */
	public Collection<List<FidDefModel>> createFidDefList(Collection<List<FidDefModel>> orgList, boolean isDinhCheck) {
		// Builds new outer and inner lists and new FidDefModel objects that carry the same verb
		// strings, keeping the order of orgList.
		Collection<List<FidDefModel>> refList = new ArrayList<List<FidDefModel>>();
		for (List<FidDefModel> verblist : orgList) {
			List<FidDefModel> list = new ArrayList<FidDefModel>();
			for (FidDefModel fidMod : verblist) {
				FidDefModel nwFid = new FidDefModel();
				String str = fidMod.getFidVerb();
				nwFid.setFidVerb(str);
				list.add(nwFid);
				// Default verbs are copied only for DinhRule copies and only when the source has
				// any; otherwise the new model keeps its own default list.
				if (isDinhCheck && (!fidMod.getDefVerbList().isEmpty())) {
					List<String> nwDefVrbList = new ArrayList<String>();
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

	/**
	 * @return true or false for whether its and integer type label
	 */
	public boolean isInteger() {
		return isInteger;
	}

	/**
	 * @param isInteger
	 */
	public void setInteger(boolean isInteger) {
		this.isInteger = isInteger;
	}

	/**
	 * @return wild card label map
	 */
	/* ****getters and setters*** */
	public Map<String, List<A2LVariable>> getWildCardMap() {
		return wildCardMap;
	}

	/**
	 * @param wildCardMap
	 * 
	 */
	public void setWildCardMap(Map<String, List<A2LVariable>> wildCardMap) {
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

	public Map<String, List<String>> getWarningFileMap() {
		return warningFileMap;
	}

	public void setWarningFileMap(Map<String, List<String>> warningFileMap) {
		this.warningFileMap = warningFileMap;
	}

	public void setSsdFileInstance(SSDFile ssdFileInstance) {
		this.ssdFileInstance = ssdFileInstance;
	}

	public List<CheckRule> getForLoopRefRule() {
		return forLoopRefRule;
	}

	/**
	 * @return loop counter checking for loop inside for loop
	 */
	public int getLoopCounter() {
		return loopCounter;
	}

	/**
	 * @param loopCounter
	 */
	public void setLoopCounter(int loopCounter) {
		this.loopCounter = loopCounter;
	}

	/**
	 * @return true or false if it is map item
	 */
	public boolean isMapLabel() {
		return isMapLabel;
	}

	/**
	 * @param isMapLabel
	 */
	public void setMapLabel(boolean isMapLabel) {
		this.isMapLabel = isMapLabel;
	}

	/**
	 * @return for min zero flag
	 */
	public boolean isForMinZero() {
		return isForMinZero;
	}

	/**
	 * @param isForMinZero
	 */
	public void setForMinZero(boolean isForMinZero) {
		this.isForMinZero = isForMinZero;
	}

	/**
	 * sorting the list
	 * 
	 * @param modelList
	 * @param left
	 * @param right
	 * @return sorted list
	 */
	public <T extends Characteristic> java.util.List<T> getSortedList(java.util.List<T> modelList, int left, int right) {
		// Sorts in place by name between inclusive indices, usually 0 and size()-1. A range of
		// zero or one element returns null, so an empty or one-element list gives null instead of
		// the list.
		if (left >= right) {
			return null;
		}
		/* select the middle one as pivot */
		swap(modelList, left, ((left + right) / 2));
		int lastVal = left;
		/* 1..(listLen-1) - add each value */
		for (int i = (left + 1); i <= right; i++) {
			/* compare first element with the second */
			if (compLblname(modelList.get(i), modelList.get(left)) < 0) {
				lastVal++;
				swap(modelList, lastVal, i); // swap the smaller one added
			}
		}
		/* put the middle one in correct location */
		swap(modelList, left, lastVal);
		// Trace for names [C,A,B] with indices 0..2: the pivot A moves to the front, nothing sorts
		// below it, and the range 1..2 then swaps to give [A,B,C].
		getSortedList(modelList, left, (lastVal - 1));
		getSortedList(modelList, (lastVal + 1), right);
		return modelList;
	}

	/**
	 * @param modelList
	 * @param left
	 * @param right
	 * @return swaps the values
	 */
	private <T extends Characteristic> java.util.List<T> swap(java.util.List<T> modelList, int left, int right) {
		Collections.swap(modelList, left, right);
		return modelList;
	}

	/**
	 * @param label1
	 * @param label2
	 * @return comparison of values
	 */

	private int compLblname(Characteristic label1, Characteristic label2) {
		// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
		return label1.getName().compareTo(label2.getName());
	}

	public Map<String, List<A2LVariable>> getDummyVblkWcdMap() {
		return dummyVblkWcdMap;
	}

	public void setDummyVblkWcdMap(Map<String, List<A2LVariable>> dummyVblkWcdMap) {
		this.dummyVblkWcdMap = dummyVblkWcdMap;
	}

	/**
	 * @return true or false if it is constant flag
	 */
	public boolean isKonstFlag() {
		return isKonstFlag;
	}

	/**
	 * @param isKonstFlag
	 */
	public void setKonstFlag(boolean isKonstFlag) {
		this.isKonstFlag = isKonstFlag;
	}

	/**
	 * @return save SSD switch
	 */
	public boolean isSaveSSDSwitch() {
		return isSaveSSDSwitch;
	}

	/**
	 * @param isSaveSSDSwitch
	 */
	public void setSaveSSDSwitch(boolean isSaveSSDSwitch) {
		this.isSaveSSDSwitch = isSaveSSDSwitch;
	}

	/**
	 * @param fidDefList
	 * @return new string by adding all the firmware ids
	 */
	public String convFidDefListToStr(Collection<List<FidDefModel>> fidDefList) {
		// Each verb is quoted, its default verbs follow as ("d"), and ids are joined with " || ".
		// For example, [[f1 with d1, f2], [f3]] gives "f1"("d1") || "f2", then a backslash-dots
		// line break, then || "f3".
		StringBuilder fidConvBuilder = new StringBuilder("");
		int fidDefCnt = 0;
		for (List<FidDefModel> fidDefArrList : fidDefList) {
			if (fidDefCnt > 0) {
				fidConvBuilder.append(",\\... \r\n                               || ");
			}
			int modelCnt = 0;
			for (FidDefModel model : fidDefArrList) {
				// The second id in a list joins on the same line; the third and later ids start a
				// continued line, as the outer lists do.
				if (modelCnt > 1) {
					fidConvBuilder.append("\\... \r\n                               || ");
				} else if (modelCnt > 0) {
					fidConvBuilder.append(" || ");
				}
				fidConvBuilder.append("\"" + model.getFidVerb() + "\"");
				int defVrbCnt = 0;
				for (String defVerb : model.getDefVerbList()) {
					if (defVrbCnt > 0) {
						fidConvBuilder.append(" || ");
					}
					fidConvBuilder.append("(\"" + defVerb + "\")");
					defVrbCnt++;
				}
				modelCnt++;
			}
			fidDefCnt++;
		}
		return fidConvBuilder.toString();
	}

	/**
	 * @param messageType
	 * @param name
	 * @param lineNo
	 * @param curLine
	 */
	public void setDirErrMsg(byte messageType, String name, int lineNo, String curLine) {
		StringBuilder tmpbuilder = new StringBuilder("");
		// Types 1 to 4 pick the header text; any other value writes only the source line.
		if (messageType == 1) {
			tmpbuilder.append(String.format(Locale.US, "ERROR : %s in formula of label  %s ,line %d \r%n",
					ReportMessages.errorText(getEvalErr()), name, lineNo));
		} else if (messageType == 2) {
			tmpbuilder.append(String.format(Locale.US, "ERROR: parse problem in formula of constant %s, line %d\r%n",
					name, lineNo));
		} else if (messageType == 3) {
			tmpbuilder.append(String.format(Locale.US, "ERROR: if/else statement not correct, line %d \r%n", lineNo));
		} else if (messageType == 4) {
			tmpbuilder.append(String.format(Locale.US, "ERROR: no match found in case-constants at label %s, line %d \r%n",
					name, lineNo));
		}

		// The same text goes to both the direct error text and the syntax error list, so
		// rptInstance must be set before this call.
		tmpbuilder.append(curLine + "\r\n\r\n");
		rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpbuilder.toString());
		rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpbuilder.toString());

	}

	/**
	 * @return constant names list
	 */
	public List<String> getConstNamesList() {
		return constNamesList;
	}

	/**
	 * @param lblName
	 */
	public void addInConstNameList(String lblName) {
		// The duplicate check uses equals, so names differing only in case are both kept.
		if (constNamesList.indexOf(lblName) == -1) {
			constNamesList.add(lblName);
		}
	}

	/**
	 * @param axis
	 * @param values
	 * @param charObj
	 * @return create axis and axis points for labels
	 */
	private CalDataAxis createLblPhyObjAxsPts(Axis axis, Double[] values, Characteristic charObj) {

		// Builds only the values and the point count; no axis reference or unit is set here.
		CalDataAxis calAxis = new CalDataAxis();
		AtomicValuePhy[] phyValArr = new AtomicValuePhy[values.length];
		CompuMethodRatFunc ratFunc = null;

		byte dataType = 0;

		AxisDescription axsDesc = ssdGnrRulesInstance.getAxsDesc(charObj, axis);

		// Normalization applies only when the axis conversion type is 4, with a rational function
		// and data type from the helper; otherwise values are stored as given.
		if (axsDesc.getCompuMethodRef().getConversionType() == 4) {
			ratFunc = ssdGnrRulesInstance.getRatFunc(charObj, axis);
			dataType = ssdGnrRulesInstance.getDataType(charObj, axis);
		}

		calAxis.setNoOfAxisPts(values.length);

		for (int i = 0; i < values.length; i++) {

			// Unboxing needs every element of values to be non-null.
			double numVal = (double) values[i];
			if (ratFunc != null) {
				numVal = ssdGnrRulesInstance.getNormalizedPhysicalValue(numVal, ratFunc, dataType, Operator.EQ);
			}
			AtomicValuePhy phyVal = new AtomicValuePhy(numVal);
			phyValArr[i] = phyVal;
		}
		calAxis.setAtomicValuePhy(phyValArr);
		return calAxis;
	}

	/**
	 * @param modAxsPt
	 * @return axis point values
	 */
	private Double[] resetAxisPoints(List<Double> modAxsPt) {

		// Copies the list into an array of the same length and order.
		Double[] oldAxsPt = new Double[modAxsPt.size()];
		for (int i = 0; i < oldAxsPt.length; i++) {
			oldAxsPt[i]= (Double)modAxsPt.get(i);
		}
		return oldAxsPt;
	}

	/**
	 * @param fldValues
	 * @return 2dim array into linear array
	 */
	private Double[] convertToSingDim(Double[][] fldValues) {

		// The result has one slot per row. Each column pass overwrites every slot, so the last
		// column wins: [[1,2],[3,4]] gives [2,4]. fldValues needs at least one row.
		Double arr[] = new Double[fldValues.length];

		for (int j = 0; j < fldValues[0].length; j++) {
			for (int i = 0; i < fldValues.length; i++) {
				arr[i] = fldValues[i][j];
			}
		}
		return arr;
	}

	/* removes one unmatched opening or closing bracket from the string */
	public String chkForBrack(String resultStr) {
		// Removes at most one bracket per call: the first '(' when opens outnumber closes, or the
		// last ')' when closes outnumber opens. For example, "f(a(b)" becomes "fa(b)" and "a)b"
		// becomes "ab"; balanced strings come back unchanged.
		String sub = "";
		if (resultStr.contains("(") && resultStr.contains(")")) {
			int openBracCnt = countOfOpenCloseBrac(resultStr, '(');
			int closeBracCnt = countOfOpenCloseBrac(resultStr, ')');
			// Two surplus brackets still lose only one, so "((a)" becomes "(a)".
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

	/* counts the occurrences of the given bracket in the string */
	private int countOfOpenCloseBrac(String resultStr, char brack) {
		int cnt = 0;
		char[] arr = resultStr.toCharArray();
		for (char c : arr) {
			if (c == brack) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * @param matValues
	 * @param label
	 * @return normalize values for labels
	 */
	public Double[][] getNormalizedMatValues(Double[][] matValues, A2LVariable label) {

		// matValues needs at least one row, and every row must be at least as long as the first,
		// because the bounds come from matValues[0].
		Double[][] fldValues = new Double[matValues.length][matValues[0].length];
		Characteristic charObj = label.getA2lCharacteristic();
		// Type 4 normalizes each cell with the rational function of the Z axis; type 5 uses the
		// formula of the Z axis instead.
		if (charObj.getCompuMethodRef().getConversionType() == 4) {
			CompuMethodRatFunc ratFunc = ssdGnrRulesInstance.getRatFunc(charObj, Axis.Z);
			Byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
			for (int i = 0; i < matValues.length; i++) {
				for (int j = 0; j < matValues[0].length; j++) {
					fldValues[i][j] = ssdGnrRulesInstance.getNormalizedPhysicalValue(matValues[i][j], ratFunc,
							dataType, Operator.EQ);
				}
			}
			return fldValues;
		} else if (charObj.getCompuMethodRef().getConversionType() == 5) {
			CompuMethodFormula form = ssdGnrRulesInstance.getFormFunc(charObj, Axis.Z);
			Byte dataType = ssdGnrRulesInstance.getDataType(charObj, Axis.Z);
			for (int i = 0; i < matValues.length; i++) {
				for (int j = 0; j < matValues[0].length; j++) {
					fldValues[i][j] = ssdGnrRulesInstance.getNormalizedValForFormula(matValues[i][j], form, dataType,
							Operator.EQ);
				}

			}
			return fldValues;
		}
		// Any other conversion type returns the caller's own array without normalizing it.
		fldValues = matValues;
		return fldValues;

	}

	public MathTerm replaceDotsInMathterm(MathTerm term, String compLblName) {
		MathTerm nwTerm;
		// The loop scans the term built by setNewTermData, but the edits land in the original
		// term, which is what the method returns.
		nwTerm = setNewTermData(term);
		for (IMathTermElement element : nwTerm.getMathElement()) {
			if (element instanceof SSDString) {
				String ssdStr = ((SSDString) element).getStrVal();
				if (ssdStr.contains("..")) {
					// Each '.' becomes ".{1}", matching exactly one character, so "AB..C" becomes
					// "AB.{1}.{1}C" and matches the whole trimmed name "ABxyC".
					ssdStr = ssdStr.replace(".", ".{1}");
					if (compLblName.trim().matches(ssdStr)) {
						ssdStr = compLblName.trim();
						((SSDString) element).setStrVal(ssdStr);
						// The matched element replaces the entry at the same index in the original
						// term, so both terms are expected to have their elements in the same
						// order.
						int indexOf = nwTerm.getMathElement().indexOf(element);
						term.getMathElement().remove(indexOf);
						term.getMathElement().add(indexOf, element);
					}
				}
			}
		}
		return term;
	}

}
