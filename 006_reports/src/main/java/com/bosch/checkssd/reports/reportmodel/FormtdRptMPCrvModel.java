package com.bosch.checkssd.reports.reportmodel;

/**
 * Text forms of report fields. They are kept apart from the numeric fields inherited from
 * MPCrvRptMdl, so setting one never updates the other and each must be set on its own.
 */
public class FormtdRptMPCrvModel extends MPCrvRptMdl {

	/* Problem */
	private String strLblVal;
	private String strMinRuleLim;
	private String strMaxRuleLim;

	/* Offending point */
	private String strXAxsPt;
	/**
	 * The double y is part of the property name, in both the field and its accessors, unlike the
	 * inherited yAxsPt. Anything that looks properties up by name must use this spelling.
	 */
	private String strYyAxsPt;
	/**
	 * These are strings, while the inherited pos1 and pos2 are ints. Changing one pair leaves the
	 * other pair as it was.
	 */
	private String strPos1;
	private String strPos2;

	private String valOK;
	private String valLE;
	private String valGE;
	private String valUpLimit;
	private String valLwrLimit;
	private String valNotEq;
	private String operatorForOkLabel;

	/**
	 * Every string starts empty rather than null. Readers can concatenate or compare these values
	 * without null checks, unless a setter has been given null.
	 */
	public FormtdRptMPCrvModel() {
		this.strLblVal = "";
		this.strMinRuleLim = "";
		this.strMaxRuleLim = "";
		this.strXAxsPt = "";
		this.strYyAxsPt = "";
		this.strPos1 = "";
		this.strPos2 = "";
		this.valOK = "";
		this.valLE = "";
		this.valGE = "";
		this.valUpLimit = "";
		this.valLwrLimit = "";
		this.valNotEq = "";
		this.operatorForOkLabel = "";
	}

	/**
	 * @return the strLblVal
	 */
	public String getStrLblVal() {
		return this.strLblVal;
	}

	/**
	 * @param strLblVal
	 *            the strLblVal to set
	 */
	public void setStrLblVal(final String strLblVal) {
		this.strLblVal = strLblVal;
	}

	/**
	 * @return the strMinRuleLim
	 */
	public String getStrMinRuleLim() {
		return this.strMinRuleLim;
	}

	/**
	 * @param strMinRuleLim
	 *            the strMinRuleLim to set
	 */
	public void setStrMinRuleLim(final String strMinRuleLim) {
		this.strMinRuleLim = strMinRuleLim;
	}

	/**
	 * @return the strMaxRuleLim
	 */
	public String getStrMaxRuleLim() {
		return this.strMaxRuleLim;
	}

	/**
	 * @param strMaxRuleLim
	 *            the strMaxRuleLim to set
	 */
	public void setStrMaxRuleLim(final String strMaxRuleLim) {
		this.strMaxRuleLim = strMaxRuleLim;
	}

	/**
	 * @return the strXAxsPt
	 */
	public String getStrXAxsPt() {
		return this.strXAxsPt;
	}

	/**
	 * @param strXAxsPt
	 *            the strXAxsPt to set
	 */
	public void setStrXAxsPt(final String strXAxsPt) {
		this.strXAxsPt = strXAxsPt;
	}

	/**
	 * @return the strYyAxsPt
	 */
	public String getStrYyAxsPt() {
		return this.strYyAxsPt;
	}

	/**
	 * @param strYyAxsPt
	 *            the strYyAxsPt to set
	 */
	public void setStrYyAxsPt(final String strYyAxsPt) {
		this.strYyAxsPt = strYyAxsPt;
	}

	/**
	 * @return the strPos1
	 */
	public String getStrPos1() {
		return this.strPos1;
	}

	/**
	 * @param strPos1
	 *            the strPos1 to set
	 */
	public void setStrPos1(final String strPos1) {
		this.strPos1 = strPos1;
	}

	/**
	 * @return the strPos2
	 */
	public String getStrPos2() {
		return this.strPos2;
	}

	/**
	 * @param strPos2
	 *            the strPos2 to set
	 */
	public void setStrPos2(final String strPos2) {
		this.strPos2 = strPos2;
	}

	/**
	 * @return the valOK
	 */
	public String getValOK() {
		return this.valOK;
	}

	/**
	 * @param valOK
	 *            the valOK to set
	 */
	public void setValOK(final String valOK) {
		this.valOK = valOK;
	}

	/**
	 * @return the valLE
	 */
	public String getValLE() {
		return this.valLE;
	}

	/**
	 * @param valLE
	 *            the valLE to set
	 */
	public void setValLE(final String valLE) {
		this.valLE = valLE;
	}

	/**
	 * @return the valGE
	 */
	public String getValGE() {
		return this.valGE;
	}

	/**
	 * @param valGE
	 *            the valGE to set
	 */
	public void setValGE(final String valGE) {
		this.valGE = valGE;
	}

	/**
	 * @return the valUpLimit
	 */
	public String getValUpLimit() {
		return this.valUpLimit;
	}

	/**
	 * @param valUpLimit
	 *            the valUpLimit to set
	 */
	public void setValUpLimit(final String valUpLimit) {
		this.valUpLimit = valUpLimit;
	}

	/**
	 * @return the valLwrLimit
	 */
	public String getValLwrLimit() {
		return this.valLwrLimit;
	}

	/**
	 * @param valLwrLimit
	 *            the valLwrLimit to set
	 */
	public void setValLwrLimit(final String valLwrLimit) {
		this.valLwrLimit = valLwrLimit;
	}

	/**
	 * @return the valNotEq
	 */
	public String getValNotEq() {
		return this.valNotEq;
	}

	/**
	 * @param valNotEq
	 *            the valNotEq to set
	 */
	public void setValNotEq(final String valNotEq) {
		this.valNotEq = valNotEq;
	}

	/**
	 * @return the operatorForOkLabel
	 */
	public String getOperatorForOkLabel() {
		return this.operatorForOkLabel;
	}

	/**
	 * @param operatorForOkLabel
	 *            the operatorForOkLabel to set
	 */
	public void setOperatorForOkLabel(final String operatorForOkLabel) {
		this.operatorForOkLabel = operatorForOkLabel;
	}
}
