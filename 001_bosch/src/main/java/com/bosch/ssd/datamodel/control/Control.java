package com.bosch.ssd.datamodel.control;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;

/**
 * Base type for control statements that are evaluated against an SSD file; each subclass supplies
 * evalControlStmts.
 */
public abstract class Control extends SSDStatement {

	/** This flag is used to identify the control is of type for statement */
	private boolean isForFlag =false;
	/** According to this count End statement will be executed */
	private int ctrlEndCnt =0;

	/** Stores the SSD statement type */
	private byte ssdStmtype=0;
	
	/**
	 * The method is to get whether control is for statement
	 * @return This method returns true if for statement is present
	 */
	public boolean isForFlag() {
		return isForFlag;
	}
	/**
	 * This method will set the for condition flag when for statement is present inside control statement
	 * @param isForFlag It will be true if statement is for statement
	 */
	public void setForFlag(boolean isForFlag) {
		this.isForFlag = isForFlag;
	}
	/**
	 * Evaluates the control statement against the given SSD file
	 * @param ssdFileModel the SSD file model
	 * @throws CheckSSDException 
	 */
	public abstract void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException;
	
	/**
	 * @return the ctrlEndCnt
	 */
	public int getCtrlEndCnt() {
		return ctrlEndCnt;
	}
	
	/**
	 * @param ctrlEndCnt the ctrlEndCnt to set
	 */
	public void setCtrlEndCnt(int ctrlEndCnt) {
		this.ctrlEndCnt = ctrlEndCnt;
	}
	/**
	 * Made public so that subclasses can call it and then replace their own mutable collections
	 * with copies.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}




	/**
	 * @return the ssdStmtype
	 */
	public byte getSsdStmtype() {
		return ssdStmtype;
	}
	/**
	 * @param ssdStmtype the ssdStmtype to set
	 */
	public void setSsdStmtype(byte ssdStmtype) {
		this.ssdStmtype = ssdStmtype;
	}
}
