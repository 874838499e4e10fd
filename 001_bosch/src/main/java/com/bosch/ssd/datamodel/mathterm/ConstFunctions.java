package com.bosch.ssd.datamodel.mathterm;

import com.bosch.ssd.datamodel.util.SSDModelUtils;

/**
 * Class that stores the Const Functions of the SSD model
 */

public abstract class ConstFunctions implements IMathTermElement {

    private boolean forLoopFlag = false;

    private int lineNo;

    private String constName = "";

    private String curLine = "";

    /**
     * A positive err marks an error as already recorded and blocks further reports from
     * printErrorCodeMessage.
     */
    private int err = 0;

    @Override
    public String getMathTermElement() {
        // Constant functions contribute no text to a math term.
        return "";
    }

    /**
     * @return the lineNo
     */
    public int getLineNo() {
        return lineNo;
    }

    /**
     * @param lineNo
     *            the lineNo to set
     */
    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    /**
     * @return the constName
     */
    public String getConstName() {
        return constName;
    }

    /**
     * @param constName
     *            the constName to set
     */
    public void setConstName(String constName) {
        this.constName = constName;
    }

    /**
     * @return the forLoopFlag
     */
    public boolean isForLoopFlag() {
        return forLoopFlag;
    }

    /**
     * @param forLoopFlag
     *            the forLoopFlag to set
     */
    public void setForLoopFlag(boolean forLoopFlag) {
        this.forLoopFlag = forLoopFlag;
    }

    /**
     * @return the curLine
     */
    public String getCurLine() {
        return curLine;
    }

    /**
     * @param curLine
     *            the curLine to set
     */
    public void setCurLine(String curLine) {
        this.curLine = curLine;
    }

    /**
     * @return the err
     */
    public int getErr() {
        return err;
    }

    /**
     * @param err
     *            the err to set
     */
    public void setErr(int err) {
        this.err = err;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The fields declared here are primitives and strings, so the shallow copy from
        // super.clone() leaves them independent of the original.
        return super.clone();
    }

    public void printErrorCodeMessage(SSDModelUtils modUtilInst, int errCode,
            byte constant) {
        // Reports only the first error: nothing is recorded in for-flag mode or once err is
        // positive. An errCode of zero or less does not block, so the next call reports again.
        if (!modUtilInst.isForFlag() && getErr() <= 0) {
            modUtilInst.setDirErrMsg(constant, this.getConstName(),
                    this.getLineNo(), this.getCurLine());
            this.setErr(errCode);
            // remember the name of the constant that caused the error
            modUtilInst.addInConstNameList(this.getConstName());
        }
    }

}
