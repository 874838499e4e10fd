/*
 * Holds the mutable state of one batch run in a single shared object that getInstance creates
 * lazily and that clearInstance or setBatchReport replaces. UseCaseComparator reads and writes
 * this state as it works through each label: it records the label's current calibration value and
 * rule info, and files use-case groups under label, rule id and A2L file. It also appends EQ or
 * NEQ status entries and reads the dataset info list and the OK label names. Everything
 * accumulates across datasets until the instance is cleared. Three maps start as null and are
 * created on first get; every other collection starts empty.
 */
package com.bosch.checkssd.reports.summaryReport;

import com.bosch.calmodel.caldataphy.CalDataPhy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The Class CheckSSDBatchRun, maintains the batch run instances in a single class.
 */
public class CheckSSDBatchRun {

    /** The batch report instance. */
    private static CheckSSDBatchRun batchReport = null;

    /** The batch groups. */
    private Map<String, CheckSSDBatchGroup> batchGroups;

    /** The usecase groups. */
    private SortedMap<String, Map<CalDataPhy, UseCaseSummary>> usecaseGroups;

    /** The usecase groups ext. */
    private SortedMap<String, Map<CalDataPhy, UseCaseSummary>> usecaseGroupsExt;

    /**
     * UseCaseComparator appends "EQ" when a label's calibration data and rule version match an
     * existing group, and "NEQ" otherwise, so this list grows by about one entry per grouped
     * label; only setStatusList or a new instance resets it.
     */
    private List<String> statusList = new ArrayList<>();

    private int sheetIndex;

    /**
     * Starts at 1, like hdrCnt and dFCounter, while dataSetCnt starts at 0; nothing in this class
     * changes these counters, so callers must set them through the setters.
     */
    private int grpIndex = 1;

    private List<String> hexList = new ArrayList<>();

    private int hdrCnt = 1;

    private List<String> summaryHexHeaderList = new ArrayList<>();

    private List<String> summaryHexHeaderAddList = new ArrayList<>();

    private int dataSetCnt = 0;

    /**
     * Keyed by label name; each grouping call overwrites the label's entry, so only the latest
     * calibration value per label is kept, in first-insertion order.
     */
    private Map<String, CalDataPhy> curCalDataPhyMap = new LinkedHashMap<>();

    /**
     * Read through getPrevCalDataPhyMap but written through setCompCalDataPhyMap; both names reach
     * this one field.
     */
    private Map<String, Map<String, CalDataPhy>> compCalDataPhyMap = new LinkedHashMap<>();

    private Map<String, List<String>> dataFileMap = new HashMap<>();

    private int dFCounter = 1;

    private Map<String, List<String>> removeSheetMap = new HashMap<>();

    private Map<String, String> statusMap = new HashMap<>();

    private List<String> summaryHexFileAddList = new ArrayList<>();

    private List<String> ssdList = new ArrayList<>();

    private Map<String, List<String>> ssdFileMap = new HashMap<>();

    /**
     * Label to rule info string (rule id and version joined by ":"), overwritten per label on each
     * grouping call, like the calibration map.
     */
    private Map<String, String> curSSDRuleMap = new LinkedHashMap<>();

    private Map<String, Map<String, String>> prevSSDRuleMap = new LinkedHashMap<>();

    private boolean isLastDataset;

    private String excelfilepath = "";

    private String externalExlFilePath = "";

    /**
     * isLblAvailable scans every list in this map for the label and ignores the keys, so a label
     * listed under any key counts as found.
     */
    private Map<String, List<String>> okLblNames = new LinkedHashMap<>();

    /**
     * A new group also gets a "NEQ" status when this list has at least two entries and the
     * second-to-last one does not contain the current dataset string; for entries [d1, d2], d1 is
     * the one checked.
     */
    private List<String> datasetInfoList = new ArrayList<>();

    /**
     * Replaces the shared instance; passing null acts like clearInstance, so the next getInstance
     * builds a fresh, empty run.
     */
    public static void setBatchReport(CheckSSDBatchRun batchReport) {
        CheckSSDBatchRun.batchReport = batchReport;
    }

