package com.bosch.checkssd.datamodel.util;

/** Datatype for the bracket terms */
public enum Terms {
	/**
	 * Ordinals follow declaration order, so reordering changes ordinal() and compareTo results.
	 */
	OPBRACK, CLBRACK;
	
}
