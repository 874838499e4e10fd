package com.bosch.checkssd.ws.complilabels.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Model class to read the output of the qssd parameter from SSD3DServiceCommon.
 *
 */
public class QssdParamOutput {


  /**
   * Map containing qssd related parameter and their types
   */
  private Map<String, String> qssdParamMap = new HashMap<>();

  /**
   * @return {@link #qssdParamMap}
   */
  public Map<String, String> getQssdParamMap() {
    return this.qssdParamMap;
  }

  /**
   * @param qssdParamMap set {@link #qssdParamMap}
   */
  public void setQssdParamMap(final Map<String, String> qssdParamMap) {
    // Replaces the map reference itself; passing null makes the getter return null instead of the
    // empty default map.
    this.qssdParamMap = qssdParamMap;
  }

}
