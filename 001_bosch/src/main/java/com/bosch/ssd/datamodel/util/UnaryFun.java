/*
 * Eight function kinds as plain constants, with no fields or methods.
 */
package com.bosch.ssd.datamodel.util;

public enum UnaryFun
{
	INT,
	HIGH,
	LOW,
	LN,
	EXP,
	ABS,
	MAXMP,
	MINMP;	
}
