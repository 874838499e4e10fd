/*
 * Holds two constants, UP and DOWN, with no further state.
 */
package com.bosch.checkssd.datamodel.util;

public enum Direction {
	UP,
	DOWN;
}
