/*
 * Evaluates an ERROR rule line. It cuts the quoted error text out of the current line, passes it
 * through getRuleDescription and wildcard replacement, and stores it in errMsgRuleMdl. When no
 * error code is set and the label is valid, it marks the variable as evaluated and resets the
 * error state. Lines with continuation markers, tabs or newlines are instead rebuilt from the
 * description already held in the model.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.exception.CheckSSDException;

/**
 * ERROR RULE
 * Implementation of the method corresponding to error rules
 */
public class ErrorRule extends CheckRule {

    /**
     * ErrorModel
     */
    private RuleValueModel errMsgRuleMdl;
    private final SSDModelUtils ssdModelUtils;

    /**
     * Starts with an empty RuleValueModel, which the first evaluation fills with a description.
     */
    public ErrorRule(final SSDModelUtils ssdModelUtils) {
        super();
        this.errMsgRuleMdl = new RuleValueModel();
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * Evaluates the error rule for the given variable
     */
    @Override
    public void evaluateRules(final A2LVariable variable) throws CheckSSDException {

        String errDescription = variable.getCurLine();
        // The Java literals stand for the text \... and \.. at the end of a line.
        if ((errDescription.endsWith("\\...") || errDescription.endsWith("\\..")
                || errDescription.contains("\t") || errDescription.contains("\n"))) {
            // The rebuilt text comes from the description stored in the model by an earlier call,
            // not from the current line.
            errDescription = this.checkForThreeDots();
        }
        else if (errDescription.contains("\"")) {
            // With one quote the text runs from it to the end: ERR "abc gives "abc; with two or
            // more, it runs from the first quote to the last one inclusive: x "a b" y gives "a b".
            if (errDescription.indexOf('\"') == errDescription.lastIndexOf('\"')) {
                errDescription = errDescription.substring(errDescription.indexOf('\"'), errDescription.length());
            }
            else {
                errDescription = errDescription.substring(errDescription.indexOf('\"'),
                        errDescription.lastIndexOf('\"') + 1);
            }
        }
        this.setCurLine(errDescription);
        errDescription = this.ssdModelUtils.getRuleDescription(errDescription);

        errDescription = this.replaceWildCardStr(errDescription, variable.getReplaceStrForWildCard());
        this.errMsgRuleMdl.setErrDescription(errDescription);

        // The description is already stored in the model when this returns early, but the
        // variable's current line is left unchanged.
        if (this.getError() > 0) {
            return;
        }

        final String lblName = variable.getLabelName();

        if (this.ssdModelUtils.checkForValidA2LValue(lblName)) {
            variable.setRuleEvaluated(true);
            this.setError(0);
            // A valid label clears both the rule's error code and the helper's evaluation error
            // (-1).
            this.ssdModelUtils.setEvalErr(-1);
        }
        variable.setCurLine(errDescription);
    }

    /**
     * Removes continuation markers, newlines, tabs and backslashes from the
     * stored error description and wraps the result in quotes
     *
     * @return the quoted description
     */
    private String checkForThreeDots() {

        String desc = this.errMsgRuleMdl.getErrDescription();
        desc = desc.replaceAll("\n", "");
        // These drop the literal continuation markers \... and then \..; the
        // longer marker must be removed first. abc\... becomes "abc".
        desc = desc.replace("\\...", "");
        desc = desc.replace("\\..", "");
        desc = desc.replaceAll("\t", "");
        // The regex \\\\ matches one backslash, so every backslash still left is removed.
        desc = desc.replaceAll("\\\\", "");

        final StringBuilder description = new StringBuilder();
        description.append("\"");
        description.append(desc);
        description.append("\"");
        return description.toString();
    }

    /*
     *(non-Javadoc)
     *@see java.lang.Object#clone()
     *
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final ErrorRule rule = (ErrorRule) super.clone();
        if (this.errMsgRuleMdl != null) {
            // The clone receives this rule's model object itself, so a description stored through
            // either rule is seen by both.
            rule.setErrMsgRuleMdl(this.errMsgRuleMdl);
        }
        return rule;
    }

    public String replaceWildCardStr(final String errDesc, final String replaceStrInWildCard) {

        String description = errDesc;
        if (!SSDStringUtils.isWildCardLabel(description) || replaceStrInWildCard == null) {
            return description;
        }

        // Example: with replacement 12, a word AB*_X that isWildCardLabel accepts becomes AB12_X,
        // and every occurrence of that word in the description is replaced.
        for (final String word : description.split(" ")) {
            if (SSDStringUtils.isWildCardLabel(word)) {
                // Each run of one or more asterisks becomes a single copy of the replacement text.
                final String modifiedStr = word.replaceAll("\\*+", replaceStrInWildCard);
                description = description.replace(word, modifiedStr);
            }
        }
        return description;
    }

    /**
     * @return the errMsgRuleMdl
     */
    public RuleValueModel getErrMsgRuleMdl() {
        return this.errMsgRuleMdl;
    }

    /**
     * @param errorRuleMdl the errMsgRuleMdl to set
     */
    public void setErrMsgRuleMdl(final RuleValueModel errorRuleMdl) {
        this.errMsgRuleMdl = errorRuleMdl;
    }
}
