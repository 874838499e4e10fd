package com.bosch.checkssd.datamodel.control;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.DinhRule;
import com.bosch.checkssd.datamodel.rule.ErrorRule;
import com.bosch.checkssd.datamodel.rule.OkMsgRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.TempFiles;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * @desc This class evaluates For statements.
 */
public class CtrlFor extends Control {

    // Statements of For loop.
    private List<SSDStatement> statements;

    // For Loop variable object
    private ConstValue variable;

    // For loop limit
    private List<MathTerm> limitList;

    // Store new instance of statement to write in new ssd
    private final List<SSDStatement> replaceSSDStmtList;

    private int forEndForCnt;

    private SSDModelUtils ssdModelUtils;

    /**
     * Constructor of CtrlFor
     */
    public CtrlFor(SSDModelUtils ssdModelUtils) {

        // statements stays null until it is set, and it must be set before any evaluation that
        // runs the loop body.
        this.variable = new ConstValue(ssdModelUtils);
        this.statements = null;
        this.replaceSSDStmtList = new ArrayList<>();
        this.limitList = new ArrayList<>();
        this.forEndForCnt = 0;
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Getter methods for statements.
     *
     * @return statements
     */
    public List<SSDStatement> getStatements() {

        return statements;
    }

    /**
     * Setter method for statements
     *
     * @param statements
     */
    public void setStatements(List<SSDStatement> statements) {

        this.statements = statements;
    }

    /**
     * Getter methods for limit.
     *
     * @return limit
     */
    public List<MathTerm> getLimitList() {

        return limitList;
    }

    /**
     * Setter method of limit
     *
     * @param limitList
     */
    public void setLimitList(List<MathTerm> limitList) {

        this.limitList = limitList;
    }

    /**
     * Getter methods for variable.
     *
     * @return variable
     */
    public ConstValue getVariable() {

        return variable;
    }

    /**
     * Setter method for variable.
     *
     * @param variable
     */
    public void setVariable(ConstValue variable) {

        this.variable = variable;
    }

    /**
     * Title : evalControlStmts
     * <p>
     * Description : Evaluates the control statements
     *
     * @param ssdFileModel
     * @throws CheckSSDException
     */
    @Override
    public void evalControlStmts(SSDFile ssdFileModel)
            throws CheckSSDException {
        // A for loop without limits is an error
        if (limitList.isEmpty()) {
            // Without limits the loop body never runs; the error code is set and the variable is
            // not registered as a constant.
            setError(3392);
            return;
        }

        int minLim;

        int maxLim = 0;

        int backTrack = 0;

        int step = 1;

        List<CheckRule> forLoopRefRule = ssdModelUtils.getForLoopRefRule();

        boolean isSaveSSD = ssdModelUtils.isSaveSSDSwitch();

        EvaluateSSDRules ssdRule = new EvaluateSSDRules(ssdModelUtils);

        TempFiles tmpFileInst = null;

        if (isSaveSSD) {
            tmpFileInst = ssdModelUtils.getTmpFileInstance();
        }

        // take limits in a limit term and calculate based on sign
        MathTerm limTerm = limitList.get(0);

        // The term from setNewTermData, taken before constant replacement, is put back at index 0
        // in place of the evaluated term.
        MathTerm tmpTerm = ssdModelUtils.setNewTermData(limTerm);

        limTerm = ssdModelUtils.replaceValidConstant(limTerm);

        minLim = (int) limTerm.evaluate();

        limitList.remove(0);

        limitList.add(0, tmpTerm);

        // When evaluation yields -12345, the lower limit falls back to 1 and an evaluation error
        // code of 3 is cleared to -1.
        if (minLim == -12345) {

            if (ssdModelUtils.getEvalErr() == 3) {
                ssdModelUtils.setEvalErr(-1);
            }
            minLim = 1;
        }

        // take the limit in the second part of for loop and calculate step
        limTerm = limitList.get(1);

        tmpTerm = ssdModelUtils.setNewTermData(limTerm);

        limTerm = ssdModelUtils.replaceValidConstant(limTerm);

        // if the size of limit list is 2 then the maxLim is in limit(1)
        if (limitList.size() == 2) {

            maxLim = (int) limTerm.evaluate();
            limitList.remove(1);
            limitList.add(1, tmpTerm);

            // if the size if 3 then the step is in limit(1)
        } else if (limitList.size() == 3) {

            step = (int) limTerm.evaluate();
            limitList.remove(1);
            limitList.add(1, tmpTerm);

            // if step is negative or zero make it positive compulsorily
            if (step <= 0) {

                // Only the magnitude of the step is used, because the direction comes from
                // comparing the limits; for example (10, -2, 0) runs 10, 8, ..., 0 and adds a
                // warning.
                step = step == 0 ? 1 : -step;

                List<String> warnList;

                Map<String, List<String>> warningMap =
                        ssdModelUtils.getRptInstance().getWarningsMap();
                // The warning key starts with a space, and readers of the map must use the same
                // key.
                warnList = warningMap.get(" ForLoopError");

                if (warnList == null) {
                    warnList = new ArrayList<>();
                }
                warnList.add("The For Loop at Line No:"
                        + getLineNo()
                        + " contains wrong increment value");

                // put the wrong incremental value warning in warningMap
                ssdModelUtils.getRptInstance().getWarningsMap().
                        put(" ForLoopError", warnList);
            }
            // Limit data at index 2 is the maximum limit

            limTerm = limitList.get(2);

            tmpTerm = ssdModelUtils.setNewTermData(limTerm);

            limTerm = ssdModelUtils.replaceValidConstant(limTerm);

            maxLim = (int) limTerm.evaluate();
            limitList.remove(2);
            limitList.add(2, tmpTerm);
        }

        // The same -12345 fallback as the lower limit applies, so the upper limit becomes 1.
        if (maxLim == -12345) {

            if (ssdModelUtils.getEvalErr() == 3) {
                ssdModelUtils.setEvalErr(-1);
            }

            maxLim = 1;
        }

        // A negative upper limit skips the whole loop, including registering the variable and
        // resetting the flags.
        if (maxLim >= 0) {
            // If minimum limit of the for loop is zero then set true else false
            ssdModelUtils.setForMinZero((minLim == 0));

            // if maxlimit is less than minlimit, it is a decrement loop
            if (minLim > maxLim) {

                // A count-down loop runs while the counter is at or above maxLim.
                backTrack = 1;

            }

            SSDNumber ssdNum = new SSDNumber();

            MathTerm term = variable.getMathTerm();

            if (term == null) {
                term = new MathTerm(ssdModelUtils);
                variable.setMathTerm(term);
            }

            List<Constant> constList = null;

            // get the constants and update the SSD file model
            if (ssdFileModel.getConstants().containsKey(variable.getName())) {

                constList = ssdFileModel.getConstants().get(variable.getName());
            } else {

                constList = new Vector<>();
            }

            // The loop variable is appended after any constants of the same name, so statements
            // inside the loop resolve the name to its current value.
            constList.add(variable);

            ssdFileModel.getConstants().put(variable.getName(), constList);

            replaceSSDStmtList.clear();

            // Both limits are inclusive: (1, 3) runs 1, 2, 3, and (5, step 2, 1) runs 5, 3, 1.
            for (int loopCounter = minLim; !(backTrack != 0 ? loopCounter < maxLim
                    : loopCounter > maxLim); loopCounter = backTrack != 0
                    ? loopCounter - step : loopCounter + step) {

                // Add the number value to SSD number
                ssdNum.setNumber(loopCounter);

                // Update the value of value after each loop execution
                constList = ssdFileModel.getConstants().get(variable.getName());

                // The loop variable is the last entry under its name, and it is appended again on
                // every run, so the list grows by one entry per iteration.
                variable = (ConstValue) constList.get(constList.size() - 1);

                variable.getMathTerm().getMathElement().clear();

                variable.getMathTerm().getMathElement().add(ssdNum);
                variable.setConstValue(loopCounter);
                variable.setEvaluated(true);

                constList.add(variable);

                ssdFileModel.getConstants().put(variable.getName(), constList);

                // Set the loopCounter in ssdModelUtils
                ssdModelUtils.setLoopCounter(loopCounter);
                boolean lastLoop = backTrack != 0 ? loopCounter - step < maxLim : loopCounter + step > maxLim;

                if (isSaveSSD) {

                    // The last-loop marker is written on the last run, after which the counter
                    // passes maxLim; (0, step 2, 9) writes it at 8.
                    if (lastLoop) {

                        String tmpStr = String.format(java.util.Locale.US,
                                "@LASTLOOP @LEVEL %d",
                                ssdModelUtils.getForLooplevel());

                        tmpFileInst.writeInForLoopFile(tmpStr);
                    }

                    String tmpStr = "KONSTANTE  "
                            + variable.getName()
                            + " "
                            + loopCounter;

                    tmpFileInst.writeInForLoopFile(tmpStr);
                }

                for (SSDStatement stmt : statements
                        ) {
                    // Set it true if a loop has to be executed
                    ssdModelUtils.setForFlag(true);

                    // check the instance if it is a label or a control.

                    if (stmt instanceof Constant) {

                        ssdRule.getEvaluateConstantRule().evaluateRules(ssdFileModel,
                                (Constant) stmt, true, ssdModelUtils);

                        // An evaluation error in a constant stops all remaining runs at once.
                        if (ssdModelUtils.getEvalErr() > -1) {
                            // reset the error and the loop flags and stop the for loop
                            ssdModelUtils.setEvalErr(-1);
                            ssdModelUtils.setForFlag(false);
                            ssdModelUtils.setWriteErr(false);
                            return;
                        }
                        if (isSaveSSD) {

                            if (lastLoop) {

                                String tmpStr = String.format(
                                        java.util.Locale.US,
                                        "@LASTLOOP @LEVEL %d",
                                        ssdModelUtils.getForLooplevel());

                                tmpFileInst.writeInForLoopFile(tmpStr);
                            }

                            tmpFileInst.writeInForLoopFile(stmt.getCurLine());
                        }
                    } else if (stmt instanceof A2LVariable) {

                        A2LVariable var = (A2LVariable) stmt;

                        // The label name is saved before getValidLabelBeforeEval so it can be
                        // restored on the original variable after duplication.
                        String backUpname = var.getLabelName();

                        if (isSaveSSD) {

                            if (lastLoop) {

                                String tmpStr = String.format(
                                        java.util.Locale.US,
                                        "@LASTLOOP @LEVEL %d",
                                        ssdModelUtils.getForLooplevel());

                                tmpFileInst.writeInForLoopFile(tmpStr);
                            }

                            tmpFileInst.writeInForLoopFile(stmt.getCurLine());
                        }
                        // Set the for loop flag
                        var.setForFlag(true);

                        var = ssdModelUtils
                                .getValidLabelBeforeEval(ssdFileModel, var);

                        if (var != null) {
                            if (ssdModelUtils.isMapLabel()) {
                                var.setMapLabel(ssdModelUtils.isMapLabel());
                            }

                            // get the rule list of variable
                            List<CheckRule> ruleList = var.getRuleList();

                            // The last rule is the current one, because each run appends the rule
                            // for the next run.
                            if (!(ruleList.isEmpty())) {
                                // Take the rule from the rule list
                                CheckRule rule = ruleList.get(ruleList.size() - 1);

                                // The reference rule is created only on the first run.
                                if (isDinhOrVblkVerbRuleInst(rule)
                                        && loopCounter == minLim) {
                                    // Create the reference rule for a Dinh or VblkVerb rule
                                    // in the first loop run
                                    ssdModelUtils.createDinhVblkVrbRefRule(rule);
                                }

                                // If a sub class of caldat phys exists and rule list
                                // is not empty
                                // then get the desc field and evaluate the rules

                                if ((var.getA2lCharacteristic() != null
                                        && var.getCalDataPhy() != null)
                                        || var.getA2lSystemConstant() != null) {

                                    if (rule instanceof OkMsgRule) {
                                        String desc = ((OkMsgRule) rule).
                                                getOkMsgRuleMdl().getOkMsgDescription();

                                        // Write rule description inside " "
                                        var.setCurLine(encloseQuotes(desc));
                                        rule.evaluateRules(var);

                                    } else if (rule instanceof ErrorRule) {

                                        String desc = ((ErrorRule) rule).
                                                getErrMsgRuleMdl().getErrDescription();

                                        // Write rule description inside " "
                                        var.setCurLine(encloseQuotes(desc));
                                        rule.evaluateRules(var);

                                    } else {
                                        rule.evaluateRules(var);

                                    }

                                } else {
                                    ssdModelUtils.printErrorMessage(var);
                                }
                                // Create a new rule for the next loop run; Dinh and
                                // VblkVerb rules take the current rule from forLoopRefRule

                                if (backTrack == 0 ? loopCounter <= maxLim : loopCounter >= maxLim) {

                                    CheckRule newRule = null;

                                    if (isDinhOrVblkVerbRuleInst(rule)) {

                                        // Dinh and VblkVerb rules are rebuilt from the newest
                                        // reference rule, not from the variable's own rule.
                                        newRule = ssdModelUtils
                                                .createRuleForLoop(
                                                        forLoopRefRule.get(forLoopRefRule
                                                                .size()
                                                                - 1));

                                    } else {
                                        newRule = ssdModelUtils
                                                .createRuleForLoop(ruleList
                                                        .get(ruleList.size() - 1));
                                    }

                                    // Labels containing both braces get a separate copy per run,
                                    // carrying its label, its rules and the next rule.
                                    if (backUpname.contains("{")
                                            && backUpname.contains("}")) {

                                        // duplicate the variable with its label and rules

                                        A2LVariable nwVar = new A2LVariable(ssdModelUtils);

                                        nwVar = ssdModelUtils.duplicateValTypeLblRule(
                                                var, nwVar, rule);

                                        nwVar.getRuleList().add(newRule);

                                        var.getConstVariableList().add(nwVar);

                                        // restore the original label name

                                        var.setLabelName(backUpname);

                                    }

                                    ruleList.add(newRule);

                                }

                            }
                        }
                    } else if (stmt instanceof Control) {
                        ((Control) stmt).setForFlag(true);

                        ssdRule.getEvalControlRule().evaluateRules(ssdFileModel,
                                (Control) stmt, ssdModelUtils);

                        // A nested for loop writes its own lines, so only the level counter is
                        // raised for it, after it has been evaluated.
                        if (isSaveSSD && !(stmt instanceof CtrlFor)) {
                            if (lastLoop) {

                                String tmpStr = String.format(Locale.US,
                                        "@LASTLOOP @LEVEL %d",
                                        ssdModelUtils.getForLooplevel());

                                tmpFileInst.writeInForLoopFile(tmpStr);
                            }
                            tmpFileInst.writeInForLoopFile(stmt.getCurLine());
                        } else if (stmt instanceof CtrlFor) {
                            ssdModelUtils.setForLooplevel((ssdModelUtils
                                    .getForLooplevel()) + 1);
                        }
                    }

                    //ForLoop in new Rule creation
                    if (minLim == 0) {

                        //Set it true if limit of for loop starts from 0
                        ssdModelUtils.setForMinZero(true);
                    } else {

                        ssdModelUtils.setForMinZero(false);
                    }
                }

                // separate the loop runs by an empty line in new ssd
                if (isSaveSSD) {
                    tmpFileInst.writeInForLoopFile("");
                }
            }
            ssdModelUtils.setForFlag(false);
            ssdModelUtils.setWriteErr(false);
        }
    }

    /**
     * Method to check if the rule is a Dinh or VblkVerb rule
     *
     * @param rule
     * @return boolean
     */
    private boolean isDinhOrVblkVerbRuleInst(CheckRule rule) {
        return rule instanceof DinhRule || rule instanceof VblkVerbRule;
    }

    /**
     * Any double quote anywhere in desc leaves it unchanged; an empty desc becomes two quotes; a
     * null desc throws.
     */
    private String encloseQuotes(String desc) {
        String descp = desc;

        if (!descp.contains("\"")) {
            StringBuilder description = new StringBuilder();
            description.append("\"");
            description.append(descp);
            description.append("\"");
            descp = description.toString();
        }
        return descp;
    }

    public List<SSDStatement> getReplaceSSDStmtList() {
        return replaceSSDStmtList;
    }

    public int getForEndForCnt() {
        return forEndForCnt;
    }

    public void setForEndForCnt(int forEndForCnt) {
        this.forEndForCnt = forEndForCnt;
    }

    /**
     * Title: clone
     * <p>
     * Description: This method should return the cloned object of CtrlFor
     *
     * @return
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        CtrlFor forObj;

        // The shallow copy shares replaceSSDStmtList and ssdModelUtils with the original, and it
        // also shares an empty limitList.
        forObj = (CtrlFor) super.clone();

        forObj.variable = (ConstValue) this.variable.clone();

        // The limit terms are cloned so evaluating the copy does not replace terms in the
        // original's list.
        if (!(this.limitList.isEmpty())) {
            forObj.limitList = new ArrayList<>();
            for (MathTerm term : this.limitList
                    ) {
                MathTerm nwTerm = (MathTerm) term.clone();
                forObj.limitList.add(nwTerm);
            }
        }
        if (statements != null) {
            forObj.statements = ssdModelUtils.
                    cloneSSDStmtList(this.statements);

        }
        return forObj;
    }

    public SSDModelUtils getUtilInst() {
        return ssdModelUtils;
    }

    public void setUtilInst(SSDModelUtils utilInst) {
        ssdModelUtils = utilInst;
    }
}
