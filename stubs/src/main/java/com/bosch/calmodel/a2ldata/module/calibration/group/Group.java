/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: a GROUP block.
 */
package com.bosch.calmodel.a2ldata.module.calibration.group;

import com.bosch.calmodel.a2ldata.module.LabelList;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants.LabelType;

/**
 * A GROUP: name, ROOT flag and its SUB_GROUP and REF_CHARACTERISTIC names.
 */
public class Group {

    private final String name;
    private boolean root;
    private final LabelList subGroups = new LabelList();
    private final LabelList refCharacteristics = new LabelList();

    /**
     * @param name the group's name
     */
    public Group(String name) {
        this.name = name;
    }

    /**
     * @return the group's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return true when the group has the ROOT flag
     */
    public boolean isRoot() {
        return root;
    }

    /**
     * @param root the ROOT flag
     */
    public void setRoot(boolean root) {
        this.root = root;
    }

    /**
     * @param type which list
     * @return the SUB_GROUP or REF_CHARACTERISTIC names, empty when absent; the list can be added to
     */
    public LabelList getLabelList(LabelType type) {
        return type == LabelType.SUB_GROUP ? subGroups : refCharacteristics;
    }
}
