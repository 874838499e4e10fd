package com.bosch.checkssd.datamodel;

/**
 * This is abstract class for SSD Statements.
 * 
 */
public abstract class SSDStatement implements Cloneable{

    /**
     * Stored as given, with no range check.
     */
    private int error;

    private int lineNo;

    private boolean isGlobalFlag = false;

    private boolean isInteger = false;
    
    /**
     * Starts empty rather than null, so getCurLine never returns null unless setCurLine is given
     * null.
     */
    private String currentLine ="";
    
    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    private boolean isNotEvalVarCodedLbl=true;


    public SSDStatement() {
    }
    
    /**
     * This method gets the error flag.
     * 
     * @return error
     */
    public int getError() {
        return error;
    }

    /**
     * This method used to set the error flag.
     * 
     * @param error
     */
    public void setError(final int error) {
        this.error = error;
    }

    /**
     * This method gets the line number.
     * 
     * @return lineNo
     */
    public int getLineNo() {
        return lineNo;
    }

    /**
     * This method used to set the line number.
     * 
     * @param lineNo
     */
    public void setLineNo(final int lineNo) {
        this.lineNo = lineNo;
    }

    /**
     * 
     * This method used to get the global flag.
     * 
     * @return isGlobalFlag
     */
    public boolean isGlobalFlag() {
        return isGlobalFlag;
    }

    /**
     * This method used to set the global flag.
     * 
     * @param isGlobalFlag
     */
    public void setGlobalFlag(final boolean isGlobalFlag) {
        this.isGlobalFlag = isGlobalFlag;
    }

    /**
     * This method used to get the int flag.
     * 
     * @return isInteger
     */
    public boolean isInteger() {
        return isInteger;
    }

    /**
     * This method used to set the int flag.
     * 
     * @param isInteger
     */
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
     * Object.clone gives a shallow copy. The fields here are primitives and a String, so the copy
     * stands alone. Subclasses with mutable fields must replace them after calling this.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isNotEvalVarCodedLbl() {
        return isNotEvalVarCodedLbl;
    }

    /**
     * The value is stored as passed; it is not inverted despite the parameter name.
     */
    public void setNotEvalVarCodedLbl(boolean evalVarCodedLbl) {
        this.isNotEvalVarCodedLbl = evalVarCodedLbl;
    }
}
