/*
 * Works as the helper that the SSD check rules call back into. It links rule statements to A2L
 * labels and their calibration data, and evaluates A2L-variable and control statements. It also
 * builds the variables and rules for FID checks and resolves braced constant names inside FID
 * names. It maps verbal (text) table entries to numbers and shapes operator pairs for range
 * checks. Shared state is the label-to-calibration-data map, the warning map, the save-SSD switch
 * with its temp-file writers, and the A2L data used for lookups.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicAscii;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LData;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.control.Control;
import com.bosch.ssd.datamodel.control.CtrlFidCheck;
import com.bosch.ssd.datamodel.control.CtrlFor;
import com.bosch.ssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.DinhRule;
import com.bosch.ssd.datamodel.rule.FidDefModel;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class SSDModelUtils {

	/**
	 * Calibration data keyed by label name; FID and limit variables get their physical values from
	 * here, and a missing entry leaves the value unset.
	 */
	private Map<String, CalData> calDataMap;

	/**
	 * Keys are label strings; any label present here makes the A2L lookup return null instead of a
	 * variable.
	 */
	private Map<String, List<String>> warningFileMap = new HashMap<>();

	private CheckSSDReport rptInstance;

	private boolean isMapLabel = false;

	/**
	 * When set, FID conversion and FOR-loop lines are also written to temp files through the
	 * temp-file helper.
	 */
	private boolean isSaveSSDSwitch = false;

	private TempFiles tmpFileInstance = new TempFiles();

	private SSDGenericsForRules ssdGnrRulesInstance;

	private ILoggerAdapter ssdLogger;

	private A2LData a2lData;

	private static int[] $SWITCH_TABLE$com$bosch$ssd$datamodel$util$UseCases;



	/**
	 * Control statements get the FOR flag first. A FOR statement sets the loop level to 0 before
	 * its rules run and to -1 afterwards, so nested evaluation sees it is inside a loop. Writers
	 * are created only when saving is on, before the control rules can write to them.
	 */
	private void evaluateControl(SSDFile ssdFileModel, boolean isForFlag, EvaluateSSDRules evalRule, SSDStatement stmt) throws CheckSSDException {
		((Control) stmt).setForFlag(isForFlag);
		if (stmt instanceof CtrlFor) {
			setForLooplevel(0);
			if (isSaveSSDSwitch()) {
				getTmpFileInstance().createForLoopWriters();
			}

		} else if (isSaveSSDSwitch() && stmt instanceof CtrlFidCheck) {
			getTmpFileInstance().createFidConvWriters();
		}

		evalRule.getEvalControlRule()
				.evaluateRules(ssdFileModel, (Control) stmt,this);

		if (stmt instanceof CtrlFor) {
			setForLooplevel(-1);
		}

	}

	/**
	 * Only the last rule in the variable's rule list is evaluated. A coded label that is not yet
	 * evaluated is first resolved to a valid label, and a null result skips everything.
	 */
	private void evaluateA2lVariable(SSDFile ssdFileModel, boolean isForFlag, SSDStatement stmt) throws CheckSSDException {

		A2LVariable variable = (A2LVariable) stmt;
		String backUpname = variable.getLabelName();
		CheckRule newRule = null;
		variable.setForFlag(isForFlag);

		if (variable.isNotEvalVarCodedLbl()) {
			variable = getValidLabelBeforeEval(ssdFileModel, variable);
		}

		if (variable != null) {
			List<CheckRule> ruleList = variable.getRuleList();
			if (!ruleList.isEmpty()) {
				UseCases usecase = variable.getUsecase();
				if (usecase != null) {
					addCompliUseCaseLabel(usecase.name(), variable.getLabelName());
				}
				if (variable.isNotEvalVarCodedLbl()) {
					rptInstance.addLabelsFrmSSDFile(variable.getLabelName());
				}
				// The last rule is taken as the active one; FOR-loop handling later appends its
				// copy to the same list.
				CheckRule rule = ruleList.get(ruleList.size() - 1);

				// DINH and VBLKVERB rules are cloned, not recreated, so the loop copy keeps their
				// FID definitions.
				if (isForFlag && (rule instanceof DinhRule || rule instanceof VblkVerbRule)) {
					try {
						if (rule instanceof DinhRule) {
							DinhRule dRule = (DinhRule) rule.clone();
							newRule = (CheckRule) dRule;
						} else if (rule instanceof VblkVerbRule) {
							VblkVerbRule dRule = (VblkVerbRule) rule.clone();
							newRule = (CheckRule) dRule;
						}
					} catch (CloneNotSupportedException e) {
						ssdLogger.error("Error while rule evaluation",e);

					}
				}

				// Evaluation needs either a characteristic with calibration data or a system
				// constant; any other case, including an already-evaluated label, goes to the
				// error message.
				if (((variable.getA2lCharacteristic() != null && variable.getCalDataPhy() != null)
						|| variable.getA2lSystemConstant() != null) && variable.isNotEvalVarCodedLbl()) {
					rule.evaluateRules(variable);
					variable.setMapLabel(isMapLabel);
					if (isForFlag) {
						if (!(rule instanceof DinhRule) && !(rule instanceof VblkVerbRule)) {

							newRule = createRuleForLoop(ruleList.get(ruleList.size() - 1));
						}
						// A braced name such as LBL_{N} means the label was built from a loop
						// variable. The resolved variable gets a twin carrying the new rule, and
						// the name is set back to the braced form so the next iteration can
						// resolve it again.
						if (backUpname.contains("{") && backUpname.contains("}")) {
							A2LVariable nwVar = new A2LVariable(this);
							nwVar = duplicateValTypeLblRule(variable, nwVar, rule);
							nwVar.getRuleList().add(newRule);
							variable.getConstVariableList().add(nwVar);
							variable.setLabelName(backUpname);
						}
						ruleList.add(newRule);
					}
				} else {
					printErrorMessage(variable);
				}
			}
		}
	}

	/**
	 * Scans the verbal tables of every module, both plain and range-based, for a text entry equal
	 * to the verb. The scan stops at the first match and returns false when no table holds it; the
	 * cost grows with the number of tables.
	 */
	public boolean isValidVerb(String verb) {
		Map<String, Module> moduleMap = a2lData.getModuleMap();
		for (Map.Entry<String, Module> entry : moduleMap.entrySet()) {
			Module module = entry.getValue();
			for (Map.Entry<String, CompuTable> vTabEntry : module.getCompuVtabsMap().entrySet()) {
				CompuTable value = vTabEntry.getValue();
				if(value instanceof CompuVTabRange) {
					Map<List<Double>, String> vTabRangeMap = ((CompuVTabRange)value).getCompuVTabRangeMap();
					if(vTabRangeMap.containsValue(verb)) {
						return true;
					}
				}else if (value instanceof CompuVtab) {

					Map<Double, String> vTabMap = ((CompuVtab)value).getCompVTabMap();

					if(vTabMap.containsValue(verb)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds the variable for one FID label and registers it in the SSD model under the FID key.
	 * Calls without a DIN check need a key containing "_FIDCHECK". For example, "ABC_FIDCHECK"
	 * gives fid "ABC" and the line LABEL, VBLKVERB ("ABC"); a key without that suffix makes
	 * substring throw.
	 */
	private A2LVariable createFidVar(SSDFile ssdFileModel, CharacteristicValueBlock fidLabel, CharacteristicValueBlock limLabel, Collection<List<FidDefModel>> fidDefList,
			boolean isDinCheck, UseCases usecase, String contactInfo, String fidNameFormap, String ruleInfo, String ssdNodeInfo, String dependencyInfo) {
		A2LVariable variable = new A2LVariable(this);
		String labelName = fidLabel.getName();
		variable.setLabelName(labelName);
		variable.setRuleExist(true);
		variable.setA2lCharacteristic(fidLabel);
		CalData calData = calDataMap.get(labelName);
		if (calData != null) {
			variable.setCalDataPhy(calData.getCalDataPhy());
		}
		variable.setUsecase(usecase);
		variable.setContactInfo(contactInfo);
		variable.setRuleInfo(ruleInfo);
		variable.setSsdNodeInfo(ssdNodeInfo);
		variable.setDependencyInfo(dependencyInfo);
		if (isSaveSSDSwitch) {
			if (isDinCheck) {
				tmpFileInstance.writeInFidConvFile(new StringBuilder().append(labelName).append(", \\...").toString());
			} else {
				String fid = fidNameFormap.substring(0, fidNameFormap.indexOf("_FIDCHECK"));
				tmpFileInstance.writeInFidConvFile(
						new StringBuilder().append(labelName).append(", VBLKVERB (\"").append(fid).append("\")").toString());
			}
		}

		CheckRule rule = isDinCheck ? createDinCheckRule(limLabel, fidDefList) : createVblkRule(fidDefList);
		variable.getRuleList().add(rule);
		Map<String, List<A2LVariable>> varMap = ssdFileModel.getVarMap();
		// Variables for the same FID key pile up in one list rather than replacing each other.
		if (varMap.get(fidNameFormap) != null) {
			varMap.get(fidNameFormap).add(variable);
		} else {
			List<A2LVariable> varList = new ArrayList<>();
			varList.add(variable);
			varMap.put(fidNameFormap, varList);
		}
		return variable;
	}

	/**
	 * Builds the FID variable, then evaluates its single rule only if calibration data was found
	 * for the label; without it the variable is still registered but not checked.
	 */
	public void evalRule(SSDFile ssdFileModel, CharacteristicValueBlock label, CharacteristicValueBlock limLabel, Collection<List<FidDefModel>> fidDefList,
			boolean isDinCheck, UseCases usecase, String contactInfo, String fidNameFormap, String ruleInfo, String ssdNodeInfo, String dependencyInfo) throws CheckSSDException {
		A2LVariable variable = createFidVar(ssdFileModel, label, limLabel, fidDefList, isDinCheck, usecase, contactInfo, fidNameFormap, ruleInfo, ssdNodeInfo, dependencyInfo);
		for (CheckRule rule : variable.getRuleList()) {
			if (variable.getCalDataPhy() != null) {
				rule.evaluateRules(variable);
			}
		}
	}

	/**
	 * The limit label is wrapped in a math term so the DINH rule can read it like any other
	 * operand. Its calibration data is attached only when the map holds the label.
	 */
	private CheckRule createDinCheckRule(CharacteristicValueBlock limLabel, Collection<List<FidDefModel>> fidDefList) {
		DinhRule rule = new DinhRule(this);
		A2LVariable limVariable = new A2LVariable(this);
		String labelName = limLabel.getName();
		limVariable.setLabelName(labelName);
		limVariable.setA2lCharacteristic(limLabel);
		if (calDataMap.get(labelName) != null)
			limVariable.setCalDataPhy(calDataMap.get(labelName).getCalDataPhy());
		MathTerm mathTerm = new MathTerm(this);
		mathTerm.addElement(limVariable);
		if (isSaveSSDSwitch) {
			tmpFileInstance.writeInFidConvFile(
					new StringBuilder().append("DINHCHECK ( ").append(labelName).append(", ").append(convFidDefListToStr(fidDefList)).append(")\r\n").toString());
		}
		rule.setA2lVar(mathTerm);
		rule.setFidDefList(fidDefList);
		return rule;
	}


	private CheckRule createVblkRule(Collection<List<FidDefModel>> modelList) {
		VblkVerbRule rule = new VblkVerbRule(this);
		rule.setVblkVerbTerm(modelList);
		return rule;
	}

	/**
	 * Returns null unless the element is an SSD string that passes the A2L name check; otherwise
	 * it delegates to the lookup below.
	 */
	public IMathTermElement getA2LValues(IMathTermElement element,String replaceStrInWildCard) {
		if (element instanceof SSDString) {
			String str = ((SSDString) element).getStrVal();
			if (checkForValidA2LValue(str)) {
				return getA2LValue(replaceStrInWildCard, str);
			}
		}

		return null;

	}

	/**
	 * A characteristic match wins over a system constant. If neither matches, the variable comes
	 * back empty, without label or data, not null. Labels listed in the warning map always give
	 * null.
	 */
	private IMathTermElement getA2LValue(String replaceStrInWildCard, String str) {

		if(!warningFileMap.isEmpty() && warningFileMap.containsKey(str)) {
			return null;
		}
		A2LVariable var = new A2LVariable(this);
		if (getA2LCharacteristic(str,replaceStrInWildCard) != null) {
			 setA2LVariable(replaceStrInWildCard, str, var);

		} else if (getA2LSystemConstant(str) != null) {
			var.setA2lSystemConstant(getA2LSystemConstant(str));
			var.setLabelName(var.getA2lSystemConstant().getName());
		}

		if (!warningFileMap.isEmpty() && warningFileMap.containsKey(str)) {
			return null;
		}

		return var;
	}
	/**
	 * Takes the label name from the resolved characteristic, not from the raw string, so a
	 * wildcard replacement is reflected. Calibration data is normalized for the file format only
	 * when it exists.
	 */
	private A2LVariable setA2LVariable(String replaceStrInWildCard, String str,A2LVariable var) {

		var.setA2lCharacteristic(getA2LCharacteristic(str,replaceStrInWildCard));

		String labelName = var.getA2lCharacteristic().getName();
		CalDataPhy calData = getCalData(labelName);
		if (calData != null)
			var.setCalDataPhy(calData);
		if (var.getCalDataPhy() != null)
			var.setCalDataPhy(normalizeValueForfileFormats(var.getCalDataPhy(), var.getA2lCharacteristic(), var));
		var.setLabelName(labelName);

		return var;

	}

	/**
	 * Turns a verbal value into its internal number via the label's conversion table. Curves and
	 * maps read the conversion from the given axis description; other characteristics read it from
	 * their own compute method.
	 */
	public double getDValFrmStr(String sVal, Axis axis, Characteristic charObj) {
		double dVal;
		CompuMethodTable conversion;
		if (charObj instanceof CharacteristicMap || charObj instanceof CharacteristicCurve) {
			AxisDescription axsDesc = ssdGnrRulesInstance.getAxsDesc(charObj, axis);
			conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();

		} else {
			conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
		}
		CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
		if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
			dVal = ((CompuVTabRange) vTabObj).toInt(sVal);
		} else {
			dVal = vTabObj.toInt(sVal);
		}

		return dVal;
	}
	/**
	 * Maps the enum ordinal to a report tag: ordinal 0 gives "MFT" and 4 gives "Review". Ordinals
	 * 5 and 6 both give "C-SSD", and any ordinal from 9 upwards gives "Virtual".
	 */
	public String getUseCaseString(final UseCases useCase) {
		switch (useCase.ordinal() + 1) {
		case 1:
			return "MFT";
		case 2:
			return "SSD";
		case 3:
			return "APP";
		case 4:
			return "CAL";
		case 5:
			return "Review";
		case 6:
		case 7:
			return "C-SSD";

		case 8:
			return "SSD2Rv";
		case 9:
			return "Q-SSD";

		default:
			return "Virtual";

		}
	}

	/**
	 * Replaces braced constant names inside a FID name with their values. A name wrapped in braces
	 * end to end is handled by the extraction helper. Otherwise each '{' triggers resolution of
	 * the innermost-last braced part. For example, "FID_{X}" with X defined as text "3" becomes
	 * "FID_3".
	 */
	public String constructFidDefName(String fidDefName, Map<String, List<Constant>> constMap, boolean isInfo) {
		String subStr = "";
		String copyStr;
		String updatedFidName = fidDefName;
		if (SSDStringUtils.checkForOpenCloseCurlyBracketsAtStrtEnd(fidDefName)) {

			updatedFidName = getExtractedStringValue(constMap, subStr, updatedFidName);
		} else if (SSDStringUtils.checkForOpenCloseCurlyBrackets(fidDefName)) {
			copyStr = updatedFidName;

			for (int i = 0; i < updatedFidName.length(); i++) {
				if (updatedFidName.charAt(i) == '{') {
					// Takes the span from the last '{' to the last '}' of the working copy, braces
					// included, so later occurrences are resolved first.
					subStr = copyStr.substring(copyStr.lastIndexOf("{"), copyStr.lastIndexOf('}') + 1);

					// A brace directly after '[' turns off info formatting for the rest of the
					// scan, so values use two-decimal formatting instead.
					if (isInfo && i > 0 && updatedFidName.charAt(i - 1) == '[') {
						isInfo = false;
					}
					String tmpSubStr = subStr;
					subStr = subStr.substring(1, subStr.length() - 1);
					String backUp = subStr;
					if (!SSDStringUtils.checkForOpenCloseCurlyBrackets(subStr)) {
						subStr = substituteConstVal(subStr, constMap, isInfo);
						// A name that substitution leaves unchanged stops the scan, and the braced
						// name alone is returned.
						if(backUp.equalsIgnoreCase(subStr)) {
							copyStr = new StringBuilder().append("{").append(subStr).append("}").toString();
							break;
						}
						copyStr = copyStr.replace(tmpSubStr, subStr);
					} else {
						constructFidDefName(updatedFidName, constMap, isInfo);
					}
				}
			}
			updatedFidName = copyStr;
			return updatedFidName;

		}
		return updatedFidName;
	}

	/**
	 * Strips the outer braces. Inner braces are resolved recursively; a plain name that finds no
	 * value gets its braces put back, so "{X}" with X unknown stays "{X}".
	 */
	private String getExtractedStringValue(Map<String, List<Constant>> constMap, String subStr, String fidName) {
		String updatedFidName;
		updatedFidName = fidName;
		updatedFidName = updatedFidName.substring(1, updatedFidName.length() - 1);

		String tmpSubStr = updatedFidName;
		if (SSDStringUtils.checkForOpenCloseCurlyBrackets(updatedFidName)) {
			updatedFidName = constructFidDefName(updatedFidName, constMap, false);
		} else {

			updatedFidName = substituteConstVal(updatedFidName, constMap, false);
			if (tmpSubStr.equalsIgnoreCase(updatedFidName)) {
				updatedFidName = SSDStringUtils.concatStr("{", tmpSubStr, "}");
			}
		}
		return updatedFidName;
	}

	/**
	 * Only brace-free text is substituted. SSD constants take priority over A2L label values, and
	 * text matching neither is returned unchanged.
	 */
	private String substituteConstVal(String str, Map<String, List<Constant>> constants, boolean isInfo) {

		String tempStr = str;

		if (!(tempStr.contains("{") || tempStr.contains("}"))) {
			List<Constant> constList = constants.get(tempStr);

			if (constList != null) {
				tempStr=getEquivalentConstValue(tempStr, constList, isInfo);
			} else if (checkForValidA2LValue(tempStr)) {

				tempStr = getEquivalentLblValue(tempStr);

			}

		}

		return tempStr;

	}
	/**
	 * Reads the label's current calibration value as text. A scalar gives its string value; an
	 * ASCII label gives a leading space followed by one character per code, so codes 65, 66, 0
	 * give " AB".
	 */
	private String getEquivalentLblValue(String extractedStr) {
		String tempStr=extractedStr;
		Characteristic lbl = getA2LCharacteristic(tempStr,null);
		CalDataPhy phyObj = getCalData(tempStr);
		if (phyObj != null) {
			if (lbl instanceof CharacteristicValue) {

				CalDataPhyValue valObj = (CalDataPhyValue) phyObj;
                 tempStr=valObj.getAtomicValuePhy().getSValue();
			  }
			else if (lbl instanceof CharacteristicAscii) {
				CalDataPhyAscii asciiObj = (CalDataPhyAscii) phyObj;
				AtomicValuePhy[] arr = asciiObj.getAtomicValuePhy();
				StringBuilder tempStrBldr = new StringBuilder(" ");
				// the last element is left out
				for (int i = 0; i < arr.length - 1; i++) {
					tempStrBldr.append(Character.toString((char) arr[i].getDValue()));
				}
				tempStr = tempStrBldr.toString();
			}
		}
		return tempStr;
	}


	/**
	 * The last definition of a constant wins.
	 */
	private String getEquivalentConstValue(String extractedStr, List<Constant> constList, boolean isInfo) {
		String tempStr = extractedStr;
		Constant constObj = constList.get(constList.size() - 1);
		if (constObj instanceof ConstValue) {
			// this value marks a constant without a numeric value
			if (SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(),SSDDataConstants.DBL_DEF_VAL))
				tempStr=Double.toString(((ConstValue) constObj).getConstValue());
			else
				tempStr=(constObj.getMathTermElement());

			// Numeric text is normalized. With info off, a value whose two-decimal form has
			// fraction "00" loses it. With info on, Double.toString is used, so 2.0 stays "2.0"
			// because its fraction is "0", and 2.5 stays "2.5".
			if (tempStr.contains(".")) {

				double value = Double.parseDouble(tempStr);
				String infoValue;

				if (isInfo)
					infoValue=Double.toString(value);
				else
					infoValue = SSDStringUtils.formatDecimal(value, "0.00");
				String fractionalValue = infoValue.substring(infoValue.indexOf('.') + 1, infoValue.length());
				tempStr="00".equals(fractionalValue) ? infoValue.substring(0, infoValue.indexOf('.')) : infoValue;

			}

		} else if (constObj instanceof ConstText) {

			tempStr=(((ConstText) constObj).getMathTermElement());
		}
		return tempStr;
	}

	/**
	 * Returns the smallest and largest internal value of a verbal table, using the sorted key set;
	 * an empty table makes first() throw NoSuchElementException.
	 */
	public double[] getMinMaxIntVal(CompuVtab vTab, boolean isCompuVTab) {
		double[] minMaxArr = new double[2];
		TreeSet<Double> keySet;
		if (isCompuVTab) {
			Map<Double, String> vTabMap = vTab.getCompVTabMap();
			keySet = new TreeSet<>(vTabMap.keySet());
		} else {
			keySet = (TreeSet<Double>) getIntValVtabRangeMap(((CompuVTabRange) vTab).getCompuVTabRangeMap());
		}
		minMaxArr[0] = keySet.first();
		minMaxArr[1] = keySet.last();

		return minMaxArr;
	}

	/**
	 * Fills an operator list in place to exactly two entries; the list must be modifiable. A
	 * single GE or GT gets NE (flag 1) or LE (flag 2) added. A single LE, LT or NE ends up
	 * doubled, so [LE] becomes [LE, LE], and [EQ] becomes [EQ, EQ]. An empty list becomes [EQ, EQ]
	 * for flag 1 or [NE, LE] for flag 2. Lists of two or more are returned unchanged.
	 */
	public List<Operator> setOperator(List<Operator> opList, int minMaxFlag) {

		if (opList.size() == 1) {
			if (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)) {
				if (minMaxFlag == 1) {
					opList.add(1, Operator.NE);

				} else if (minMaxFlag == 2) {
					opList.add(1, Operator.LE);

				}
			} else if (opList.get(0).equals(Operator.LE) || opList.get(0).equals(Operator.LT)
					|| opList.get(0).equals(Operator.NE)) {
				Operator op = opList.get(0);
				opList.add(1, op);
				opList.remove(0);
				opList.add(0, op);
			}else if(opList.get(0).equals(Operator.EQ)) {
				opList.add(1, Operator.EQ);
			}
		} else {
			if(opList.isEmpty()) {
				if (minMaxFlag == 1) {
					opList.add(Operator.EQ);
					opList.add(Operator.EQ);

				} else if (minMaxFlag == 2) {
					opList.add(0, Operator.NE);
					opList.add(1, Operator.LE);
				}
		}
	}
		return opList;
	}





}
