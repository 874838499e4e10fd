/*
 * Holds the state of one FID/DEF check: a single fid verb, a list of def verbs with a per-verb
 * error map, error flags and codes, NOT, wildcard and DIN markers, and a limit verb. The
 * constructor starts with empty strings, an empty list, false flags and a zero error code. Setters
 * store the given references as they are. The def error code list has no setter, so callers add
 * codes through its getter.
 */
package com.bosch.checkssd.datamodel.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FidDefModel {

	private String fidVerb;
	private List<String> defVerbList;

	private boolean isFidVerbErr;
	private boolean isDefVblkErr;
	private boolean isFidExist;

	/**
	 * Created at declaration and replaceable through setDefVerbErr; it maps a def verb to its
	 * error state.
	 */
	private Map<String, Boolean> defVerbErr = new HashMap<String, Boolean>();

	private boolean isNotFlag;
	private boolean isWldCrdFlag;

	private boolean isDinCheck;

	/**
	 * Zero means no fid error code has been set.
	 */
	private int fidErrCode;
	/**
	 * Final, so the list is never replaced; codes are added through getDefErrCodeLst.
	 */
	private final List<Integer> defErrCodeLst;

	private String limverb;

	public FidDefModel() {
		defVerbList = new ArrayList<String>();
		fidVerb = "";
		// Set through the setter so limverb starts empty instead of null.
		setLimverb("");
		isFidVerbErr = false;
		isDefVblkErr = false;
		isFidExist = false;
		isNotFlag = false;
		isWldCrdFlag = false;
		isDinCheck = false;
		fidErrCode = 0;
		defErrCodeLst = new ArrayList<Integer>();
	}

	public String getFidVerb() {
		return fidVerb;
	}

	public void setFidVerb(String fidVerb) {
		this.fidVerb = fidVerb;
	}

	public List<String> getDefVerbList() {
		return defVerbList;
	}

	public void setDefVerbList(List<String> defVerbList) {
		this.defVerbList = defVerbList;
	}

	public boolean isFidVerbErr() {
		return isFidVerbErr;
	}

	public void setFidVerbErr(boolean isFidVerbErr) {
		this.isFidVerbErr = isFidVerbErr;
	}

	public boolean isDefVblkErr() {
		return isDefVblkErr;
	}

	public void setDefVblkErr(boolean isDefVblkErr) {
		this.isDefVblkErr = isDefVblkErr;
	}

	public boolean isFidExist() {
		return isFidExist;
	}

	public void setFidExist(boolean isFidExist) {
		this.isFidExist = isFidExist;
	}

	public Map<String, Boolean> getDefVerbErr() {
		return defVerbErr;
	}

	public void setDefVerbErr(Map<String, Boolean> defVerbErr) {
		this.defVerbErr = defVerbErr;
	}

	public boolean isNotFlag() {
		return isNotFlag;
	}

	public void setNotFlag(boolean isNotFlag) {
		this.isNotFlag = isNotFlag;
	}

	public boolean isWldCrdFlag() {
		return isWldCrdFlag;
	}

	public void setWldCrdFlag(boolean isWldCrdFlag) {
		this.isWldCrdFlag = isWldCrdFlag;
	}

	public boolean isDinCheck() {
		return isDinCheck;
	}

	public void setDinCheck(boolean isDinCheck) {
		this.isDinCheck = isDinCheck;
	}

	public int getFidErrCode() {
		return fidErrCode;
	}

	public void setFidErrCode(int fidErrCode) {
		this.fidErrCode = fidErrCode;
	}

	/**
	 * Returns the live list, so changes made by the caller are kept in this model.
	 */
	public List<Integer> getDefErrCodeLst() {
		return defErrCodeLst;
	}

	public String getLimverb() {
		return limverb;
	}

	public void setLimverb(String limverb) {
		this.limverb = limverb;
	}

}
