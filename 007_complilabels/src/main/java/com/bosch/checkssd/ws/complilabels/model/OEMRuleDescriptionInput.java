package com.bosch.checkssd.ws.complilabels.model;

/**
 * Generic class for sending Rule Descriptions to PRO through REST API
 */
public class OEMRuleDescriptionInput {

  /**
   * Name of the OEM rule-set
   */
  private String ruleId;
  /**
   * Revision/Trim name of the OEM rule-set
   */
  private String revision;

  /**
   * @return {@link #ruleId}
   */
  public String getRuleId() {
    return this.ruleId;
  }

  /**
   * @param ruleId set {@link #ruleId}
   */
  public void setRuleId(final String ruleId) {
    // No validation here: a null or empty rule id is stored exactly as given.
    this.ruleId = ruleId;
  }

  /**
   * @return {@link #revision}
   */
  public String getRevision() {
    return this.revision;
  }


  /**
   * @param revision set {@link #revision}
   */
  public void setRevision(final String revision) {
    // The revision is stored unchecked as well, so a null value stays null.
    this.revision = revision;
  }


}
