/*
 * Holds one use-case block of the statement model: the use case, its text fields, three counters
 * and the statements inside the block. As a Control it is evaluated by handing stmtList to the
 * shared SSDModelUtils. EvaluateSSDRules also reads its use case to set the current use case
 * before evaluating each statement. clone copies the statement list through the same utilities.
 */
package com.bosch.checkssd.datamodel.control;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO holding the instance of the use cases <br>
 */
public class UseCaseContactInfo extends Control {

	/**
	 * Stays null until setUseCase is called; EvaluateSSDRules.setUseCaseInfo calls
	 * getUseCase().name() on every such block, so it must be set before evaluation.
	 */
	private UseCases useCase;
	private String contactInfo;
	private String ruleInfo;
	private String ssdNodeInfo;
	private String dependencyInfo;

	private List<SSDStatement> stmtList = new ArrayList<>();

	private List<SSDStatement> repList = new ArrayList<>();

	/**
	 * These counters are only read and written through the accessors below; nothing else in this
	 * class uses them.
	 */
	private int ucCnt;
	private int contactCnt;
	private int endContCnt;

	private final SSDModelUtils utilInst;

	/**
	 * Constructor
	 */
	public UseCaseContactInfo(SSDModelUtils UtilInst) {
		// Text fields start as empty strings and counters at 0, so their getters return "" or 0
		// rather than null until set.
		contactInfo = "";
		ruleInfo = "";
		ssdNodeInfo = "";
		dependencyInfo = "";
		ucCnt = 0;
		contactCnt = 0;
		endContCnt = 0;
		utilInst = UtilInst;
	}

	/**
	 * Getter-method
	 */
	public UseCases getUseCase() {
		return useCase;
	}

	/**
	 * Setter-method
	 */
	public void setUseCase(UseCases useCase) {
		this.useCase = useCase;
	}

	/**
	 * Getter-method
	 */
	public String getContactInfo() {
		return contactInfo;
	}

	/**
	 * Setter-method
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * Getter-method
	 */
	public List<SSDStatement> getStmtList() {
		return stmtList;
	}

	/**
	 * Setter-method
	 */
	public void setStmtList(List<SSDStatement> stmtList) {
		this.stmtList = stmtList;
	}

	/**
	 * evaluates the statements (stmtList) of this UseCaseContactInfo block.
	 */
	@Override
	public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {
		// Uses the inherited for-flag; EvaluateControlRules calls this method and wraps any
		// exception other than CheckSSDException with this block's line number.
		utilInst.evalSSDStatements(stmtList, ssdFileModel, isForFlag());
	}

	/**
	 * Getter-method
	 */
	public List<SSDStatement> getRepList() {
		return repList;
	}

	/**
	 * Setter-method
	 */
	public void setRepList(List<SSDStatement> repList) {
		this.repList = repList;
	}

	/**
	 * Getter-method
	 */
	public int getUcCnt() {
		return ucCnt;
	}

	/**
	 * Setter-method
	 */
	public void setUcCnt(int ucCnt) {
		this.ucCnt = ucCnt;
	}

	/**
	 * Getter-method
	 */
	public int getContactCnt() {
		return contactCnt;
	}

	/**
	 * Setter-method
	 */
	public void setContactCnt(int contactCnt) {
		this.contactCnt = contactCnt;
	}

	/**
	 * Getter-method
	 */
	public int getEndContCnt() {
		return endContCnt;
	}

	/**
	 * Setter-method
	 */
	public void setEndContCnt(int endContCnt) {
		this.endContCnt = endContCnt;
	}

	/**
	 * Getter-method
	 */
	public String getRuleInfo() {
		return ruleInfo;
	}

	/**
	 * Setter-method
	 */
	public void setRuleInfo(String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	/**
	 * Getter-method
	 */
	public String getSsdNodeInfo() {
		return ssdNodeInfo;
	}

	/**
	 * Setter-method
	 */
	public void setSsdNodeInfo(String ssdNodeInfo) {
		this.ssdNodeInfo = ssdNodeInfo;
	}

	/**
	 * Getter-method
	 */
	public String getDependencyInfo() {
		return dependencyInfo;
	}

	/**
	 * Setter-method
	 */
	public void setDependencyInfo(String dependencyInfo) {
		this.dependencyInfo = dependencyInfo;
	}

	/**
	 * Creates a clone of this object with a cloned statement list
	 * 
	 * @return Object clone
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		UseCaseContactInfo uObj = (UseCaseContactInfo) super.clone();
		// Only stmtList is replaced here, and only when non-empty; repList, the other fields and
		// an empty stmtList keep what super.clone produced.
		if (!stmtList.isEmpty()) {
			uObj.stmtList = utilInst.cloneSSDStmtList(stmtList);
		}
		return uObj;
	}

}
