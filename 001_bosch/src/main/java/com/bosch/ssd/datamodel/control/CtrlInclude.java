package com.bosch.ssd.datamodel.control;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

/**
 * <b>File Name </b>: CtrlInclude.java <br>
 * <b> Description </b>: This class is used for 'include' keyword and it
 * represents the contents of the include SSD file.
 */

public class CtrlInclude extends Control {

	/**
	 * Named contents for easy distinction
	 */
	private SSDFile contents;
	/**
	 * Variable holds the name of the includes SSD file name.
	 */

	private String fileName;
	/**
	 * Variable is used to hold the bracket level.
	 */
	private int bracFlag;
	/**
	 * Set once in the constructor and used to evaluate the included contents.
	 */
	private final SSDModelUtils ssdModelUtils;

	/**
	 * CtrlInclude constructor to initialize variables.
	 * 
	 * @param utilInst
	 *            utility instance used for the evaluation.
	 */
	public CtrlInclude(SSDModelUtils utilInst) {
		this.bracFlag = 0;
		this.fileName = "";
		this.ssdModelUtils = utilInst;
	}

	/**
	 * The include statement has no numeric value.
	 * 
	 * @return always 0
	 */
	public double evaluate() {

		// An include has no numeric value, so this is always 0.
		return 0;
	}

	/**
	 * @return the contents
	 */
	public SSDFile getContents() {
		return contents;
	}

	/**
	 * @param contents
	 *            the contents to set
	 */
	public void setContents(SSDFile contents) {
		this.contents = contents;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the bracFlag
	 */
	public int getBracFlag() {
		return bracFlag;
	}

	/**
	 * @param bracFlag
	 *            the bracFlag to set
	 */
	public void setBracFlag(int bracFlag) {
		this.bracFlag = bracFlag;
	}

	/**
	 * It is used to evaluate the rules for the include section.
	 * 
	 * @param ssdFileModel
	 *            represents all the evaluated data of the existing SSD file.
	 * @throws CheckSSDException
	 *             represents the exceptions occurred whie evaluating the
	 *             include control section.
	 */

	@Override
	public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {
		// A2L data is attached to the included contents before any of its rules are evaluated.
		this.ssdModelUtils.setA2LDataInA2LVar(this.contents,
				this.contents.getVarMap());
		CheckSSDReport tmpRptInstance = this.ssdModelUtils.getRptInstance();

		EvaluateSSDRules evalSSDRules = new EvaluateSSDRules(ssdModelUtils);

		// The included file is made the current instance while its rules and label rules are
		// evaluated.
		ssdModelUtils.setSsdFileInstance(this.contents);

		evalSSDRules.evaluateRules(this.contents);

		ssdModelUtils.lblRulesValidation(this.contents);

		// The outer file and the report saved beforehand are restored, so the outer file's
		// evaluation carries on with them. An exception from the steps above skips this restore.
		ssdModelUtils.setSsdFileInstance(ssdFileModel);

		ssdModelUtils.setRptInstance(tmpRptInstance);
	}
}
