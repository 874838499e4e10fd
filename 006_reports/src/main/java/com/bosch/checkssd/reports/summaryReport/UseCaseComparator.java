package com.bosch.checkssd.reports.summaryReport;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.reportmodel.ReportModel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;

/**
 * The Class UseCaseComparator, handles the usecase group logic.
 */
public class UseCaseComparator {
    /**
     * Holds only static methods, so no instance is created.
     */
    private UseCaseComparator() {
    }

    /**
     * Gets the next usecase group.
     *
     * @param usecaseInfo
     *            the usecase info
     * @param values
     *            the values
     * @return the next usecase group
     */
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    private static String getNextUseCaseGroup(String usecaseInfo, Collection<UseCaseSummary> values) {
        // Takes the last summary, in iteration order, whose group name contains usecaseInfo, and
        // numbers the next group from its suffix.
        String usecaseGroup = usecaseInfo;
        String temp;
        // Empty input is returned unchanged, with no number appended.
        if (CommonUtils.isEmptyString(usecaseInfo)) {
            return usecaseGroup;
        }
        for (UseCaseSummary data : values) {
            if (CommonUtils.stringContains(data.getUsecaseGroup(), usecaseInfo)) {
                usecaseGroup = data.getUsecaseGroup();
            }
        }
        // replace removes every occurrence of usecaseInfo; for "UC" and "UC2" the remainder is
        // "2".
        temp = usecaseGroup.replace(usecaseInfo, "");
        temp = temp.trim();
        int number = 0;
        if (temp.length() > 0) {
            temp = usecaseGroup.replace(usecaseInfo, "");
            temp = temp.trim();
            try {
                // A remainder of "2" becomes 3, giving "UC3". A remainder that is not an integer
                // is logged and leaves number at 0, giving "UC0".
                number = Integer.parseInt(temp);
                number++;
            } catch (Exception ex) {
                SSDLogger.getLogger().error("Error in Grouping UseCase ", ex);
            }
            temp = CommonUtils.concatenate(usecaseInfo, number);
        } else {
            // No existing group contains usecaseInfo, so numbering starts at 1, e.g. "UC" becomes
            // "UC1".
            temp = createUseCaseGroup(usecaseGroup);
        }
        return temp;
    }

