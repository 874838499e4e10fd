package com.bosch.checkssd.service;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.ws.complilabels.CSSDWebServiceClient;
import com.bosch.checkssd.ws.complilabels.model.OEMRuleDescriptionInput;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * <p>
 * This class provides the OEM service to the given class {@link CheckSSDReport}.
 * </p>
 *
 */
public class CheckSSDOEMService {

  /**
   * This is a cache of rule descriptions keyed by SSD file path, supplied by the caller. Entries
   * are added from worker threads only after the read finishes.
   */
  private final Map<String, Map<String, RuleDescriptionModel>> ssdFileOEMDataMap;
  /**
   * CheckSSDReport Instance
   */
  private final CheckSSDReport rptInstance;
  
  /**
   * Provider of the rule descriptions, by default the web service call.
   */
  private Function<List<OEMRuleDescriptionInput>, Map<String, RuleDescriptionModel>> ruleDescProvider =
      this::invokeOEMDataWs;


  /**
   * @param rptInstance instance of report class
   * @param oemDataMap map of ssd file path to its OEM data
   */
  public CheckSSDOEMService(final CheckSSDReport rptInstance,
      Map<String, Map<String, RuleDescriptionModel>> oemDataMap) {
    this.rptInstance = rptInstance;
    this.ssdFileOEMDataMap = oemDataMap;
  }


  /**
   * This method check for the rule info in OEM properties.
   * 
   * @param ssdRuleInfos rule infos
   * @param ssdFilePath ssd file
   * @return the thread, or null if the data was already read
   */
  public Thread getOEMData(Set<String> ssdRuleInfos, String ssdFilePath) {
    // read only if the data has not been read yet for this file.
    if (!ssdFileOEMDataMap.containsKey(ssdFilePath)) {
      // The caller must join the returned thread before using the report's rule description map.
      return readOEMData(ssdRuleInfos, ssdFilePath);
    }
    else {// data already read, reuse it
      // On a cache hit the map is set synchronously and the method returns null, so callers must
      // accept a null thread.
      rptInstance.setRuleDescMap(ssdFileOEMDataMap.get(ssdFilePath));
      return null;
    }


  }



  /**
   * @return the ruleDescProvider
   */
  public Function<List<OEMRuleDescriptionInput>, Map<String, RuleDescriptionModel>> getRuleDescProvider() {
    // The provider is looked up when the worker thread runs, not when it is created.
    return ruleDescProvider;
  }


  /**
   * This method invoke the web service to get the oem data.
   * 
   * @param ruleMdlList rule revision list
   * @return Map of rule info and the rule description model
   */
  private Map<String, RuleDescriptionModel> invokeOEMDataWs(
      List<OEMRuleDescriptionInput> ruleMdlList) {
    // An empty input skips the web service call and yields an empty map, which is still cached.
    if (!ruleMdlList.isEmpty()) {
      return CSSDWebServiceClient.getWSClientInstance().getOEMParams(ruleMdlList);
    }
    else {
      return new HashMap<>();
    }

  }



  /**
   * @param ruleDescProvider the ruleDescProvider to set
   */
  public void setRuleDescProvider(
      Function<List<OEMRuleDescriptionInput>, Map<String, RuleDescriptionModel>> ruleDescProvider) {
    this.ruleDescProvider = ruleDescProvider;
  }


  /**
   * This method reads the OEM properties.
   * 
   * @param ssdRuleInfos rule info
   * @param ssdFilePath ssd file
   * @return the started thread
   */
  private Thread readOEMData(Set<String> ssdRuleInfos, String ssdFilePath) {
    // The input list is built on the calling thread before the worker starts.
    List<OEMRuleDescriptionInput> ruleMdlList = getRuleMdlList(ssdRuleInfos);
    final Thread readOEMDataThread = new Thread(() -> {
      rptInstance.setRuleDescMap(getRuleDescProvider().apply(ruleMdlList));
      // The same map object set on the report is cached for this file.
      ssdFileOEMDataMap.put(ssdFilePath, rptInstance.getRuleDescMap());
    });
    readOEMDataThread.start();
    return readOEMDataThread;
  }


  /**
   * @param ruleVerSet rule infos in the form "ruleId:revision"
   * @return list of rule description inputs
   */
  private List<OEMRuleDescriptionInput> getRuleMdlList(Set<String> ruleVerSet) {
    List<OEMRuleDescriptionInput> inputRuleMdlLst = new ArrayList<>();
    for (String ruleVer : ruleVerSet) {
      if (CommonUtils.isNotEmptyString(ruleVer)) {
        // Each non-empty entry must contain a colon; otherwise rule[1] throws. For example, " R1 :
        // 3 " gives id "R1" and revision "3", and any parts after the second colon are ignored.
        String[] rule = ruleVer.split(":");
        final OEMRuleDescriptionInput oemRuleVerMdl = new OEMRuleDescriptionInput();
        oemRuleVerMdl.setRuleId(rule[0].trim());
        oemRuleVerMdl.setRevision(rule[1].trim());
        inputRuleMdlLst.add(oemRuleVerMdl);
      }
    }
    return inputRuleMdlLst;
  }


}
