package com.bosch.ssd.datamodel.util;

/**
 * All Bool Expression  delimiters
 */
public enum Terms
{	
	/**
	 * Two delimiters only, OPBRACK with ordinal 0 and CLBRACK with 1.
	 */
	OPBRACK,
	CLBRACK;

}
