package com.bosch.checkssd.datamodel.control;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;

/**
 * <p>
 * class for FLAG statement
 */
public class Flag extends Control {
	/**
	 * False by default, so a flag is global unless set otherwise.
	 */
	private boolean isLocalFlag = false;
	private SSDModelUtils utilInst;

	/**
	 * <p>
	 * evaluate {@code Flag}
	 * </p>
	 * 
	 * @return {@code double} always 0
	 */
	public double evaluate() {
		// A flag adds nothing when evaluated as a term; it always gives 0.
		return 0;
	}

	/**
	 * <p>
	 * evaluate {@code Flag}; nothing to do for a flag
	 * </p>
	 */
	@Override
	public void evalControlStmts(SSDFile ssdFileModel) {

	}

	public Flag(SSDModelUtils utilInst) {
		super();
		// Kept only for getUtilInst; evaluation uses none of it.
		setUtilInst(utilInst);
	}

	/**
	 * <p>
	 * returns true if flag is a local flag and false if flag is a global flag
	 * </p>
	 *
	 * @return {@code boolean} returns true if flag is a local flag
	 */
	public boolean isLocalFlag() {
		return isLocalFlag;
	}

	/**
	 * <p>
	 * set isLocalFlag = true if flag is a local flag
	 * </p>
	 * 
	 * @param isLocalFlag
	 */

	public void setLocalFlag(boolean isLocalFlag) {
		this.isLocalFlag = isLocalFlag;
	}

	/**
	 * <p>
	 * Cloning of the object
	 * </p>
	 * 
	 * @return {@code SSDStatament}
	 * 
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Adds no copying of its own; both fields are as super.clone leaves them.
		return super.clone();

	}

	public SSDModelUtils getUtilInst() {
		return utilInst;
	}

	public void setUtilInst(SSDModelUtils utilInst) {
		this.utilInst = utilInst;
	}

}
