/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the root of the model of one A2L file.
 */
package com.bosch.calmodel.a2ldata;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;

/**
 * The model of one A2L file: its MODULEs, and views over all of them.
 */
public class A2LFileInfo {

    private final Map<String, Module> moduleMap = new LinkedHashMap<>();

    /**
     * @return MODULE name to module, in file order; the map can be added to
     */
    public Map<String, Module> getModuleMap() {
        return moduleMap;
    }

    /**
     * @return every CHARACTERISTIC and AXIS_PTS of all modules by name (a later module wins a clash)
     */
    public Map<String, Characteristic> getAllModulesLabels() {
        Map<String, Characteristic> all = new LinkedHashMap<>();
        for (Module module : moduleMap.values()) {
            all.putAll(module.getCharacteristicsMap());
            all.putAll(module.getAxisPtsMap());
        }
        return all;
    }

    /**
     * @return every SYSTEM_CONSTANT of all modules by name
     */
    public Map<String, SystemConstant> getAllModulesSystemCons() {
        Map<String, SystemConstant> all = new LinkedHashMap<>();
        moduleMap.values().forEach(module -> all.putAll(module.getSystemConstantsMap()));
        return all;
    }

    /**
     * @return every FUNCTION of all modules by name
     */
    public Map<String, Function> getAllModulesFunctions() {
        Map<String, Function> all = new LinkedHashMap<>();
        moduleMap.values().forEach(module -> all.putAll(module.getFunctionsMap()));
        return all;
    }

    /**
     * @return every GROUP of all modules by name
     */
    public Map<String, Group> getAllModulesGroups() {
        Map<String, Group> all = new LinkedHashMap<>();
        moduleMap.values().forEach(module -> all.putAll(module.getGroupsMap()));
        return all;
    }
}
