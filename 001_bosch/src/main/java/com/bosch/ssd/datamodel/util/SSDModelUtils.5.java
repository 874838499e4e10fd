/*
 * Copies check rules into fresh instances for loop iterations, checks a label before its rules are
 * evaluated, and runs the rules of wildcard labels. createRuleForLoop picks the copy by the rule's
 * runtime type and rebuilds MathTerm fields through setNewTermDataForLoop. getValidLabelBeforeEval
 * may rewrite the model's variable map for labels with braces, marks labels found among the
 * model's constants, and reports labels it cannot resolve. It routes wildcard labels into
 * wildCardMap, whose rules run at once, or into dummyVblkWcdMap. evalWcdVBLKVrbRule later
 * evaluates what dummyVblkWcdMap holds, after mergeVBLKVrbRule cuts each rule list down to one
 * rule, so it only has effect after the label pass has filled that map on the same instance.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.rule.AsciicountRule;
import com.bosch.ssd.datamodel.rule.AscmpRule;
import com.bosch.ssd.datamodel.rule.BitRule;
import com.bosch.ssd.datamodel.rule.BitVBLKRule;
import com.bosch.ssd.datamodel.rule.ByteRule;
import com.bosch.ssd.datamodel.rule.CaseRule;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.CheckWindowRule;
import com.bosch.ssd.datamodel.rule.DinhRule;
import com.bosch.ssd.datamodel.rule.ErrorRule;
import com.bosch.ssd.datamodel.rule.FIncrDecrRule;
import com.bosch.ssd.datamodel.rule.FidDefModel;
import com.bosch.ssd.datamodel.rule.GMapFMapRule;
import com.bosch.ssd.datamodel.rule.IFRule;
import com.bosch.ssd.datamodel.rule.MapCmpRule;
import com.bosch.ssd.datamodel.rule.MapCurveRule;
import com.bosch.ssd.datamodel.rule.OkMsgRule;
import com.bosch.ssd.datamodel.rule.RuleValueModel;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.rule.SrcRule;
import com.bosch.ssd.datamodel.rule.StringcountRule;
import com.bosch.ssd.datamodel.rule.ValVerbRule;
import com.bosch.ssd.datamodel.rule.VblkRule;
import com.bosch.ssd.datamodel.rule.VblkVerbRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every rule, term and variable created here gets this instance as its owner, and the maps and
 * flags below are shared between label checking and the deferred wildcard evaluation.
 */
public class SSDModelUtils {

    /**
     * Keyed by label name. When getValidLabelBeforeEval finds a non-constant label here, the first
     * string of its list goes into a "label not available" message instead of the generic
     * not-found message.
     */
    private Map<String, List<String>> warningFileMap = new HashMap<String, List<String>>();

    /**
     * Variables collected for wildcard labels whose last rule is neither a VBLK verb rule nor a
     * map rule; their rules are evaluated right away in getValidLabelBeforeEval.
     */
    private Map<String, List<A2LVariable>> wildCardMap = new HashMap<String, List<A2LVariable>>();

    /**
     * Variables collected for wildcard labels whose last rule is a VBLK verb rule; their
     * evaluation waits for evalWcdVBLKVrbRule.
     */
    private Map<String, List<A2LVariable>> dummyVblkWcdMap = new HashMap<String, List<A2LVariable>>();

    /**
     * Together with isWriteErr, this limits the "label not available" report: while it is true,
     * only one such message is written until isWriteErr is cleared again.
     */
    private boolean isForFlag = false;

    /**
     * Set to true once a message has been written while isForFlag is true.
     */
    private boolean isWriteErr = false;

