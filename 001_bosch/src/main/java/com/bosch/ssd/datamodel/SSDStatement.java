/*
 * Base type for statements read from an SSD file, holding the line number, the raw line text, an
 * error code and flags that subclasses share; clone gives a field-by-field copy.
 */
package com.bosch.ssd.datamodel;

public abstract class SSDStatement implements Cloneable {

	private int error;
	private int lineNo;
	private boolean isGlobalFlag = false;
	private boolean isInteger = false;
	private String currentLine;
	/**
	 * Starts true; the setter stores its argument directly into this field, so passing true keeps
	 * the default.
	 */
	private boolean isNotEvalVarCodedLbl = true;

	public SSDStatement() {
		// An empty string rather than null, so getCurLine never returns null before setCurLine is
		// called.
		currentLine = "";
	}

	public int getError() {
		return error;
	}

	public void setError(final int error) {
		this.error = error;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(final int lineNo) {
		this.lineNo = lineNo;
	}

	public boolean isGlobalFlag() {
		return isGlobalFlag;
	}

	public void setGlobalFlag(final boolean isGlobalFlag) {
		this.isGlobalFlag = isGlobalFlag;
	}

	public boolean isInteger() {
		return isInteger;
	}

	public void setInteger(final boolean isInteger) {
		this.isInteger = isInteger;
	}

	public String getCurLine() {
		return currentLine;
	}

	public void setCurLine(String curLine) {
		this.currentLine = curLine;
	}

	/**
	 * Made public so callers can copy any statement; Object.clone copies references, and
	 * subclasses such as A2LVariable replace their own lists afterwards.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean isNotEvalVarCodedLbl() {
		return isNotEvalVarCodedLbl;
	}

	public void setNotEvalVarCodedLbl(boolean evalVarCodedLbl) {
		this.isNotEvalVarCodedLbl = evalVarCodedLbl;
	}

}
