/*
 * Lists sixteen function keywords; the first six repeat BinaryFunc's constants in order.
 */
package com.bosch.checkssd.datamodel.util;

public enum MathFunc {

	MIN,
	MAX,
	BITQ,
	SCMP,
	INCR,
	DECR,
	INT,
	HIGH,
	LOW,
	LN,
	EXP,
	ABS,
	MAXMP,
	MINMP,
	FCEVAL,
	CHECKFID;
}