    /**
     * Gets the batch groups.
     *
     * @return the batch groups
     */
    public Map<String, CheckSSDBatchGroup> getBatchGroups() {
        // Lazy creation means setBatchGroups(null) is undone on the next get, which returns a new
        // empty HashMap.
        if (null == batchGroups) {
            batchGroups = new HashMap<>();
        }
        return batchGroups;
    }

    /**
     * Sets the batch groups.
     *
     * @param batchGroups
     *            the batch groups
     */
    public void setBatchGroups(Map<String, CheckSSDBatchGroup> batchGroups) {
        this.batchGroups = batchGroups;
    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static CheckSSDBatchRun getInstance() {

        // Every caller shares this one object, so state from earlier datasets stays visible until
        // the instance is cleared or replaced.
        if (null == batchReport) {
            batchReport = new CheckSSDBatchRun();
        }
        return batchReport;
    }

    /**
     * Clear instance.
     */
    public static void clearInstance() {
        // Only drops the shared reference. Code that still holds the old object keeps seeing its
        // old state, while the next getInstance starts with all fields at their initial values.
        batchReport = null;
    }

    /**
     * A TreeMap, so group keys (label, ":", rule id, A2L file) iterate in sorted string order
     * rather than in insertion order.
     */
    public SortedMap<String, Map<CalDataPhy, UseCaseSummary>> getUsecaseGroups() {
        if (null == usecaseGroups) {
            usecaseGroups = new TreeMap<>();
        }
        return usecaseGroups;
    }

    /**
     * Gets the usecase groups for ext.
     *
     * @return the usecaseGroupsExt
     */
    public SortedMap<String, Map<CalDataPhy, UseCaseSummary>> getUsecaseGroupsForExt() {
        // Kept apart from usecaseGroups and filled by setUseCaseInfoGroupExt; clearUseCaseGroup
        // and createUsecaseGroups do not touch this map.
        if (null == usecaseGroupsExt) {
            usecaseGroupsExt = new TreeMap<>();
        }
        return usecaseGroupsExt;
    }

    public void setUsecaseGroups(SortedMap<String, Map<CalDataPhy, UseCaseSummary>> usecaseGroups) {
        this.usecaseGroups = usecaseGroups;
    }

    /**
     * Discards any existing groups and returns the new empty map; this has the same effect as
     * clearUseCaseGroup followed by getUsecaseGroups.
     */
    public Map<String, Map<CalDataPhy, UseCaseSummary>> createUsecaseGroups() {
        usecaseGroups = new TreeMap<>();
        return usecaseGroups;
    }

    public void clearUseCaseGroup() {
        // Setting null rather than clearing means maps already handed out keep their entries; the
        // next getUsecaseGroups creates an empty TreeMap.
        usecaseGroups = null;
    }

    public List<String> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<String> statusList) {
        // Stores the caller's list itself, so later changes made through either reference are seen
        // by both; the other setters behave the same way.
        this.statusList = statusList;
    }

    public int getGrpIndex() {
        return grpIndex;
    }

    public void setGrpIndex(int grpIndex) {
        this.grpIndex = grpIndex;
    }

    public List<String> getHexList() {
        return hexList;
    }

    public void setHexList(List<String> headerHexList) {
        hexList = headerHexList;
    }

    public int getHdrCnt() {
        return hdrCnt;
    }

    public void setHdrCnt(int hdrCnt) {
        this.hdrCnt = hdrCnt;
    }

    public List<String> getSummaryHexHeaderList() {
        return summaryHexHeaderList;
    }

    public void setSummaryHexHeaderList(List<String> summaryHexHeaderList) {
        this.summaryHexHeaderList = summaryHexHeaderList;
    }

    public List<String> getSummaryHexHeaderAddList() {
        return summaryHexHeaderAddList;
    }

    public void setSummaryHexHeaderAddList(List<String> summaryHexHeaderAddList) {
        this.summaryHexHeaderAddList = summaryHexHeaderAddList;
    }

    public int getDataSetCnt() {
        return dataSetCnt;
    }

    public void setDataSetCnt(int dataSetCnt) {
        this.dataSetCnt = dataSetCnt;
    }

    public Map<String, CalDataPhy> getCurCalDataPhyMap() {
        return curCalDataPhyMap;
    }

