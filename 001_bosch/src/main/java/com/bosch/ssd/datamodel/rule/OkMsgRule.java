/*
 * Builds the description text for an OK-message rule from the current source line and stores it in
 * okMsgRuleMdl. evaluateRules picks out the quoted text, or cleans the stored description when the
 * line is continued, and passes it through getRuleDescription and wildcard replacement. The
 * variable is then marked as evaluated unless an error is already set or the label is invalid.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;

public class OkMsgRule extends CheckRule {

	/**
	 * checkForThreeDots reads the description stored here by an earlier call.
	 */
	private RuleValueModel okMsgRuleMdl = new RuleValueModel();

	/**
	 * common place to hold modal objects.
	 */
	private final SSDModelUtils ssdModelUtils;

	public OkMsgRule(final SSDModelUtils ssdModelUtils) {
		super();
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Evaluates the OKMSG rule and stores its description.
	 */
	@Override
	public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
		String okDescription = variable.getCurLine();
		// For a continued line, or one with a tab or newline, the cleaned stored description is
		// used in place of the current line.
		if (okDescription.endsWith("\\...") || okDescription.endsWith("\\..") || okDescription.contains("\t")
				|| okDescription.contains("\n")) {
			okDescription = checkForThreeDots();
		} else if (okDescription.contains("\"")) {
			// With a single quote, the text runs from that quote to the end; otherwise it runs
			// from the first quote to the last, e.g. OKMSG "a" x "b" y gives "a" x "b".
			if (okDescription.indexOf('\"') == okDescription.lastIndexOf('\"')) {
				okDescription = okDescription.substring(okDescription.indexOf('\"'), okDescription.length());
			} else {
				okDescription = okDescription.substring(okDescription.indexOf('\"'),
						okDescription.lastIndexOf('\"') + 1);
			}
		}

		setCurLine(okDescription);

		okDescription = this.ssdModelUtils.getRuleDescription(okDescription);

		okDescription = replaceWildCardStr(okDescription, variable.getReplaceStrForWildCard());
		this.okMsgRuleMdl.setOkMsgDescription(okDescription);

		// The description is stored even when an error was already set.
		if (getError() > 0) {
			return;
		}

		final String lblName = variable.getLabelName();
		if (!this.ssdModelUtils.checkForValidA2LValue(lblName)) {
			return;
		}
		variable.setRuleEvaluated(true);
		setError(0);
		this.ssdModelUtils.setEvalErr(-1);
	}

	/**
	 * Removes line continuation dots, tabs, line breaks and backslashes from
	 * the stored description and wraps it in quotes.
	 * 
	 * @return the cleaned, quoted description
	 */
	private String checkForThreeDots() {
		String desc = this.okMsgRuleMdl.getOkMsgDescription();
		// "\..." is removed before "\.." because the shorter pattern would otherwise leave a stray
		// dot; any remaining backslashes go last.
		desc = desc.replaceAll("\n", "");
		desc = desc.replace("\\...", "");
		desc = desc.replace("\\..", "");
		desc = desc.replaceAll("\t", "");
		desc = desc.replaceAll("\\\\", "");
		final StringBuilder description = new StringBuilder();
		description.append("\"");
		description.append(desc);
		description.append("\"");
		return description.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final OkMsgRule rule = (OkMsgRule) super.clone();
		if (this.okMsgRuleMdl != null) {
			// The copy shares the same RuleValueModel object, so a description set through either
			// rule is seen by both.
			rule.setOkMsgRuleMdl(this.okMsgRuleMdl);
		}
		return rule;
	}

	/**
	 * Each space-separated wildcard word has every run of asterisks replaced, e.g. A** with 12
	 * gives A12; replace then changes every occurrence of that word in the text.
	 */
	public String replaceWildCardStr(final String errDesc, final String replaceStrInWildCard) {
		String modifiedStr = "";
		String description = errDesc;
		if (!SSDStringUtils.isWildCardLabel(description) || replaceStrInWildCard == null) {
			return description;
		}

		final String[] words = description.split(" ");
		for (final String word : words) {
			if (SSDStringUtils.isWildCardLabel(word)) {
				modifiedStr = word.replaceAll("\\*+", replaceStrInWildCard);
				description = description.replace(word, modifiedStr);
			}
		}

		return description;
	}

	public RuleValueModel getOkMsgRuleMdl() {
		return this.okMsgRuleMdl;
	}

	public void setOkMsgRuleMdl(final RuleValueModel errorRuleMdl) {
		this.okMsgRuleMdl = errorRuleMdl;
	}
}
