/*
 * Expands a block of statements that use wildcard labels into one copy per partial string that the
 * first wildcard label matches in the a2l data, writes that string into each copy, then evaluates
 * every copy. evalControlStmts first merges wildcard labels parsed as several text elements into
 * single strings, then clones the block once per sorted partial string. A walk of the original
 * tree finds each wildcard term, FID model or text and replaces it in every copy, collecting
 * resolved variables in varMap. The walk pushes and pops indexer, indexList and ssdStmtTypeLst at
 * each nested block, and getValidSSDStmt follows that path to the same statement in a copy.
 */
package com.bosch.checkssd.datamodel.control;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.checkssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.checkssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.checkssd.datamodel.constantfunctions.IFFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MapFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.NumFunc;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathFunction;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.rule.AxsCmpRule;
import com.bosch.checkssd.datamodel.rule.BitRule;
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
import com.bosch.checkssd.datamodel.rule.ValVerbRule;
import com.bosch.checkssd.datamodel.rule.VblkRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.util.MathFunc;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.Terms;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * CtrlWclMult Class is to support multiple wildcard labels.
 */

public class CtrlWclMult extends Control {

    // List for storing statements
    private List<SSDStatement> ssdStmtList = new ArrayList<SSDStatement>();
    // List for storing wildcard labels
    private final List<String> wldCrdStrList = new ArrayList<String>();
    // isExclude Flag to handle exclude predicate
    private boolean isExclude = false;
    // List for storing exclude partial strings
    private List<String> exlParStrList = new ArrayList<String>();
    // WCLENDWCL statement count
    private int wclEndWclCnt = 0;
    // List of integer for storing index of statement
    private final List<Integer> indexList = new ArrayList<Integer>();
    // Current nesting level of the statement being processed
    private int indexer = 0;
    // Statement type
    private final List<Byte> ssdStmtTypeLst = new ArrayList<Byte>();
    // List for storing duplicate statements
    private List<List<SSDStatement>> dupLicateStmtlist = new ArrayList<List<SSDStatement>>();
    // Map to store variable object with labelname
    private Map<String, List<A2LVariable>> varMap = new HashMap<String, List<A2LVariable>>();
    // Model instance for checkssd
    private final SSDModelUtils utilInst;
    /**
     * Set to true only while replaceWcldPatternInConstant handles a ConstValue.
     * replaceMathTermInRule reads it to take the function element from the copied constant's own
     * term, and the CONSTVBLK case uses it to choose between that element and the VblkFunc of a
     * ConstText.
     */
    private boolean isConstValue = false;

    /**
     * The utility model is kept for the whole evaluation: it supplies the a2l data for matching,
     * the report for warnings, the wildcard multi flag and the evaluation of the expanded copies.
     */
    public CtrlWclMult(final SSDModelUtils model) {
        this.utilInst = model;
    }

    /**
     * @return List of SSD Statements.
     */
    public List<SSDStatement> getSsdStmtList() {
        return ssdStmtList;
    }

    /**
     * @param ssdStmtList All assigned to this.
     */
    public void setSsdStmtList(final List<SSDStatement> ssdStmtList) {
        this.ssdStmtList = ssdStmtList;
    }

    /**
     * @return List of wildcard strings.
     */
    public List<String> getWldCrdStrList() {
        // The getter returns the live list and the class has no setter for it, so entries reach
        // this list through the returned reference. The first entry drives partial-string
        // matching, and all entries are used for prefix and equality tests when terms are rebuilt.
        return wldCrdStrList;
    }


    /**
     * @return Returns true if EXCLUDE Command exists.
     */
    public boolean isExclude() {
        return isExclude;
    }

    /**
     * @param isExclude All assigned to this.
     */
    public void setExclude(final boolean isExclude) {
        this.isExclude = isExclude;
    }

    /**
     * @return List of exclude strings.
     */
    public List<String> getExlParStrList() {
        return exlParStrList;
    }

    /**
     * @param exlParStrList All assigned to this.
     */
    public void setExlParStrList(final List<String> exlParStrList) {
        this.exlParStrList = exlParStrList;
    }

    /**
     * @return WCLENDWCL statement count.
     */
    public int getWclEndWclCnt() {
        return wclEndWclCnt;
    }

    /**
     * @param wclEndWclCnt All assigned to this.
     */
    public void setWclEndWclCnt(final int wclEndWclCnt) {
        this.wclEndWclCnt = wclEndWclCnt;
    }

    /**
     * @return Current nesting level of the statement being processed.
     */
    public int getIndexer() {
        return indexer;
    }

    /**
     * @param indexer All assigned to this.
     */
    public void setIndexer(final int indexer) {
        this.indexer = indexer;
    }

    /**
     * @return List of duplicated statements.
     */
    public List<List<SSDStatement>> getDupLicateStmtlist() {
        // Each inner list is one full clone of ssdStmtList, and its outer position equals the
        // position of its partial string in the sorted list built in evalControlStmts, so copy i
        // always receives partial string i.
        return dupLicateStmtlist;
    }

    /**
     * @param dupLicateStmtlist All assigned to this.
     */
    public void setDupLicateStmtlist(final List<List<SSDStatement>> dupLicateStmtlist) {
        this.dupLicateStmtlist = dupLicateStmtlist;
    }

    @Override
    public void evalControlStmts(final SSDFile ssdFileModel) throws CheckSSDException {
        // Without any wildcard label nothing happens at all: no copies are built, nothing is
        // evaluated and the wildcard multi flag on the model is left as it was.
        if (!wldCrdStrList.isEmpty()) {
            // Flag the wildcard multi evaluation
            this.utilInst.setWclMult(true);
            // Warn if not all wildcard labels are valid a2l values
            final boolean isValidWclStr = validateWclStr();
            if (!isValidWclStr) {
                // The warning does not stop the evaluation; it is only recorded under an empty key
                // in the report's warnings map.
                final String wrnMsg = "WCLMULT: There may be wrong results - not all wildcard label with same partial string are defines in a2l-file";
                final List<String> warningList = new ArrayList<String>();
                warningList.add(String.format(Locale.US, "%s", wrnMsg));
                this.utilInst.getRptInstance().getWarningsMap().put("", warningList);
            }
            // Only the first wildcard string is matched against the a2l data. For example, with
            // wildcard ABC_*_X and a2l labels ABC_1_X and ABC_2_X, getPartialString yields 1 and
            // 2, so two copies are built.
            final List<String> matParStrLst = matchedParStrLst(this.wldCrdStrList.get(0));

            if (!this.exlParStrList.isEmpty()) {
                // Excluded strings are removed by exact, case-sensitive equality. Because
                // matchedParStrLst keeps each partial string once, one removal drops it
                // completely, and an excluded string that was never matched is simply ignored.
                for (final String excluStr : this.exlParStrList) {
                    matParStrLst.remove(excluStr);
                }
            }
            // Natural String order fixes copy order and therefore evaluation order. It is textual,
            // so partial strings 10, 2 and 9 are ordered 10, 2, 9.
            Collections.sort(matParStrLst);

            // This first pass rewrites the original statements before any cloning, so every copy
            // made below inherits the merged wildcard strings and the later replacement can find a
            // wildcard in a single text element.
            for (final SSDStatement statement : ssdStmtList) {
                try {
                    if (statement instanceof A2LVariable) {
                        final A2LVariable a2lVar = (A2LVariable) statement;
                        List<CheckRule> ruleList = a2lVar.getRuleList();
                        for (CheckRule rule : ruleList) {
                            replaceWldCrdInA2lVar(rule);
                        }
                    } else if (statement instanceof CtrlIf) {
                        // For if else statement, to rebuild wildcard labels in terms
                        final CtrlIf ctrlIf = (CtrlIf) statement;
                        replaceWildCardInCtrlIFStatement(ctrlIf);
                    } else if (statement instanceof CtrlFor) {
                        // For for statement, to rebuild wildcard labels in terms
                        final List<SSDStatement> stmts = ((CtrlFor) statement).getStatements();
                        for (final SSDStatement stmt : stmts) {
                            replaceWildcardInForStatement(stmt);
                        }
                    } else if (statement instanceof Constant) {
                        // For Constant Value function, to rebuild wildcard labels in terms
                        replaceWldInConstantFunction(statement);
                    }
                }catch (Exception e) {
                    // Any failure while rebuilding terms, including a runtime exception from a
                    // cast or an index, is rethrown as a CheckSSDException with the original as
                    // cause, so the whole check stops.
                    throw new CheckSSDException("CheckSSD aborted due to unexpected error" + e.getMessage(), e);
                }
            }

            // One copy of the whole statement list is built per partial string. When no label
            // matches, the outer list stays empty, the walk below changes nothing and no copy is
            // evaluated.
            for (int i = 0; i < matParStrLst.size(); i++) {
                final ArrayList<SSDStatement> tmpStmtList = new ArrayList<SSDStatement>();
                for (final SSDStatement stmt : ssdStmtList) {
                    try {
                        if (stmt instanceof A2LVariable) {
                            // Variables are cloned one by one, and the first rule of each clone
                            // passes through okOrErrMdlCreation; that call changes only ok and
                            // error message rules, so other first rules are left as they were.
                            final A2LVariable nwVar = (A2LVariable) stmt.clone();
                            if(! nwVar.getRuleList().isEmpty()){
                                // For A2L Variable Ok message and error message, to reset the model keeping the description
                                okOrErrMdlCreation(nwVar.getRuleList().get(0));
                            }
                            tmpStmtList.add(nwVar);
                        } else if (stmt instanceof Control) {
                            Control ctrlObj = (Control) stmt.clone();
                            // For if and for controls the child lists are replaced by lists in
                            // which ok and error message variables are cloned again with reset
                            // models, so each copy holds its own message models.
                            if (ctrlObj instanceof CtrlIf) {
                                // For if statement, to reset the ok and error
                                // message rules of the if and else part
                                ((CtrlIf) ctrlObj).setIfStatements(okOrErrMdlCreationInIfRule(((CtrlIf) ctrlObj).getIfStatements()));
                                ((CtrlIf) ctrlObj).setElseStatements(okOrErrMdlCreationInIfRule(((CtrlIf) ctrlObj).getElseStatements()));
                            } else if (ctrlObj instanceof CtrlFor) {
                                ((CtrlFor) ctrlObj).setStatements(okOrErrMdlCreationInIfRule(((CtrlFor) ctrlObj).getStatements()));
                            }
                            tmpStmtList.add(ctrlObj);
                        } else if (stmt instanceof Constant) {
                            Constant constObj = (Constant) stmt.clone();
                            tmpStmtList.add(constObj);
                        }
                    } catch (CloneNotSupportedException e) {
                        throw new CheckSSDException("CheckSSD aborted due to unexpected error" + e.getMessage(), e);
                    }
                }
                // Copies are appended in partial-string order, keeping position i of
                // dupLicateStmtlist aligned with position i of matParStrLst.
                getDupLicateStmtlist().add(tmpStmtList);
            }
            // The first type marker stands for the top level. getValidSSDStmt starts reading
            // markers at position 1, so this entry is never read itself; it keeps later if and
            // else markers at the positions the navigation expects.
            ssdStmtTypeLst.add((byte) 40);
            for (int j = 0; j < this.ssdStmtList.size(); j++) {
                SSDStatement stmt = this.ssdStmtList.get(j);
                // At top level indexer is 0, so the first statement inserts position 0 and each
                // later statement replaces that single entry. Nested walks pop what they push, so
                // the list is back to one entry before the next statement.
                if (indexList.isEmpty()) {
                    indexList.add(indexer, j);
                } else {
                    indexList.remove(indexer);
                    indexList.add(indexer, j);
                }
                if (stmt instanceof A2LVariable) {
                    // The original statement only serves to find wildcards; every change is made
                    // in the copies, located through indexList at position j.
                    replaceWcldPatternInVar((A2LVariable) stmt, getDupLicateStmtlist(), j, matParStrLst);
                } else if (stmt instanceof Constant) {
                    replaceWcldPatternInConstant((Constant) stmt, getDupLicateStmtlist(), matParStrLst);
                } else if (stmt instanceof Control) {
                    replaceWcldPatternInControl((Control) stmt, getDupLicateStmtlist(), j, matParStrLst);
                }
            }
            // The resolved variables collected during the walk are handed to the model before
            // evaluation, keyed by their final label names.
            this.utilInst.setA2LDataInA2LVar(ssdFileModel, varMap);
            // Copies are evaluated one after another in sorted partial-string order, each with
            // this control's for flag.
            for (List<SSDStatement> stmtList : this.dupLicateStmtlist) {
                this.utilInst.evalSSDStatements(stmtList, ssdFileModel, this.isForFlag());
            }
            // Reset the wildcard multi evaluation flag
            this.utilInst.setWclMult(false);
        }
    }

    /**
     * Same rebuild as the top-level pass, but for statements inside a FOR block; nested FOR blocks
     * are walked recursively to any depth, and nested IF controls get the full condition and
     * branch rebuild.
     */
    private void replaceWildcardInForStatement(SSDStatement stmt) {
        if (stmt instanceof A2LVariable) {
            List<CheckRule> ruleList = ((A2LVariable)stmt).getRuleList();
            for (CheckRule rule : ruleList) {
                replaceWldCrdInA2lVar(rule);
            }
        } else if (stmt instanceof Constant) {
            // For Constant Value function, to rebuild wildcard labels in terms
            replaceWldInConstantFunction(stmt);
        }else if(stmt instanceof CtrlIf){
            // For CtrlIf statement, to rebuild wildcard labels in terms
            replaceWildCardInCtrlIFStatement((CtrlIf) stmt);
        }else if(stmt instanceof CtrlFor){
            // For CtrlFor statement, to rebuild wildcard labels in terms
            List<SSDStatement> stmts = ((CtrlFor) stmt).getStatements();
            for (SSDStatement forStatement : stmts) {
                replaceWildcardInForStatement(forStatement);
            }
        }
    }

    /**
     * Builds a new list instead of changing the given one. Variables whose first rule is an ok or
     * error message rule are replaced by a clone with a reset model; every other statement is
     * added as the same reference. A null or empty list gives an empty list, never null.
     */
    private List<SSDStatement> okOrErrMdlCreationInIfRule(List<SSDStatement> ifStatements) throws CheckSSDException {
        List<SSDStatement> newIfStatements = new ArrayList<SSDStatement>();
        if(ifStatements != null && !ifStatements.isEmpty()){
            for (SSDStatement ifStmt : ifStatements) {
                try {
                    if (ifStmt instanceof A2LVariable) {
                        final A2LVariable nwVar = (A2LVariable) ifStmt.clone();
                        if(! nwVar.getRuleList().isEmpty() && (nwVar.getRuleList().get(0) instanceof OkMsgRule || nwVar.getRuleList().get(0) instanceof ErrorRule)){
                            // For A2L Variable Ok message and error message, to reset the model keeping the description
                            okOrErrMdlCreation(nwVar.getRuleList().get(0));
                            ifStmt = nwVar;
                        }
                        newIfStatements.add(ifStmt);

                    } else {
                        newIfStatements.add(ifStmt);
                    }
                } catch (CloneNotSupportedException e) {
                    throw new CheckSSDException("CheckSSD aborted due to unexpected error" + e.getMessage(), e);
                }
            }
            return newIfStatements;
        }
        return newIfStatements;
    }

