package com.bosch.checkssd.datamodel.control;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.exception.CheckSSDException;

/**
 * This is the abstract super class for all control statements. The
 * class defines the method and variables which are responsible for
 * execution of control nodes.
 * 
 */

public abstract class Control extends SSDStatement {
	/**
	 * Boolean flag to indicate whether it is a 'forall' control statement
	 */
	private boolean isForFlag = false;
	
	/**
	 * Starts at 0 and is only changed through setCtrlEndCnt.
	 */
	private int ctrlEndCnt = 0;
	
	/**
	 * Starts at 0 until set through setSsdStmtype.
	 */
	private byte ssdStmtype = 0;
	
	/**
	 * Method to get the indicate whether it is a 'forall' control statement
	 * 
	 * @return flag
	 */
	public boolean isForFlag() {
		return isForFlag;
	}
	
	/**
	 * Method to set the indicate whether it is a 'forall' control statement
	 * 
	 * @param iforFlag as a boolean value
	 */
	public void setForFlag(final boolean iforFlag) {
		this.isForFlag = iforFlag;
	}
	
	/**
	 * Method to evaluate the contents of the control statements.
	 * 
	 * @param ssdFile as a SSDFile object
	 * @throws CheckSSDException on internal error
	 *  
	 */
	public abstract void evalControlStmts(final SSDFile ssdFile) throws CheckSSDException;

	/**
	 * Does abstract member retrieval of control count.
	 * 
	 * @return int control count
	 */
	public int getCtrlEndCnt() {
		return ctrlEndCnt;
	}

	/**
	 * Does abstract member assignment of control count.
	 * 
	 * @param ctrlEndCnt1 control count
	 */
	public void setCtrlEndCnt(final int ctrlEndCnt1) {
		this.ctrlEndCnt = ctrlEndCnt1;
	}
	
	
	/**
	 * Clones the object.
	 * 
	 * @return Clone
	 * @exception CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
        // All fields declared here are primitives, so the shallow copy from super.clone fully
        // duplicates this level.
        Control control = (Control) super.clone();
		return control;
		
	}

	public byte getSsdStmtype() {
		return ssdStmtype;
	}

	public void setSsdStmtype(byte ssdStmtype) {
		this.ssdStmtype = ssdStmtype;
	}
}
