package com.bosch.ssd.datamodel.util;

/**
 * Enumerates the Mathematical function terms.
 */

public enum MathFunc {
    /**
     * Reordering these constants changes their ordinal() values and compareTo order.
     */
    MIN, MAX, BITQ, SCMP, INCR, DECR, INT, HIGH, LOW, LN, EXP, ABS, MAXMP, MINMP, FCEVAL, CHECKFID;

}
