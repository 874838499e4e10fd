package com.bosch.checkssd.datamodel.util;

/** Datatype for all the unary functions (no checking for correctness) */ 
public enum UnaryFun {
	/**
	 * Adding or reordering constants shifts the ordinals of those declared after them.
	 */
	INT, HIGH, LOW, LN, EXP, ABS, MAXMP, MINMP;
}
