package com.bosch.checkssd.reports.errorrules;

/**
 * Kind of error stored in an {@link ErrorRuleModel}. As an enum it is Serializable, as
 * ErrorRuleModel requires.
 */
public enum ErrorCode {

   /** The rule could not be parsed or evaluated. */
   PARSERERR,
   /** The rule itself is invalid. */
   INVALIDRULEERR
}
