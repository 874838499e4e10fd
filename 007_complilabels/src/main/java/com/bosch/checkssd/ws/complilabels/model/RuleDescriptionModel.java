package com.bosch.checkssd.ws.complilabels.model;

import java.io.Serializable;

/**
 * Model class to read the description of an OEM rule from SSD3DServiceCommon.
 */
public class RuleDescriptionModel implements Serializable {

  /**
   * Serial version id: the model is held by the serializable report.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Description of the rule for the OEM (Excel column "Reason for OEM")
   */
  private String dataDescription;

  /**
   * Internal adaption description of the rule (Excel column "Internal Data Description")
   */
  private String internalAdaptionDescription;

  /**
   * @return {@link #dataDescription}
   */
  public String getDataDescription() {
    return this.dataDescription;
  }

  /**
   * @param dataDescription set {@link #dataDescription}
   */
  public void setDataDescription(final String dataDescription) {
    this.dataDescription = dataDescription;
  }

  /**
   * @return {@link #internalAdaptionDescription}
   */
  public String getInternalAdaptionDescription() {
    return this.internalAdaptionDescription;
  }

  /**
   * @param internalAdaptionDescription set {@link #internalAdaptionDescription}
   */
  public void setInternalAdaptionDescription(final String internalAdaptionDescription) {
    this.internalAdaptionDescription = internalAdaptionDescription;
  }

}
