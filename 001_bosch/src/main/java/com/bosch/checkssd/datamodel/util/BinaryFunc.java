/*
 * Lists six function keywords as plain enum constants, with no state.
 */
package com.bosch.checkssd.datamodel.util;

public enum BinaryFunc {
	MIN,
	MAX,
	BITQ,
	SCMP,
	INCR,
	DECR;
}
