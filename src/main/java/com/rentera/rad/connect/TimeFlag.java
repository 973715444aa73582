/*
 * Flags for the time group; isTimeSet counts only TIME, not NONE.
 */
package com.rentera.rad.connect;

enum TimeFlag {

	NONE, TIME;
	
}