    public void setCurCalDataPhyMap(Map<String, CalDataPhy> curCalDataPhyMap) {
        this.curCalDataPhyMap = curCalDataPhyMap;
    }

    public Map<String, Map<String, CalDataPhy>> getPrevCalDataPhyMap() {
        return compCalDataPhyMap;
    }

    public void setCompCalDataPhyMap(Map<String, Map<String, CalDataPhy>> compCalDataPhyMap) {
        this.compCalDataPhyMap = compCalDataPhyMap;
    }

    public Map<String, List<String>> getDataFileMap() {
        return dataFileMap;
    }

    public void setDataFileMap(Map<String, List<String>> dataFileMap) {
        this.dataFileMap = dataFileMap;
    }

    public int getDFCounter() {
        return dFCounter;
    }

    public void setDFCounter(int dFCounter) {
        this.dFCounter = dFCounter;
    }

    public Map<String, String> getStatusMap() {
        return statusMap;
    }

    public void setStatusMap(Map<String, String> statusMap) {
        this.statusMap = statusMap;
    }

    public List<String> getSummaryHexFileAddList() {
        return summaryHexFileAddList;
    }

    public void setSummaryHexFileAddList(List<String> summaryHexFileAddList) {
        this.summaryHexFileAddList = summaryHexFileAddList;
    }

    public Map<String, List<String>> getSsdFileMap() {
        return ssdFileMap;
    }

    public void setSsdFileMap(Map<String, List<String>> ssdFileMap) {
        this.ssdFileMap = ssdFileMap;
    }

    public Map<String, String> getCurSSDRuleMap() {
        return curSSDRuleMap;
    }

    public void setCurSSDRuleMap(Map<String, String> curSSDRuleMap) {
        this.curSSDRuleMap = curSSDRuleMap;
    }

    public Map<String, Map<String, String>> getPrevSSDRuleMap() {
        return prevSSDRuleMap;
    }

    public void setPrevSSDRuleMap(Map<String, Map<String, String>> prevSSDRuleMap) {
        this.prevSSDRuleMap = prevSSDRuleMap;
    }

    public List<String> getSsdList() {
        return ssdList;
    }

    public void setSsdList(List<String> ssdList) {
        this.ssdList = ssdList;
    }

    /**
     * Starts false and changes only through setLastDataset.
     */
    public boolean isLastDataset() {
        return isLastDataset;
    }

    public void setLastDataset(boolean isLastDataset) {
        this.isLastDataset = isLastDataset;
    }

    public Map<String, List<String>> getRemoveSheetMap() {
        return removeSheetMap;
    }

    public void setRemoveSheetMap(Map<String, List<String>> removeSheetMap) {
        this.removeSheetMap = removeSheetMap;
    }

    /**
     * @return the excelfilepath
     */
    public String getExcelfilepath() {
        return excelfilepath;
    }

    /**
     * @param excelfilepath
     *            the excelfilepath to set
     */
    public void setExcelfilepath(String excelfilepath) {
        this.excelfilepath = excelfilepath;
    }

    /**
     * @return the okLblNames
     */
    public Map<String, List<String>> getOKLblNames() {
        return okLblNames;
    }

    /**
     * @param oKLblNames
     *            the okLblNames to set
     */
    public void setOKLblNames(Map<String, List<String>> oKLblNames) {
        okLblNames = oKLblNames;
    }

    /**
     * @return the datasetInfoList
     */
    public List<String> getDatasetInfoList() {
        return datasetInfoList;
    }

    /**
     * @param datasetInfoList
     *            the datasetInfoList to set
     */
    public void setDatasetInfoList(List<String> datasetInfoList) {
        this.datasetInfoList = datasetInfoList;
    }

    /**
     * Gets the sheet index.
     *
     * @return the sheet index
     */

    public int getSheetIndex() {
        return sheetIndex;
    }

    /**
     * Sets the sheet index.
     *
     * @param sheetIndex
     *            the new sheet index
     */
    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /**
     * @return the externalExlFilePath
     */
    public String getExternalExlFilePath() {
        return externalExlFilePath;
    }

    /**
     * @param externalExlFilePath
     *            the externalExlFilePath to set
     */
    public void setExternalExlFilePath(String externalExlFilePath) {
        this.externalExlFilePath = externalExlFilePath;
    }
}