    /*
     * The ruleInfo (ruleID+":"+Version) is split with ":" delimiter if it exists. After that the rule
     * number and version will be found in the index 0, 1 respectively. If the calibration data and the
     * version are found same, the existing usecase is used. Otherwise a new usecase is created.
     */
    /**
     * Sets the usecase info group.
     *
     * @param reportMdl
     *            Report Model with all details
     * @param a2lFile
     *            the a2l file
     * @param ssdFile
     *            the ssd file
     * @param hexFile
     *            the hex file
     * @return the usecase group name
     */
    public static String setUseCaseInfoGroup(ReportModel reportMdl, String a2lFile, String ssdFile, String hexFile) {
        // Groups each label's value across datasets: the same calibration value under the same
        // rule version reuses one use case group, while a different one gets the next number.
        UseCaseSummary summary;
        String useCaseInfo = reportMdl.getUseCaseInfo();
        CalDataPhy thisCalDataPhy = reportMdl.getCaldataphy();
        // Without calibration data nothing is recorded, and the use case info is returned as it
        // is.
        if (Objects.isNull(thisCalDataPhy)) {
            return useCaseInfo;
        }
        boolean isNotValidUC = CommonUtils.isEmptyString(useCaseInfo);

        CheckSSDBatchRun runningInstance = CheckSSDBatchRun.getInstance();
        String label = reportMdl.getLabelName();
        // The current value and rule info are stored per label before grouping, even when the
        // group already exists.
        runningInstance.getCurCalDataPhyMap().put(label, thisCalDataPhy); // Hold current Calibration
                                                                          // Data Physical value

        String thisRuleIDInfo = reportMdl.getRuleInfo(); // ruleId and version
        runningInstance.getCurSSDRuleMap().put(label, thisRuleIDInfo); // Hold current Rule ID with
                                                                       // version information
        String dataset = CommonUtils.concatenate(a2lFile, ssdFile, hexFile);

        String thisRuleId = reportMdl.getRuleId();
        // The key uses only the label, rule id and A2L file, so datasets with different SSD or hex
        // files but the same A2L file share one parent group.
        String key = CommonUtils.concatenate(label, ":", thisRuleId, a2lFile);

        SortedMap<String, Map<CalDataPhy, UseCaseSummary>> usecaseParentGroup = runningInstance.getUsecaseGroups();
        Map<CalDataPhy, UseCaseSummary> usecaseChildGroups;
        String newUseCaseName = null;
        String cellAddr = reportMdl.getCellAddress();
        if (usecaseParentGroup.containsKey(key)) {
            usecaseChildGroups = usecaseParentGroup.get(key);
            boolean isFound = false;
            boolean isCalDataAndRuleSame = false;
            // The version from the report model is compared with the version part of each stored
            // summary's rule info.
            String thisVersionNo = reportMdl.getRuleVersion();
            String versionNo = "";
            for (Map.Entry<CalDataPhy, UseCaseSummary> entrySet : usecaseChildGroups.entrySet()) {
                summary = entrySet.getValue();
                String ruleId = summary.getRuleId();
                String[] ruleVersion = getRuleInfo(ruleId);
                if (Objects.nonNull(ruleVersion)) {
                    versionNo = ruleVersion[1];
                }
                try {
                    // A match needs both an equal CalDataPhy and an equal version; equal values
                    // under a different rule version start a new group.
                    if (entrySet.getKey().equals(thisCalDataPhy) && CommonUtils.isEquals(thisVersionNo, versionNo)) {
                        isCalDataAndRuleSame = true;
                    }
                    if (isCalDataAndRuleSame) {
                        isFound = true;
                        // One "EQ" is added per call on a match, and the loop stops at the first
                        // matching summary.
                        runningInstance.getStatusList().add("EQ");
                        newUseCaseName = summary.getUsecaseGroup();
                        // Datasets is a set, and this check keeps the first cell address stored
                        // for a dataset that is seen again.
                        if (!summary.getDatasets().contains(dataset)) {
                            summary.getDatasets().add(dataset);
                            summary.getCellAddress().put(dataset, cellAddr);
                        }
                        break;
                    }
                } catch (Exception ex) {
                    SSDLogger.getLogger().error("Error in Grouping UseCase ", ex);
                }
            }
            if (!isFound) {
                // No stored value matches, so "NEQ" is recorded and a new numbered group is added
                // under the same key.
                runningInstance.getStatusList().add("NEQ");
                // An empty use case info gets "n.a." instead of a numbered name.
                newUseCaseName = isNotValidUC ? "n.a." : getNextUseCaseGroup(useCaseInfo, usecaseChildGroups.values());
                summary = addUseCaseSmry(newUseCaseName, thisRuleIDInfo, cellAddr, dataset);
                usecaseChildGroups.put(thisCalDataPhy, summary);
                usecaseParentGroup.put(key, usecaseChildGroups);
            }
        } else {
            // When this key is seen for the first time, the group is the use case info plus 1,
            // e.g. "UC" becomes "UC1", or "n.a." when the info is empty.
            newUseCaseName = isNotValidUC ? "n.a." : useCaseInfo + 1;
            summary = addUseCaseSmry(newUseCaseName, thisRuleIDInfo, cellAddr, dataset);
            usecaseChildGroups = new LinkedHashMap<>();
            usecaseChildGroups.put(thisCalDataPhy, summary);
            usecaseParentGroup.put(key, usecaseChildGroups);
            List<String> dfInfoList = runningInstance.getDatasetInfoList();
            int dfInfoSize = dfInfoList.size();
            // "NEQ" is added only if the label is among the OK labels or the second-to-last
            // dataset entry does not contain this dataset; the second test needs at least two
            // entries.
            if (isLblAvailable(label)
                    || (dfInfoSize > 1 && dfInfoList.size() >= 2 && CommonUtils.stringNotContains(dfInfoList.get(dfInfoSize - 2), dataset))) {
                runningInstance.getStatusList().add("NEQ");
            }
        }
        return newUseCaseName;
    }

