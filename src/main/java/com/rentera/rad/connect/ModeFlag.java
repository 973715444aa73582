/*
 * Flags for the mode group; isModeSet counts only MODE, not NONE.
 */
package com.rentera.rad.connect;

enum ModeFlag {
	NONE, MODE;
	
}
