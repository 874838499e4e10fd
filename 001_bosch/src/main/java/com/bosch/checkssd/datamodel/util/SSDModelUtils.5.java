package com.bosch.checkssd.datamodel.util;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.rule.AsciicountRule;
import com.bosch.checkssd.datamodel.rule.AscmpRule;
import com.bosch.checkssd.datamodel.rule.BitRule;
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
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

/**
 * Per-instance parsing state: unclosed label sections, wildcard matches awaiting evaluation, and
 * for-loop error flags.
 */
public class SSDModelUtils {

    // Holds the variables for the label section which is not end with } in the file
    private Map<String, List<String>> warningFileMap = new HashMap<String, List<String>>();

    /**
     * Wildcard matches whose last rule is not VBLK/verb or a map rule. Their rules are evaluated
     * right away in getValidLabelBeforeEval.
     */
    private Map<String, List<A2LVariable>> wildCardMap = new HashMap<String, List<A2LVariable>>();

    /**
     * Wildcard matches whose last rule is a VblkVerbRule. They are evaluated later by
     * evalWcdVBLKVrbRule.
     */
    private Map<String, List<A2LVariable>> dummyVblkWcdMap = new HashMap<String, List<A2LVariable>>();

    // To check whether the for loop starts or not
    private boolean isForFlag = false;

    /**
     * While isForFlag is set, this limits the "label not available" report to its first
     * occurrence.
     */
    private boolean isWriteErr = false;