    /**
     * Sets the usecase info group.
     *
     * @param reportMdl
     *            Report Model with all details
     * @param a2lFile
     *            the a2l file
     * @param ssdFile
     *            the ssd file
     * @param hexFile
     *            the hex file
     * @return the string
     */
    @SuppressWarnings("squid:MethodCyclomaticComplexity")
    public static String setUseCaseInfoGroupExt(ReportModel reportMdl, String a2lFile, String ssdFile, String hexFile) {
        // Uses the same grouping as setUseCaseInfoGroup but against the separate Ext map, so its
        // numbering is independent.
        UseCaseSummary summary;
        String useCaseInfo = reportMdl.getUseCaseInfo();
        CalDataPhy thisCalDataPhy = reportMdl.getCaldataphy();
        if (Objects.isNull(thisCalDataPhy)) {
            return useCaseInfo;
        }
        boolean isNotValidUC = CommonUtils.isEmptyString(useCaseInfo);
        CheckSSDBatchRun runningInstance = CheckSSDBatchRun.getInstance();
        String label = reportMdl.getLabelName();
        runningInstance.getCurCalDataPhyMap().put(label, thisCalDataPhy); // Hold current Calibration
                                                                          // Data Physical value

        String thisRuleIDInfo = reportMdl.getRuleInfo(); // ruleId and version
        runningInstance.getCurSSDRuleMap().put(label, thisRuleIDInfo); // Hold current Rule ID with
                                                                       // version information

        String dataset = CommonUtils.concatenate(a2lFile, ssdFile, hexFile);
        String thisRuleId = reportMdl.getRuleId();
        String key = CommonUtils.concatenate(label, ":", thisRuleId, a2lFile);
        SortedMap<String, Map<CalDataPhy, UseCaseSummary>> usecaseParentGroup = runningInstance.getUsecaseGroupsForExt();
        Map<CalDataPhy, UseCaseSummary> usecaseChildGroups;
        String newUseCaseName = null;
        String cellAddr = reportMdl.getCellAddress();
        if (usecaseParentGroup.containsKey(key)) {
            usecaseChildGroups = usecaseParentGroup.get(key);
            boolean isFound = false;
            boolean isCalDataAndRuleSame = false;
            String thisVersionNo = reportMdl.getRuleVersion();
            String versionNo = "";
            for (Map.Entry<CalDataPhy, UseCaseSummary> entrySet : usecaseChildGroups.entrySet()) {
                summary = entrySet.getValue();
                String ruleId = summary.getRuleId();
                String[] ruleVersion = getRuleInfo(ruleId);
                if (Objects.nonNull(ruleVersion)) {
                    versionNo = ruleVersion[1];
                }
                try {
                    if (entrySet.getKey().equals(thisCalDataPhy) && CommonUtils.isEquals(thisVersionNo, versionNo)) {
                        isCalDataAndRuleSame = true;
                    }
                    if (isCalDataAndRuleSame) {
                        isFound = true;
                        runningInstance.getStatusList().add("EQ");
                        newUseCaseName = summary.getUsecaseGroup();
                        if (!summary.getDatasets().contains(dataset)) {
                            summary.getDatasets().add(dataset);
                            summary.getCellAddress().put(dataset, cellAddr);
                        }
                        break;
                    }
                } catch (Exception ex) {
                    SSDLogger.getLogger().error("Error in Grouping UseCase ", ex);
                }
            }
            if (!isFound) {
                runningInstance.getStatusList().add("NEQ");
                newUseCaseName = isNotValidUC ? "n.a." : getNextUseCaseGroup(useCaseInfo, usecaseChildGroups.values());
                summary = addUseCaseSmry(newUseCaseName, thisRuleIDInfo, cellAddr, dataset);
                usecaseChildGroups.put(thisCalDataPhy, summary);
                usecaseParentGroup.put(key, usecaseChildGroups);
            }
        } else {
            newUseCaseName = isNotValidUC ? "n.a." : useCaseInfo + 1;
            summary = addUseCaseSmry(newUseCaseName, thisRuleIDInfo, cellAddr, dataset);
            usecaseChildGroups = new LinkedHashMap<>();
            usecaseChildGroups.put(thisCalDataPhy, summary);
            usecaseParentGroup.put(key, usecaseChildGroups);
            List<String> dfInfoList = runningInstance.getDatasetInfoList();
            int dfInfoSize = dfInfoList.size();
            if (isLblAvailable(label) || (dfInfoSize > 1 && dfInfoSize >= 2
                    && CommonUtils.stringNotContains(dfInfoList.get(dfInfoSize - 2), dataset))) {
                runningInstance.getStatusList().add("NEQ");
            }
        }
        return newUseCaseName;
    }

