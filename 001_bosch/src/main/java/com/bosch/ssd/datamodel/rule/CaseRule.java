/*
 * Evaluates a case expression for a scalar calibration label. The check term is evaluated and
 * compared, in order, with the first term of each case entry. The second term of the first
 * matching entry becomes the rule's value. evaluateRules expands a wildcard label into the
 * variables held in the shared wildcard map and calls evaluate for each one; otherwise it
 * evaluates the single variable. Each term is filled in with the label name and known constants,
 * evaluated, and then put back unfilled, so the stored rule can be evaluated again for another
 * label. The matched value goes into caseValue as an equal-to bound and is passed through
 * checkBounds. Failures set an error code and write messages to the shared report.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.UseCases;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CaseRule extends CheckRule {
    /**
     * Term whose value selects the case. It must be set before evaluation; if it is null, evaluate
     * records error 321.
     */
    private MathTerm checkVar;
    /**
     * One entry per case: index 0 holds the compare term and index 1 holds the term assigned on a
     * match. evaluate writes both terms back into these inner lists after using them, so the lists
     * are changed in place during evaluation.
     */
    private List<List<MathTerm>> compareAssignVarlist = new ArrayList<List<MathTerm>>();
    /**
     * Result of the last evaluation. evaluate replaces it with a new model on every call for a
     * VALUE label.
     */
    private RuleValueModel caseValue = null;
    private final SSDModelUtils ssdModelUtils;

    public CaseRule(SSDModelUtils ssdModelUtils) {
        checkVar = null;
        this.ssdModelUtils = ssdModelUtils;
    }

    public MathTerm getCheckVar() {
        return checkVar;
    }

    public void setCheckVar(MathTerm checkVar) {
        this.checkVar = checkVar;
    }

    public List<List<MathTerm>> getCompareAssignVarlist() {
        return compareAssignVarlist;
    }

    public void setCompareAssignVarlist(List<List<MathTerm>> compareAssignVarlist) {
        this.compareAssignVarlist = compareAssignVarlist;
    }

    public RuleValueModel getCaseValue() {
        return caseValue;
    }

    public void setCaseValue(RuleValueModel caseValue) {
        this.caseValue = caseValue;
    }

    /**
     * A label name containing '*' is used as the key into the wildcard map. If the map or its
     * entry is null or empty, nothing is evaluated and no error is set.
     */
    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        final String lblName = variable.getLabelName();
        if (lblName.contains("*")) {
            final Map<String, List<A2LVariable>> wldCrdmap = this.ssdModelUtils.getWildCardMap();
            if ((wldCrdmap != null) && (!wldCrdmap.isEmpty())) {
                final List<A2LVariable> varList = wldCrdmap.get(lblName);
                if ((varList != null) && (!varList.isEmpty())) {
                    for (final A2LVariable var : varList) {
                        this.evaluate(var);
                    }
                }
            }
        } else {
            this.evaluate(variable);
        }
    }

    /**
     * Returns without setting an error when checkForValidA2LValue rejects the label. Any
     * exception, including one from a null characteristic, is logged with the source line and
     * rethrown as CheckSSDException after the error line number is recorded.
     */
    private void evaluate(final A2LVariable variable) throws CheckSSDException {
        try {
            boolean isMatched = false;
            final Characteristic lblchar = variable.getA2lCharacteristic();
            final CalDataPhy lblPhyVal = variable.getCalDataPhy();
            final String lblName = variable.getLabelName();
            StringBuilder tmpBuilder = new StringBuilder("");
            final CheckSSDReport rptInstance = this.ssdModelUtils.getRptInstance();
            if (this.ssdModelUtils.checkForValidA2LValue(lblName)) {
                if ((lblchar.getType().equalsIgnoreCase("VALUE")) && (lblPhyVal != null)) {
                    // Only VALUE labels with physical data are handled. valArray and opList are
                    // taken from the new model, filled below and written back at the end.
                    this.setCaseValue(new RuleValueModel());
                    final double[] valArray = this.getCaseValue().getValue();
                    final List<Operator> opList = this.getCaseValue().getOpList();
                    final List<Operator> tmpOpList = new ArrayList<>();
                    this.caseValue.setDataType((byte) 1);
                    int pos = 0;
                    MathTerm term = null;
                    MathTerm tmpTerm1 = null;
                    final List<List<MathTerm>> tmpList = new ArrayList<List<MathTerm>>();
                    variable.setRuleEvaluated(true);

                    if (this.checkVar != null) {
                        // Keeps the term returned by setNewTermData before substitution so
                        // checkVar can be restored afterwards. Without this, the stored term would
                        // keep this label's substituted values.
                        MathTerm tmpTerm = this.ssdModelUtils.setNewTermData(this.checkVar);
                        this.checkVar = this.ssdModelUtils.replaceDotsInMathterm(this.checkVar, lblName);
                        this.checkVar = this.ssdModelUtils.replaceValidConstant(this.checkVar);
                        final double checkVariable = this.checkVar.evaluate();
                        this.checkVar = tmpTerm;
                        // A result equal to DBL_DEF_VAL means the check term could not be
                        // evaluated, which is reported as error 320.
                        if (SSDMathUtils.isNotEqual(checkVariable, SSDDataConstants.DBL_DEF_VAL)) {
                            for (final List<MathTerm> termList : this.compareAssignVarlist) {
                                // pos is 1-based and offsets the error codes. For example, a
                                // failed compare term in the second case gives 257 + 2 = 259.
                                pos++;
                                term = termList.get(0);
                                tmpTerm = this.ssdModelUtils.setNewTermData(term);
                                term = this.ssdModelUtils.replaceDotsInMathterm(term, lblName);
                                term = this.ssdModelUtils.replaceValidConstant(term);
                                final double compVal = term.evaluate();
                                term = tmpTerm;
                                // Puts the unsubstituted compare term back at index 0 of the same
                                // inner list.
                                termList.remove(0);
                                termList.add(0, term);
                                if (SSDMathUtils.isEquals(compVal, SSDDataConstants.DBL_DEF_VAL)) {
                                    // A compare term that does not evaluate is a syntax error. It
                                    // is logged to the three report sinks here, and the method
                                    // returns before the general error block below, so the message
                                    // is written only once.
                                    this.setError(257 + pos);
                                    tmpBuilder
                                            .append("ERROR: ':' expected in formula of label ," + variable.getLabelName()
                                                    + " ," + " line " + variable.getLineNo() + "  \n"
                                                    + variable.getCurLine() + "\n");
                                    rptInstance.getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
                                    rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
                                    rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
                                    final String lblUseCase =
                                            variable.getUsecase() != null ? variable.getUsecase().getValue() : "";
                                    if ((SSDStringUtils.isCompliUC(lblUseCase)
                                            || (lblUseCase.equals(UseCases.QSSD.getValue())))) {
                                        this.ssdModelUtils.createErrorRuleModel(variable, "Syntactical Error",
                                                ErrorCode.PARSERERR, "");
                                    }
                                    return;
                                }
                                if (SSDMathUtils.isEquals(checkVariable, compVal)) {
                                    // A matching case with no assignment term stops evaluation
                                    // with error 193 + pos, for example 196 for the third case.
                                    if (termList.size() < 2) {
                                        this.setError(193 + pos);
                                        return;
                                    }
                                    term = termList.get(1);
                                    tmpTerm1 = this.ssdModelUtils.setNewTermData(term);
                                    term = this.ssdModelUtils.replaceDotsInMathterm(term, lblName);
                                    term = this.ssdModelUtils.replaceValidConstant(term);
                                    // The single assigned value fills both slots, giving a range
                                    // whose lower and upper bounds are equal.
                                    valArray[0] = valArray[1] = term.evaluate();
                                    term = tmpTerm1;
                                    termList.remove(1);
                                    termList.add(1, term);
                                    if (SSDMathUtils.isNotEqual(valArray[0], SSDDataConstants.DBL_DEF_VAL)) {
                                        // Both bounds are marked EQ at the front of opList. The
                                        // break stops at the first match, so later cases are not
                                        // evaluated.
                                        opList.add(0, Operator.EQ);
                                        opList.add(1, Operator.EQ);
                                        isMatched = true;
                                        break;
                                    } else {
                                        // A matching case whose assignment does not evaluate sets
                                        // 193 + pos, but the loop goes on to later cases.
                                        this.setError(193 + pos);
                                    }
                                }
                                // Only entries passed over before a match are collected; the break
                                // leaves the matched entry out.
                                tmpList.add(termList);
                            }

                            // Reached when no compare value equalled the check value, or when
                            // every matching case's assignment failed. Either way the result is
                            // reported with error 448.
                            if (!isMatched) {
                                tmpBuilder = new StringBuilder("");
                                tmpBuilder.append(
                                        "ERROR: no match found in case-constants at label " + variable.getLabelName()
                                                + " , line " + variable.getLineNo() + "  \n" + variable.getCurLine()
                                                + "\n");
                                rptInstance.getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
                                rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
                                rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
                                this.setError(448);
                                return;
                            }
                            int x = 0;
                            // Writes the collected entries back at their original indices in
                            // compareAssignVarlist. They are the same inner list objects, already
                            // restored in place.
                            while (x < tmpList.size()) {

                                this.compareAssignVarlist.remove(x);
                                this.compareAssignVarlist.add(x, tmpList.get(x));
                                x++;
                            }

                            // checkBounds receives a one-operator list holding the first bound's
                            // operator. Whatever operator it leaves there replaces opList[0], and
                            // its returned value is stored in both slots.
                            tmpOpList.add(opList.get(0));
                            final SSDGenericsForRules ssdGenRuleInstance = this.ssdModelUtils.getSsdGenericRulesInstance();
                            valArray[0] = valArray[1] = ssdGenRuleInstance.checkBounds(valArray[0], tmpOpList, lblchar,
                                    Axis.Z, this.caseValue, lblchar.getCompuMethodRef().getConversionType(), true,
                                    this.ssdModelUtils);
                            opList.remove(0);
                            opList.add(0, tmpOpList.get(0));

                            // Copies a warning on one bound to the other, since both bounds hold
                            // the same value.
                            if (this.caseValue.isLowerWarning()) {
                                this.caseValue.setUpperWarning(true);
                            } else if (this.caseValue.isUpperWarning()) {
                                this.caseValue.setLowerWarning(true);
                            }
                            this.getCaseValue().setOpList(opList);
                            this.getCaseValue().setValue(valArray);
                        } else {
                            this.setError(320);
                        }
                    } else {
                        this.setError(321);
                    }
                } else {
                    // Labels that are not of type VALUE, or that have no physical data, get error
                    // 1088.
                    this.setError(1088);
                }

                // Reports any nonzero error held by the rule after the steps above. This includes
                // 193 + pos from a matching case whose assignment failed while a later case still
                // matched.
                if (this.getError() != 0) {
                    tmpBuilder = new StringBuilder("");
                    tmpBuilder.append("ERROR:%s in formula of label ," + variable.getLabelName() + " ," + " line "
                            + variable.getLineNo() + "  \n" + variable.getCurLine() + "\n");
                    rptInstance.getRptMsgInstance().getDirLogMsgBuilder().append(tmpBuilder.toString());
                    rptInstance.getRptMsgInstance().getDirErrMsgBuilder().append(tmpBuilder.toString());
                    rptInstance.getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
                    String lblUseCase = null;
                    if (variable.getUsecase() != null) {
                        lblUseCase = variable.getUsecase().getValue();
                    }
                    // An error rule model carrying the message is created only for Compli, SSD2Rv,
                    // CompliSSD and QSSD labels. A label without a use case only gets the report
                    // messages.
                    if ((lblUseCase != null) && ((lblUseCase.equals(UseCases.Compli.getValue()))
                            || (lblUseCase.equals(UseCases.SSD2Rv.getValue()))
                            || (lblUseCase.equals(UseCases.CompliSSD.getValue()))
                            || (lblUseCase.equals(UseCases.QSSD.getValue())))) {
                        this.ssdModelUtils.createErrorRuleModel(variable, tmpBuilder.toString(), ErrorCode.PARSERERR,
                                "");
                    }
                    return;
                }
            }
        } catch (final Exception e) {
            this.ssdModelUtils.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger().error("\n Line No:" + variable.getLineNo() + "; \n Line :" + variable.getCurLine()
                    + "; ");
            throw new CheckSSDException(e);
        }
    }

    /**
     * Copies checkVar and every term of every case into new lists. Evaluating the clone writes
     * terms back into its inner lists, so this keeps the original untouched. caseValue is not
     * copied here.
     */
    public Object clone() throws CloneNotSupportedException {
        final CaseRule caseRule = (CaseRule) super.clone();
        if (this.checkVar != null) {
            caseRule.checkVar = (MathTerm) this.checkVar.clone();
        }
        caseRule.compareAssignVarlist = new ArrayList<List<MathTerm>>();
        for (final List<MathTerm> trmList : this.getCompareAssignVarlist()) {
            final List<MathTerm> nwTrmList = new ArrayList<MathTerm>();
            for (final MathTerm term : trmList) {
                final MathTerm nwTerm = (MathTerm) term.clone();
                nwTrmList.add(nwTerm);
            }
            caseRule.compareAssignVarlist.add(nwTrmList);
        }
        return caseRule;
    }
}
