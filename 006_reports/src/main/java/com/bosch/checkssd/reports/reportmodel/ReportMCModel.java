package com.bosch.checkssd.reports.reportmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ReportModel is not Serializable. On deserialization, the inherited fields are rebuilt by
 * ReportModel's no-arg constructor rather than read from the stream, so that constructor must stay
 * accessible.
 */
public class ReportMCModel extends ReportModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These limits are primitive doubles, so they default to 0.0 and can never be null, unlike the
	 * Double limits in ReportValueModel.
	 */
	private double upperLimit;
	private double lowerLimit;

	private String compLblName;

	private double bound;

	private boolean isCmp;

	private boolean isForFlag;

	/**
	 * Starts as an empty list, but setWarningList accepts any list, including null, and the getter
	 * then returns it unchanged.
	 */
	private List<String> warningList;

	private boolean isVblk;

	/**
	 * Final with no setter. Callers fill this list through getModList, which returns the live list
	 * rather than a copy.
	 */
	private final List<FormtdRptMPCrvModel> modList;

	private int vblkNoPosErrCode;

	/**
	 * Same as warningList: empty at first, replaced wholesale by its setter, with no null guard.
	 */
	private List<String> vblkNPErrvalues;

	private boolean isVBLKNoPos;

	private String shapeCheckError;

	private int noOfWindows;

	private boolean windowPresent;

	private boolean validateShapeCheck;

	/**
	 * shapeCheckError, noOfWindows, windowPresent and validateShapeCheck are not set here. They
	 * start as null, 0, false and false.
	 */
	public ReportMCModel() {
		this.upperLimit = 0.0;
		this.lowerLimit = 0.0;
		this.compLblName = "";
		this.bound = 0.0;
		this.isCmp = false;
		this.isForFlag = false;
		this.isVblk = false;
		this.modList = new ArrayList<>();
		this.warningList = new ArrayList<>();
		this.vblkNPErrvalues = new ArrayList<>();
		this.vblkNoPosErrCode = 0;
		this.isVBLKNoPos = false;
	}

	/**
	 * @return the upperLimit
	 */
	public double getUpperLimit() {
		return this.upperLimit;
	}

	/**
	 * @param upperLimit
	 *            the upperLimit to set
	 */
	public void setUpperLimit(final double upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * @return the lowerLimit
	 */
	public double getLowerLimit() {
		return this.lowerLimit;
	}

	/**
	 * @param lowerLimit
	 *            the lowerLimit to set
	 */
	public void setLowerLimit(final double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * @return the compLblName
	 */
	public String getCompLblName() {
		return this.compLblName;
	}

	/**
	 * @param compLblName
	 *            the compLblName to set
	 */
	public void setCompLblName(final String compLblName) {
		this.compLblName = compLblName;
	}

	/**
	 * @return the bound
	 */
	public double getBound() {
		return this.bound;
	}

	/**
	 * @param bound
	 *            the bound to set
	 */
	public void setBound(final double bound) {
		this.bound = bound;
	}

	/**
	 * @return the modList
	 */
	public List<FormtdRptMPCrvModel> getModList() {
		return this.modList;
	}

	/**
	 * @return the isCmp
	 */
	public boolean isCmp() {
		return this.isCmp;
	}

	/**
	 * @param isCmp
	 *            the isCmp to set
	 */
	public void setCmp(final boolean isCmp) {
		this.isCmp = isCmp;
	}

	/**
	 * @return the isForFlag
	 */
	public boolean isForFlag() {
		return this.isForFlag;
	}

	/**
	 * @param isForFlag
	 *            the isForFlag to set
	 */
	public void setForFlag(final boolean isForFlag) {
		this.isForFlag = isForFlag;
	}

	/**
	 * @return the warningList
	 */
	public List<String> getWarningList() {
		return this.warningList;
	}

	/**
	 * @param warningList
	 *            the warningList to set
	 */
	public void setWarningList(final List<String> warningList) {
		this.warningList = warningList;
	}

	/**
	 * @return the isVblk
	 */
	public boolean isVblk() {
		return this.isVblk;
	}

	/**
	 * @param isVblk
	 *            the isVblk to set
	 */
	public void setVblk(final boolean isVblk) {
		this.isVblk = isVblk;
	}

	/**
	 * @return the vblkNoPosErrCode
	 */
	public int getVblkNoPosErrCode() {
		return this.vblkNoPosErrCode;
	}

	/**
	 * @param vblkNoPosErrCode
	 *            the vblkNoPosErrCode to set
	 */
	public void setVblkNoPosErrCode(final int vblkNoPosErrCode) {
		this.vblkNoPosErrCode = vblkNoPosErrCode;
	}

	/**
	 * @return the vblkNPErrvalues
	 */
	public List<String> getVblkNPErrvalues() {
		return this.vblkNPErrvalues;
	}

	/**
	 * @param vblkNPErrvalues
	 *            the vblkNPErrvalues to set
	 */
	public void setVblkNPErrvalues(final List<String> vblkNPErrvalues) {
		this.vblkNPErrvalues = vblkNPErrvalues;
	}

	/**
	 * @return the isVBLKNoPos
	 */
	public boolean isVBLKNoPos() {
		return this.isVBLKNoPos;
	}

	/**
	 * @param isVBLKNoPos
	 *            the isVBLKNoPos to set
	 */
	public void setVBLKNoPos(final boolean isVBLKNoPos) {
		this.isVBLKNoPos = isVBLKNoPos;
	}

	/**
	 * @return the shapeCheckError
	 */
	public String getShapeCheckError() {
		return this.shapeCheckError;
	}

	/**
	 * @param shapeCheckError
	 *            the shapeCheckError to set
	 */
	public void setShapeCheckError(final String shapeCheckError) {
		this.shapeCheckError = shapeCheckError;
	}

	/**
	 * @return the noOfWindows
	 */
	public int getNoOfWindows() {
		return this.noOfWindows;
	}

	/**
	 * @param noOfWindows
	 *            the noOfWindows to set
	 */
	public void setNoOfWindows(final int noOfWindows) {
		this.noOfWindows = noOfWindows;
	}

	/**
	 * @return the validateShapeCheck
	 */
	public boolean isValidateShapeCheck() {
		return this.validateShapeCheck;
	}

	/**
	 * @param validateShapeCheck
	 *            the validateShapeCheck to set
	 */
	public void setValidateShapeCheck(final boolean validateShapeCheck) {
		this.validateShapeCheck = validateShapeCheck;
	}

	/**
	 * @return the windowPresent
	 */
	public boolean isWindowPresent() {
		return this.windowPresent;
	}

	/**
	 * @param windowPresent
	 *            the windowPresent to set
	 */
	public void setWindowPresent(final boolean windowPresent) {
		this.windowPresent = windowPresent;
	}

}
