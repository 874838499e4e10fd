package com.bosch.checkssd.reports.reportmodel;

import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the report rows. The natural order depends on labelName alone.
 */
public class ReportModel implements Comparable<ReportModel> {

	private String labelName;
	private String useCaseInfo;
	private String contactInfo;
	private byte messType;
	/**
	 * Package-private with no accessors, so only classes in this package can read or write it. It
	 * starts at 0.
	 */
	int lineNo;

	private boolean isError;

	private int errCode;
	private boolean isWldCrdLbl;
	private String status;

	private CalDataPhy caldataphy;
	/**
	 * Protected, so subclasses can assign it directly and bypass the setter.
	 */
	protected String cellAddress;
	private String ruleInfo;
	private String ruleId;
	private String ruleVersion;
	private String ssdNodeInfo;
	private String dependencyInfo;
	private String functionName;
	private String functionVersion;
	private List<String> a2lResponsibleGrp;
	private String errorSyntaxLblDesc;
	private boolean errorSyntaxLbl;
	private String okMsgSyntaxLblDesc;
	private boolean okMsgSyntaxLbl;
	private boolean isRuleOk;

	/**
	 * status, errCode, okMsgSyntaxLblDesc and the boolean syntax flags are not set here. They
	 * start as null, 0, null and false. a2lResponsibleGrp also starts null, but the getter creates
	 * it on first read.
	 */
	public ReportModel() {
		this.labelName = "";
		this.useCaseInfo = "";
		this.contactInfo = "";
		this.messType = 0;
		this.isError = false;
		this.isWldCrdLbl = false;
		this.caldataphy = null;
		cellAddress = "";
		this.ruleInfo = "";
		this.ruleId = "";
		this.ruleVersion = "";
		this.ssdNodeInfo = "";
		this.dependencyInfo = "";
		this.functionName = "";
		this.functionVersion = "";
		this.errorSyntaxLblDesc = "";
		this.isRuleOk = false;

	}

	public String getLabelName() {
		return this.labelName;
	}

	public void setLabelName(final String labelName) {
		this.labelName = labelName;
	}

	public String getUseCaseInfo() {
		return this.useCaseInfo;
	}

	public void setUseCaseInfo(final String useCaseInfo) {
		this.useCaseInfo = useCaseInfo;
	}

	public String getContactInfo() {
		return this.contactInfo;
	}

