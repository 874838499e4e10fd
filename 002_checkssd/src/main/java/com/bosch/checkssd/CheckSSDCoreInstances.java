package com.bosch.checkssd;

import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;

/**
 * Core Instances required for Check SSD.
 *
 */
public class CheckSSDCoreInstances {

  private SSDModelUtils ssdModelUtilsInstance;

  private SSDGenericsForRules ssdGnrRulesInstance;

  /**
   * One rules instance is handed to the model utils, so both share the same rules object.
   */
  public CheckSSDCoreInstances() {
    this.ssdModelUtilsInstance = new SSDModelUtils();
    this.ssdGnrRulesInstance = new SSDGenericsForRules();
    this.ssdModelUtilsInstance.setSsdGnrRulesInstance(this.ssdGnrRulesInstance);
  }

  /**
   * @return the ssdModelUtilsInstance
   */
  public SSDModelUtils getSsdModelUtilsInstance() {
    return this.ssdModelUtilsInstance;
  }

  /**
   * @param ssdModelUtilsInstance the ssdModelUtilsInstance to set
   */
  public void setSsdModelUtilsInstance(final SSDModelUtils ssdModelUtilsInstance) {
    this.ssdModelUtilsInstance = ssdModelUtilsInstance;
  }


  /**
   * @return the ssdGnrRulesInstance
   */
  public SSDGenericsForRules getSsdGenericRulesInstance() {
    return this.ssdGnrRulesInstance;
  }


  /**
   * @param ssdGnrRulesInstance the ssdGnrRulesInstance to set
   */
  public void setssdGnrRulesInstance(final SSDGenericsForRules ssdGnrRulesInstance) {
    // Does not update the rules instance already held by ssdModelUtilsInstance, so the two can
    // diverge.
    this.ssdGnrRulesInstance = ssdGnrRulesInstance;
  }

}