    /**
     * Replaces the rule value model of ok message and error message rules, keeping only the description.
     * @param checkRule rule to reset
     */
    private void okOrErrMdlCreation(CheckRule checkRule) {
        // A fresh RuleValueModel replaces the old one, and only the description is copied across,
        // so anything else the old model held is dropped. The rule object itself is changed in
        // place, which is why the callers apply this to clones. Rules of other kinds are not
        // touched.
        if(checkRule instanceof ErrorRule){
            ErrorRule errorRule = (ErrorRule) checkRule;
            String des = errorRule.getErrMsgRuleMdl().getErrDescription();
            errorRule.setErrMsgRuleMdl(new RuleValueModel());
            errorRule.getErrMsgRuleMdl().setErrDescription(des);
        }else if(checkRule instanceof OkMsgRule){
            OkMsgRule errorRule = (OkMsgRule) checkRule;
            String des = errorRule.getOkMsgRuleMdl().getOkMsgDescription();
            errorRule.setOkMsgRuleMdl(new RuleValueModel());
            errorRule.getOkMsgRuleMdl().setOkMsgDescription(des);
        }
    }

    /**
     * For a ConstValue every supported function kind is rebuilt; for a ConstText only a VblkFunc
     * variable is, and other text functions keep their terms as parsed.
     */
    private void replaceWldInConstantFunction(SSDStatement statement) {
        if (statement instanceof ConstValue) {
            final ConstFunctions constantFunc = ((ConstValue) statement).getConstFunc();
            replaceWildCardInConst(constantFunc);
        } else if (statement instanceof ConstText) {
            final ConstFunctions constantFunc = ((ConstText) statement).getConstFunc();
            if (constantFunc instanceof VblkFunc) {
                final MathTerm variableTerm = ((VblkFunc) constantFunc).getVariable();
                MathTerm modifiedMathTerm = replaceWldInVBLKFunc(variableTerm);
                ((VblkFunc) constantFunc).setVariable(modifiedMathTerm);
            }
        }
    }

    /**
     * Only the function kinds listed here are rebuilt; any other function, such as CASE or SRC,
     * keeps its terms as parsed.
     */
    private void replaceWildCardInConst(ConstFunctions constantFunc) {
        if (constantFunc instanceof FIncrDecrFunc) {
            // For FINCR function, to rebuild wildcard labels in terms
            replaceWldInFINCRFunc(constantFunc);
        } else if (constantFunc instanceof MPMaxMinFunc) {
            // For MPMINMAX function, to rebuild wildcard labels in terms
            replaceWldInMPMINFunc(constantFunc);
        } else if (constantFunc instanceof AxsvalFunc) {
            // For AXSVAL function, to rebuild wildcard labels in terms
            replaceWldInAXSVALFunc(constantFunc);
        } else if (constantFunc instanceof VblkFunc) {
            final MathTerm variableTerm = ((VblkFunc) constantFunc).getVariable();
            MathTerm modifiedMathTerm = replaceWldInVBLKFunc(variableTerm);
            ((VblkFunc) constantFunc).setVariable(modifiedMathTerm);
        } else if (constantFunc instanceof SearchFunction) {
            // For SEARCH function, to rebuild wildcard labels in terms
            replaceWldInSEARCHFunc(constantFunc);
        } else if (constantFunc instanceof IFFunc) {
            // For IF function, to rebuild wildcard labels in terms
            replaceWldInIFFunc(constantFunc);
        } else if (constantFunc instanceof MaxMinFunc) {
            // For MAXMINOF function, to rebuild wildcard labels in terms
            replaceWldInMaxMinFunc(constantFunc);
        }
    }

    /**
     * Terms with more than one element are rebuilt and single-element terms are kept as they are.
     * A term with no elements is not copied, so three terms with one empty among them give a list
     * of two.
     */
    private void replaceWldInMaxMinFunc(ConstFunctions constantFunc) {
        List<MathTerm> termLists = ((MaxMinFunc) constantFunc).getTermsList();
        List<MathTerm> newTermLists = new ArrayList<MathTerm>();
        MathTerm modifiedMathTerm;
        if(CommonUtils.isNotEmpty(termLists)){
            for (final MathTerm term : termLists) {
                if (term.getMathElement().size() > 1) {
                    modifiedMathTerm = replaceTerms(term);
                    newTermLists.add(modifiedMathTerm);
                } else if (term.getMathElement().size() == 1){
                    newTermLists.add(term);
                }
            }
            // Setting Modified Term
            ((MaxMinFunc) constantFunc).setTermsList(newTermLists);
        }
    }

    /**
     * Only the condition is rebuilt; the true and false terms keep their parsed elements.
     */
    private void replaceWldInIFFunc(ConstFunctions constantFunc) {
        final MathTerm variableTerm = ((IFFunc) constantFunc).getCondition();
        if(variableTerm != null){
            MathTerm modifiedMathTerm = replaceTerms(variableTerm);
            // Setting Modified Term
            ((IFFunc) constantFunc).setCondition(modifiedMathTerm);
        }
    }

    private void replaceWldInSEARCHFunc(ConstFunctions constantFunc) {
        final MathTerm variableTerm = ((SearchFunction) constantFunc).getLabelVariable();
        if(variableTerm != null){
            MathTerm modifiedMathTerm = replaceTerms(variableTerm);
            // Setting Modified Term
            ((SearchFunction) constantFunc).setLabelVariable(modifiedMathTerm);
        }
    }

    /**
     * All element texts are joined into one SSDString without separators. For example, elements
     * reading ABC_, * and _X become the single string ABC_*_X. A term with one element or none is
     * returned as the same object.
     */
    private MathTerm replaceWldInVBLKFunc(MathTerm variable) {
        MathTerm modifiedMatherm = variable;
        if (variable.getMathElement().size() > 1) {
            StringBuilder vblkVariable = new StringBuilder();
            for (IMathTermElement mathTerm : variable.getMathElement()) {
                vblkVariable.append(mathTerm.getMathTermElement());
            }
            modifiedMatherm = new MathTerm(this.utilInst);
            SSDString strVal = new SSDString();
            strVal.setStrVal(vblkVariable.toString());
            modifiedMatherm.addElement(strVal);
            return modifiedMatherm;
        }else{
            return modifiedMatherm;
        }
    }

    /**
     * When the x range term holds a bracket element, the elements before the first opening bracket
     * belong to the variable: they are appended to the variable term, which is rebuilt when that
     * bracket is reached. The elements after it form the new x range term. The x range term must
     * not be null.
     */
    private void replaceWldInMPMINFunc(ConstFunctions constantFunc) {
        MathTerm variableTerm = ((MPMaxMinFunc) constantFunc).getVariable();
        MathTerm xMathTerm = ((MPMaxMinFunc) constantFunc).getxRangeTerm();
        MathTerm yMathTerm = ((MPMaxMinFunc) constantFunc).getyRangeTerm();
        List<IMathTermElement> xMathTermElement = xMathTerm.getMathElement();
        boolean isVariableTermComplete = false;
        boolean isSSDTermAvl = isSSDTermAvailable(xMathTermElement);
        if(isSSDTermAvl){
            //If ssdterm( or ) is available , then splitting xmath term to variable term
            xMathTerm = new MathTerm(this.utilInst);
            for (IMathTermElement mathTerm : xMathTermElement) {
                // Every element whose text is an opening bracket is dropped from the new x range
                // term, not only the first one.
                if(mathTerm.getMathTermElement().equals("(")){
                    isVariableTermComplete = true;
                    MathTerm modifiedVariable = replaceTerms(variableTerm);
                    ((MPMaxMinFunc) constantFunc).setVariable(modifiedVariable);
                }
                if(!isVariableTermComplete){
                    // Collecting elements till find first opening bracket term
                    variableTerm.addElement(mathTerm);
                }else{
                    if(!mathTerm.getMathTermElement().equals("(")){
                        // Collecting the remaining elements after the opening bracket term
                        xMathTerm.addElement(mathTerm);
                    }
                }
            }
        }
        // The x range term is rebuilt whether or not it was split, and the y range term only when
        // present.
        MathTerm modifiedXMathTerm = replaceTerms(xMathTerm);
        ((MPMaxMinFunc) constantFunc).setxRangeTerm(modifiedXMathTerm);
        if(yMathTerm != null){
            MathTerm modifiedYMathTerm = replaceTerms(yMathTerm);
            ((MPMaxMinFunc) constantFunc).setyRangeTerm(modifiedYMathTerm);
        }
    }

    /**
     * Same split as for MPMAXMIN, applied to the field term: elements before the first opening
     * bracket join the variable term and the rest form the new field term. The axis term is not
     * touched here, and the field term must not be null.
     */
    private void replaceWldInAXSVALFunc(ConstFunctions constantFunc) {
        MathTerm variableTerm = ((AxsvalFunc) constantFunc).getVariable();
        MathTerm fieldMathTerm = ((AxsvalFunc) constantFunc).getFieldMathTerm();
        List<IMathTermElement> fieldMathTermElement = fieldMathTerm.getMathElement();
        boolean isVariableTermComplete = false;
        boolean isSSDTermAvl = isSSDTermAvailable(fieldMathTermElement);
        if(isSSDTermAvl){
            //If ssdterm( or ) is available , then splitting xmath term to variable term
            fieldMathTerm = new MathTerm(this.utilInst);
            for (IMathTermElement mathTerm : fieldMathTermElement) {
                if(mathTerm.getMathTermElement().equals("(")){
                    isVariableTermComplete = true;
                    MathTerm modifiedVariable = replaceTerms(variableTerm);
                    ((AxsvalFunc) constantFunc).setVariable(modifiedVariable);
                }
                if(!isVariableTermComplete){
                    // Collecting elements till find first opening bracket term
                    variableTerm.addElement(mathTerm);
                }else{
                    if(!mathTerm.getMathTermElement().equals("(")){
                        // Collecting the remaining elements after the opening bracket term
                        fieldMathTerm.addElement(mathTerm);
                    }
                }
            }
        }
        MathTerm modifiedXMathTerm = replaceTerms(fieldMathTerm);
        ((AxsvalFunc) constantFunc).setFieldMathTerm(modifiedXMathTerm);
    }

