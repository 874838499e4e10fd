package com.bosch.checkssd.reports.summaryReport;

import com.bosch.calcomp.commonutil.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The Class UseCaseSummary stores all the usecase information.
 */
public class UseCaseSummary {

    /** The usecase group. */
    private String usecaseGroup;

    /** The datasets. */
    private Set<String> datasets;

    /** The cell address. */
    private Map<String, String> cellAddress;

    /** The row number. */
    private int rowNum = 0;

    /** The rule id. */
    private String ruleId;

    /** The is OK status. */
    private boolean isOKStatus = true;

    /**
     * Gets the usecase group.
     *
     * @return the usecase group
     */
    public String getUsecaseGroup() {
        return usecaseGroup;
    }

    /**
     * Sets the usecase group.
     *
     * @param usecaseGroup
     *            the new usecase group
     */
    public void setUsecaseGroup(String usecaseGroup) {
        this.usecaseGroup = usecaseGroup;
    }

    /**
     * Gets the datasets.
     *
     * @return the datasets
     */
    public Set<String> getDatasets() {
        // Created lazily as a HashSet, so dataset order is not kept and duplicates are ignored;
        // callers add to the returned set directly.
        if (null == datasets) {
            datasets = new HashSet<>();
        }
        return datasets;
    }

    /**
     * Sets the datasets.
     *
     * @param datasets
     *            the new datasets
     */
    public void setDatasets(Set<String> datasets) {
        // Passing null is allowed; the next getDatasets call then creates an empty set.
        this.datasets = datasets;
    }

    /**
     * Gets the cell address.
     *
     * @return the cell address
     */
    public Map<String, String> getCellAddress() {
        // Keyed by the dataset string and created lazily, so callers can put into it without a
        // null check.
        if (CommonUtils.isNull(cellAddress)) {
            cellAddress = new HashMap<>();
        }
        return cellAddress;
    }

    /**
     * Sets the cell address.
     *
     * @param cellAddress
     *            the new cell address
     */
    public void setCellAddress(Map<String, String> cellAddress) {
        this.cellAddress = cellAddress;
    }

    /**
     * Gets the rowNum.
     *
     * @return the rowNum number
     */
    public int getRowNum() {
        // Defaults to 0 until a row is assigned.
        return rowNum;
    }

    /**
     * Sets the rowNum.
     *
     * @param rowNum
     *            the new rowNum
     */
    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * Gets the rule id.
     *
     * @return the rule id
     */
    public String getRuleId() {
        return ruleId;
    }

    /**
     * Sets the rule id.
     *
     * @param ruleId
     *            the new rule id
     */
    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * Checks if is OK status.
     *
     * @return true, if is OK status
     */
    public boolean isOKStatus() {
        // Starts as true, so a new summary counts as OK until it is set otherwise.
        return isOKStatus;
    }

    /**
     * Sets the OK status.
     *
     * @param isOKStatus
     *            the new OK status
     */
    public void setOKStatus(boolean isOKStatus) {
        this.isOKStatus = isOKStatus;
    }
}
