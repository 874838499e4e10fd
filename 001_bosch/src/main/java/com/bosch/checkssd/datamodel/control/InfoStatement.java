/*
 * Adds an info text to the report when evaluated, first filling curly-bracket placeholders from
 * the file's constants through constructFidDefName.
 */
package com.bosch.checkssd.datamodel.control;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.reports.CheckSSDReport;

public class InfoStatement extends Control {

	private String infoText = "";

	/**
	 * Supplies the report instance and the placeholder expansion.
	 */
	private final SSDModelUtils utilInst;

	public InfoStatement(SSDModelUtils utilInst) {
		this.utilInst = utilInst;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	@Override
	public void evalControlStmts(SSDFile ssdFileModel) {

		// Empty text adds nothing. The expanded text goes to the report, and the original text
		// with its placeholders is then restored for later evaluations.
		if (!this.infoText.isEmpty()) {
			final String tempInfoTxt = this.infoText;
			final CheckSSDReport rptInstance = utilInst.getRptInstance();
			if (SSDStringUtils.checkForOpenCloseCurlyBrackets(this.infoText)) {
				this.infoText = utilInst.constructFidDefName(this.infoText, ssdFileModel.getConstants(), false);
			}
			rptInstance.getInfoStmtList().add(this.infoText);
			this.infoText = tempInfoTxt;
		}

	}

	/**
	 * <p>
	 * Clone of SSDStatment instance
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
