/*
 * Receives the number of the bolt hit by a single or double tap.
 */
package com.rentera.rad.drawing;

public interface BoltListener {

	abstract void onBoltTap(int boltNum);
	abstract void onBoltDoubleTap(int boltNum);
}
