/*
 * Turns an OK message line into a description, handling quotes, continuation markers and wildcard
 * labels. It stores the result in its RuleValueModel and, when no error is recorded, marks the
 * label as evaluated.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.exception.CheckSSDException;

/**
 * Model class for Okmessage rule.
 *
 */
public class OkMsgRule extends CheckRule {
	/**
	 * checkForThreeDots reads the description left in this model by an earlier call, so the model
	 * carries text from one line to the next.
	 */
	private RuleValueModel okMsgRuleMdl = new RuleValueModel();
	private final SSDModelUtils ssdModelUtils;

	public OkMsgRule(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	@Override
	public void evaluateRules(final A2LVariable a2lVariable) throws CheckSSDException {
		String okDescription = a2lVariable.getCurLine();
		// In the continuation and whitespace cases the text is built from the stored description,
		// not from the current line.
		if (okDescription.endsWith("\\...") || okDescription.endsWith("\\..") || okDescription.contains("\t")
				|| okDescription.contains("\n")) {
			okDescription = checkForThreeDots();
		} else if (okDescription.contains("\"")) {
			// With one quote the text runs from that quote to the end, so OK "text becomes "text;
			// with two or more it runs from the first quote to the last one, so OK "a" b becomes
			// "a".
			if (okDescription.indexOf('\"') == okDescription.lastIndexOf('\"')) {
				okDescription = okDescription.substring(okDescription.indexOf('\"'), okDescription.length());
			} else {
				okDescription = okDescription.substring(okDescription.indexOf('\"'), okDescription.lastIndexOf('\"') + 1);
			}
		}
		setCurLine(okDescription);
		okDescription = this.ssdModelUtils.getRuleDescription(okDescription);
		okDescription = replaceWildCardStr(okDescription, a2lVariable.getReplaceStrForWildCard());
		this.okMsgRuleMdl.setOkMsgDescription(okDescription);

		// The description is stored in every case, but a recorded error returns before the label
		// check, so the label is not marked as evaluated.
		if (getError() > 0) {
			return;
		}
		final String lblName = a2lVariable.getLabelName();
		if (this.ssdModelUtils.checkForValidA2LValue(lblName)) {
			a2lVariable.setRuleEvaluated(true);
			setError(0);
			this.ssdModelUtils.setEvalErr(-1);
		}

	}

	private String checkForThreeDots() {
		String desc = this.okMsgRuleMdl.getOkMsgDescription();
		desc = desc.replaceAll("\n", "");
		// Literal replacement: this removes the continuation marker \...
		// The next call removes the continuation marker \..
		desc = desc.replace("\\...", "");
		// The longer marker is removed first; if the shorter one went first, "\..." would leave a
		// stray dot.
		desc = desc.replace("\\..", "");
		desc = desc.replaceAll("\t", "");
		// This regex matches one backslash, so any backslash still in the text is removed.
		desc = desc.replaceAll("\\\\", "");
		final StringBuilder description = new StringBuilder();
		description.append("\"");
		description.append(desc);
		description.append("\"");
		return description.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The clone gets the same model object, not a copy, so a description set through either
		// rule is seen through both.
		final OkMsgRule rule = (OkMsgRule) super.clone();

		if (this.okMsgRuleMdl != null) {
			rule.setOkMsgRuleMdl(this.okMsgRuleMdl);
		}
		return rule;
	}

	/**
	 * Changes the text only when the whole description counts as a wildcard label and a
	 * replacement is given; otherwise it is returned as it came.
	 */
	public String replaceWildCardStr(final String errDesc, final String replaceStrInWildCard) {
		String description = errDesc;
		if (SSDStringUtils.isWildCardLabel(description) && replaceStrInWildCard != null) {

			final String[] words = description.split(" ");
			for (final String word : words) {

				if (SSDStringUtils.isWildCardLabel(word)) {
					// Each run of asterisks becomes the replacement once; since replaceAll is
					// used, a $ or \ in the replacement is read as a group reference or an escape.
					final String modifiedStr = word.replaceAll("\\*+", replaceStrInWildCard);
					// Every place the word occurs in the description is replaced, not just the one
					// found by the split.
					description = description.replace(word, modifiedStr);
				}
			}
			return description;
		} else {
			return description;
		}
	}

	/**
	 * @return the ok message rule model
	 */
	public RuleValueModel getOkMsgRuleMdl() {
		return this.okMsgRuleMdl;
	}

	/**
	 * @param errorRuleMdl
	 *            the ok message rule model to set
	 */
	public void setOkMsgRuleMdl(final RuleValueModel errorRuleMdl) {
		this.okMsgRuleMdl = errorRuleMdl;
	}
}
