/*
 * Collects the evaluated limit terms of a window check for a CURVE label. evaluateRules evaluates
 * every stored term in list order and appends each result to the x min/max list of a fresh
 * RuleValueModel. clone gives each copy its own term objects, so copies can be evaluated
 * independently.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckWindowRule extends CheckRule {
    private final SSDModelUtils ssdModelUtils;
    /**
     * Groups of limit terms. Evaluation flattens them, so [[a, b], [c]] yields the values of a, b
     * and c in that order.
     */
    private List<List<MathTerm>> minMaxValues;
    private RuleValueModel values;

    public CheckWindowRule(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
        minMaxValues = new ArrayList<>();
    }

    /**
     * Only the outer list is new; the inner lists and terms are still shared with this rule.
     */
    public List<List<MathTerm>> getMinMaxValues() {
        // Defensive copy for the caller
        return new ArrayList<>(minMaxValues);
    }

    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    public void setMinMaxValues(List<List<MathTerm>> minMaxValues) {
        // Passing null fails inside the ArrayList copy after the current values have already been
        // cleared, leaving the rule with no terms.
        this.minMaxValues.clear();
        // Defensive copy stored in the list
        this.minMaxValues.addAll(new ArrayList<>(minMaxValues));
    }

    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        try {
            final Characteristic lblchar = variable.getA2lCharacteristic();
            final String lblName = variable.getLabelName();

            // An invalid label, a missing characteristic and a type other than CURVE all lead to
            // error 1088.
            if (this.ssdModelUtils.checkForValidA2LValue(lblName) && (lblchar != null) &&
                    (lblchar.getType().equalsIgnoreCase("CURVE"))) {
                List<List<MathTerm>> minMaxValList = new ArrayList<>();
                if (minMaxValues != null) {
                    minMaxValList = minMaxValues;
                }
                // A new model is created on each call, so values holds only this evaluation's
                // results.
                values = new RuleValueModel();
                minMaxValList.forEach(list -> list.forEach(term -> values.getxMinMaxVal().add(term.evaluate())));
            } else {
                this.setError(1088);
            }
        } catch (final Exception exception) {
            // Any evaluation failure records the line number and is rethrown with the line number
            // and source line in the message.
            this.ssdModelUtils.setErrLineNo(variable.getLineNo());
            throw new CheckSSDException("\n Line No:" + variable.getLineNo() + "; \n Line :" + variable.getCurLine() +
                    "; ", exception);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        final CheckWindowRule checkWindowRule = (CheckWindowRule) super.clone();
        // Each term is cloned, so evaluating the copy cannot change this rule's terms. values is
        // not copied here.
        checkWindowRule.minMaxValues = new ArrayList<>();
        for (final List<MathTerm> trmList : this.getMinMaxValues()) {
            final List<MathTerm> nwTrmList = new ArrayList<>();
            for (final MathTerm term : trmList) {
                final MathTerm nwTerm = (MathTerm) term.clone();
                nwTrmList.add(nwTerm);
            }
            checkWindowRule.minMaxValues.add(nwTrmList);
        }
        return checkWindowRule;
    }

    public RuleValueModel getValues()
    {
        return values;
    }

    public void setValues(RuleValueModel values)
    {
        this.values = values;
    }
}