    /**
     * True for any bracket element, opening or closing; the callers then look for an opening
     * bracket text to find the split point.
     */
    private boolean isSSDTermAvailable(List<IMathTermElement> xMathTermElement) {
        for (IMathTermElement mathTerm : xMathTermElement) {
            if (mathTerm instanceof SSDTerm) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the variable term is rebuilt; the incr/decr term keeps its parsed elements.
     */
    private void replaceWldInFINCRFunc(ConstFunctions constantFunc) {
        if(((FIncrDecrFunc) constantFunc).getVar() != null){
            MathTerm modifiedMathTerm = replaceTerms(((FIncrDecrFunc) constantFunc).getVar());
            // Setting Modified Term
            ((FIncrDecrFunc) constantFunc).setVar(modifiedMathTerm);
        }
    }

    /**
     * Only FINCR and IF rules get their terms merged; rules of other kinds keep the element
     * structure the parser produced.
     */
    private void replaceWldCrdInA2lVar(CheckRule rule) {
        if (rule instanceof FIncrDecrRule) {
            // For FINCR Rule, to rebuild wildcard labels in terms
            replaceWildCardInFIncrDecrStatment((FIncrDecrRule) rule);
        } else if (rule instanceof IFRule) {
            // For IF Rule, to rebuild wildcard labels in terms
            replaceWildCardInIFStatement((IFRule) rule);
        }
    }

    /**
     * A null variable leaves the rule unchanged.
     */
    private void replaceWildCardInFIncrDecrStatment(FIncrDecrRule rule) {
        if(rule.getVar() != null){
            MathTerm modifiedMathTerm = replaceTerms(rule.getVar());
            // Setting Modified Term
            rule.setVar(modifiedMathTerm);
        }
    }

    /**
     * The rebuild strategy is chosen by a plain substring test on the statement's source line: a
     * line naming one of the listed functions takes the function path, a line naming SCMP takes
     * the SCMP path and anything else the generic merge. The branches are walked even when the
     * condition is null.
     */
    private void replaceWildCardInCtrlIFStatement(CtrlIf rule) {
        MathTerm modifiedCompTerm;
        MathTerm compterm = rule.getCondTerm();
        modifiedCompTerm = null;
        if(compterm != null){
            if(rule.getCurLine() != null && (rule.getCurLine().contains(MathFunc.BITQ.toString())
                    || rule.getCurLine().contains(MathFunc.MIN.toString())
                    || rule.getCurLine().contains(MathFunc.MAX.toString())
                    || rule.getCurLine().contains(MathFunc.INCR.toString())
                    || rule.getCurLine().contains(MathFunc.DECR.toString())
                    || rule.getCurLine().contains(MathFunc.CHECKFID.toString()))){
                modifiedCompTerm = replaceTermsInMathematicalFn(compterm);
                rule.setCondTerm(modifiedCompTerm);
            }else if(rule.getCurLine() != null && rule.getCurLine().contains(MathFunc.SCMP.toString())){
                modifiedCompTerm = replaceTermInSCMPFn(compterm);
                rule.setCondTerm(modifiedCompTerm);
            }else{
                modifiedCompTerm = replaceTerms(compterm);
                rule.setCondTerm(modifiedCompTerm);
            }
        }
        iterateIfStmtsToReplaceWildcard(rule.getIfStatements());
        iterateIfStmtsToReplaceWildcard(rule.getElseStatements());
    }

    /**
     * Each SCMP function element is rebuilt from its parameter and bin parameter texts into one
     * new function; the result starts with the condition's first element and ends with that
     * function. Elements of the condition other than the first and the SCMP functions are not
     * copied into the result.
     */
    private MathTerm replaceTermInSCMPFn(MathTerm compterm){
        List<String> duplicateMathElements = new ArrayList<String>();
        int counter = 0;
        IMathTermElement termElement = null;
        boolean isProceed = true;
        boolean isParameter = true;
        MathTerm term;
        MathTerm binTerm;
        MathTerm modifiedSCMPMathTerm = new MathTerm(this.utilInst);
        MathFunction mathFunc = new MathFunction(utilInst);
        mathFunc.setParameter(new MathTerm(this.utilInst));
        mathFunc.setBinParam(new MathTerm(this.utilInst));
        List<IMathTermElement> mathElement = compterm.getMathElement();
        int i =0;
        while(i < mathElement.size()){
            termElement = mathElement.get(i);
            if(termElement instanceof MathFunction){
                if(((MathFunction) termElement).getFunction().name().equals(MathFunc.SCMP.name())){
                    mathFunc.setFunction(((MathFunction) termElement).getFunction());
                    term = ((MathFunction) termElement).getParameter();
                    // The first parameter texts are gathered; a constant inside stops the
                    // collection and makes the helper below hand back the original condition.
                    isProceed = getSCMPParameter(duplicateMathElements, term);

                    // The condition's first element is added once for each SCMP element met,
                    // before the function itself is appended after the loop.
                    modifiedSCMPMathTerm.addElement(mathElement.get(0));
                    modifiedSCMPMathTerm = setModifiedTermInSCMP(compterm, duplicateMathElements, isProceed, isParameter,
                            modifiedSCMPMathTerm, mathFunc, mathElement);
                    // The text list is cleared so the bin parameter is gathered on its own and
                    // cannot mix with the first parameter's texts.
                    duplicateMathElements.clear();

                    binTerm = ((MathFunction) termElement).getBinParam();
                    isProceed = getSCMPParameter(duplicateMathElements, binTerm);
                    isParameter = false;
                    modifiedSCMPMathTerm = setModifiedTermInSCMP(compterm, duplicateMathElements, isProceed, isParameter,
                            modifiedSCMPMathTerm, mathFunc, mathElement);
                    // A failure in either parameter yields compterm: after a first-parameter
                    // failure compterm is passed on as the current result, and a successful second
                    // call returns it unchanged, so this identity test catches both cases.
                    if (modifiedSCMPMathTerm == compterm) {
                        return compterm;
                    }
                }
            }
            counter++;
            i = counter;
        }
        modifiedSCMPMathTerm.addElement(mathFunc);
        return modifiedSCMPMathTerm;
    }

    /**
     * On success the rebuilt elements are appended to the function's parameter or bin parameter,
     * chosen by isParameter, and the passed result is returned unchanged, since the function it
     * belongs to is held by the caller. A stopped collection or a text list that validates to
     * nothing returns the original condition instead.
     */
    private MathTerm setModifiedTermInSCMP(MathTerm compterm, List<String> duplicateMathElements, boolean isProceed,
            boolean isParameter, MathTerm modifiedSCMPMathTerm, MathFunction mathFunc,
            List<IMathTermElement> mathElement) {
        MathTerm parameter;
        List<String> validMathTermElements;
        if(isProceed){
            validMathTermElements = validateForMutliOperator(duplicateMathElements);
            if(!validMathTermElements.isEmpty()){
                if(isParameter){
                    parameter = mathFunc.getParameter();
                }else{
                    parameter = mathFunc.getBinParam();
                }
                addMathTermElement(validMathTermElements, parameter);
            }else{
                return compterm;
            }
        }else{
            return compterm;
        }
        return modifiedSCMPMathTerm;
    }

    /**
     * Collects the text of each parameter element, using the label name for a variable. The first
     * constant stops the scan and returns false, leaving the texts gathered so far in the list.
     * Unlike the generic merge, variables are allowed here.
     */
    private boolean getSCMPParameter(List<String> duplicateMathElements, MathTerm term) {
        List<IMathTermElement> elements = term.getMathElement();
        String elementTerm = "";
        boolean isProceed = true;
        for (IMathTermElement element : elements) {
            elementTerm = element.getMathTermElement();
            if(isInstanceOfConst(element)){
                isProceed = false;
                break;
            }else{
                if(element instanceof A2LVariable){
                    elementTerm = ((A2LVariable)element).getLabelName();
                }
                duplicateMathElements.add(elementTerm);
            }
        }
        return isProceed;
    }

    /**
     * Walks one branch of an IF control; nested IF controls recurse with their own condition
     * rebuild. Statements of other kinds, such as FOR or label blocks, are passed over here. A
     * null branch is skipped.
     */
    private void iterateIfStmtsToReplaceWildcard(List<SSDStatement> ifElseStmts) {
        if(ifElseStmts != null){
            for (SSDStatement stmt : ifElseStmts) {
                if (stmt instanceof CtrlIf) {
                    // For if statement, to rebuild wildcard labels in terms
                    final CtrlIf statement = (CtrlIf) stmt;
                    replaceWildCardInCtrlIFStatement(statement);
                } else if (stmt instanceof A2LVariable) {
                    // For A2L Variable, to rebuild wildcard labels in terms
                    List<CheckRule> ruleList = ((A2LVariable) stmt).getRuleList();
                    for (CheckRule rule : ruleList) {
                        replaceWldCrdInA2lVar(rule);
                    }
                } else if (stmt instanceof Constant) {
                    // For Constant, to rebuild wildcard labels in terms
                    replaceWldInConstantFunction(stmt);
                }
            }
        }
    }

    /**
     * Gathers the parameter texts of every function element in the condition into one list and
     * rebuilds them as the parameter of a single new function. The result holds the condition's
     * first element, followed by that function. The function's kind and bin parameter come from
     * the condition's last function element, and the elements after that function follow the new
     * function. A constant or variable inside any parameter returns the
     * original condition unchanged, and so does a text list that validates to nothing.
     */
    private MathTerm replaceTermsInMathematicalFn(final MathTerm compterm) {
        List<String> duplicateMathElements = new ArrayList<String>();
        List<IMathTermElement> mathElement;
        List<String> validMathTermElements;
        List<IMathTermElement> elements;
        IMathTermElement termElement = null;
        MathTerm term;
        boolean isProceed = true;
        mathElement = compterm.getMathElement();
        // Stays -1 when the condition has no function element. Then the text list stays empty,
        // validation returns nothing and the condition comes back unchanged, so lastFuncIdx is at
        // least 0 whenever the rebuild below runs.
        int lastFuncIdx = -1;
        for (int counter = 0; counter < mathElement.size(); counter++) {
            termElement = mathElement.get(counter);
            if(termElement instanceof MathFunction){
                lastFuncIdx = counter;
                term = ((MathFunction) termElement).getParameter();
                elements = term.getMathElement();
                for (IMathTermElement element : elements) {
                    // The break leaves only the inner loop: later function elements are still
                    // scanned, but once isProceed is false the gathered texts are discarded and
                    // the condition is returned unchanged.
                    if(! (isInstanceOfConst(element) || element instanceof A2LVariable)){
                        duplicateMathElements.add(element.getMathTermElement());
                    }else{
                        isProceed = false;
                        break;
                    }
                }
            }
        }
        MathTerm parameter;
        MathTerm modifiedMathTerm = new MathTerm(this.utilInst);
        MathFunction mathFunc = new MathFunction(this.utilInst);
        mathFunc.setParameter(new MathTerm(this.utilInst));
        if(isProceed){
            validMathTermElements = validateForMutliOperator(duplicateMathElements);
            if(!validMathTermElements.isEmpty()){
                // The merged parameter replaces the parameters of all function elements, and the
                // elements between the first element and the last function are not carried over.
                modifiedMathTerm.addElement(mathElement.get(0));
                if(lastFuncIdx >= 0){
                    mathFunc.setBinParam(((MathFunction) mathElement.get(lastFuncIdx)).getBinParam());
                    mathFunc.setFunction(((MathFunction) mathElement.get(lastFuncIdx)).getFunction());
                }
                parameter= mathFunc.getParameter();
                addMathTermElement(validMathTermElements, parameter);
                modifiedMathTerm.addElement(mathFunc);
                for (int k = lastFuncIdx + 1; lastFuncIdx >= 0 && k < mathElement.size(); k++) {
                    modifiedMathTerm.addElement(mathElement.get(k));
                }
            }else{
                return compterm;
            }
        }else{
            modifiedMathTerm = compterm;
        }
        return modifiedMathTerm;
    }

    /**
     * Adding possible element to Mathterm.
     *
     * @param validMathTermElements to List of valid math term elements.
     * @param parameter to add the terms.
     */
    private void addMathTermElement(List<String> validMathTermElements, MathTerm parameter) {
        // The order of tests matters: operators come first, so a lone minus or asterisk becomes an
        // operator rather than a number or a wildcard. Brackets of both shapes map to the same two
        // bracket terms, and any other text, such as a merged wildcard label, becomes an
        // SSDString.
        for (String element : validMathTermElements) {
            if(isOperator(element)){
                SSDOperator oper = new SSDOperator(getOperatorStr(element));
                parameter.addElement(oper);
            }else if(isNumeric(element)){
                SSDNumber number = new SSDNumber();
                // isNumeric has already accepted the text, so the parse cannot fail; texts such as
                // 1e3 or .5 are not accepted there and become strings instead.
                number.setNumber(Double.parseDouble(element));
                parameter.addElement(number);
            }else if(element.equals("(") || element.equals("[")){
                SSDTerm ssdTermObj = new SSDTerm();
                ssdTermObj.setSsdTerm(Terms.OPBRACK);
                parameter.addElement(ssdTermObj);
            }else if(element.equals(")") || element.equals("]")){
                SSDTerm ssdTermObj = new SSDTerm();
                ssdTermObj.setSsdTerm(Terms.CLBRACK);
                parameter.addElement(ssdTermObj);
            }else{
                SSDString strVal = new SSDString();
                strVal.setStrVal(element);
                parameter.addElement(strVal);
            }
        }
    }

    /**
     * Joins consecutive element texts while their concatenation is a prefix of some wildcard
     * string, and emits the joined text once it equals a whole wildcard string. If a run breaks,
     * only its first text is emitted and scanning restarts right after it. With wildcard ABC_*_X,
     * texts ABC_, *, _X, >, 5 give ABC_*_X, >, 5.
     */
    private List<String> validateForMutliOperator(List<String> duplicateMathElements) {
        String mathElementString = "";
        int counter = 0;
        int k = 0;
        List<String> tempMathTermElement = new ArrayList<String>();
        List<String> validMathTermElements = new ArrayList<String>();
        int i =0;
        while(i < duplicateMathElements.size()){
            tempMathTermElement.add(duplicateMathElements.get(i));
            mathElementString += duplicateMathElements.get(i);
            // An empty joined text is a prefix of every wildcard string, and with an empty
            // wildcard list no text ever matches, so every element is emitted alone.
            if(startsWith(mathElementString)){
                counter += 1;
                if(isContains(mathElementString)){
                    if(!"".equals(mathElementString)){
                        validMathTermElements.add(mathElementString);
                    }
                    mathElementString = "";
                    counter = 0;
                    tempMathTermElement.clear();
                }
                // The run goes on with the next element; counter records how many elements the
                // current run holds, so a failed run can be rewound.
                k = i+1;
                i = k;
            }else{
                mathElementString = "";
                // A broken run emits only its first text and rewinds to the element after it. With
                // wildcard ABC_*_X and texts ABC_ and Y, the run ABC_Y fails, ABC_ is emitted and
                // scanning resumes at Y, which is then emitted alone.
                validMathTermElements.add(tempMathTermElement.get(0));
                tempMathTermElement.clear();
                // Go back to the element after the first one of the failed sequence
                i = i +1;
                i = i-counter;
                counter = 0;
            }
        }
        // A run still open at the end is emitted as separate texts, not joined; trailing ABC_ and
        // * stay two elements.
        validMathTermElements.addAll(tempMathTermElement);
        return validMathTermElements;
    }

    /**
     * Works only for a variable whose own label is a wildcard label; rules of other variables are
     * not visited. Each copy's variable at the same path gets the label with copy i's partial
     * string, so ABC_*_X becomes ABC_2_X for partial string 2, and the string is stored for later
     * description replacement.
     */
    private void replaceWcldPatternInVar(final A2LVariable variable, final List<List<SSDStatement>> dupStmts, int orgStmtIndex,
            List<String> matParStrLst) {
        if (SSDStringUtils.isWildCardLabel(variable.getLabelName())) {
            for (int i = 0; i < dupStmts.size(); i++) {
                final A2LVariable dupVariable = (A2LVariable) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);
                if (Objects.nonNull(dupVariable)) {
                    dupVariable.setLabelName(replaceWcldPtrn(dupVariable.getLabelName(), matParStrLst.get(i)));
                    dupVariable.setReplaceStrForWildCard(matParStrLst.get(i));
                    String labelName = dupVariable.getLabelName();
                    // A label that still holds a wildcard after replacement did not equal any
                    // wildcard string exactly, and it is not registered for a2l lookup.
                    if (!labelName.contains("*") && !labelName.contains("?")) {
                        List<A2LVariable> varList;
                        if (varMap.get(labelName) != null) {
                            varList = varMap.get(labelName);
                        } else {
                            varList = new ArrayList<A2LVariable>();
                        }
                        varList.add(dupVariable);
                        varMap.put(labelName, varList);
                    }
                }
            }
            // The rule's position i is passed on so that each copy's rule at the same position is
            // changed; this relies on the copies holding the same rules in the same order as the
            // original.
            for (int i = 0; i < variable.getRuleList().size(); i++) {
                final CheckRule rule = variable.getRuleList().get(i);
                if (rule instanceof IFRule) {
                    repWcldPtrnInIFRule((IFRule) rule, i, matParStrLst, null);
                } else if (rule instanceof CaseRule) {
                    repWcldPtrnIncaseRule((CaseRule) rule, i, matParStrLst, null);
                } else if (rule instanceof ByteRule) {
                    repWcldPtrnInByteRule((ByteRule) rule, i, matParStrLst);
                } else if (rule instanceof SimpleRule) {
                    repWcldPtrnInSimpleRule((SimpleRule) rule, i, matParStrLst);
                } else if (rule instanceof SrcRule) {
                    repWcldPtrnInSrcRule((SrcRule) rule, i, matParStrLst, null);
                } else if (rule instanceof BitRule) {
                    repWcldPtrnInBitRule((BitRule) rule, i, matParStrLst);
                } else if (rule instanceof MapCurveRule) {
                    repWcldPtrnInMapRule((MapCurveRule) rule, i, dupStmts, matParStrLst, null);
                } else if (rule instanceof MapCmpRule) {
                    repWcldPtrnInMapCmpRule((MapCmpRule) rule, i, matParStrLst);
                } else if (rule instanceof FIncrDecrRule) {
                    repWcldPtrnInFIncrDecrule((FIncrDecrRule) rule, i, matParStrLst, null);
                } else if (rule instanceof GMapFMapRule) {
                    repWcldPtrnInGFMapRule((GMapFMapRule) rule, i, matParStrLst);
                } else if (rule instanceof VblkRule) {
                    repWcldPtrnInVblkRule((VblkRule) rule, i, matParStrLst);
                } else if (rule instanceof VblkVerbRule) {
                    repWcldPtrnInVblkVerbRule((VblkVerbRule) rule, i, dupStmts, matParStrLst);
                } else if (rule instanceof DinhRule) {
                    repWcldPtrnInDinhChkRule((DinhRule) rule, i, orgStmtIndex, dupStmts, matParStrLst);
                } else if (rule instanceof AxsCmpRule) {
                    repWcldPtrnInAxsCmpRule((AxsCmpRule) rule, i, matParStrLst);
                } else if (rule instanceof ValVerbRule) {
                    repWcldPtrnInValVerbRule((ValVerbRule) rule, i, orgStmtIndex, dupStmts, matParStrLst);
                } else if (rule instanceof CheckWindowRule) {
                    repWcldPtrnInCheckWindowRule((CheckWindowRule) rule, i, matParStrLst);
                } else if (rule instanceof ErrorRule) {
                    repWcldPtrnInErrOrOkMsgRule(false);
                } else if (rule instanceof OkMsgRule) {
                    repWcldPtrnInErrOrOkMsgRule(true);
                }
            }
        }
    }

    /**
     * Each copy's variable is found at the current path and its first rule is read as an ok or
     * error message rule, so that rule must be first. Descriptions without a wildcard character
     * are left as they are.
     */
    private void repWcldPtrnInErrOrOkMsgRule(boolean isOkMsgRule) {
        for (int i = 0; i < this.dupLicateStmtlist.size(); i++) {
            String okOrErrDescription = "";
            RuleValueModel ruleModel = null;
            final A2LVariable dupStmt = (A2LVariable) getValidSSDStmt(this.dupLicateStmtlist.get(i), ssdStmtTypeLst);
            if (Objects.nonNull(dupStmt)) {
                if (isOkMsgRule) {
                    OkMsgRule rule = (OkMsgRule) dupStmt.getRuleList().get(0);
                    ruleModel = rule.getOkMsgRuleMdl();
                    okOrErrDescription = ruleModel.getOkMsgDescription();
                } else {
                    ErrorRule rule = (ErrorRule) dupStmt.getRuleList().get(0);
                    ruleModel = rule.getErrMsgRuleMdl();
                    okOrErrDescription = ruleModel.getErrDescription();
                }
                if (!okOrErrDescription.isEmpty() && (okOrErrDescription.contains("?") || okOrErrDescription.contains("*"))) {
                    replaceDescInOkOrErrMsgRule(isOkMsgRule, okOrErrDescription, ruleModel, dupStmt);
                }
            }
        }
    }

    /**
     * Leading whitespace is stripped, then each whitespace-separated word holding a wildcard is
     * replaced in the text. For example, Value of ABC_*_X too high with partial string 2 becomes
     * Value of ABC_2_X too high. Words that do not equal a wildcard string come back unchanged
     * from replaceWcldPtrn.
     */
    private void replaceDescInOkOrErrMsgRule(boolean isOkMsgRule, String decsription, RuleValueModel ruleModel, A2LVariable duplicateStmt) {
        String tempDescription = decsription;
        tempDescription = tempDescription.replaceAll("^\\s+", "");
        tempDescription = tempDescription.replaceAll("\\s+^", "");
        String[] descriptionArray = tempDescription.split("\\s+");
        for (String descriptionStr : descriptionArray) {
            if(!descriptionStr.isEmpty() && (descriptionStr.contains("?") || descriptionStr.contains("*"))){
                String description = replaceWcldPtrn(descriptionStr,duplicateStmt.getReplaceStrForWildCard());
                // String.replace changes every occurrence of the word in the text, including
                // occurrences inside longer words.
                tempDescription = tempDescription.replace(descriptionStr, description);
            }
        }
        if(isOkMsgRule){
            ruleModel.setOkMsgDescription(tempDescription);
        }else{
            ruleModel.setErrDescription(tempDescription);
        }
    }

    /**
     * Replaces wildcard patterns in the min and max values of a CHECKWINDOW rule.
     */
    private void repWcldPtrnInCheckWindowRule(final CheckWindowRule checkWindowrule, int ruleIndex,
            final List<String> matParStrLst) {
        // Each min or max term is addressed by its two list positions, passed as x and y index so
        // that the copy's term at the same positions is changed.
        for (int i = 0; i < checkWindowrule.getMinMaxValues().size(); i++) {
            List<MathTerm> trmList = checkWindowrule.getMinMaxValues().get(i);
            for (int j = 0; j < trmList.size(); j++) {
                final MathTerm term = trmList.get(j);
                replaceMathTermInRule(ruleIndex, matParStrLst, term, "CHECKWINDOW", (byte) 70, i, j, (byte) 52);
            }
        }
    }

    /**
     * Only the listed control kinds are walked; other controls are left unchanged in every copy.
     */
    private void replaceWcldPatternInControl(final Control cntrl, final List<List<SSDStatement>> dupStmts, int orgStmtIndex,
            List<String> matParStrLst) {
        if (cntrl instanceof CtrlIf) {
            repWcdPtrnInCtrlIFRule((CtrlIf) cntrl, dupStmts, matParStrLst);
        } else if (cntrl instanceof CtrlFor) {
            repWcdPtrnInCtrlForRule((CtrlFor) cntrl, dupStmts, matParStrLst);
        } else if (cntrl instanceof CtrlLabel) {
            repWcdPtrnInCtrlLblRule((CtrlLabel) cntrl, dupStmts, matParStrLst);
        } else if (cntrl instanceof CtrlDinhPool) {
            repWcdPtrnInDinhpoolRule((CtrlDinhPool) cntrl, dupStmts, orgStmtIndex, matParStrLst);
        } else if (cntrl instanceof CtrlFidCheck) {
            repWcdPtrnInFidChkRule((CtrlFidCheck) cntrl, dupStmts, orgStmtIndex, matParStrLst);
        } else if (cntrl instanceof InfoStatement) {
            repWcdPtrnInInfoRule((InfoStatement) cntrl, dupStmts, matParStrLst);
        }
    }

    private void replaceWcldPatternInConstant(final Constant constObj, final List<List<SSDStatement>> dupStmts, final List<String> matParStrLst) {
        if (constObj instanceof ConstValue) {
            // The flag is set only for the span of the ConstValue walk, so constants of other
            // kinds and the next statement see it false.
            isConstValue = true;
            repWcdPtrnConstValRule((ConstValue) constObj, matParStrLst, dupStmts);
            isConstValue = false;
        } else if (constObj instanceof ConstantArray) {
            repWcdPtrnConstArrayRule((ConstantArray) constObj, matParStrLst);
        } else if (constObj instanceof ConstMatrix) {
            repWcdPtrnConstMatRule((ConstMatrix) constObj, matParStrLst);
        } else if (constObj instanceof ConstTextMatrix) {
            repWcdPtrnConstTxtMatRule((ConstTextMatrix) constObj, dupStmts, matParStrLst);
        } else if (constObj instanceof ConstTextArray) {
            repWcdPtrnConstTxtArrRule((ConstTextArray) constObj, dupStmts, matParStrLst);
        } else if (constObj instanceof ConstText) {
            repWcdPtrnConstTxRule((ConstText) constObj, matParStrLst);
        }
    }

    /**
     * The rule and the function share one path. For a rule, terms are found in each copy's
     * variable at rule position ruleIndex; for a function, the copy is looked up as a constant and
     * the function is taken from its term, so the rule position is -1. Codes 3, 1 and 2 select
     * condition, true and false terms.
     */
    private void repWcldPtrnInIFRule(final IFRule orgRule, int ruleIndex, List<String> matParStrLst, IFFunc ifFunObj) {
        MathTerm term = null;
        if (orgRule != null) {
            term = orgRule.getCompTrem();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "IF", (byte) 3, -1, -1, (byte) 52);
        } else if (ifFunObj != null) {
            term = ifFunObj.getCondition();
            replaceMathTermInRule(-1, matParStrLst, term, "IF", (byte) 3, -1, -1, (byte) 51);
        }
        if (orgRule != null) {
            term = orgRule.getTrueCond();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "IF", (byte) 1, -1, -1, (byte) 52);
        } else if (ifFunObj != null) {
            term = ifFunObj.getTrueTerm();
            replaceMathTermInRule(-1, matParStrLst, term, "IF", (byte) 1, -1, -1, (byte) 51);
        }
        if (orgRule != null) {
            term = orgRule.getFalseCond();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "IF", (byte) 2, -1, -1, (byte) 52);
        } else if (ifFunObj != null) {
            term = ifFunObj.getFalseTerm();
            replaceMathTermInRule(-1, matParStrLst, term, "IF", (byte) 2, -1, -1, (byte) 51);
        }
    }

    /**
     * The byte value term is the only one looked at for this rule.
     */
    private void repWcldPtrnInByteRule(final ByteRule orgRule, int ruleIndex, final List<String> matParStrLst) {
        final MathTerm term = orgRule.getByteVal();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "BYTE", (byte) 5, -1, -1, (byte) 52);
    }

    /**
     * Codes 6 and 7 select the min and max limit of the copy's rule, matching the SIMPLE case in
     * replaceMathTermInRule.
     */
    private void repWcldPtrnInSimpleRule(final SimpleRule orgRule, int ruleIndex, final List<String> matParStrLst) {
        MathTerm term = orgRule.getMinLimit();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "SIMPLE", (byte) 6, -1, -1, (byte) 52);
        term = orgRule.getMaxLimit();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "SIMPLE", (byte) 7, -1, -1, (byte) 52);
    }

    /**
     * Codes 8 and 9 select the compare or variable term and the index term; the function path
     * finds them on the copy's SrcFunc.
     */
    private void repWcldPtrnInSrcRule(final SrcRule orgRule, int ruleIndex, List<String> matParStrLst, SrcFunc srcFunObj) {
        MathTerm term = null;
        if (orgRule != null) {
            term = orgRule.getCompTerm();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "SRC", (byte) 8, -1, -1, (byte) 52);
        } else if (srcFunObj != null) {
            term = srcFunObj.getVariable();
            replaceMathTermInRule(-1, matParStrLst, term, "SRC", (byte) 8, -1, -1, (byte) 51);
        }
        if (orgRule != null) {
            term = orgRule.getIndex();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "SRC", (byte) 9, -1, -1, (byte) 52);
        } else if (srcFunObj != null) {
            term = srcFunObj.getIndex();
            replaceMathTermInRule(-1, matParStrLst, term, "SRC", (byte) 9, -1, -1, (byte) 51);
        }
    }

    /**
     * Codes 10 and 11 select the incr/decr term and the variable term, for a rule or a function
     * alike.
     */
    private void repWcldPtrnInFIncrDecrule(final FIncrDecrRule orgRule, int ruleIndex, List<String> matParStrLst, FIncrDecrFunc funcObj) {
        MathTerm term = null;
        if (orgRule != null) {
            term = orgRule.getTerm();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "FINCR", (byte) 10, -1, -1, (byte) 52);
        } else if (funcObj != null) {
            term = funcObj.getTerm();
            replaceMathTermInRule(-1, matParStrLst, term, "FINCR", (byte) 10, -1, -1, (byte) 51);
        }
        if (orgRule != null) {
            term = orgRule.getVar();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "FINCR", (byte) 11, -1, -1, (byte) 52);
        } else if (funcObj != null) {
            term = funcObj.getVar();
            replaceMathTermInRule(-1, matParStrLst, term, "FINCR", (byte) 11, -1, -1, (byte) 51);
        }
    }

    /**
     * For a rule the z compare term is handled as a term; for a function the variable is a plain
     * variable, and its label is renamed directly on each copy's MapFunc, found through the copied
     * ConstValue. Codes 13 and 14 select the x and y range terms.
     */
    private void repWcldPtrnInMapRule(final MapCurveRule orgRule, int ruleIndex, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst,
            MapFunc funcObj) {
        MathTerm term = null;
        A2LVariable var;
        if (orgRule != null) {
            term = orgRule.getzCompTerm();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAP", (byte) 12, -1, -1, (byte) 52);
        } else if (funcObj != null) {
            var = funcObj.getVariable();
            if (var.getLabelName().contains("?") || var.getLabelName().contains("*")) {
                for (int i = 0; i < dupStmts.size(); i++) {
                    final ConstValue valObj = (ConstValue) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);
                    if (Objects.nonNull(valObj)) {
                        final MapFunc dupFuncObj = (MapFunc) valObj.getConstFunc();
                        dupFuncObj.getVariable().setLabelName(replaceWcldPtrn(dupFuncObj.getVariable().getLabelName(), matParStrLst.get(i)));
                    }
                }
            }
        }
        if (orgRule != null) {
            term = orgRule.getxRangeTerm();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAP", (byte) 13, -1, -1, (byte) 52);
        } else if (funcObj != null) {
            term = funcObj.getxTerm();
            replaceMathTermInRule(-1, matParStrLst, term, "MAP", (byte) 13, -1, -1, (byte) 51);
        }
        if (orgRule != null) {
            term = orgRule.getyRangeTerm();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAP", (byte) 14, -1, -1, (byte) 52);
        } else if (funcObj != null) {
            term = funcObj.getyTerm();
            replaceMathTermInRule(-1, matParStrLst, term, "MAP", (byte) 14, -1, -1, (byte) 51);
        }
    }

    /**
     * Same term codes as the MAP rule, but looked up under the MAPCMP case, which reads all three
     * terms from the copy's MapCmpRule.
     */
    private void repWcldPtrnInMapCmpRule(final MapCmpRule orgRule, int ruleIndex, final List<String> matParStrLst) {
        MathTerm term = orgRule.getzCompterm();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAPCMP", (byte) 12, -1, -1, (byte) 52);
        term = orgRule.getxRangeTerm();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAPCMP", (byte) 13, -1, -1, (byte) 52);
        term = orgRule.getyRangeTerm();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "MAPCMP", (byte) 14, -1, -1, (byte) 52);
    }

    /**
     * Code 4 selects the axis point compare term of the copy's rule.
     */
    private void repWcldPtrnInAxsCmpRule(final AxsCmpRule orgRule, int ruleIndex, final List<String> matParStrLst) {
        final MathTerm term = orgRule.getAxsPtCmpTerm();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "AXISCMP", (byte) 4, -1, -1, (byte) 52);
    }

    /**
     * Each compare or assign term is addressed by its two list positions, so the copy's list must
     * have the same shape; code 16 then covers the check variable.
     */
    private void repWcldPtrnIncaseRule(final CaseRule orgRule, int ruleIndex, final List<String> matParStrLst, CaseFunc funcObj) {
        List<List<MathTerm>> comAssList = null;
        if (orgRule != null) {
            comAssList = orgRule.getCompareAssignVarlist();
        } else if (funcObj != null) {
            comAssList = funcObj.getCompareAssignVarlist();
        }
        if (comAssList != null) {
            for (int i = 0; i < comAssList.size(); i++) {
                List<MathTerm> trmList = comAssList.get(i);
                for (int j = 0; j < trmList.size(); j++) {
                    final MathTerm term = trmList.get(j);
                    if (orgRule != null) {
                        replaceMathTermInRule(ruleIndex, matParStrLst, term, "CASE", (byte) 15, i, j, (byte) 52);
                    } else {
                        replaceMathTermInRule(-1, matParStrLst, term, "CASE", (byte) 15, i, j, (byte) 51);
                    }

                }
            }
        }
        MathTerm term = null;
        if (orgRule != null) {
            term = orgRule.getCheckVar();
            replaceMathTermInRule(ruleIndex, matParStrLst, term, "CASE", (byte) 16, -1, -1, (byte) 52);
        } else if (funcObj != null) {
            term = funcObj.getCheckVar();
            replaceMathTermInRule(-1, matParStrLst, term, "CASE", (byte) 16, -1, -1, (byte) 51);
        }
    }

    /**
     * Each index or bit value term is addressed by its two list positions in the copy's rule.
     */
    private void repWcldPtrnInBitRule(final BitRule orgRule, int ruleIndex, final List<String> matParStrLst) {
        for (int i = 0; i < orgRule.getIndexAndBitValList().size(); i++) {
            List<MathTerm> trmList = orgRule.getIndexAndBitValList().get(i);
            for (int j = 0; j < trmList.size(); j++) {
                final MathTerm term = trmList.get(j);
                replaceMathTermInRule(ruleIndex, matParStrLst, term, "BIT", (byte) 17, i, j, (byte) 52);
            }
        }
    }

    /**
     * Each compare term is addressed by its two list positions in the copy's rule.
     */
    private void repWcldPtrnInGFMapRule(final GMapFMapRule orgRule, int ruleIndex, final List<String> matParStrLst) {
        for (int i = 0; i < orgRule.getCompTerms().size(); i++) {
            List<MathTerm> trmList = orgRule.getCompTerms().get(i);
            for (int j = 0; j < trmList.size(); j++) {
                final MathTerm term = trmList.get(j);
                replaceMathTermInRule(ruleIndex, matParStrLst, term, "GMAP", (byte) 18, i, j, (byte) 52);
            }
        }
    }

    /**
     * Each compare term is addressed by its two list positions in the copy's rule.
     */
    private void repWcldPtrnInVblkRule(final VblkRule orgRule, int ruleIndex, final List<String> matParStrLst) {
        for (int i = 0; i < orgRule.getCompTerm().size(); i++) {
            final List<MathTerm> trmList = orgRule.getCompTerm().get(i);
            for (int j = 0; j < trmList.size(); j++) {
                final MathTerm term = trmList.get(j);
                replaceMathTermInRule(ruleIndex, matParStrLst, term, "VBLK", (byte) 19, i, j, (byte) 52);
            }
        }
    }

    /**
     * Replaces wildcard patterns in the verbal values of the duplicated VALVERB rules.
     */
    private void repWcldPtrnInValVerbRule(final ValVerbRule orgRule, int ruleIndex, int orgIndex, final List<List<SSDStatement>> dupStmts, final List<String> matParStrLst) {
        // Each wildcard verbal value is replaced at the same list position in every copy. The copy
        // is found at the statement's nesting path in each copy list, and remove then add keeps
        // the value's position.
        for (int i = 0; i < orgRule.getVerbValList().size(); i++) {
            final String orgVal = orgRule.getVerbValList().get(i);
            if (!orgVal.isEmpty() && (orgVal.contains("*") || orgVal.contains("?"))) {
                for (int j = 0; j < dupStmts.size(); j++) {
                    final A2LVariable dupVariable = (A2LVariable) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
                    // The copy at the current path must be a variable holding a VALVERB rule at
                    // the same rule position; the cast has no null check.
                    final ValVerbRule valVrbRul = (ValVerbRule) dupVariable.getRuleList().get(ruleIndex);
                    final String dupVal = valVrbRul.getVerbValList().get(i);
                    if (!dupVal.isEmpty() && (dupVal.contains("*") || dupVal.contains("?"))) {
                        valVrbRul.getVerbValList().remove(i);
                        valVrbRul.getVerbValList().add(i, replaceWcldPtrn(dupVal, matParStrLst.get(j)));
                    }
                }
            }
        }
    }

    /**
     * Replaces wildcard patterns in the verb terms of a VBLKVERB rule.
     */
    private void repWcldPtrnInVblkVerbRule(final VblkVerbRule orgRule, int orgIndex, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {
        // The rule position is passed as the index that repFidDefModel uses to read the copy's
        // rule.
        repFidDefModel(orgIndex, dupStmts, matParStrLst, orgRule.getVblkVerbTerm(), "VBLKVERB", (byte) 52, null);
    }

    /**
     * Replaces wildcard patterns in the FID definitions and the variable of a DINHCHECK rule.
     */
    private void repWcldPtrnInDinhChkRule(final DinhRule orgRule, int ruleIndex, int orgIndex, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {

        // The rule position selects the copy's DINHCHECK rule, whose FID definitions are replaced
        // in place.
        repFidDefModel(ruleIndex, dupStmts, matParStrLst, orgRule.getFidDefList(), "DINHCHECK", (byte) 52, null);
        final MathTerm term = orgRule.getA2lVar();
        replaceMathTermInRule(ruleIndex, matParStrLst, term, "DINHCHECK", (byte) 20, -1, -1, (byte) 52);
    }

    /**
     * Replaces wildcard patterns in the condition and in the if and else statements of an IF control.
     */
    private void repWcdPtrnInCtrlIFRule(final CtrlIf ctrlIFObj, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {
        final MathTerm term = ctrlIFObj.getCondTerm();
        // The condition is looked up in each copy's IF control at the current path, which is why
        // the control type is used here.
        replaceMathTermInRule(-1, matParStrLst, term, "CTRLIF", (byte) 21, -1, -1, (byte) 50);
        List<SSDStatement> ifStatements = ctrlIFObj.getIfStatements();
        if (ifStatements != null && !ifStatements.isEmpty()) {
            // Entering the if branch deepens the path by one level, and marker 22 tells
            // getValidSSDStmt to descend into the if statements of the copy.
            indexer++;
            ssdStmtTypeLst.add((byte) 22);
            for (int i = 0; i < ifStatements.size(); i++) {
                final SSDStatement ifStmt = ifStatements.get(i);
                // Sets this branch position at the new depth, replacing the position of the
                // previous statement at that depth.
                addIndexValue(i);
                if (ifStmt instanceof Constant) {
                    replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
                } else if (ifStmt instanceof Control) {
                    replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
                } else if (ifStmt instanceof A2LVariable) {
                    replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
                }
            }
            indexer--;
            // The expression is an int, so this removes by position: the entry added for this
            // depth is dropped, together with the marker, restoring the path of the IF control
            // itself.
            indexList.remove(indexList.size() - 1);
            ssdStmtTypeLst.remove(ssdStmtTypeLst.size() - 1);
        }

        if(ctrlIFObj.getElseStatements() != null && !ctrlIFObj.getElseStatements().isEmpty()){
            indexer++;
            // Marker 23 makes getValidSSDStmt descend into the else statements of the copy instead
            // of the if statements.
            ssdStmtTypeLst.add((byte) 23);
            for (int i = 0; i < ctrlIFObj.getElseStatements().size(); i++) {
                final SSDStatement ifStmt = ctrlIFObj.getElseStatements().get(i);
                addIndexValue(i);
                if (ifStmt instanceof Constant) {
                    replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
                } else if (ifStmt instanceof Control) {
                    replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
                } else if (ifStmt instanceof A2LVariable) {
                    replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
                }
            }
            indexer--;
            indexList.remove(indexList.size() - 1);
            ssdStmtTypeLst.remove(ssdStmtTypeLst.size() - 1);
        }
    }

    /**
     * Replaces wildcard patterns in the statements of a FOR control.
     */
    private void repWcdPtrnInCtrlForRule(final CtrlFor ctrlforObj, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {
        if (ctrlforObj.getStatements() != null && !ctrlforObj.getStatements().isEmpty()) {
            // A FOR block deepens the path without a marker; getValidSSDStmt descends into FOR
            // statements without reading one, so only IF levels consume markers.
            indexer++;
            for (int i = 0; i < ctrlforObj.getStatements().size(); i++) {
                final SSDStatement ifStmt = ctrlforObj.getStatements().get(i);
                addIndexValue(i);
                if (ifStmt instanceof Constant) {
                    replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
                } else if (ifStmt instanceof Control) {
                    replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
                } else if (ifStmt instanceof A2LVariable) {
                    replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
                }
            }
            indexer--;
            indexList.remove(indexList.size() - 1);
        }
    }

    /**
     * indexList holds one position per nesting depth. At depth 1 with [3], adding 0 gives [3, 0];
     * adding 1 next finds size equal to depth plus one, removes the old entry and gives [3, 1]. An
     * empty list requires depth 0.
     */
    private void addIndexValue(int index) {
        if(indexList.isEmpty()){
            indexList.add(indexer, index);
        }else{
            if(indexList.size() == indexer+1){
                indexList.remove(indexer);
            }
            indexList.add(indexer, index);
        }
    }

    /**
     * Replaces wildcard patterns in the statements of a label control.
     */
    private void repWcdPtrnInCtrlLblRule(final CtrlLabel ctrlLblObj, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {
        if (ctrlLblObj.getSsdStmtList() != null && !ctrlLblObj.getSsdStmtList().isEmpty()) {
            // A label block deepens the path without a marker, matching how getValidSSDStmt
            // descends into label statements.
            indexer++;
            for (int i = 0; i < ctrlLblObj.getSsdStmtList().size(); i++) {
                final SSDStatement ifStmt = ctrlLblObj.getSsdStmtList().get(i);
                addIndexValue(i);
                if (ifStmt instanceof Constant) {
                    replaceWcldPatternInConstant((Constant) ifStmt, getDupLicateStmtlist(), matParStrLst);
                } else if (ifStmt instanceof Control) {
                    replaceWcldPatternInControl((Control) ifStmt, dupStmts, i, matParStrLst);
                } else if (ifStmt instanceof A2LVariable) {
                    replaceWcldPatternInVar((A2LVariable) ifStmt, dupStmts, i, matParStrLst);
                }
            }
            indexer--;
            indexList.remove(indexList.size() - 1);
        }
    }

    /**
     * Replaces wildcard patterns in the text of the duplicated INFO statements.
     */
    private void repWcdPtrnInInfoRule(final InfoStatement infStmtObj, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {
        // Only texts that are wildcard labels as a whole are considered, and in each copy every
        // wildcard word is replaced with the copy's partial string, all occurrences of that word
        // at once.
        final String infoStr = infStmtObj.getInfoText();
        if (!infoStr.isEmpty() && SSDStringUtils.isWildCardLabel(infoStr)) {
            for (int i = 0; i < dupStmts.size(); i++) {
                final InfoStatement infDupStmt = (InfoStatement) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);
                if (Objects.nonNull(infDupStmt)) {
                    String infDupStr = infDupStmt.getInfoText();
                    if (!infDupStr.isEmpty() && SSDStringUtils.isWildCardLabel(infDupStr)) {
                        infDupStr = infDupStr.replaceAll("^\\s+", "");
                        infDupStr = infDupStr.replaceAll("\\s+^", "");
                        String[] tokens = infDupStr.split("\\s+");
                        for (String word : tokens) {
                            if (!word.isEmpty() && SSDStringUtils.isWildCardLabel(word)) {
                                infDupStr = infDupStr.replace(word, replaceWcldPtrn(word, matParStrLst.get(i)));
                            }
                        }
                        infDupStmt.setInfoText(infDupStr);
                    }
                }
            }
        }
    }

    /**
     * The pool name is replaced in each copy when it holds a wildcard character; the FID
     * definitions are then handled with the control type, so copies are looked up as controls.
     */
    private void repWcdPtrnInDinhpoolRule(final CtrlDinhPool dinhPoolObj, final List<List<SSDStatement>> dupStmts, int orgStmtIndex,
            List<String> matParStrLst) {
        final String dinhName = dinhPoolObj.getDinhName();
        if (!dinhName.isEmpty() && (dinhName.contains("?") || dinhName.contains("*"))) {
            for (int i = 0; i < dupStmts.size(); i++) {
                final CtrlDinhPool dupDinhPoolObj = (CtrlDinhPool) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);
                if (Objects.nonNull(dupDinhPoolObj)) {
                    dupDinhPoolObj.setDinhName(replaceWcldPtrn(dupDinhPoolObj.getDinhName(), matParStrLst.get(i)));
                }
            }
        }
        repFidDefModel(orgStmtIndex, dupStmts, matParStrLst, dinhPoolObj.getDinhPoolList(), "DINHPOOL", (byte) 50, null);
    }

    /**
     * Replaces wildcard patterns in the FID definitions and keys of a FIDCHECK control.
     */
    private void repWcdPtrnInFidChkRule(final CtrlFidCheck fidChkObj, final List<List<SSDStatement>> dupStmts, int orgStmtIndex, List<String> matParStrLst) {
        // For each key the FID definitions are replaced first, because repFidDefModel finds the
        // copy's lists under the original key. Only afterwards are wildcard keys renamed in each
        // copy's FID map and rule difference map, keeping the stored values.
        final Map<String, List<List<FidDefModel>>> fidChkMap = fidChkObj.getFidCheckMap();
        for (final String key : fidChkMap.keySet()) {
            repFidDefModel(orgStmtIndex, dupStmts, matParStrLst, fidChkMap.get(key), "FIDCHECK", (byte) 50, key);
            if (key.contains("?") || key.contains("*")) {
                for (int i = 0; i < dupStmts.size(); i++) {
                    final CtrlFidCheck dupFidChkObj = (CtrlFidCheck) getValidSSDStmt(dupStmts.get(i), ssdStmtTypeLst);
                    final Map<String, List<List<FidDefModel>>> dupFidChkMap = dupFidChkObj.getFidCheckMap();
                    final Map<String, Boolean> dupResMap = dupFidChkObj.getRuleDiffMap();
                    String dupKey = "";
                    if (dupFidChkMap.get(key) != null) {
                        List<List<FidDefModel>> modList = dupFidChkMap.get(key);
                        dupFidChkMap.remove(key);
                        dupKey = replaceWcldPtrn(key, matParStrLst.get(i));
                        dupFidChkMap.put(dupKey, modList);
                    }
                    if (dupResMap.get(key) != null) {
                        Boolean bVal = dupResMap.get(key);
                        dupResMap.remove(key);
                        dupResMap.put(dupKey, bVal);
                    }
                }
            }
        }
    }

    /**
     * Replaces wildcard patterns in the size term of a constant array.
     */
    private void repWcdPtrnConstArrayRule(final ConstantArray constArrObj, List<String> matParStrLst) {
        // The CONSTARRAY case in replaceMathTermInRule reads the copy's x number regardless of the
        // term code.
        MathTerm term = constArrObj.getxNumber();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTARRAY", (byte) 40, -1, -1, (byte) 51);

    }

    /**
     * Replaces wildcard patterns in the size terms of a constant matrix.
     */
    private void repWcdPtrnConstMatRule(final ConstMatrix constMatObj, List<String> matParStrLst) {
        // Codes 25 and 26 select the x and y number of the copy's matrix.
        MathTerm term = constMatObj.getxNumber();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTMATRIX", (byte) 25, -1, -1, (byte) 51);
        term = constMatObj.getyNumber();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTMATRIX", (byte) 26, -1, -1, (byte) 51);
    }

    /**
     * Replaces wildcard patterns in the terms and values of a constant text array.
     */
    private void repWcdPtrnConstTxtArrRule(ConstTextArray constTxtArr, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {
        // Codes 25 and 27 select the size and label terms; literal values with a wildcard
        // character are then replaced at the same list position in each copy.
        MathTerm term = constTxtArr.getArrSize();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTTEXTARRAY", (byte) 25, -1, -1, (byte) 51);
        term = constTxtArr.getLabel();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTTEXTARRAY", (byte) 27, -1, -1, (byte) 51);
        for (int i = 0; i < constTxtArr.getTempValList().size(); i++) {
            String val = constTxtArr.getTempValList().get(i);
            if (!val.isEmpty() && (val.contains("?") || val.contains("*"))) {
                for (int j = 0; j < dupStmts.size(); j++) {
                    final ConstTextArray dupConTxtArrObj = (ConstTextArray) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
                    if (Objects.nonNull(dupConTxtArrObj)) {
                        String dupVal = dupConTxtArrObj.getTempValList().get(i);
                        dupVal = dupVal.replace(dupVal, replaceWcldPtrn(dupVal, matParStrLst.get(j)));
                        dupConTxtArrObj.getTempValList().remove(i);
                        dupConTxtArrObj.getTempValList().add(i, dupVal);
                    }
                }
            }
        }
    }

    /**
     * Replaces wildcard patterns in the terms and values of a constant text matrix.
     */
    private void repWcdPtrnConstTxtMatRule(final ConstTextMatrix constTxtMat, final List<List<SSDStatement>> dupStmts, List<String> matParStrLst) {
        // Codes 25, 26 and 27 select the x number, y number and label terms; literal values
        // follow, matched by list position.
        MathTerm term = constTxtMat.getxNumber();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTTXTMATRIX", (byte) 25, -1, -1, (byte) 51);
        term = constTxtMat.getyNumber();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTTXTMATRIX", (byte) 26, -1, -1, (byte) 51);
        term = constTxtMat.getLabel();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTTXTMATRIX", (byte) 27, -1, -1, (byte) 51);
        for (int i = 0; i < constTxtMat.getTempValList().size(); i++) {
            final String val = constTxtMat.getTempValList().get(i);
            if (!val.isEmpty() && (val.contains("?") || val.contains("*"))) {
                for (int j = 0; j < dupStmts.size(); j++) {
                    final ConstTextMatrix dupConTxtMatObj = (ConstTextMatrix) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
                    if (Objects.nonNull(dupConTxtMatObj)) {
                        String dupVal = dupConTxtMatObj.getTempValList().get(i);
                        dupVal = dupVal.replace(dupVal, replaceWcldPtrn(dupVal, matParStrLst.get(j)));
                        dupConTxtMatObj.getTempValList().remove(i);
                        dupConTxtMatObj.getTempValList().add(i, dupVal);
                    }
                }
            }
        }
    }

    /**
     * Replaces wildcard patterns in the function terms of a constant text.
     */
    private void repWcdPtrnConstTxRule(final ConstText constTxtObj, List<String> matParStrLst) {
        // The flag for values is false here, so the CONSTVBLK case takes the VblkFunc from the
        // copied ConstText's function.
        MathTerm mathTerm = null;
        final ConstFunctions constFunc = constTxtObj.getConstFunc();
        if (constFunc instanceof VblkFunc) {
            final VblkFunc maxFuncObj = (VblkFunc) constFunc;
            mathTerm = maxFuncObj.getVariable();
            replaceMathTermInRule(-1, matParStrLst, mathTerm, "CONSTVBLK", (byte) 27, -1, -1, (byte) 51);
            mathTerm = maxFuncObj.getIndex();
            replaceMathTermInRule(-1, matParStrLst, mathTerm, "CONSTVBLK", (byte) 25, -1, -1, (byte) 51);
        } else if (constFunc instanceof SearchFctFunction) {
            final SearchFctFunction searchFctFuncObj = (SearchFctFunction) constFunc;
            mathTerm = searchFctFuncObj.getLabelVariable();
            replaceMathTermInRule(-1, matParStrLst, mathTerm, "SEARCHFCT", (byte) 27, -1, -1, (byte) 51);
        }
    }

    /**
     * The main term is handled under the CONSTANT case; the function, if any, is then walked with
     * rule position -1 and the constant type, so its terms are found through the copy's term.
     */
    private void repWcdPtrnConstValRule(final ConstValue constValObj, final List<String> matParStrLst, final List<List<SSDStatement>> dupStmts) {
        final MathTerm term = constValObj.getMathTerm();
        replaceMathTermInRule(-1, matParStrLst, term, "CONSTANT", (byte) 40, -1, -1, (byte) 51);
        if (constValObj.getConstFunc() != null) {
            final ConstFunctions func = constValObj.getConstFunc();
            if (func instanceof IFFunc) {
                repWcldPtrnInIFRule(null, -1, matParStrLst, (IFFunc) func);
            } else if (func instanceof CaseFunc) {
                repWcldPtrnIncaseRule(null, -1, matParStrLst, (CaseFunc) func);
            } else if ((func instanceof NumFunc) || (func instanceof MaxAxsPtFunc)) {
                repWcdPtrnConstNumMaxFunc(func, matParStrLst);
            } else if (func instanceof MaxMinFunc) {
                repWcdPtrnConstMinMaxFunc((MaxMinFunc) func, matParStrLst);
            } else if (func instanceof FIncrDecrFunc) {
                repWcldPtrnInFIncrDecrule(null, -1, matParStrLst, (FIncrDecrFunc) func);
            } else if (func instanceof SrcFunc) {
                repWcldPtrnInSrcRule(null, -1, matParStrLst, (SrcFunc) func);
            } else if (func instanceof MPMaxMinFunc) {
                repWcdPtrnConstMPMinMaxFunc(func, matParStrLst);
            } else if (func instanceof VblkFunc) {
                repWcdPtrnConstVBLKFunc(func, matParStrLst);
            } else if (func instanceof ArrayFunc) {
                // Nothing to replace for array functions
            } else if (func instanceof AxsvalFunc) {
                repWcdPtrnConstAxsvalFunc(func, matParStrLst);
            } else if (func instanceof MatrixFunc) {
                // Nothing to replace for matrix functions
            } else if (func instanceof MapFunc) {
                repWcldPtrnInMapRule(null, -1, dupStmts, matParStrLst, (MapFunc) func);
            } else if (func instanceof SearchFunction) {
                repWcdPtrnConstSearchFunc(func, matParStrLst);
            }
        }
    }

    /**
     * Replaces wildcard patterns in the label term of a SEARCH function.
     */
    private void repWcdPtrnConstSearchFunc(ConstFunctions func, List<String> matParStrLst) {
        // Code 40 only marks the label term; the SEARCH case reads the label variable of the
        // copy's function whatever the code.
        final SearchFunction mpMinMaxFuncObj = (SearchFunction) func;
        MathTerm term = mpMinMaxFuncObj.getLabelVariable();
        replaceMathTermInRule(-1, matParStrLst, term, "SEARCH", (byte) 40, -1, -1, (byte) 51);
    }

    /**
     * Replaces wildcard patterns in the terms of an AXSVAL function.
     */
    private void repWcdPtrnConstAxsvalFunc(ConstFunctions func, List<String> matParStrLst) {
        // The AXSVAL case starts from the variable and switches to the field or axis term for
        // codes 73 and 74, so code 40 addresses the variable.
        final AxsvalFunc mpMinMaxFuncObj = (AxsvalFunc) func;
        MathTerm term = mpMinMaxFuncObj.getVariable();
        replaceMathTermInRule(-1, matParStrLst, term, "AXSVAL", (byte) 40, -1, -1, (byte) 51);
        term = mpMinMaxFuncObj.getFieldMathTerm();
        replaceMathTermInRule(-1, matParStrLst, term, "AXSVAL", (byte) 73, -1, -1, (byte) 51);
        term = mpMinMaxFuncObj.getAxisMathTerm();
        replaceMathTermInRule(-1, matParStrLst, term, "AXSVAL", (byte) 74, -1, -1, (byte) 51);
    }

    /**
     * Replaces wildcard patterns in the terms of an MPMAXMIN function.
     */
    private void repWcdPtrnConstMPMinMaxFunc(ConstFunctions func, List<String> matParStrLst) {
        // The MPMAXMIN case starts from the variable and switches to the x or y range term for
        // codes 25 and 26, so code 40 addresses the variable.
        final MPMaxMinFunc mpMinMaxFuncObj = (MPMaxMinFunc) func;
        MathTerm term = mpMinMaxFuncObj.getVariable();
        replaceMathTermInRule(-1, matParStrLst, term, "MPMAXMIN", (byte) 40, -1, -1, (byte) 51);
        term = mpMinMaxFuncObj.getxRangeTerm();
        replaceMathTermInRule(-1, matParStrLst, term, "MPMAXMIN", (byte) 25, -1, -1, (byte) 51);
        term = mpMinMaxFuncObj.getyRangeTerm();
        replaceMathTermInRule(-1, matParStrLst, term, "MPMAXMIN", (byte) 26, -1, -1, (byte) 51);
    }

    /**
     * Replaces wildcard patterns in the variable term of a NUM or MAXAXISPT function.
     */
    private void repWcdPtrnConstNumMaxFunc(final ConstFunctions conFunc, List<String> matParStrLst) {
        // Both cases read a single variable term from the function found through the copy's term.
        MathTerm term = null;
        if (conFunc instanceof NumFunc) {
            final NumFunc numFuncObj = (NumFunc) conFunc;
            term = numFuncObj.getVariable();
            replaceMathTermInRule(-1, matParStrLst, term, "NUM", (byte) 40, -1, -1, (byte) 51);
        } else if (conFunc instanceof MaxAxsPtFunc) {
            final MaxAxsPtFunc maxFuncObj = (MaxAxsPtFunc) conFunc;
            term = maxFuncObj.getA2lVarTrm();
            replaceMathTermInRule(-1, matParStrLst, term, "MAXAXISPT", (byte) 40, -1, -1, (byte) 51);
        }
    }

    /**
     * Replaces wildcard patterns in the terms of a MAXMINOF function.
     */
    private void repWcdPtrnConstMinMaxFunc(final MaxMinFunc funcObj, List<String> matParStrLst) {
        // Each term's position is passed as x index so the copy's term at the same position in its
        // terms list is changed.
        List<MathTerm> termList = funcObj.getTermsList();
        for (int i = 0; i < termList.size(); i++) {
            replaceMathTermInRule(-1, matParStrLst, termList.get(i), "MAXMINOF", (byte) 40, i, -1, (byte) 51);
        }
    }

    /**
     * Replaces wildcard patterns in the terms of a VBLK function.
     */
    private void repWcdPtrnConstVBLKFunc(ConstFunctions conFunc, List<String> matParStrLst) {
        // Only a VblkFunc has terms here; codes 27 and 25 select the variable and the index term.
        MathTerm term = null;
        if (conFunc instanceof ArrayFunc) {
        } else if (conFunc instanceof VblkFunc) {
            final VblkFunc vblkFuncObj = (VblkFunc) conFunc;
            term = vblkFuncObj.getVariable();
            replaceMathTermInRule(-1, matParStrLst, term, "CONSTVBLK", (byte) 27, -1, -1, (byte) 51);
            term = vblkFuncObj.getIndex();
            replaceMathTermInRule(-1, matParStrLst, term, "CONSTVBLK", (byte) 25, -1, -1, (byte) 51);
        }
    }

    /**
     * For each element position of the original term holding a wildcard string, a wildcard
     * variable or a function, the same position in the matching term of every copy gets that
     * copy's partial string. The rule keyword picks the statement part, trmKWord which term, the
     * two indexes a term within nested lists, and ssdStmtType how the copy is found.
     */
    private void replaceMathTermInRule(int ruleIndex, List<String> matParStrLst
            , MathTerm term, String ruleKWord, byte trmKWord, int xIndex, int yIndex , byte ssdStmtType) {
        A2LVariable dupVariable = null;
        Control dupCntrl = null;
        Constant dupConst = null;
        MathTerm dupTerm = null;
        boolean isWildCard = false;
        IMathTermElement mathTermElement = null;

        if (term != null) {
            for (int i = 0; i < term.getMathElement().size(); i++) {
                if (term.getMathElement().get(i) instanceof SSDString) {
                    String strVal = ((SSDString) term.getMathElement().get(i)).getStrVal();
                    if (strVal.contains("*") || strVal.contains("?")) {
                        isWildCard = true;
                    }
                } else if (term.getMathElement().get(i) instanceof A2LVariable) {
                    A2LVariable var = ((A2LVariable) term.getMathElement().get(i));
                    if (var.getLabelName().contains("*") || var.getLabelName().contains("?")) {
                        isWildCard = true;
                    }
                } else if (term.getMathElement().get(i) instanceof MathFunction) {
                    // Every function element counts as a wildcard, whatever its parameter holds.
                    isWildCard = true;
                }
                // The flag is not reset inside the loop, so after the first match every later
                // position is visited in the copies as well; replaceWcldPtrn leaves texts that
                // equal no wildcard string unchanged.
                if (isWildCard) {
                    for (int j = 0; j < dupLicateStmtlist.size(); j++) {
                        // The statement type decides the cast: variable for rules, control for
                        // control statements, constant for constants and their functions.
                        if(ssdStmtType == (byte) 52){
                            dupVariable = (A2LVariable) getValidSSDStmt(dupLicateStmtlist.get(j),
                                    ssdStmtTypeLst);
                        }else if(ssdStmtType == (byte) 50){
                            dupCntrl = (Control) getValidSSDStmt(dupLicateStmtlist.get(j), ssdStmtTypeLst);
                        }else if(ssdStmtType == (byte) 51){
                            dupConst = (Constant) getValidSSDStmt(dupLicateStmtlist.get(j), ssdStmtTypeLst);
                            // The loop leaves the last element of the copy's main term, so
                            // functions of a value constant are expected as the last element of
                            // its term.
                            if(isConstValue) {
                                MathTerm mathTerm = ((ConstValue) dupConst).getMathTerm();
                                for (int k = 0; k < mathTerm.getMathElement().size(); k++) {
                                    mathTermElement = mathTerm.getMathElement().get(k);
                                }
                            }
                        }
                        switch (ruleKWord) {
                            case "BYTE":
                                if (Objects.nonNull(dupVariable)) {
                                    ByteRule dupRule = (ByteRule) dupVariable.getRuleList().get(ruleIndex);
                                    dupTerm = dupRule.getByteVal();
                                }
                                break;
                            case "SIMPLE":
                                if (Objects.nonNull(dupVariable)) {
                                    SimpleRule dupRule = (SimpleRule) dupVariable.getRuleList().get(ruleIndex);
                                    if (trmKWord == 6) {
                                        dupTerm = dupRule.getMinLimit();
                                    } else if (trmKWord == 7) {
                                        dupTerm = dupRule.getMaxLimit();
                                    }
                                }
                                break;
                            // IF codes select the true term for 1, the false term for 2 and the
                            // condition for 3, on a rule or on a function.
                            case "IF": {
                                IFRule dupRule = null;
                                IFFunc dupFunc = null;
                                if (ssdStmtType == (byte) 52 && dupVariable != null) {
                                    dupRule = (IFRule) dupVariable.getRuleList().get(ruleIndex);
                                } else if (ssdStmtType == (byte) 51 && mathTermElement != null) {
                                    dupFunc = (IFFunc) mathTermElement;
                                }
                                switch (trmKWord) {
                                    case 1:
                                        if (ssdStmtType == (byte) 52 && dupRule != null) {
                                            dupTerm = dupRule.getTrueCond();
                                        } else if (ssdStmtType == (byte) 51 && dupFunc != null) {
                                            dupTerm = dupFunc.getTrueTerm();
                                        }
                                        break;
                                    case 2:
                                        if (ssdStmtType == (byte) 52 && dupRule != null) {
                                            dupTerm = dupRule.getFalseCond();
                                        } else if (ssdStmtType == (byte) 51 && dupFunc != null) {
                                            dupTerm = dupFunc.getFalseTerm();
                                        }
                                        break;
                                    case 3:
                                        if (ssdStmtType == (byte) 52 && dupRule != null) {
                                            dupTerm = dupRule.getCompTrem();
                                        } else if (ssdStmtType == (byte) 51 && dupFunc != null) {
                                            dupTerm = dupFunc.getCondition();
                                        }
                                        break;

                                    default:
                                        break;
                                }
                                break;
                            }
                            case "AXISCMP":
                                if (Objects.nonNull(dupVariable)) {
                                    AxsCmpRule dupRule = (AxsCmpRule) dupVariable.getRuleList().get(ruleIndex);
                                    if (trmKWord == 4) {
                                        dupTerm = dupRule.getAxsPtCmpTerm();
                                    }
                                }
                                break;
                            case "SRC":
                                SrcRule dupRule1 = null;
                                SrcFunc dupFunc1 = null;
                                if (ssdStmtType == (byte) 52 && dupVariable != null) {
                                    dupRule1 = (SrcRule) dupVariable.getRuleList().get(ruleIndex);
                                } else if (ssdStmtType == (byte) 51 && mathTermElement != null) {
                                    dupFunc1 = (SrcFunc) mathTermElement;
                                }
                                if (trmKWord == 8) {
                                    if (ssdStmtType == (byte) 52 && dupRule1 != null) {
                                        dupTerm = dupRule1.getCompTerm();
                                    } else if (ssdStmtType == (byte) 51 && dupFunc1 != null) {
                                        dupTerm = dupFunc1.getVariable();
                                    }
                                } else if (trmKWord == 9) {
                                    if (ssdStmtType == (byte) 52 && dupRule1 != null) {
                                        dupTerm = dupRule1.getIndex();
                                    } else if (ssdStmtType == (byte) 51 && dupFunc1 != null) {
                                        dupTerm = dupFunc1.getIndex();
                                    }
                                }
                                break;
                            case "FINCR":
                                FIncrDecrRule dupRule2 = null;
                                FIncrDecrFunc dupFunc2 = null;
                                if (ssdStmtType == (byte) 52 && dupVariable != null) {
                                    dupRule2 = (FIncrDecrRule) dupVariable.getRuleList().get(ruleIndex);
                                } else if (ssdStmtType == (byte) 51 && mathTermElement != null) {
                                    dupFunc2 = (FIncrDecrFunc) mathTermElement;
                                }
                                if (trmKWord == 10) {
                                    if (ssdStmtType == (byte) 52 && dupRule2 != null) {
                                        dupTerm = dupRule2.getTerm();
                                    } else if (ssdStmtType == (byte) 51 && dupFunc2 != null) {
                                        dupTerm = dupFunc2.getTerm();
                                    }
                                } else if (trmKWord == 11) {
                                    if (ssdStmtType == (byte) 52 && dupRule2 != null) {
                                        dupTerm = dupRule2.getVar();
                                    } else if (ssdStmtType == (byte) 51 && dupFunc2 != null) {
                                        dupTerm = dupFunc2.getVar();
                                    }
                                }
                                break;
                            case "MAP":
                                MapCurveRule dupRule3 = null;
                                MapFunc dupFunc3 = null;
                                if (ssdStmtType == (byte) 52 && dupVariable != null) {
                                    dupRule3 = (MapCurveRule) dupVariable.getRuleList().get(ruleIndex);
                                } else if (ssdStmtType == (byte) 51 && mathTermElement != null) {
                                    dupFunc3 = (MapFunc) mathTermElement;
                                }
                                switch (trmKWord) {
                                    // Code 12, the z compare term, exists only on the rule; a
                                    // function has no such term here.
                                    case 12:
                                        if (dupRule3 != null) {
                                            dupTerm = dupRule3.getzCompTerm();
                                        }
                                        break;
                                    case 13:
                                        if (ssdStmtType == (byte) 52 && dupRule3 != null) {
                                            dupTerm = dupRule3.getxRangeTerm();
                                        } else if (ssdStmtType == (byte) 51 && dupFunc3 != null) {
                                            dupTerm = dupFunc3.getxTerm();
                                        }
                                        break;
                                    case 14:
                                        if (ssdStmtType == (byte) 52 && dupRule3 != null) {
                                            dupTerm = dupRule3.getyRangeTerm();
                                        } else if (ssdStmtType == (byte) 51 && dupFunc3 != null) {
                                            dupTerm = dupFunc3.getyTerm();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case "MAPCMP":
                                if (Objects.nonNull(dupVariable)) {
                                    MapCmpRule dupRule4 = (MapCmpRule) dupVariable.getRuleList().get(ruleIndex);
                                    switch (trmKWord) {
                                        case 12:
                                            dupTerm = dupRule4.getzCompterm();
                                            break;
                                        case 13:
                                            dupTerm = dupRule4.getxRangeTerm();
                                            break;
                                        case 14:
                                            dupTerm = dupRule4.getyRangeTerm();
                                            break;

                                        default:
                                            break;
                                    }
                                }
                                break;
                            case "CASE":
                                CaseRule dupRule5 = null;
                                CaseFunc dupFunc5 = null;
                                if (ssdStmtType == (byte) 52 && dupVariable != null) {
                                    dupRule5 = (CaseRule) dupVariable.getRuleList().get(ruleIndex);
                                } else if (ssdStmtType == (byte) 51 && mathTermElement != null) {
                                    dupFunc5 = (CaseFunc) mathTermElement;
                                }
                                if (trmKWord == 15) {
                                    if (ssdStmtType == (byte) 52 && dupRule5 != null) {
                                        dupTerm = dupRule5.getCompareAssignVarlist().get(xIndex).get(yIndex);
                                    } else if (ssdStmtType == (byte) 51 && dupFunc5 != null) {
                                        dupTerm = dupFunc5.getCompareAssignVarlist().get(xIndex).get(yIndex);
                                    }
                                } else if (trmKWord == 16) {
                                    if (ssdStmtType == (byte) 52 && dupRule5 != null) {
                                        dupTerm = dupRule5.getCheckVar();
                                    } else if (ssdStmtType == (byte) 51 && dupFunc5 != null) {
                                        dupTerm = dupFunc5.getCheckVar();
                                    }
                                }
                                break;
                            case "BIT":
                                if (Objects.nonNull(dupVariable)) {
                                    BitRule dupRule6 = (BitRule) dupVariable.getRuleList().get(ruleIndex);
                                    if (trmKWord == 17) {
                                        dupTerm = dupRule6.getIndexAndBitValList().get(xIndex).get(yIndex);
                                    }
                                }
                                break;
                            case "GMAP":
                                if (Objects.nonNull(dupVariable)) {
                                    GMapFMapRule dupRule7 = (GMapFMapRule) dupVariable.getRuleList().get(ruleIndex);
                                    if (trmKWord == 18) {
                                        dupTerm = dupRule7.getCompTerms().get(xIndex).get(yIndex);
                                    }
                                }
                                break;
                            case "VBLK":
                                if (Objects.nonNull(dupVariable)) {
                                    VblkRule dupRule8 = (VblkRule) dupVariable.getRuleList().get(ruleIndex);
                                    if (trmKWord == 19) {
                                        dupTerm = dupRule8.getCompTerm().get(xIndex).get(yIndex);
                                    }
                                }
                                break;
                            case "CTRLIF":
                                if (dupCntrl != null) {
                                    CtrlIf ctrlIfObj = (CtrlIf) dupCntrl;
                                    dupTerm = ctrlIfObj.getCondTerm();
                                }
                                break;
                            case "CONSTANT":
                                if (dupConst != null) {
                                    ConstValue valObj = (ConstValue) dupConst;
                                    dupTerm = valObj.getMathTerm();
                                }
                                break;
                            case "NUM":
                                if (mathTermElement != null) {
                                    NumFunc dupFunc6 = (NumFunc) mathTermElement;
                                    dupTerm = dupFunc6.getVariable();
                                }
                                break;
                            case "MAXAXISPT":
                                if (mathTermElement != null) {
                                    MaxAxsPtFunc dupFunc7 = (MaxAxsPtFunc) mathTermElement;
                                    dupTerm = dupFunc7.getA2lVarTrm();
                                }
                                break;
                            case "MAXMINOF":
                                if (mathTermElement != null) {
                                    MaxMinFunc dupFunc8 = (MaxMinFunc) mathTermElement;
                                    dupTerm = dupFunc8.getTermsList().get(xIndex);
                                }
                                break;
                            case "MPMAXMIN":
                                if (mathTermElement != null) {
                                    MPMaxMinFunc dupFunc9 = (MPMaxMinFunc) mathTermElement;
                                    dupTerm = dupFunc9.getVariable();
                                    // The variable is the default, so codes other than 25 and 26
                                    // address it.
                                    if (trmKWord == 25) {
                                        dupTerm = dupFunc9.getxRangeTerm();
                                    } else if (trmKWord == 26) {
                                        dupTerm = dupFunc9.getyRangeTerm();
                                    }
                                }
                                break;
                            case "AXSVAL":
                                if (mathTermElement != null) {
                                    AxsvalFunc dupFunc10 = (AxsvalFunc) mathTermElement;
                                    dupTerm = dupFunc10.getVariable();
                                    if (trmKWord == 73) {
                                        dupTerm = dupFunc10.getFieldMathTerm();
                                    } else if (trmKWord == 74) {
                                        dupTerm = dupFunc10.getAxisMathTerm();
                                    }
                                }
                                break;
                            case "CONSTVBLK": {
                                VblkFunc dupFunc = null;
                                // A text constant holds the VblkFunc as its function, while a
                                // value constant holds it as the last element of its term.
                                if (dupConst != null && !isConstValue) {
                                    ConstText txtObj = (ConstText) dupConst;
                                    dupFunc = (VblkFunc) txtObj.getConstFunc();
                                } else if (mathTermElement != null && isConstValue) {
                                    dupFunc = (VblkFunc) mathTermElement;
                                }
                                if (dupFunc != null) {
                                    if (trmKWord == 27) {
                                        dupTerm = dupFunc.getVariable();
                                    } else if (trmKWord == 25) {
                                        dupTerm = dupFunc.getIndex();
                                    }
                                }
                                break;
                            }
                            case "CONSTARRAY":
                                if (dupConst != null) {
                                    ConstantArray conArrObj = (ConstantArray) dupConst;
                                    dupTerm = conArrObj.getxNumber();
                                }
                                break;
                            case "CONSTTXTMATRIX":
                                ConstTextMatrix conTxtMat = (ConstTextMatrix) dupConst;
                                if (conTxtMat != null) {
                                    switch (trmKWord) {
                                        case 25:
                                            dupTerm = conTxtMat.getxNumber();
                                            break;
                                        case 26:
                                            dupTerm = conTxtMat.getyNumber();
                                            break;
                                        case 27:
                                            dupTerm = conTxtMat.getLabel();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case "CONSTMATRIX":
                                ConstMatrix conMatObj = (ConstMatrix) dupConst;
                                if (conMatObj != null) {
                                    switch (trmKWord) {
                                        case 25:
                                            dupTerm = conMatObj.getxNumber();
                                            break;
                                        case 26:
                                            dupTerm = conMatObj.getyNumber();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case "CONSTTEXTARRAY":
                                ConstTextArray conTxtArr = (ConstTextArray) dupConst;
                                if (conTxtArr != null) {
                                    switch (trmKWord) {
                                        case 25:
                                            dupTerm = conTxtArr.getArrSize();
                                            break;
                                        case 27:
                                            dupTerm = conTxtArr.getLabel();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case "SEARCHFCT":
                                if (dupConst != null) {
                                    ConstText txtObj = (ConstText) dupConst;
                                    SearchFctFunction dupFunc = (SearchFctFunction) txtObj.getConstFunc();
                                    switch (trmKWord) {
                                        case 27:
                                            dupTerm = dupFunc.getLabelVariable();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case "SEARCH":
                                if (mathTermElement != null) {
                                    SearchFunction dupFunc = (SearchFunction) mathTermElement;
                                    dupTerm = dupFunc.getLabelVariable();
                                }
                                break;
                            case "CHECKWINDOW":
                                if (Objects.nonNull(dupVariable)) {
                                    CheckWindowRule dupRule11 = (CheckWindowRule) dupVariable.getRuleList()
                                            .get(ruleIndex);
                                    if (trmKWord == 70) {
                                        dupTerm = dupRule11.getMinMaxValues().get(xIndex).get(yIndex);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // The copy's term must have at least i plus 1 elements, since the same
                        // position is read directly.
                        if (dupTerm != null) {
                            if (dupTerm.getMathElement().get(i) instanceof SSDString) {
                                SSDString ssdStr = (SSDString) dupTerm.getMathElement().get(i);
                                // Strings are replaced only while a partial string exists for copy
                                // j.
                                if (matParStrLst.size() > j) {
                                    ssdStr.setStrVal(replaceWcldPtrn(ssdStr.getStrVal(), matParStrLst.get(j)));
                                }
                            } else if (dupTerm.getMathElement().get(i) instanceof A2LVariable) {
                                A2LVariable v1 = (A2LVariable) dupTerm.getMathElement().get(i);
                                v1.setLabelName(replaceWcldPtrn(v1.getLabelName(), matParStrLst.get(j)));
                                // Resolved labels are collected by name; the same name from
                                // different terms adds each variable object to that name's list.
                                if (!v1.getLabelName().contains("*") && !v1.getLabelName().contains("?")) {
                                    List<A2LVariable> varList = null;
                                    if (this.varMap.containsKey(v1.getLabelName())) {
                                        varList = this.varMap.get(v1.getLabelName());
                                    } else {
                                        varList = new ArrayList<>();
                                    }
                                    varList.add(v1);
                                    this.varMap.put(v1.getLabelName(), varList);
                                }
                            } else if (dupTerm.getMathElement().get(i) instanceof MathFunction) {
                                // Only string elements of the function's first parameter are
                                // replaced; the bin parameter is not visited.
                                MathTerm param = ((MathFunction) dupTerm.getMathElement().get(i)).getParameter();
                                for (int k = 0; k <= param.getMathElement().size() - 1; k++) {
                                    if (param.getMathElement().get(k) instanceof SSDString) {
                                        SSDString ssdStr = (SSDString) param.getMathElement().get(k);
                                        ssdStr.setStrVal(replaceWcldPtrn(ssdStr.getStrVal(), matParStrLst.get(j)));
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces wildcard patterns in the FID and DEF verbs of the duplicated statements.
     *
     * @param ruleIndex Rule Index for each value.
     * @param dupStmts Duplicate list.
     * @param matParStrLst Contains list of strings.
     * @param vblkVerbTerm FID definition models of the original statement.
     * @param ruleKWord To Identify the rule.
     * @param ssdStmtType To identify the object.
     * @param fidLblName FidLable.
     */
    private void repFidDefModel(final int ruleIndex, final List<List<SSDStatement>> dupStmts, final List<String> matParStrLst,
            final Collection<List<FidDefModel>> vblkVerbTerm, String ruleKWord, byte ssdStmtType, String fidLblName) {
        // Handles two kinds of wildcard in each FID definition: its FID verb and each verb of its
        // DEF list. For each copy the matching model collection is found by rule keyword, and the
        // entry at the same position in every list of that collection is replaced.
        A2LVariable dupVariable = null;
        Control dupCntrl = null;
        Collection<List<FidDefModel>> dupFidDefModList = null;
        for (final List<FidDefModel> modList : vblkVerbTerm) {
            for (int i = 0; i < modList.size(); i++) {
                final FidDefModel model = modList.get(i);
                // A FID verb is handled only when it is a wildcard label as a whole.
                if (!model.getFidVerb().isEmpty() && SSDStringUtils.isWildCardLabel(model.getFidVerb())) {
                    for (int j = 0; j < dupStmts.size(); j++) {
                        if (ssdStmtType == (byte) 52) {
                            dupVariable = (A2LVariable) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
                        } else if (ssdStmtType == (byte) 50) {
                            dupCntrl = (Control) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
                        }
                        switch (ruleKWord) {
                            case "VBLKVERB":
                                if (dupVariable != null) {
                                    VblkVerbRule vblkRule = (VblkVerbRule) dupVariable.getRuleList().get(ruleIndex);
                                    dupFidDefModList = vblkRule.getVblkVerbTerm();
                                }
                                break;
                            case "DINHCHECK":
                                if (dupVariable != null) {
                                    DinhRule dinhRule = (DinhRule) dupVariable.getRuleList().get(ruleIndex);
                                    dupFidDefModList = dinhRule.getFidDefList();
                                }
                                break;
                            case "DINHPOOL":
                                if (dupCntrl != null) {
                                    CtrlDinhPool poolObj = (CtrlDinhPool) dupCntrl;
                                    dupFidDefModList = poolObj.getDinhPoolList();
                                }
                                break;
                            case "FIDCHECK":
                                if (dupCntrl != null) {
                                    CtrlFidCheck fidChkObj = (CtrlFidCheck) dupCntrl;
                                    final Map<String, List<List<FidDefModel>>> fidChkMap = fidChkObj.getFidCheckMap();
                                    // The copy's FID map is read under the original key, which is
                                    // why callers must rename keys only after this runs.
                                    if (fidChkMap.containsKey(fidLblName)) {
                                        dupFidDefModList = fidChkMap.get(fidLblName);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        if (dupFidDefModList != null) {
                            // Every model list in the copy's collection is visited, and each must
                            // hold at least i plus 1 models.
                            for (final List<FidDefModel> dupModList : dupFidDefModList) {
                                final FidDefModel dupModel = dupModList.get(i);
                                if (!dupModel.getFidVerb().isEmpty() && (dupModel.getFidVerb().contains("*") || dupModel.getFidVerb().contains("?"))) {
                                    dupModel.setFidVerb(replaceWcldPtrn(dupModel.getFidVerb(), matParStrLst.get(j)));
                                }
                            }
                        }
                    }
                }
                // DEF verbs are checked independently of the FID verb, so a definition can have
                // either, both or neither replaced.
                if (!model.getDefVerbList().isEmpty()) {
                    for (int k = 0; k < model.getDefVerbList().size(); k++) {
                        final String defVrbStr = model.getDefVerbList().get(k);
                        if (!defVrbStr.isEmpty() && (defVrbStr.contains("*") || defVrbStr.contains("?"))) {

                            for (int j = 0; j < dupStmts.size(); j++) {
                                if (ssdStmtType == (byte) 52) {
                                    dupVariable = (A2LVariable) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
                                } else if (ssdStmtType == (byte) 50) {
                                    dupCntrl = (Control) getValidSSDStmt(dupStmts.get(j), ssdStmtTypeLst);
                                }
                                switch (ruleKWord) {
                                    case "VBLKVERB":
                                        if (dupVariable != null) {
                                            VblkVerbRule vblkRule = (VblkVerbRule) dupVariable.getRuleList()
                                                    .get(ruleIndex);
                                            dupFidDefModList = vblkRule.getVblkVerbTerm();
                                        }
                                        break;
                                    case "DINHCHECK":
                                        if (dupVariable != null) {
                                            DinhRule dinhRule = (DinhRule) dupVariable.getRuleList().get(ruleIndex);
                                            dupFidDefModList = dinhRule.getFidDefList();
                                        }
                                        break;
                                    case "DINHPOOL":
                                        if (dupCntrl != null) {
                                            CtrlDinhPool poolObj = (CtrlDinhPool) dupCntrl;
                                            dupFidDefModList = poolObj.getDinhPoolList();
                                        }
                                        break;
                                    case "FIDCHECK":
                                        if (dupCntrl != null) {
                                            CtrlFidCheck fidChkObj = (CtrlFidCheck) dupCntrl;
                                            final Map<String, List<List<FidDefModel>>> fidChkMap = fidChkObj
                                                    .getFidCheckMap();
                                            if (fidChkMap.containsKey(fidLblName)) {
                                                dupFidDefModList = fidChkMap.get(fidLblName);
                                            }

                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (dupFidDefModList != null) {
                                    for (final List<FidDefModel> dupModList : dupFidDefModList) {
                                        final FidDefModel dupModel = dupModList.get(i);
                                        final String dupDefVerb = dupModel.getDefVerbList().get(k);
                                        if (!dupDefVerb.isEmpty() && (dupDefVerb.contains("*") || dupDefVerb.contains("?"))) {
                                            // Removing and re-adding at k keeps the DEF verb at
                                            // its position in the list.
                                            dupModel.getDefVerbList().remove(k);
                                            dupModel.getDefVerbList().add(k, replaceWcldPtrn(dupDefVerb, matParStrLst.get(j)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the wildcard part of a wildcard label with the given partial string.
     *
     * @param wcldStr wildcard label
     * @param parStr partial string to insert
     * @return label with the wildcard replaced, or the unchanged label
     */
    private String replaceWcldPtrn(final String wcldStr, String parStr) {
        // Only a string equal, ignoring case, to a wildcard string is changed, and the first equal
        // one stops the search. A question-mark run is replaced as a whole, so ABC_??_X with 12
        // gives ABC_12_X; otherwise every asterisk is replaced, so ABC_*_X with 2 gives ABC_2_X.
        String rtnStr = wcldStr;
        for (final String wStr : this.wldCrdStrList) {
            if (wStr.equalsIgnoreCase(wcldStr)) {
                // The question mark is checked first, so in a string holding both characters only
                // the run of question marks is replaced and the asterisks stay.
                if (wcldStr.contains("?")) {
                    int[] indxCntArr = new int[2];
                    int index = wcldStr.indexOf("?");
                    int strtIndex = index;
                    int i = 0;
                    List<String> strList = new ArrayList<String>();
                    strList.add(wStr);
                    strList.add(wcldStr);
                    // Counts the run of question marks starting at the first one, once in the
                    // stored wildcard string and once in the given string; the run is replaced
                    // only when both counts agree.
                    while (i < strList.size()) {
                        indxCntArr[i] = 1;
                        index += 1;
                        while (index < strList.get(i).length() && strList.get(i).charAt(index) == '?') {
                            indxCntArr[i] += 1;
                            index++;
                        }
                        index = strtIndex;
                        i++;
                    }
                    if (indxCntArr[0] == indxCntArr[1]) {
                        final String subStr = wcldStr.substring(strtIndex, strtIndex + indxCntArr[0]);
                        // String.replace changes every occurrence of that run text, not only the
                        // first run.
                        rtnStr = wcldStr.replace(subStr, parStr);
                    }
                } else if (wcldStr.contains("*")) {
                    rtnStr = wcldStr.replace("*", parStr);
                }
                break;
            }
        }
        return rtnStr;
    }


    /**
     * Collects the partial strings of all a2l labels and system constants matching the wildcard string.
     *
     * @param wildCardString wildcard string to match
     * @return list of distinct matched partial strings
     */
    private List<String> matchedParStrLst(String wildCardString) {
        // Partial strings are collected first from the labels, then from the system constants,
        // each kept once in first-seen order; the caller sorts the result.
        List<String> matchingPartialStringList = new ArrayList<String>();
        final Map<String, Characteristic> characteristicsMap = this.utilInst.getA2lData().getAllModulesLabels();
        final Map<String, SystemConstant> systemConstantsMap = this.utilInst.getA2lData().getAllModulesSystemConstant();
        String labelName;
        for (final String name : characteristicsMap.keySet()) {
            labelName = name;
            if (SSDStringUtils.validateWildCrdLbl(wildCardString, labelName)) {
                labelName = getPartialString(wildCardString, labelName);

                if (matchingPartialStringList.indexOf(labelName) == -1) {
                    matchingPartialStringList.add(labelName);

                }

            }
        }
        for (final String name : systemConstantsMap.keySet()) {
            labelName = name;
            if (SSDStringUtils.validateWildCrdLbl(wildCardString, labelName)) {
                labelName = getPartialString(wildCardString, labelName);

                if (matchingPartialStringList.indexOf(labelName) == -1) {
                    matchingPartialStringList.add(labelName);

                }

            }
        }
        return matchingPartialStringList;

    }


    /**
     * Checks that every non-empty wildcard string is a valid a2l value.
     *
     * @return Returns true or false.
     */
    private boolean validateWclStr() {

        // Empty wildcard strings are skipped, and the first string the model rejects ends the
        // check with false.
        boolean isValidWclStr = true;
        for (final String wclStr : this.wldCrdStrList) {
            if (!wclStr.isEmpty()) {
                if (!this.utilInst.checkForValidA2LValue(wclStr)) {
                    isValidWclStr = false;
                    break;
                }
            }
        }
        return isValidWclStr;
    }

    /**
     * @param wildCardString WildCard string to process.
     * @param labelName Label or SystemConstant name to match.
     *
     * @return Partial portion of original SystemConstant or Label String.
     */
    private String getPartialString(final String wildCardString, final String labelName) {
        // Turns the wildcard into a regular expression whose first group captures the part
        // standing for the wildcard, and returns that group from the label, or an empty string
        // when nothing matches.
        String partialString = "";
        // Brackets and parentheses of the label are escaped, so only the groups added below capture.
        String wStr = wildCardString.replace("[", "\\[").replace("]", "\\]").replace("(", "\\(").replace(")", "\\)");
        // To get Last occurrence of partial string
        String delim = "*";
        int qIndex = -1;
        int sIndex = -1;
        if (wStr.contains("?")) {
            qIndex = wStr.indexOf('?');
        }
        if (wStr.contains("*")) {
            sIndex = wStr.indexOf('*');
        }
        // The question mark is used only when its first occurrence comes after the first asterisk,
        // which includes the case of no asterisk at all, where sIndex stays -1.
        if (qIndex > sIndex) {
            delim = "?";
        }
        if (delim == "*") {
            // Every asterisk is wrapped in a group, but only the first group is read below.
            wStr = wStr.replace("*", "(*)");

        } else if (delim == "?") {
            int strtIndexCnt = qIndex;
            qIndex++;
            while (qIndex < wStr.length() && wStr.charAt(qIndex) == '?') {
                qIndex++;
            }
            // The first run of question marks is wrapped as one group; with ABC_??.X the pattern
            // becomes ABC_(??).X before translation.
            final String subStr = wStr.substring(strtIndexCnt, qIndex);
            wStr = wStr.replace(subStr, "(" + subStr + ")");
        }

        // Dots are escaped before wildcards are translated; done later, the dots introduced for
        // asterisks and question marks would be escaped too. ABC_(??).X becomes
        // ABC_(.{1}.{1})[.]{1}X, and the label ABC_12.X yields 12.
        wStr = wStr.replace(".", "[.]{1}");
        wStr = wStr.replace("*", ".*");
        wStr = wStr.replace("?", ".{1}");
        final Pattern pattern = Pattern.compile(wStr);
        final Matcher matcher = pattern.matcher(labelName);

        // The pattern is not anchored, so it may match inside a longer label; the last match found
        // supplies the group.
        while (matcher.find()) {
            partialString = matcher.group(1);
        }
        return partialString;
    }


    /**
     * Follows indexList through a copy: each position picks a statement, and at every level but
     * the last a CtrlIf descends into its if or else statements according to the next marker,
     * while a CtrlFor or CtrlLabel descends into its statements. With indexList [2, 0] and markers
     * [40, 23], a CtrlIf at 2 leads to its else statement 0.
     */
    private SSDStatement getValidSSDStmt(List<SSDStatement> dupStmtList, List<Byte> stmtTypeLst) {
        SSDStatement rtnStmt = null;
        CtrlIf ifObj;
        byte type;
        CtrlFor forObj;
        CtrlLabel lblObj;
        int cntr = 1;
        type = 0;
        int index = 0;
        while (index < this.indexList.size()) {
            if (dupStmtList.size() > indexList.get(index)) {
                rtnStmt = dupStmtList.get(indexList.get(index));
            }
            if (indexList.size() == 1) {
                break;
            }
            if (index != indexList.size() - 1) {
                if (rtnStmt instanceof CtrlIf) {
                    ifObj = (CtrlIf) rtnStmt;
                    // Markers are read from position 1 on and consumed only at IF levels, so their
                    // count must equal the IF levels on the path, which the push and pop in
                    // repWcdPtrnInCtrlIFRule keep true.
                    type = stmtTypeLst.get(cntr);
                    if (type == (byte) 22) {
                        dupStmtList = ifObj.getIfStatements();
                    } else if (type == (byte) 23) {
                        dupStmtList = ifObj.getElseStatements();
                    }
                    cntr++;
                } else if (rtnStmt instanceof CtrlFor) {
                    forObj = (CtrlFor) rtnStmt;
                    dupStmtList = forObj.getStatements();
                } else if (rtnStmt instanceof CtrlLabel) {
                    lblObj = (CtrlLabel) rtnStmt;
                    dupStmtList = lblObj.getSsdStmtList();
                }
            }
            index++;
        }
        return rtnStmt;
    }

    /**
     * Keys are resolved label names, and each list holds every renamed variable carrying that name
     * across the copies.
     */
    public Map<String, List<A2LVariable>> getVarMap() {
        return varMap;
    }

    public void setVarMap(Map<String, List<A2LVariable>> varMap) {
        this.varMap = varMap;
    }

    /**
     * All three terms are rebuilt by the generic merge; null terms are skipped.
     */
    private void replaceWildCardInIFStatement(IFRule rule) {
        MathTerm modifiedCompTerm;
        MathTerm modifiedTrueTerm;
        MathTerm modifiedFalseTerm;
        MathTerm compterm = rule.getCompTrem();
        if(compterm != null){
            modifiedCompTerm = replaceTerms(compterm);
            rule.setCompTrem(modifiedCompTerm);
        }
        MathTerm trueTerm = rule.getTrueCond();
        if(trueTerm != null){
            modifiedTrueTerm = replaceTerms(trueTerm);
            rule.setTrueCond(modifiedTrueTerm);
        }
        MathTerm falseTerm = rule.getFalseCond();
        if(falseTerm != null){
            modifiedFalseTerm = replaceTerms(falseTerm);
            rule.setFalseCond(modifiedFalseTerm);
        }
    }

    /**
     * Used to stop term rebuilding when an element is already a constant object rather than text.
     */
    private boolean isInstanceOfConst(IMathTermElement termElement) {
        if(termElement instanceof ConstValue || termElement instanceof ConstantArray
                || termElement instanceof ConstText
                || termElement instanceof ConstTextArray
                || termElement instanceof ConstTextMatrix
                || termElement instanceof Constant){
            return true;
        }
        return false;
    }

    /**
     * Rebuilds a term from its element texts; a constant or variable element keeps the original
     * term, since such objects cannot be rebuilt from text. Texts ABC_, *, _X, > and 5 become the
     * string ABC_*_X, the greater-than operator and the number 5. An empty term gives a new empty
     * term.
     */
    private MathTerm replaceTerms(MathTerm compterm){
        List<String> duplicateMathElements = new ArrayList<String>();
        List<String> validMathTermElements;
        IMathTermElement termElement;
        boolean isProceed = true;
        for(int co = 0; co < compterm.getMathElement().size(); co++){
            termElement = compterm.getMathElement().get(co);
            if(isInstanceOfConst(termElement) || termElement instanceof A2LVariable){
                isProceed = false;
                break;
            }else{
                duplicateMathElements.add(termElement.getMathTermElement());
            }
        }
        MathTerm modifiedTerm = new MathTerm(this.utilInst);
        if(isProceed){
            validMathTermElements = validateForMutliOperator(duplicateMathElements);
            addMathTermElement(validMathTermElements, modifiedTerm);
        }else{
            modifiedTerm = compterm;
        }
        return modifiedTerm;
    }

    /**
     * Accepts an optional minus, digits and an optional fraction, so -3 and 2.5 match but 1e3, .5
     * and 3. do not.
     */
    private boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * True when the text is a prefix of any wildcard string; an empty text is a prefix of every
     * one.
     */
    private boolean startsWith(String labelName) {
        for (String wildCardString : wldCrdStrList) {
            if(wildCardString.startsWith(labelName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive equality, unlike the case-insensitive test in replaceWcldPtrn.
     */
    private boolean isContains(String labelName) {
        for (String wildCardString : wldCrdStrList) {
            if(wildCardString.equals(labelName)){
                return true;
            }
        }
        return false;
    }

    /**
     * The list includes |^ and ^, which getOperatorStr maps to bit xor and power.
     */
    private boolean isOperator(String operStr) {
        List<String> opers = Arrays.asList("+","-","*","/","%", "<", ">", "<=", ">=", "==",
                "|", "&", "|^", "&&", "||", "<<", ">>", "^", "!=");
        return opers.contains(operStr) ;
    }

    /**
     * Every text accepted by isOperator has a case here, so addMathTermElement never receives
     * null; other texts return null.
     */
    private Operator getOperatorStr(String operator) {
        Operator opr = null;
        String opStr = operator;
        switch (opStr) {
        case "+":
            return Operator.PLUS;
        case "-":
            return Operator.MINUS;
        case "*":
            return Operator.MULTI;
        case "/":
            return Operator.DIV;
        case "%":
            return Operator.MOD;
        case "<":
            return Operator.LT;
        case ">":
            return Operator.GT;
        case "<=":
            return Operator.LE;
        case ">=":
            return Operator.GE;
        case "==":
            return Operator.EQ;
        case "!=":
            return Operator.NE;
        case "|":
            return Operator.BITOR;
        case "&":
            return Operator.BITAND;
        case "|^":
            return Operator.BITXOR;
        case "&&":
            return Operator.LOGAND;
        case "||":
            return Operator.LOGOR;
        case "<<":
            return Operator.SL;
        case ">>":
            return Operator.SR;
        case "^":
            return Operator.POWER;
        default:
            break;
        }
        return opr;
    }
}
