package com.bosch.ssd.datamodel.util;

/**
 * Two text encodings only; DEC has ordinal 0 and ASCII ordinal 1.
 */
public enum TransMethod
{
	// Used to indicate text type in HEX
	DEC,
	ASCII;
}
