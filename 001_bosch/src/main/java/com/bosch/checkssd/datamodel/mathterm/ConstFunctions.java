package com.bosch.checkssd.datamodel.mathterm;

import com.bosch.checkssd.datamodel.util.SSDModelUtils;

/**
 * Base class for constant functions used as math term elements.
 *
 */
public abstract class ConstFunctions implements IMathTermElement {
	private int lineNo;
	private String constName = "";
    //the current line of the ssd rule file being executed
    private String curLine = "";
    private int err = 0;
	private boolean forLoopFlag = false;
	
	/**
	 * Returns an empty string unless a subclass overrides it.
	 */
	@Override
	public String getMathTermElement() {
		return "";
	}
	public int getLineNo() {
		return lineNo;
	}

	/**
	 * @param lineNo the lineNo to set
	 */
	public void setLineNo(final int lineNo) {
		this.lineNo = lineNo;
	}


	/**
	 * @return the constName
	 */
	public String getConstName() {
		return constName;
	}

	/**
	 * @param constName the constName to set
	 */
	public void setConstName(final String constName) {
		this.constName = constName;
	}
	
	/**
	 * @return the forLoopFlag
	 */
	public boolean isForLoopFlag() {
		return forLoopFlag;
	}
	
	/**
	 * @param forLoopFlag the forLoopFlag to set
	 */
	public void setForLoopFlag(final boolean forLoopFlag) {
		this.forLoopFlag = forLoopFlag;
	}

	/**
	 * @return the curLine
	 */
	public String getCurLine() {
		return curLine;
	}

	/**
	 * @param curLine the curLine to set
	 */
	public void setCurLine(final String curLine) {
		this.curLine = curLine;
	}

	/**
	 * @return the err
	 */
	public int getErr() {
		return err;
	}

	/**
	 * @param err the err to set
	 */
	public void setErr(final int err) {
		this.err = err;
	}
	
	/**
	 * Object.clone copies this class's fields as they are; all of them are primitives or Strings.
	 */
	@Override
	public Object clone() throws  CloneNotSupportedException {
        return super.clone();
    }
	
    /**
     * Reports only the first error of this element. Nothing is reported while the for flag is set
     * or once err is positive, and a positive errCode blocks later reports.
     */
    public void printErrorCodeMessage(SSDModelUtils modUtilInst, int errCode, byte constant)
	{
    	if (!modUtilInst.isForFlag() && (getErr() <= 0)) {
    		modUtilInst.setDirErrMsg(constant, getConstName(), this, errCode);
    		setErr(errCode);
    		modUtilInst.addInConstNameList(getConstName());
    	}
	}
}
