package com.bosch.checkssd.reports.reportmodel;

import java.util.HashSet;
import java.util.Set;

/**
 * Values of one NOT OK label of the predecessor log sheet, taken over into the summary sheet.
 * The responsible set starts empty and mutable, as later rows of the same label add to it; the
 * reasons in the current log start null.
 */
public class SummaryValuesModel {

	private String labelName;
	private String ruleId;
	private String decision;
	private String status;
	private String comment;
	private Set<String> responsible = new HashSet<>();
	private Set<Integer> reasonInCurrentLog;

	/**
	 * @param labelName the label name
	 */
	public void setLabelName(final String labelName) {
		this.labelName = labelName;
	}

	/**
	 * @param ruleId the rule id ("ruleId:version")
	 */
	public void setRuleId(final String ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * @param decision the deviation decision
	 */
	public void setDecision(final String decision) {
		this.decision = decision;
	}

	/**
	 * @param status the deviation status
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @param comment the deviation comment
	 */
	public void setComment(final String comment) {
		this.comment = comment;
	}

	/**
	 * @return the responsible set, never null unless set so
	 */
	public Set<String> getResponsible() {
		return this.responsible;
	}

	/**
	 * @param responsible the responsible set
	 */
	public void setResponsible(final Set<String> responsible) {
		this.responsible = responsible;
	}

	/**
	 * @return the deviation reasons found in the current log sheet, or null
	 */
	public Set<Integer> getReasonInCurrentLog() {
		return this.reasonInCurrentLog;
	}

	/**
	 * @param reasonInCurrentLog the deviation reasons found in the current log sheet
	 */
	public void setReasonInCurrentLog(final Set<Integer> reasonInCurrentLog) {
		this.reasonInCurrentLog = reasonInCurrentLog;
	}

}
