/*
 * Collects what parsing one SSD file yields: the ordered statements, constants and variables
 * grouped by name, wildcard variables, a file-wide list of wildcard values, feature name-value
 * pairs and a feature flag. The constructor creates every collection, so no getter returns null
 * unless a setter is handed null. Getters hand out the live collections, so callers fill them in
 * place. The four maps can also be swapped wholesale through setters, while the two lists are
 * final and can only be filled.
 */
package com.bosch.checkssd.datamodel;

import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class will be holding A2L Data and SSD Data when SSD file is parsed.
 * 
 */
public class SSDFile {

    private String fileName;

    private final List<SSDStatement> statements;

    private Map<String, List<Constant>> constants;

    private Map<String, List<A2LVariable>> varMap;

    private Map<String, List<A2LVariable>> wildCardMap;

    private final List<A2LVariable> globalRemWlCrdList;
    
    private Map<String, String> featureValueMap=new HashMap<>();

    private boolean isFeatureIdentified;


    public SSDFile() {
        statements = new ArrayList<>();
        constants = new HashMap<>();
        // A LinkedHashMap keeps variable names in insertion order when iterated, unlike the
        // HashMaps used for constants and wildcards. Going through the setter leaves the map
        // replaceable later.
        setVarMap(new LinkedHashMap<String, List<A2LVariable>>());
        wildCardMap = new HashMap<>();
        featureValueMap.clear();
        globalRemWlCrdList= new ArrayList<>();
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

    /**
     * A replacement map decides the iteration order from then on; a plain HashMap would drop the
     * insertion order set up in the constructor.
     */
    public void setVarMap(final Map<String, List<A2LVariable>> varMap) {
        this.varMap = varMap;
    }

    public Map<String, List<A2LVariable>> getWildCardMap() {
        return wildCardMap;
    }

    public void setWildCardMap(final Map<String, List<A2LVariable>> wildCardMap) {
        this.wildCardMap = wildCardMap;
    }

    /**
     * @return map constants
     */
    public Map<String, List<Constant>> getConstants() {
        return constants;
    }

    /**
     * @param constants ---> map constants
     */
    public void setConstants(final Map<String, List<Constant>> constants) {
        this.constants = constants;
    }
    
    /**
     * @return globalRemWlCrdList --->  wild card label values that will be return globally for the current ssd file
     */
    public List<A2LVariable> getGlobalRemWlCrdList() {
        return globalRemWlCrdList;
    }



    public boolean isFeatureIdentified() {
        return isFeatureIdentified;
    }

    public void setFeatureIdentified(boolean isFeatureIdentified) {
        this.isFeatureIdentified = isFeatureIdentified;
    }
	
	public Map<String, String> getFeatureValueMap() {
		return featureValueMap;
	}

	public void setFeatureValueMap(Map<String, String> featureValueMap) {
		this.featureValueMap = featureValueMap;
	}
	
	
	

}
