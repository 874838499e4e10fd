package com.bosch.checkssd.datamodel.a2lvariable;

import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A2LData - to hold a2l data object.
 * 
 * 
 */
public class A2LData {
    private final Map<String, Module> moduleMap;

    private final Map<String, Characteristic> allModulesLabels;

    private final Map<String, SystemConstant> allModulesSystemConstant;

    private final Map<String, Function> allFunctions;

    private final Map<String, Group> groupsMap;
    
    private final Map<String, Measurement> measurementsMap;

    /**
     * This method gives the a2l data model instance.
     * @param a2lFileInfo
     */
    public A2LData(A2LFileInfo a2lFileInfo) {

        // The module map must not be empty. The measurement lookup below calls next() on its
        // iterator, which throws NoSuchElementException when there are no modules.
        moduleMap = a2lFileInfo.getModuleMap();
        allModulesLabels = a2lFileInfo.getAllModulesLabels();
        allModulesSystemConstant = a2lFileInfo.getAllModulesSystemCons();
        allFunctions = a2lFileInfo.getAllModulesFunctions();
        groupsMap = a2lFileInfo.getAllModulesGroups();
        // measurements are taken from the first module only
        measurementsMap = moduleMap.entrySet().iterator().next().getValue().getMeasurementsMap();


    }
    
    /**
     * This method used to get all the characteristics of a2l file.
     * @return characteristic label names
     */
    public List<String> getCharacteriscticLables() {

        // Keys from every module are concatenated in module order. A label name found in several
        // modules appears once per module.
        List<String> characteristicLabels = new ArrayList<>();

        for (Map.Entry<String, Module> moduleEntrySet : moduleMap.entrySet()) {
            Module module = moduleEntrySet.getValue();
            characteristicLabels.addAll(module.getCharacteristicsMap().keySet());
        }

        return characteristicLabels;
    }

    /**
     * Covers all modules, while getMeasurementsMap holds only the first module's measurements.
     */
    public List<String> getMeasurements() {
        List<String> measurements = new ArrayList<>();
        for (Map.Entry<String, Module> moduleEntrySet : moduleMap.entrySet()) {
            Module module = moduleEntrySet.getValue();
            measurements.addAll(module.getMeasurementsMap().keySet());
        }

        return measurements;

    }

    /**
     * @param functionName
     * @return ---> function
     */
    public Function getFunction(String functionName) {
        // Gives null when no function has that name.
        return getAllFunctions().get(functionName);
    }
    

    /** 
     * @return allModulesLabels ---> labels in all modules.
     */
    public Map<String, Characteristic> getAllModulesLabels() {
        return allModulesLabels;
    }

    /** 
     * @return allModulesSystemConstant ---> system constants  in all modules.
     */
    public Map<String, SystemConstant> getAllModulesSystemConstant() {
        return allModulesSystemConstant;
    }

    /** 
     * @return moduleMap ---> module in a2l file.
     */
    public Map<String, Module> getModuleMap() {
        return moduleMap;
    }

    /**
     * @return map functions
     */
    public Map<String, Function> getAllFunctions() {
        return allFunctions;
    }
    

    /**
     * @return  groupsMap
     */
    public Map<String, Group> getGroupsMap() {
        return groupsMap;
    }
    
    /**
     *  @return measurementsMap
     */
    public Map<String, Measurement> getMeasurementsMap() {
        return measurementsMap;
    }
    
}
