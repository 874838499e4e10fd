package com.bosch.checkssd.ws.complilabels.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * Model class to read the output of the compli parameter from SSD3DServiceCommon.
 */
public class CompliParamOutput {

  /**
   * Map with unique compli parameters and their type
   */
  private final Map<String, String> compliParamMap = new TreeMap<>();

  /**
   * @return Map with unique compli parameters and their type
   */
  public Map<String, String> getCompliParamMap() {
    // Returns the live TreeMap rather than a copy, so callers read and change the entries in
    // sorted key order.
    return this.compliParamMap;
  }

}
