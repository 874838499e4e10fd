/*
 * Holds what is gathered from one SSD file: the parsed statements in read order, constants and A2L
 * variables grouped by label, a wildcard map, and feature values. The collections are created once
 * in the constructor. Every getter returns the live object, so callers fill these collections in
 * place, while the setters replace a whole map.
 */
package com.bosch.ssd.datamodel;

import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SSDFile {

	private String fileName;
	// statements read from SSD file.
	private final List<SSDStatement> statements;
	// Map of constant's label and its list of occurrences.
	private Map<String, List<Constant>> constants;
	// Map of label and its list of occurrences.
	private Map<String, List<A2LVariable>> varMap;

	/**
	 * Maps a String key to a list of variables. It is created as a HashMap, so its iteration does
	 * not follow insertion order.
	 */
	private Map<String, List<A2LVariable>> wildCardMap;

	/**
	 * This field is final and has no setter, so there is only one list. Callers add to it through
	 * the getter.
	 */
	private final List<A2LVariable> globalRemWlCrdList;
	private Map<String, String> featureValueMap = new HashMap<String, String>();

	private boolean isFeatureIdentified;

	public SSDFile() {
		statements = new ArrayList<>();
		constants = new HashMap<>();
		// A LinkedHashMap keeps labels in the order they are first put, unlike the HashMaps used
		// for constants and the wildcard map.
		setVarMap(new LinkedHashMap<>());
		this.wildCardMap = new HashMap<>();
		featureValueMap.clear();
		globalRemWlCrdList = new ArrayList<>();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public List<SSDStatement> getStatements() {
		return statements;
	}

	public Map<String, List<A2LVariable>> getVarMap() {
		return varMap;
	}

	public void setVarMap(final Map<String, List<A2LVariable>> varMap) {
		this.varMap = varMap;
	}

	public Map<String, List<A2LVariable>> getWildCardMap() {
		return wildCardMap;
	}

	public void setWildCardMap(final Map<String, List<A2LVariable>> wildCardMap) {
		this.wildCardMap = wildCardMap;
	}

	public Map<String, List<Constant>> getConstants() {
		return constants;
	}

	public void setConstants(final Map<String, List<Constant>> constants) {
		this.constants = constants;
	}

	public List<A2LVariable> getGlobalRemWlCrdList() {
		return globalRemWlCrdList;
	}

	public boolean isFeatureIdentified() {
		return isFeatureIdentified;
	}

	public void setFeatureIdentified(final boolean isFeatureIdentified) {
		this.isFeatureIdentified = isFeatureIdentified;
	}

	public Map<String, String> getFeatureValueMap() {
		return featureValueMap;
	}

	/**
	 * Replaces the map the constructor created, so a reference obtained from the getter before
	 * this call no longer reflects later changes.
	 */
	public void setFeatureValueMap(final Map<String, String> featureValueMap) {
		this.featureValueMap = featureValueMap;
	}

}