    /**
     * Adds the use case smry.
     *
     * @param newUseCaseName
     *            the new use case name
     * @param thisRuleIDInfo
     *            the this rule ID info
     * @param cellAddr
     *            the Cell Address of each label for each dataset
     * @param dataset
     *            the dataset
     * @return the use case summary
     */
    private static UseCaseSummary addUseCaseSmry(String newUseCaseName, String thisRuleIDInfo, String cellAddr, String dataset) {
        // A new summary starts with exactly one dataset and its cell address.
        UseCaseSummary summary = new UseCaseSummary();
        summary.getDatasets().add(dataset);
        summary.getCellAddress().put(dataset, cellAddr);
        // Stores the full rule info ("ruleId:version"), which getRuleInfo later splits to read the
        // version.
        summary.setRuleId(thisRuleIDInfo);
        summary.setUsecaseGroup(newUseCaseName);
        return summary;
    }

    /**
     * Creates the use case group.
     *
     * @param usecaseGroup
     *            the usecase group
     * @return the string
     */
    private static String createUseCaseGroup(String usecaseGroup) {
        // Appends the number 1 as text: "UC" gives "UC1".
        return usecaseGroup + 1;
    }

    /**
     * This method get the details of the rule ID with version.
     *
     * @param ruleInfo
     *            the rule info
     * @return rule ID-number (index 0), version (index 1), or null if the rule info has no ":"
     */
    private static String[] getRuleInfo(String ruleInfo) {
        String[] ruleDetail = null;
        // Returns null when there is no ":"; otherwise the string splits at every ":", so "R7:2"
        // gives ["R7", "2"] and index 1 is the version.
        if (CommonUtils.stringContains(ruleInfo, ":")) {
            ruleDetail = ruleInfo.trim().split(":");
        }
        return ruleDetail;
    }

    /**
     * checks for label availability in OK Rule using labelname.
     *
     * @param lblName
     *            the label name
     * @return true, if checks if is lbl available
     */
    private static boolean isLblAvailable(String lblName) {
        // True if the label appears in any of the lists; the search stops at the first hit.
        Map<String, List<String>> okLblNameMap = CheckSSDBatchRun.getInstance().getOKLblNames();
        List<String> lblNameList;
        boolean isLblAvailable = false;
        for (Map.Entry<String, List<String>> entrySet : okLblNameMap.entrySet()) {
            lblNameList = entrySet.getValue();
            if (CommonUtils.listContains(lblNameList, lblName)) {
                isLblAvailable = true;
                break;
            }
        }
        return isLblAvailable;
    }
}