    /**
     * Method to create checkRule with loop data
     *
     * @param rule
     * @return
     */
@SuppressWarnings("unchecked")
	public CheckRule createRuleForLoop(CheckRule rule) {
        // Stays null for any rule type not listed below, and null is returned. The first matching
        // instanceof branch wins, so a subtype's branch must come before its supertype's.
        CheckRule nwRule = null;
        // set all the check information present in ssd file for each parameter
        if (rule instanceof IFRule) {
            // These three terms are copied without a null check, so none may be null. The same
            // holds for ByteRule's byte value and SimpleRule's min limit.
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
            // Index and comparison term are optional. setNewTermDataForLoop would fail on a null
            // term.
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
            nwRule.setLineNo(nwRule.getLineNo());
            ((GMapFMapRule) nwRule).setCompTerms(((GMapFMapRule) rule).getCompTerms());
        } else if (rule instanceof VblkRule) {
            nwRule = new VblkRule(this);
            nwRule.setLineNo(nwRule.getLineNo());
            ((VblkRule) nwRule).setCompTerm(((VblkRule) rule).getCompTerm());
        } else if (rule instanceof SimpleRule) {
            nwRule = new SimpleRule(this);
            ((SimpleRule) nwRule).setMinLimit(setNewTermDataForLoop(((SimpleRule) rule).getMinLimit()));
            ((SimpleRule) nwRule).setIntegerCheck(((SimpleRule) rule).isIntegerCheck());
            if (((SimpleRule) rule).getMaxLimit() != null) {
                ((SimpleRule) nwRule).setMaxLimit(setNewTermDataForLoop(((SimpleRule) rule).getMaxLimit()));
            }
        } else if (rule instanceof VblkVerbRule || rule instanceof DinhRule) {
        	// On this path orgList is always assigned by one of the two branches. The getter must
        	// not return null, or the loop below throws.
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
        	// Rebuilds the nested lists in the same order. Each copy carries only the fid verb,
        	// plus the def verbs for DinhRule.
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
	        			// The def verb list must be non-null here. An empty list is not copied, so
	        			// the new FidDefModel keeps whatever its constructor sets.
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
            nwRule.setLineNo(nwRule.getLineNo());
            ((CheckWindowRule) nwRule).setMinMaxValues(((CheckWindowRule) rule).getMinMaxValues());
        } else if (rule instanceof ErrorRule) {
            nwRule = new ErrorRule(this);
            nwRule.setLineNo(nwRule.getLineNo());
            // The copy does not reuse the source rule's model. Its description is rebuilt from the
            // source rule's current line text.
            RuleValueModel errorRuleMdl = new RuleValueModel();
            errorRuleMdl.setErrDescription(rule.getCurLine());
            ((ErrorRule) nwRule).setErrMsgRuleMdl(errorRuleMdl);
        } else if (rule instanceof OkMsgRule) {
            nwRule = new OkMsgRule(this);
            nwRule.setLineNo(nwRule.getLineNo());
            // As for ErrorRule, the message is taken from the source rule's current line text.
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
        // A new term list is built, but the element objects are shared with the source term, so a
        // change to an element shows in both. A null term throws.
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
        // Kept so a for-loop template label can get its original name back after the constant copy
        // takes the current name.
        String backUpLblName = labelVariable.getLabelName();
        if (ssdFileModel.getGlobalRemWlCrdList().contains(labelVariable)) {
        }
        String labelName = labelVariable.getLabelName();
        // The lookup uses the name as read, before checkAndReplaceBraces runs. Both varList and
        // labelName keep that pre-replacement name.
        List<A2LVariable> varList = ssdFileModel.getVarMap().get(labelName);
        labelVariable = checkAndReplaceBraces(labelVariable);
        A2LVariable rtnVariable = labelVariable;

        Map<String, List<A2LVariable>> newVarMap = new LinkedHashMap<String, List<A2LVariable>>();

        if (labelName.contains("{") && labelName.contains("}")) {
            boolean wildCardIdentified = false;
            String key;
            for (Iterator<String> keyItr = ssdFileModel.getVarMap().keySet().iterator(); keyItr.hasNext();) {
                key = keyItr.next();
                key = key.replace(" ", "");
                labelName = labelName.replace(" ", "");
                if (key.equals(labelName)) {
                    wildCardIdentified = true;
                }
                // Once the label's own key has been seen, every later key that fully matches the
                // brace-stripped pattern re-puts the label's current name. On a LinkedHashMap a
                // repeated put keeps the entry's first position and only replaces its value.
                if (wildCardIdentified && Pattern.matches(SSDStringUtils.removeCurlyBrace(labelName), key)) {
                    newVarMap.put(labelVariable.getLabelName(), varList);
                }
                // Every key is re-added with its spaces removed, so later lookups in the var map
                // must use space-free names. Two keys that differ only in spaces collapse into one
                // entry, and the later key's value wins.
                newVarMap.put(key, ssdFileModel.getVarMap().get(key));

            }
            ssdFileModel.setVarMap(newVarMap);
        }

        // If checkAndReplaceBraces yields null, rtnVariable is null too, and null is returned.
        if (labelVariable != null) {
            if (!SSDStringUtils.isWildCardLabel(labelVariable.getLabelName()) && labelVariable.getA2lCharacteristic() == null && labelVariable.getCalDataPhy() == null && labelVariable.getA2lSystemConstant() == null) {
                if (ssdFileModel.getConstants().containsKey(labelVariable.getLabelName())) {
                    labelVariable.setConstant(true);
                    A2LVariable var = new A2LVariable(this);
                    // Inside a for loop, when the label was written with braces, a constant copy
                    // is recorded under the current name. The template's braced name is restored
                    // and the copy is returned instead of the label. A null rule info becomes
                    // three spaces only on this path.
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
                        // On this path the label itself is returned. In a loop its braced name is
                        // restored, and a null rule info is copied as null.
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
                    if (!warningFileMap.isEmpty() && warningFileMap.containsKey(labelVariable.getLabelName())) {
                        StringBuilder tmpBuilder = new StringBuilder();
                        tmpBuilder.append(labelVariable.getRuleInfo() + "\r\n");
                        // The "\r\n" is inside the padded string, so the padding spaces land at
                        // the start of the next line. If LBL_DEF_LENGTH were 10, "AB\r\n" (4
                        // chars) would get 6 trailing spaces.
                        tmpBuilder.append(String.format(Locale.US, "%-" + ReportMessages.LBL_DEF_LENGTH + "s", labelVariable.getLabelName() + "\r\n"));
                        if (labelVariable.getUsecase() != null) {
                            tmpBuilder.append(labelVariable.getUsecase().name() + "\r\n");
                        } else {
                            tmpBuilder.append("-" + "\r\n");
                        }
                        // The warning list for this label must hold at least one entry, or get(0)
                        // throws.
                        tmpBuilder.append(warningFileMap.get(labelVariable.getLabelName()).get(0));
                        tmpBuilder.append(" - label not available\r\n\r\n");
                        // Same as !isForFlag || !isWriteErr: outside a loop every occurrence is
                        // reported, inside a loop only the first until isWriteErr is set.
                        if (!isForFlag || (isForFlag && !isWriteErr)) {
                            getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString() + "^");
                            getRptInstance().getRptMsgInstance().getDirErrMsgBuilder(tmpBuilder.toString());
                            getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
                            String lblUseCase = (labelVariable.getUsecase() != null ? labelVariable.getUsecase().getValue() : "");
                            // A null use case becomes "" here. An error rule model is added only
                            // for compliance use cases and QSSD.
                            if (SSDStringUtils.isCompliUC(lblUseCase) || lblUseCase.equals(UseCases.QSSD.getValue())) {
                                createErrorRuleModel(labelVariable, "Syntactical Error", ErrorCode.PARSERERR, "");
                            }
                            if (isForFlag) {
                                isWriteErr = true;
                            }
                        }
                    } else {
                        constructLblNotFoundMsg(labelVariable, 0);
                    }
                    // Labels that are neither a known constant nor a warning-file entry are never
                    // returned.
                    rtnVariable = null;
                }
            } else if (!SSDStringUtils.isWildCardLabel(labelVariable.getLabelName()) && labelVariable.getA2lCharacteristic() != null && labelVariable.getCalDataPhy() == null && labelVariable.getA2lSystemConstant() == null) {
                // Characteristic without calibration data or system constant: reported, but the
                // label is still returned.
                constructLblNotFoundMsg(labelVariable, 1);
            }

            // Wildcard labels are never returned. What happens to them depends only on the last
            // rule in their list. An empty rule list stores nothing.
            if (SSDStringUtils.isWildCardLabel(labelVariable.getLabelName())) {
                if (!labelVariable.getRuleList().isEmpty()) {
                    CheckRule refRule = labelVariable.getRuleList().get(labelVariable.getRuleList().size() - 1);
                    if (refRule instanceof VblkVerbRule) {
                        // VBLK/verb wildcards are only collected here. They are evaluated later by
                        // evalWcdVBLKVrbRule.
                        setWildCardValues(getDummyVblkWcdMap(), labelVariable);
                    } else if (refRule instanceof MapCurveRule || refRule instanceof MapCmpRule || refRule instanceof GMapFMapRule) {
                        rtnVariable = null;
                    } else {
                        // Rules run only for matched variables that have calibration data. Every
                        // matched variable with rules is marked evaluated either way.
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
        List<CheckRule> rtnList;
        List<CheckRule> ruleList;
        List<A2LVariable> varList;
        if (!dummyVblkWcdMap.isEmpty()) {
            for (Entry<String, List<A2LVariable>> entrySet : dummyVblkWcdMap.entrySet()) {
                varList = entrySet.getValue();
                // mergeVBLKVrbRule may cut each variable's rule list down to its last rule before
                // evaluation. Variables without calibration data are skipped.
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
        // An empty orgList counts as "all VblkVerbRule". The rtnList.get(size - 1) below then
        // fails unless getWldCrdVblkRuleList returns a non-empty list, so callers must pass at
        // least one rule.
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
        // Only the last rule is kept. When rtnList is orgList itself, clear() empties the caller's
        // own rule list, so the variable is left holding just that rule. For example, a mixed list
        // [A, B, C] becomes [C].
        if (rtnList.size() > 1) {
            rtnList.clear();
            rtnList.add(refRule);
        }
        return rtnList;
    }


}
