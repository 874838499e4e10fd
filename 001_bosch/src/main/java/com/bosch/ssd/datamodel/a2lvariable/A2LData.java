/*
 * Wraps the lookups of a parsed A2L file. The constructor takes references to its module, label,
 * system-constant, function and group maps, and caches the measurements map of one module.
 * Characteristic and measurement names can also be collected across all modules as fresh lists,
 * while the map getters hand back the shared maps themselves.
 */
package com.bosch.ssd.datamodel.a2lvariable;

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

public class A2LData {

	private final Map<String, Characteristic> allModulesLabels;

	private final Map<String, SystemConstant> allModulesSystemConstant;

	private final Map<String, Module> moduleMap;

	private final Map<String, Function> allFunctions;

	private final Map<String, Group> groupsMap;

	private final Map<String, Measurement> measurementsMap;

	/**
	 * Requires a2lFileInfo to hold at least one module: the last line calls iterator().next() on
	 * the module map, which throws NoSuchElementException when it is empty.
	 */
	public A2LData(A2LFileInfo a2lFileInfo) {
		this.moduleMap = a2lFileInfo.getModuleMap();
		this.allModulesLabels = a2lFileInfo.getAllModulesLabels();
		this.allModulesSystemConstant = a2lFileInfo.getAllModulesSystemCons();
		this.allFunctions = a2lFileInfo.getAllModulesFunctions();
		this.groupsMap = a2lFileInfo.getAllModulesGroups();
		// Takes whichever module the module map's iterator yields first; measurements of other
		// modules are reached only through getMeasurements.
		this.measurementsMap = moduleMap.entrySet().iterator().next().getValue().getMeasurementsMap();

	}

	/**
	 * Gathers characteristic names from every module in module-map order; nothing is deduplicated,
	 * so a name defined in two modules appears twice.
	 */
	public List<String> getCharacteriscticLables() {
		List<String> characteristicLabels = new ArrayList<>();
		for (Map.Entry<String, Module> moduleEntrySet : moduleMap.entrySet()) {
			Module module = moduleEntrySet.getValue();
			characteristicLabels.addAll(module.getCharacteristicsMap().keySet());
		}
		return characteristicLabels;
	}

	/**
	 * Same walk as getCharacteriscticLables but over measurement names; unlike getMeasurementsMap
	 * it covers all modules.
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
	 * Returns null when no function has that name.
	 */
	public Function getFunction(String functionName) {
		return (Function) getAllFunctions().get(functionName);

	}

	public Map<String, Characteristic> getAllModulesLabels() {
		return allModulesLabels;
	}

	public Map<String, SystemConstant> getAllModulesSystemConstant() {
		return allModulesSystemConstant;
	}

	public Map<String, Module> getModuleMap() {
		return moduleMap;
	}

	public Map<String, Function> getAllFunctions() {
		return allFunctions;
	}

	public Map<String, Group> getGroupsMap() {
		return groupsMap;
	}

	/**
	 * This method is used to get the Map of Measurements from the first module
	 * found.
	 * 
	 * @return Map<String, Measurement> of the first module
	 */
	public Map<String, Measurement> getMeasurementsMap() {
		return measurementsMap;
	}

}