    /**
     * Creates a new instance of the given rule for a loop iteration, copying its terms and values.
     *
     * @param rule the rule to copy
     * @return the copied rule, or null if the rule type is not supported
     */
    public CheckRule createRuleForLoop(CheckRule rule) {
        // Stays null when the rule's type matches no branch, and the caller then gets null. The
        // first matching instanceof check wins, so the branch order decides the copy for a type
        // that passes more than one check.
        CheckRule nwRule = null;
        if (rule instanceof IFRule) {
            // All three IF terms are rebuilt without a null check, so the source rule must have
            // each of them set, or setNewTermDataForLoop throws NullPointerException.
            nwRule = new IFRule(this);
            ((IFRule) nwRule).setCompTrem(setNewTermDataForLoop(((IFRule) rule).getCompTrem()));
            ((IFRule) nwRule).setTrueCond(setNewTermDataForLoop(((IFRule) rule).getTrueCond()));
            ((IFRule) nwRule).setFalseCond(setNewTermDataForLoop(((IFRule) rule).getFalseCond()));
        } else if (rule instanceof CaseRule) {
            // Only the checked variable gets a new term; the compare/assign list is passed on as
            // the getter returns it.
            nwRule = new CaseRule(this);
            ((CaseRule) nwRule).setCheckVar(setNewTermDataForLoop(((CaseRule) rule).getCheckVar()));
            ((CaseRule) nwRule).setCompareAssignVarlist(((CaseRule) rule).getCompareAssignVarlist());
        } else if (rule instanceof ByteRule) {
            nwRule = new ByteRule(this);
            ((ByteRule) nwRule).setByteFlag(((ByteRule) rule).getByteFlag());
            ((ByteRule) nwRule).setByteVal(setNewTermDataForLoop(((ByteRule) rule).getByteVal()));
        } else if (rule instanceof SrcRule) {
            // The index and comparison terms are optional. Each one is rebuilt only when present,
            // so an unset term stays unset in the copy.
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
            // The ASCMP, ASCIICOUNT, STRINGCOUNT, BIT VBLK and VAL VERB copies pass their settings
            // on as the getters return them; none of them holds a term that is rebuilt here.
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
            ((StringcountRule) nwRule)
                    .setOperatorAndComparisionValue(((StringcountRule) rule).getOperatorAndComparisionValue());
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
            // Direction, flag and count are passed on unchanged. The term and variable are
            // optional and get fresh terms only when set.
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
            // Each of the three range and comparison terms is rebuilt only when it is non-null, so
            // a missing y range stays missing in the copy.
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
            // The GMAP/FMAP and VBLK copies keep the source line number and pass their comparison
            // terms on without rebuilding them.
            nwRule = new GMapFMapRule(this);
            nwRule.setLineNo(rule.getLineNo());
            ((GMapFMapRule) nwRule).setCompTerms(((GMapFMapRule) rule).getCompTerms());
        } else if (rule instanceof VblkRule) {
            nwRule = new VblkRule(this);
            nwRule.setLineNo(rule.getLineNo());
            ((VblkRule) nwRule).setCompTerm(((VblkRule) rule).getCompTerm());
        } else if (rule instanceof SimpleRule) {
            // The minimum limit is rebuilt unconditionally, so it must be set; the maximum limit
            // is optional.
            nwRule = new SimpleRule(this);
            ((SimpleRule) nwRule).setMinLimit(setNewTermDataForLoop(((SimpleRule) rule).getMinLimit()));
            ((SimpleRule) nwRule).setIntegerCheck(((SimpleRule) rule).isIntegerCheck());
            if (((SimpleRule) rule).getMaxLimit() != null) {
                ((SimpleRule) nwRule).setMaxLimit(setNewTermDataForLoop(((SimpleRule) rule).getMaxLimit()));
            }
        } else {
            // VBLK verb and DINH rules are copied more deeply: every FidDefModel is rebuilt, and
            // both types return from inside this block.
            if (rule instanceof VblkVerbRule || rule instanceof DinhRule) {
                Collection<List<FidDefModel>> orgList = null;
                if (rule instanceof VblkVerbRule) {
                    nwRule = new VblkVerbRule(this);
                    orgList = ((VblkVerbRule) rule).getVblkVerbTerm();
                } else if (rule instanceof DinhRule) {
                    nwRule = new DinhRule(this);
                    orgList = ((DinhRule) rule).getFidDefList();
                    ((DinhRule) nwRule).setA2lVar(setNewTermDataForLoop(((DinhRule) rule).getA2lVar()));
                }
                // copy the FID verbs (and, for DINH rules, their default verbs) into new models
                Collection<List<FidDefModel>> refList = new ArrayList<List<FidDefModel>>();
                // Keeps the nesting of the source: one new list per source list, in the same
                // order. For example, source lists of 3 and 1 verbs give new lists of 3 and 1
                // fresh models.
                for (List<FidDefModel> verblist : orgList) {
                    List<FidDefModel> list = new ArrayList<FidDefModel>();
                    for (FidDefModel fidMod : verblist) {
                        FidDefModel nwFid = new FidDefModel();
                        String str = fidMod.getFidVerb();
                        nwFid.setFidVerb(str);
                        list.add(nwFid);
                        // Default verbs are copied only for DINH rules and only when the source
                        // list is non-empty; otherwise setDefVerbList is not called on the new
                        // model.
                        if (rule instanceof DinhRule && !fidMod.getDefVerbList().isEmpty()) {
                            List<String> nwDefVrbList = new ArrayList<String>();
                            for (String defVerb : fidMod.getDefVerbList()) {
                                nwDefVrbList.add(defVerb);
                            }
                            nwFid.setDefVerbList(nwDefVrbList);
                        }
                    }
                    refList.add(list);
                }
                // One of the two branches above always sets nwRule, so the rebuilt lists are
                // attached before the method returns.
                if (nwRule != null) {
                    if (rule instanceof VblkVerbRule) {
                        ((VblkVerbRule) nwRule).setVblkVerbTerm(refList);
                        return nwRule;
                    }
                    if (rule instanceof DinhRule) {
                        ((DinhRule) nwRule).setFidDefList(refList);
                        return nwRule;
                    }
                }
                return nwRule;
            }
            // The rules from here on carry the source line number over.
            if (rule instanceof CheckWindowRule) {
                nwRule = new CheckWindowRule(this);
                nwRule.setLineNo(rule.getLineNo());
                ((CheckWindowRule) nwRule).setMinMaxValues(((CheckWindowRule) rule).getMinMaxValues());
            } else if (rule instanceof ErrorRule) {
                // The error text is taken from the source rule's current line, not from its
                // existing error model, and is wrapped in a new RuleValueModel.
                nwRule = new ErrorRule(this);
                nwRule.setLineNo(rule.getLineNo());
                RuleValueModel errorRuleMdl = new RuleValueModel();
                errorRuleMdl.setErrDescription(rule.getCurLine());
                ((ErrorRule) nwRule).setErrMsgRuleMdl(errorRuleMdl);
            } else if (rule instanceof OkMsgRule) {
                // OK messages are built the same way, from the current line into a new
                // RuleValueModel.
                nwRule = new OkMsgRule(this);
                nwRule.setLineNo(rule.getLineNo());
                RuleValueModel okMsgRule = new RuleValueModel();
                okMsgRule.setOkMsgDescription(rule.getCurLine());
                ((OkMsgRule) nwRule).setOkMsgRuleMdl(okMsgRule);
            }
        }
        return nwRule;
    }

