/*
 * Sixteen function kinds as plain constants; declaration order fixes each ordinal value.
 */
package com.bosch.ssd.datamodel.util;

public enum ConstFunc{
	IF,
	CASE,
	NUM,
	BYTES,
	MAXOF,
	MINOF,
	FINCR,
	FDECR,
	SRC,
	MAP,
	AXISVAL,
	VBLK,
	ARRAY,
	MATRIX,
	MPMIN,
	MPMAX;
}