	public void setContactInfo(final String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public byte getMessType() {
		return this.messType;
	}

	public void setMessType(final byte messType) {
		this.messType = messType;
	}

	public boolean isError() {
		return this.isError;
	}

	public void setError(final boolean isError) {
		this.isError = isError;
	}

	public int getErrCode() {
		return this.errCode;
	}

	public void setErrCode(final int errCode) {
		this.errCode = errCode;
	}

	public boolean isWldCrdLbl() {
		return this.isWldCrdLbl;
	}

	public void setWldCrdLbl(final boolean isWldCrdLbl) {
		this.isWldCrdLbl = isWldCrdLbl;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public CalDataPhy getCaldataphy() {
		return this.caldataphy;
	}

	public void setCaldataphy(final CalDataPhy caldataphy) {
		this.caldataphy = caldataphy;
	}

	/**
	 * @return the cellAddress
	 */
	public String getCellAddress() {
		return this.cellAddress;
	}

	/**
	 * @param cellAddress the cellAddress to set
	 */
	public void setCellAddress(final String cellAddress) {
		this.cellAddress = cellAddress;
	}

	/**
	 * @return the ruleInfo
	 */
	public String getRuleInfo() {
		return this.ruleInfo;
	}

	/**
	 * @param ruleInfo the ruleInfo to set
	 */
	public void setRuleInfo(final String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	/**
	 * @return the ruleId
	 */
	public String getRuleId() {
		return this.ruleId;
	}

	/**
	 * @param ruleId the ruleId to set
	 */
	public void setRuleId(final String ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * @return the ruleVersion
	 */
	public String getRuleVersion() {
		return this.ruleVersion;
	}

	/**
	 * @param ruleVersion the ruleVersion to set
	 */
	public void setRuleVersion(final String ruleVersion) {
		this.ruleVersion = ruleVersion;
	}

	/**
	 * @return the ssdNodeInfo
	 */
	public String getSsdNodeInfo() {
		return this.ssdNodeInfo;
	}

	/**
	 * @param ssdNodeInfo the ssdNodeInfo to set
	 */
	public void setSsdNodeInfo(final String ssdNodeInfo) {
		this.ssdNodeInfo = ssdNodeInfo;
	}

	/**
	 * @return the dependencyInfo
	 */
	public String getDependencyInfo() {
		return this.dependencyInfo;
	}

	/**
	 * @param dependencyInfo the dependencyInfo to set
	 */
	public void setDependencyInfo(final String dependencyInfo) {
		this.dependencyInfo = dependencyInfo;
	}

	/**
	 * @return the functionName
	 */
	public String getFunctionName() {
		return this.functionName;
	}

	/**
	 * @param functionName the functionName to set
	 */
	public void setFunctionName(final String functionName) {
		this.functionName = functionName;
	}

	/**
	 * @return the functionVersion
	 */
	public String getFunctionVersion() {
		return this.functionVersion;
	}

	/**
	 * @param functionVersion the functionVersion to set
	 */
	public void setFunctionVersion(final String functionVersion) {
		this.functionVersion = functionVersion;
	}

	/**
	 * @return the a2lResponsibleGrp
	 */
	public List<String> getA2lResponsibleGrp() {
		// Creates an empty list on first read, so callers can add to the result directly without a
		// null check. After setA2lResponsibleGrp(null), the next read creates a fresh empty list
		// in its place.
		if (null == this.a2lResponsibleGrp)
			this.a2lResponsibleGrp = new ArrayList<String>();
		return this.a2lResponsibleGrp;
	}

	/**
	 * @param a2lResponsibleGrp the a2lResponsibleGrp to set
	 */
	public void setA2lResponsibleGrp(final List<String> a2lResponsibleGrp) {
		this.a2lResponsibleGrp = a2lResponsibleGrp;
	}

	/**
	 * @return the errorSyntaxLblDesc
	 */
	public String getErrorSyntaxLblDesc() {
		return this.errorSyntaxLblDesc;
	}

	/**
	 * @param errorSyntaxLblDesc the errorSyntaxLblDesc to set
	 */
	public void setErrorSyntaxLblDesc(final String errorSyntaxLblDesc) {
		this.errorSyntaxLblDesc = errorSyntaxLblDesc;
	}

	/**
	 * Compares labelName with ordinal, case-sensitive String comparison. Two reports with the same
	 * label compare as 0, so a TreeSet or TreeMap keeps only one of them. equals is not
	 * overridden, so this order is not consistent with equals. A null labelName on either side
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(final ReportModel o) {
		return this.labelName.compareTo(o.labelName);
	}

	/**
	 * @return the errorSyntaxLbl
	 */
	public boolean isErrorSyntaxLbl() {
		return this.errorSyntaxLbl;
	}

	/**
	 * @param errorSyntaxLbl the errorSyntaxLbl to set
	 */
	public void setErrorSyntaxLbl(final boolean errorSyntaxLbl) {
		this.errorSyntaxLbl = errorSyntaxLbl;
	}

	/**
	 * @return the okMsgSyntaxLblDesc
	 */
	public String getOkMsgSyntaxLblDesc() {
		return this.okMsgSyntaxLblDesc;
	}

	/**
	 * @param okMsgSyntaxLblDesc the okMsgSyntaxLblDesc to set
	 */
	public void setOkMsgSyntaxLblDesc(final String okMsgSyntaxLblDesc) {
		this.okMsgSyntaxLblDesc = okMsgSyntaxLblDesc;
	}

	/**
	 * @return the okMsgSyntaxLbl
	 */
	public boolean isOkMsgSyntaxLbl() {
		return this.okMsgSyntaxLbl;
	}

	/**
	 * @param okMsgSyntaxLbl the okMsgSyntaxLbl to set
	 */
	public void setOkMsgSyntaxLbl(final boolean okMsgSyntaxLbl) {
		this.okMsgSyntaxLbl = okMsgSyntaxLbl;
	}

	/**
	 * @return the isRuleOk
	 */
	public boolean isRuleOk() {
		return this.isRuleOk;
	}

	/**
	 * @param isRuleOk the isRuleOk to set
	 */
	public void setRuleOk(final boolean isRuleOk) {
		this.isRuleOk = isRuleOk;
	}
}