    /**
     * @param term the term to copy
     * @return a new term holding the elements of the given term
     */
    private MathTerm setNewTermDataForLoop(final MathTerm term) {
        // set newly created variable values into the new instance of the variable
        MathTerm nwTerm = new MathTerm(this);
        // Adds the source term's elements, in order, to a MathTerm owned by this instance. The
        // term is dereferenced here, so callers must not pass null.
        for (IMathTermElement ele : term.getMathElement()) {
            nwTerm.addElement(ele);
        }
        return nwTerm;
    }

    /**
     * Method retrives: Only valid variable is accepted Here, variable means-> from label it starts. Check for global rem
     * wld card list 
     *
     * @param ssdFileModel
     * @param label
     * @return the valid variable, or null if the label is not valid or is a wildcard label
     * @throws CheckSSDException
     */
    public A2LVariable getValidLabelBeforeEval(SSDFile ssdFileModel, A2LVariable label) throws CheckSSDException {
        A2LVariable labelVariable = label;
        // The name is saved before braces are replaced. A label with a constant can then get this
        // name back afterwards, and a "}" in it shows that the label had braces.
        String backUpLblName = labelVariable.getLabelName();
        if (ssdFileModel.getGlobalRemWlCrdList().contains(labelVariable)) {
        }
        String labelName = labelVariable.getLabelName();
        // This lookup uses the name before brace replacement. The list found here is what gets
        // registered under the replaced name below.
        List<A2LVariable> varList = ssdFileModel.getVarMap().get(labelName);
        /**
         * Replace braces in the label name if present
         */

        labelVariable = checkAndReplaceBraces(labelVariable);
        // The result defaults to the label after brace replacement and is returned unless a branch
        // below replaces or clears it.
        A2LVariable rtnVariable = labelVariable;

        Map<String, List<A2LVariable>> newVarMap = new LinkedHashMap<String, List<A2LVariable>>();
        // The brace test uses the original name, which was read before checkAndReplaceBraces ran.
        if (labelName.contains("{") && labelName.contains("}")) {

            /**
             * Now, we are creating VarMap based on the name obtained after processing
             */
            boolean wildCardIdentified = false;
            // Rebuilds the map in the iteration order of the current key set, with all spaces
            // removed from each key. wildCardIdentified turns true at the first key equal to the
            // label name and stays true, so only that key and the keys after it are tested against
            // the pattern. For example, with keys "A B" then "X{1}" and label "X{1}", "A B" is
            // stored as "AB" without a test, and "X{1}" sets the flag and is tested.
            for (String key : ssdFileModel.getVarMap().keySet()) {
                String trimKey = key.replace(" ", "");
                labelName = labelName.replace(" ", "");
                if (trimKey.equals(labelName)) {
                    wildCardIdentified = true;
                }
                if (wildCardIdentified
                        && Pattern.matches(SSDStringUtils.removeCurlyBrace(labelName), trimKey)) {
                    // On a pattern match, the label's list from before replacement is stored under
                    // its replaced name. A later put with the same key overwrites the earlier one.
                    newVarMap.put(labelVariable.getLabelName(), varList);
                }
                // Every key is copied whether or not it matched. Keys that differ only by spaces
                // collapse into one entry, and the last one wins.
                newVarMap.put(trimKey, ssdFileModel.getVarMap().get(key));
            }
            // Replaces the model's map, so lookups for later labels see the space-free keys.
            ssdFileModel.setVarMap(newVarMap);
        }
        if (labelVariable != null) {
            // A non-wildcard label without a characteristic, physical calibration data or a system
            // constant is accepted only as a constant; otherwise it is reported and null is
            // returned.
            if (!SSDStringUtils.isWildCardLabel(labelVariable.getLabelName())
                    && labelVariable.getA2lCharacteristic() == null
                    && labelVariable.getCalDataPhy() == null
                    && labelVariable.getA2lSystemConstant() == null) {
                // If the label is a constant, return it as a constant variable
                if (ssdFileModel.getConstants().containsKey(labelVariable.getLabelName())) {
                    // The label itself is marked constant in every branch, even when a separate
                    // variable is returned.
                    labelVariable.setConstant(true);
                    final A2LVariable var = new A2LVariable(this);
                    // With the for flag set and braces in the original name, a new constant
                    // variable is added to the label's constant list. It carries the replaced name
                    // and the label's use case, contact, node, dependency and rule info. The label
                    // gets its original name back, and the new variable is returned.
                    if (labelVariable.isForFlag() && backUpLblName.contains("}")) {
                        var.setLabelName(labelVariable.getLabelName());
                        var.setConstant(true);
                        var.setUsecase(labelVariable.getUsecase());
                        var.setContactInfo(labelVariable.getContactInfo());
                        var.setSsdNodeInfo(labelVariable.getSsdNodeInfo());
                        var.setDependencyInfo(labelVariable.getDependencyInfo());
                        var.setRuleInfo(labelVariable.getRuleInfo());
                        labelVariable.getConstVariableList().add(var);
                        labelVariable.setLabelName(backUpLblName);
                        rtnVariable = var;
                    } else {
                        // With the for flag set but no braces, the same constant entry is added
                        // and the name restored, but the label itself is returned. Without the for
                        // flag, nothing is added and var goes unused.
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
                    if (!warningFileMap.isEmpty()
                            && warningFileMap.containsKey(labelVariable.getLabelName())) {
                        // Pads the label name to a fixed column with "%-<LBL_DEF_LENGTH>s", which
                        // left-aligns it. For example, with a width of 8, "ABC" gets five trailing
                        // spaces. Then "|  ", the first warning entry and two CRLFs follow.
                        final StringBuilder tmpBuilder = new StringBuilder(
                                String.format(
                                        Locale.US,
                                        new StringBuilder("%-")
                                                .append(ReportMessages.LBL_DEF_LENGTH).append(
                                                        "s").toString(),
                                        labelVariable.getLabelName()));
                        tmpBuilder.append(new StringBuilder("|  ")
                                .append(warningFileMap.get(labelVariable.getLabelName()).get(0))
                                .toString());
                        tmpBuilder.append(" - label not available\r\n\r\n");
                        // This is the same as !isForFlag || !isWriteErr: the message is written
                        // unless both flags are set.
                        if ((!isForFlag) || (isForFlag && !isWriteErr)) {
                            // The same text goes to the directory log builder, the directory error
                            // builder and the syntax error list.
                            getRptInstance().getRptMsgInstance().getDirLogMsgBuilder().append(
                                    tmpBuilder.toString());
                            getRptInstance().getRptMsgInstance().getDirErrMsgBuilder().append(
                                    tmpBuilder.toString());
                            getRptInstance().getRptMsgInstance().getSyntaxErrList().add(
                                    tmpBuilder.toString());
                            // A missing use case is treated as an empty string, so the equals
                            // check below cannot throw.
                            String lblUseCase = labelVariable.getUsecase() != null ? labelVariable
                                    .getUsecase().getValue() : "";
                            if (SSDStringUtils.isCompliUC(lblUseCase)
                                    || lblUseCase.equals(UseCases.QSSD.getValue())) {
                                createErrorRuleModel(labelVariable, "Syntactical Error",
                                        ErrorCode.PARSERERR, "");
                            }

                            // Records that the one message allowed while the for flag is set has
                            // been written.
                            if (isForFlag) {
                                isWriteErr = true;
                            }
                        }
                    } else {
                        // A label with no warning entry gets the generic not-found message with
                        // mode 0.
                        constructLblNotFoundMsg(labelVariable, 0);
                    }
                    // A non-constant label that fails this check is never returned to the caller.
                    rtnVariable = null;
                }

            } else if (!SSDStringUtils.isWildCardLabel(labelVariable.getLabelName())
                    && labelVariable.getA2lCharacteristic() != null
                    && labelVariable.getCalDataPhy() == null
                    && labelVariable.getA2lSystemConstant() == null) {
                // A label that has a characteristic but no physical data and no system constant is
                // reported with mode 1, yet it is still returned as the result.
                constructLblNotFoundMsg(labelVariable, 1);
            }
            // Wildcard labels are never returned. Their handling is chosen by the type of the last
            // rule in their list; with an empty rule list, nothing is collected.
            if (SSDStringUtils.isWildCardLabel(labelVariable.getLabelName())) {
                if (!labelVariable.getRuleList().isEmpty()) {
                    CheckRule refRule = labelVariable.getRuleList().get(
                            labelVariable.getRuleList().size() - 1);
                    if (refRule instanceof VblkVerbRule) {
                        // VBLK verb wildcards are only collected here; their rules run later in
                        // evalWcdVBLKVrbRule.
                        setWildCardValues(getDummyVblkWcdMap(), labelVariable);
                    } else if (refRule instanceof MapCurveRule || refRule instanceof MapCmpRule
                            || refRule instanceof GMapFMapRule) {
                        // Wildcard labels whose last rule is a map rule are neither collected nor
                        // evaluated here.
                        rtnVariable = null;
                    } else {
                        setWildCardValues(wildCardMap, labelVariable);
                        // The list under the label name may be absent, and then there is nothing
                        // to evaluate.
                        List<A2LVariable> a2lVarList = wildCardMap.get(labelVariable.getLabelName());
                        if (a2lVarList != null) {
                            for (A2LVariable variable : a2lVarList) {
                                List<CheckRule> ruleList = variable.getRuleList();
                                if (ruleList != null && !ruleList.isEmpty()) {
                                    for (CheckRule rule : ruleList) {
                                        // Rules run only for variables with physical calibration
                                        // data, but every variable with a non-empty rule list is
                                        // marked evaluated either way.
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
     * Evaluates the merged VBLK verb rules of the variables collected for wildcard labels.
     *
     * @throws CheckSSDException
     */
    public void evalWcdVBLKVrbRule() throws CheckSSDException {
        List<CheckRule> ruleList;
        // Acts only on entries in dummyVblkWcdMap, so it does nothing until
        // getValidLabelBeforeEval has routed wildcard VBLK verb labels there.
        if (!dummyVblkWcdMap.isEmpty()) {
            for (Map.Entry<String, List<A2LVariable>> entrySet : dummyVblkWcdMap.entrySet()) {
                List<A2LVariable> varList = entrySet.getValue();
                for (A2LVariable variable : varList) {
                    ruleList = variable.getRuleList();
                    // After the merge each variable has at most one rule, its last, so it is
                    // evaluated at most once, and only when it has physical calibration data.
                    ruleList = (mergeVBLKVrbRule(ruleList));
                    if (ruleList != null && !ruleList.isEmpty()) {
                        for (CheckRule rule : ruleList) {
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
     * Reduces the rule list to its last rule, using the wildcard VBLK rule list if all rules are VBLK verb rules.
     *
     * @param orgList
     * @return the reduced rule list
     */
    private List<CheckRule> mergeVBLKVrbRule(List<CheckRule> orgList) {
        // isRuleSame stays true only if every rule is a VBLK verb rule. An empty list also counts
        // as all VBLK verb rules.
        boolean isRuleSame = true;
        for (final CheckRule rule : orgList) {
            if (!(rule instanceof VblkVerbRule)) {
                isRuleSame = false;
                break;
            }
        }
        List<CheckRule> rtnList;
        if (isRuleSame) {
            // When every rule is a VBLK verb rule, the list from getWldCrdVblkRuleList replaces
            // the original list.
            final List<CheckRule> wldCrdList = getWldCrdVblkRuleList(orgList);
            rtnList = wldCrdList;
        } else {
            rtnList = orgList;
        }
        // The chosen list must not be empty, because get(size - 1) on an empty list throws
        // IndexOutOfBoundsException.
        CheckRule refRule = rtnList.get(rtnList.size() - 1);
        // Trims the list in place, so [r1, r2, r3] becomes [r3]. When the original list is kept,
        // this also changes the list the caller passed in.
        if (rtnList.size() > 1) {
            rtnList.clear();
            rtnList.add(refRule);
        }
        return rtnList;
    }

}
