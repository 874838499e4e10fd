/*
 * Lists sixteen function keywords as plain enum constants that carry no data.
 */
package com.bosch.checkssd.datamodel.util;

public enum ConstFunc {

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
