package com.bosch.ssd.datamodel.control;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.UseCases;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that stores the Usecase Contact info expressions of the block of SSD
 * conrol structure
 */
public class UseCaseContactInfo extends Control {

    private UseCases useCase;

    private String contactInfo;

    private String ruleInfo;

    private String ssdNodeInfo;

    private String dependencyInfo;

    private List<SSDStatement> stmtList = new ArrayList<>();

    private List<SSDStatement> repList = new ArrayList<>();

    private int ucCnt;

    private int contactCnt;

    private int endContCnt;

    private final SSDModelUtils utilInst;

    /**
     * Text fields start as empty strings and counters at zero, so getters return "" rather than
     * null until a setter passes null. useCase stays null until setUseCase is called.
     */
    public UseCaseContactInfo(SSDModelUtils utilInst) {
        this.contactInfo = "";
        this.ruleInfo = "";
        this.ssdNodeInfo = "";
        this.dependencyInfo = "";
        this.ucCnt = 0;
        this.contactCnt = 0;
        this.endContCnt = 0;
        this.utilInst = utilInst;
    }

    // GETTERS AND SETTERS

    /**
     * Gets the use case.
     *
     * @return the use case
     */
    public UseCases getUseCase() {
        return useCase;
    }

    /**
     * Sets the use case.
     *
     * @param useCase
     *            the new use case
     */
    public void setUseCase(UseCases useCase) {
        this.useCase = useCase;
    }

    /**
     * Gets the contact info.
     *
     * @return the contact info
     */
    public String getContactInfo() {
        return contactInfo;
    }

    /**
     * Sets the contact info.
     *
     * @param contactInfo
     *            the new contact info
     */
    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Gets the stmt list.
     *
     * @return the stmt list
     */
    public List<SSDStatement> getStmtList() {
        // Returns the live list. Statements added through it become part of this control and are
        // evaluated by evalControlStmts.
        return stmtList;
    }

    /**
     * Sets the stmt list.
     *
     * @param stmtList
     *            the new stmt list
     */
    public void setStmtList(List<SSDStatement> stmtList) {
        // Stores the given list by reference, so later changes by the caller show up here. A null
        // list makes clone throw NullPointerException.
        this.stmtList = stmtList;
    }

    /**
     * Evaluates the statemnts that are part of this control
     *
     * @param ssdFileModel
     *            the ssd file model
     * @throws CheckSSDException
     */
    @Override
    public void
            evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {
        // This control's for-flag is passed on, so the statements are evaluated in the same
        // for-loop mode as the control itself.
        utilInst.evalSSDStatements(stmtList, ssdFileModel, this.isForFlag());
    }

    /**
     * Gets the rep list.
     *
     * @return the rep list
     */
    public List<SSDStatement> getRepList() {
        return repList;
    }

    /**
     * Sets the rep list.
     *
     * @param repList
     *            the new rep list
     */
    public void setRepList(List<SSDStatement> repList) {
        // Stored by reference, like stmtList.
        this.repList = repList;
    }

    /**
     * Gets the uc cnt.
     *
     * @return the uc cnt
     */
    public int getUcCnt() {
        return ucCnt;
    }

    /**
     * Sets the uc cnt.
     *
     * @param ucCnt
     *            the new uc cnt
     */
    public void setUcCnt(int ucCnt) {
        this.ucCnt = ucCnt;
    }

    /**
     * Gets the contact cnt.
     *
     * @return the contact cnt
     */
    public int getContactCnt() {
        return contactCnt;
    }

    /**
     * Sets the contact cnt.
     *
     * @param contactCnt
     *            the new contact cnt
     */
    public void setContactCnt(int contactCnt) {
        this.contactCnt = contactCnt;
    }

    /**
     * Gets the end cont cnt.
     *
     * @return the end cont cnt
     */
    public int getEndContCnt() {
        return endContCnt;
    }

    /**
     * Sets the end cont cnt.
     *
     * @param endContCnt
     *            the new end cont cnt
     */
    public void setEndContCnt(int endContCnt) {
        this.endContCnt = endContCnt;
    }

    /**
     * Gets the rule info.
     *
     * @return the rule info
     */
    public String getRuleInfo() {
        return ruleInfo;
    }

    /**
     * Sets the rule info.
     *
     * @param ruleInfo
     *            the new rule info
     */
    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    /**
     * Gets the ssd node info.
     *
     * @return the ssd node info
     */
    public String getSsdNodeInfo() {
        return ssdNodeInfo;
    }

    /**
     * Sets the ssd node info.
     *
     * @param ssdNodeInfo
     *            the new ssd node info
     */
    public void setSsdNodeInfo(String ssdNodeInfo) {
        this.ssdNodeInfo = ssdNodeInfo;
    }

    /**
     * @return the dependencyInfo
     */
    public String getDependencyInfo() {
        return dependencyInfo;
    }

    /**
     * @param dependencyInfo
     *            the dependencyInfo to set
     */
    public void setDependencyInfo(String dependencyInfo) {
        this.dependencyInfo = dependencyInfo;
    }

    // METHODS

    @Override
    public Object clone() throws CloneNotSupportedException {
        UseCaseContactInfo uObj;
        uObj = (UseCaseContactInfo) super.clone();
        // Only a non-empty stmtList is replaced by the copy from cloneSSDStmtList. An empty
        // stmtList, repList and every other field keep whatever super.clone() produced.
        if (!this.stmtList.isEmpty()) {
            uObj.stmtList = utilInst.cloneSSDStmtList(this.stmtList);
        }
        return uObj;
    }

}
