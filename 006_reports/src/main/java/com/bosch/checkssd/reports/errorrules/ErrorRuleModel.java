package com.bosch.checkssd.reports.errorrules;

import java.io.Serializable;

/**
 * This class refers a Model Class for Error Rules
 */
public class ErrorRuleModel implements Serializable {

   /**
    * Changing this value makes instances serialized under the old value unreadable, so keep it
    * fixed while the field set stays compatible.
    */
   private static final long serialVersionUID = 1L;
   /**
    * Plain holder for one error-rule entry with no validation; every field may be null until set.
    */
   private String labelName;
   private String useCase;
   /**
    * The line number is kept as text, so callers must parse it themselves if they need arithmetic
    * or numeric sorting.
    */
   private String     ruleId;
   private String     lineNo;
   private String     contactInfo;
   private String     ssdRuleDependencyInfo;
   private String     ssdNodeInfo;

   private String     errorType;
   /**
    * ErrorCode must itself be Serializable, or serializing an instance with a non-null errorCode
    * throws NotSerializableException.
    */
   private ErrorCode  errorCode;
   private String     errorMessage;

   /**
    * @return the labelName
    */
   public String getLabelName() {

      return this.labelName;
   }

   /**
    * @param labelName the labelName to set
    */
   public void setLabelName(final String labelName) {

      this.labelName = labelName;
   }

   /**
    * @return the useCase
    */
   public String getUseCase() {

      return this.useCase;
   }

   /**
    * @param useCase the useCase to set
    */
   public void setUseCase(final String useCase) {

      this.useCase = useCase;
   }


   /**
    * @return the errorCode
    */
   public ErrorCode getErrorCode() {

      return this.errorCode;
   }

   /**
    * @param errorCode the errorCode to set
    */
   public void setErrorCode(final ErrorCode errorCode) {

      this.errorCode = errorCode;
   }

   /**
    * @return the ruleId
    */
   public String getRuleId() {

      return this.ruleId;
   }

   /**
    * @param ruleId the ruleId to set
    */
   public void setRuleId(final String ruleId) {

      this.ruleId = ruleId;
   }

   /**
    * @return the lineNo
    */
   public String getLineNo() {

      return this.lineNo;
   }

   /**
    * @param lineNo the lineNo to set
    */
   public void setLineNo(final String lineNo) {

      this.lineNo = lineNo;
   }

   /**
    * @return the contactInfo
    */
   public String getContactInfo() {

      return this.contactInfo;
   }

   /**
    * @param contact the contactInfo to set
    */
   public void setContactInfo(final String contact) {

      // The parameter is named contact but fills contactInfo.
      this.contactInfo = contact;
   }

   /**
    * @return the ssdRuleDependencyInfo
    */
   public String getSsdRuleDependencyInfo() {

      return this.ssdRuleDependencyInfo;
   }

   /**
    * @param ssdRuleDependencyInfo the ssdRuleDependencyInfo to set
    */
   public void setSsdRuleDependencyInfo(final String ssdRuleDependencyInfo) {

      this.ssdRuleDependencyInfo = ssdRuleDependencyInfo;
   }

   /**
    * @return the ssdNodeInfo
    */
   public String getSsdNodeInfo() {

      return this.ssdNodeInfo;
   }

   /**
    * @param ssdNode the ssdNodeInfo to set
    */
   public void setSsdNodeInfo(final String ssdNode) {

      this.ssdNodeInfo = ssdNode;
   }

   /**
    * @return the errorType
    */
   public String getErrorType() {

      return this.errorType;
   }

   /**
    * @param errorType the errorType to set
    */
   public void setErrorType(final String errorType) {

      this.errorType = errorType;
   }

   /**
    * @return the errorMessage
    */
   public String getErrorMessage() {

      return this.errorMessage;
   }

   /**
    * @param errorMessage the errorMessage to set
    */
   public void setErrorMessage(final String errorMessage) {

      this.errorMessage = errorMessage;
   }


}
