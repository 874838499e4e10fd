/*
 * Holds one row of report data as plain fields read and written through getters and setters, plus
 * a string-to-integer map; nothing depends on call order.
 */
package com.bosch.checkssd.reports.reportmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class FidDefRptMdl {
	private String fidVrbName;
	private int fidErrCode;
	private Map<String, Integer> defMap;
	private byte msgType;
	private String limVrbName;

	public FidDefRptMdl() {
		this.fidVrbName = "";
		setLimVrbName("");
		this.fidErrCode = 0;
		// LinkedHashMap keeps entries in the order they are put, so iterating it follows insertion
		// order.
		this.defMap = new LinkedHashMap<String, Integer>();
		this.msgType = 0;
	}

	public String getFidVrbName() {
		return this.fidVrbName;
	}

	public void setFidVrbName(final String fidVrbName) {
		this.fidVrbName = fidVrbName;
	}

	public int getFidErrCode() {
		return this.fidErrCode;
	}

	public void setFidErrCode(final int fidErrCode) {
		this.fidErrCode = fidErrCode;
	}

	/**
	 * Returns the stored map itself, so edits by the caller change this object.
	 */
	public Map<String, Integer> getDefMap() {
		return this.defMap;
	}

	public void setDefMap(final Map<String, Integer> defMap) {
		this.defMap = defMap;
	}

	public byte getMsgType() {
		return this.msgType;
	}

	public void setMsgType(final byte msgType) {
		this.msgType = msgType;
	}

	public String getLimVrbName() {
		return this.limVrbName;
	}

	public void setLimVrbName(final String limVrbName) {
		this.limVrbName = limVrbName;
	}
}
