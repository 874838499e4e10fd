/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a MODULE block.
 */
package com.bosch.calmodel.a2ldata.module;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bosch.calmodel.a2ldata.module.calibration.group.Function;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.measure.Measurement;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;

/**
 * A MODULE: its labels, measurements, verbal tables, system constants, functions and groups, each map by
 * name in file order. The maps can be added to.
 */
public class Module {

    private final String name;
    private final String byteOrder;
    private final Map<String, Characteristic> characteristicsMap = new LinkedHashMap<>();
    private final Map<String, CharacteristicValueBlock> characteristicValueBlockMap = new LinkedHashMap<>();
    private final Map<String, AxisPts> axisPtsMap = new LinkedHashMap<>();
    private final Map<String, Measurement> measurementsMap = new LinkedHashMap<>();
    private final Map<String, CompuTable> compuVtabsMap = new LinkedHashMap<>();
    private final Map<String, SystemConstant> systemConstantsMap = new LinkedHashMap<>();
    private final Map<String, Function> functionsMap = new LinkedHashMap<>();
    private final Map<String, Group> groupsMap = new LinkedHashMap<>();

    /**
     * @param name the module's name
     * @param byteOrder the MOD_COMMON BYTE_ORDER
     */
    public Module(String name, String byteOrder) {
        this.name = name;
        this.byteOrder = byteOrder;
    }

    /**
     * @return the module's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the MOD_COMMON BYTE_ORDER: MSB_LAST (little endian, also when absent) or MSB_FIRST (big endian)
     */
    public String getByteOrder() {
        return byteOrder;
    }

    /**
     * @return the CHARACTERISTICs (AXIS_PTS are in {@link #getAxisPtsMap()})
     */
    public Map<String, Characteristic> getCharacteristicsMap() {
        return characteristicsMap;
    }

    /**
     * @return the CHARACTERISTICs of type VAL_BLK
     */
    public Map<String, CharacteristicValueBlock> getCharacteristicValueBlockMap() {
        return characteristicValueBlockMap;
    }

    /**
     * @return the AXIS_PTS
     */
    public Map<String, AxisPts> getAxisPtsMap() {
        return axisPtsMap;
    }

    /**
     * @return the MEASUREMENTs
     */
    public Map<String, Measurement> getMeasurementsMap() {
        return measurementsMap;
    }

    /**
     * @return the COMPU_VTAB and COMPU_VTAB_RANGE tables
     */
    public Map<String, CompuTable> getCompuVtabsMap() {
        return compuVtabsMap;
    }

    /**
     * @return the MOD_PAR SYSTEM_CONSTANTs
     */
    public Map<String, SystemConstant> getSystemConstantsMap() {
        return systemConstantsMap;
    }

    /**
     * @return the FUNCTIONs
     */
    public Map<String, Function> getFunctionsMap() {
        return functionsMap;
    }

    /**
     * @return the GROUPs
     */
    public Map<String, Group> getGroupsMap() {
        return groupsMap;
    }
}
