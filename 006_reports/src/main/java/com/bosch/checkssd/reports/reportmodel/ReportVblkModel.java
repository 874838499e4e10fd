package com.bosch.checkssd.reports.reportmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportVblkModel extends ReportModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Final with no setter. Callers add rows through getVblkRptModel, and each element is itself a
	 * list of FidDefRptMdl entries.
	 */
	private final List<List<FidDefRptMdl>> vblkRptModel;
	private String limLblName;
	private int writeFlag;
	private List<String> noSSDList;
	/**
	 * The field initializer runs before the constructor body, so every new instance starts with
	 * isDinhCheck set to true.
	 */
	private boolean isDinhCheck = true;

	private String fidVrbName;
	/**
	 * Final, set to empty in the constructor, and without a setter, so getLimVrbName always
	 * returns the empty string.
	 */
	private final String limVrbName;

	public ReportVblkModel() {
		this.vblkRptModel = new ArrayList<>();
		limLblName = "";
		fidVrbName = "";
		limVrbName = "";
		writeFlag = 0;
		this.noSSDList = new ArrayList<>();
	}

	/**
	 * @return the vblkRptModel
	 */
	public List<List<FidDefRptMdl>> getVblkRptModel() {
		return this.vblkRptModel;
	}

	/**
	 * @return the limLblName
	 */
	public String getLimLblName() {
		return this.limLblName;
	}

	/**
	 * @param limLblName
	 *            the limLblName to set
	 */
	public void setLimLblName(final String limLblName) {
		this.limLblName = limLblName;
	}

	/**
	 * @return the writeFlag
	 */
	public int getWriteFlag() {
		return this.writeFlag;
	}

	/**
	 * @param writeFlag
	 *            the writeFlag to set
	 */
	public void setWriteFlag(final int writeFlag) {
		this.writeFlag = writeFlag;
	}

	/**
	 * @return the noSSDList
	 */
	public List<String> getNoSSDList() {
		return this.noSSDList;
	}

	/**
	 * @param noSSDList
	 *            the noSSDList to set
	 */
	public void setNoSSDList(final List<String> noSSDList) {
		this.noSSDList = noSSDList;
	}

	/**
	 * @return the isDinhCheck
	 */
	public boolean isDinhCheck() {
		return this.isDinhCheck;
	}

	/**
	 * @param isDinhCheck
	 *            the isDinhCheck to set
	 */
	public void setDinhCheck(final boolean isDinhCheck) {
		this.isDinhCheck = isDinhCheck;
	}

	/**
	 * @return the fidVrbName
	 */
	public String getFidVrbName() {
		return this.fidVrbName;
	}

	/**
	 * @param fidVrbName
	 *            the fidVrbName to set
	 */
	public void setFidVrbName(final String fidVrbName) {
		this.fidVrbName = fidVrbName;
	}

	/**
	 * @return the limVrbName
	 */
	public String getLimVrbName() {
		return this.limVrbName;
	}

}
