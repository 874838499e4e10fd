package com.bosch.ssd.datamodel.util;

public enum Direction	// Direction of increment or decrement
{
	/**
	 * UP has ordinal 0 and DOWN ordinal 1.
	 */
	UP,
	DOWN;
}
