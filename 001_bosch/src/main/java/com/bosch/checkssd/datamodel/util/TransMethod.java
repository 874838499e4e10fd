package com.bosch.checkssd.datamodel.util;

/** 
 * Datatype for the transfer method for the MAP reference (not checked for correctness) 
 */
public enum TransMethod {
	/**
	 * Declaration order sets the ordinals, DEC being 0 and ASCII 1.
	 */
	DEC, ASCII;
}
