/*
 * Six function kinds as plain constants, with no fields or behavior.
 */
package com.bosch.ssd.datamodel.util;

public enum BinaryFunc
{
	MIN,
	MAX,
	BITQ,
	SCMP,
	INCR,
	DECR;
}
