/*
 * Groups report rows under one rule id and version. labelMap maps a key to that key's rows, and
 * the other fields hold a copy flag, copy comments and a summary row for the rule.
 */
package com.bosch.checkssd.reports.rptModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rule Model
 */
public class RuleModel {

    private String ruleID;
    private String versionNo;
    /**
     * The map is created here and has no setter, so callers fill the map returned by getLabelMap
     * directly. Being a HashMap, it has no set key order.
     */
    private final Map<String, List<RowModel>> labelMap = new HashMap<>();
    /**
     * needsCopy is false until setNeedsCopy changes it.
     */
    private boolean needsCopy = false;
    private String copyComments;
    private SummaryRowModel summaryRowModel;

    public String getRuleID() {
        return ruleID;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public Map<String, List<RowModel>> getLabelMap() {
        return labelMap;
    }

    public boolean isNeedsCopy() {
        return needsCopy;
    }

    public void setNeedsCopy(boolean needsCopy) {
        this.needsCopy = needsCopy;
    }

    public String getCopyComments() {
        return copyComments;
    }

    public void setCopyComments(String copyComments) {
        this.copyComments = copyComments;
    }

    public SummaryRowModel getSummaryRowModel() {
        return summaryRowModel;
    }

    public void setSummaryRowModel(SummaryRowModel summaryRowModel) {
        this.summaryRowModel = summaryRowModel;
    }

}
