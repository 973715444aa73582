/*
 * Told false when a touch starts and true when it ends or cancels.
 */
package com.rentera.rad.drawing;

public interface PauseListener {
	abstract void onPauseChanged(boolean paused);
}
