package com.bosch.ssd.datamodel.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the verbs, flags and error codes for one FID/DEF check. A new instance starts with empty
 * strings and lists, all flags false and error code 0.
 */
public class FidDefModel {
    private String fidVerb;
    private List<String> defVerbList;
    private boolean isFidVerbErr;
    /**
     * Can be replaced, or set to null, through setDefVerbErr.
     */
    private Map<String, Boolean> defVerbErr = new HashMap<String, Boolean>();
    private boolean isDefVblkErr;
    private boolean isFidExist;
    private boolean isNotFlag;
    private boolean isWldCrdFlag;
    private boolean isDinCheck;
    private int fidErrCode;
    /**
     * Final, so the list itself is never replaced. Callers add codes through the list returned by
     * the getter.
     */
    private final List<Integer> defErrCodeLst;
    private String limverb;

    /**
     * Constructor FidDefModel initializes a new instance
     */
    public FidDefModel() {
        this.defVerbList = new ArrayList<String>();
        this.fidVerb = "";
        // Set through the setter, so limverb starts as an empty string rather than null.
        this.setLimverb("");
        this.isFidVerbErr = false;
        this.isDefVblkErr = false;
        this.isFidExist = false;
        isNotFlag = false;
        isWldCrdFlag = false;
        isDinCheck = false;
        this.fidErrCode = 0;
        this.defErrCodeLst = new ArrayList<Integer>();
    }

    /**
     * @return Returns the fidVerb.
     */
    public String getFidVerb() {
        return fidVerb;
    }

    /**
     * @param fidVerb
     *            The fidVerb to set.
     */
    public void setFidVerb(String fidVerb) {
        this.fidVerb = fidVerb;
    }

    /**
     * @return Returns the defVerbList.
     */
    public List<String> getDefVerbList() {
        // Returns the live list, not a copy. Changes made by callers show up in this model.
        return defVerbList;
    }

    /**
     * @param defVerbList
     *            The defVerbList to set.
     */
    public void setDefVerbList(List<String> defVerbList) {
        this.defVerbList = defVerbList;
    }

    /**
     * @return Returns the isFidVerbErr.
     */
    public boolean isFidVerbErr() {
        return isFidVerbErr;
    }

    /**
     * @param isFidVerbErr
     *            The isFidVerbErr to set.
     */
    public void setFidVerbErr(boolean isFidVerbErr) {
        this.isFidVerbErr = isFidVerbErr;
    }

    /**
     * @return Returns the isDefVblkErr.
     */
    public boolean isDefVblkErr() {
        return isDefVblkErr;
    }

    /**
     * @param isDefVblkErr
     *            The isDefVblkErr to set.
     */
    public void setDefVblkErr(boolean isDefVblkErr) {
        this.isDefVblkErr = isDefVblkErr;
    }

    /**
     * @return Returns the isFidExist.
     */
    public boolean isFidExist() {
        return isFidExist;
    }

    /**
     * @param isFidExist
     *            The isFidExist to set.
     */
    public void setFidExist(boolean isFidExist) {
        this.isFidExist = isFidExist;
    }

    /**
     * @return the defVerbErr
     */
    public Map<String, Boolean> getDefVerbErr() {
        return defVerbErr;
    }

    /**
     * @param defVerbErr
     *            the defVerbErr to set
     */
    public void setDefVerbErr(Map<String, Boolean> defVerbErr) {
        this.defVerbErr = defVerbErr;
    }

    /**
     * @return the isNotFlag
     */
    public boolean isNotFlag() {
        return isNotFlag;
    }

    /**
     * @param isNotFlag
     *            the isNotFlag to set
     */
    public void setNotFlag(boolean isNotFlag) {
        this.isNotFlag = isNotFlag;
    }

    /**
     * @return the isWldCrdFlag
     */
    public boolean isWldCrdFlag() {
        return isWldCrdFlag;
    }

    /**
     * @param isWldCrdFlag
     *            the isWldCrdFlag to set
     */
    public void setWldCrdFlag(boolean isWldCrdFlag) {
        this.isWldCrdFlag = isWldCrdFlag;
    }

    /**
     * @return the isDinCheck
     */
    public boolean isDinCheck() {
        return isDinCheck;
    }

    /**
     * @param isDinCheck
     *            the isDinCheck to set
     */
    public void setDinCheck(boolean isDinCheck) {
        this.isDinCheck = isDinCheck;
    }

    /**
     * @return the fidErrCode
     */
    public int getFidErrCode() {
        return fidErrCode;
    }

    /**
     * @param fidErrCode
     *            the fidErrCode to set
     */
    public void setFidErrCode(int fidErrCode) {
        this.fidErrCode = fidErrCode;
    }

    /**
     * @return the defErrCodeLst
     */
    public List<Integer> getDefErrCodeLst() {
        // Returns the live list. This is the only way to add or remove error codes.
        return defErrCodeLst;
    }



    /**
     * @return the limverb
     */
    public String getLimverb() {
        return limverb;
    }



    /**
     * @param limverb
     *            the limverb to set
     */
    public void setLimverb(String limverb) {
        this.limverb = limverb;
    }


}
