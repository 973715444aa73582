/*
 * Sets the target-mode view to "No" on the UI thread after a false TargetMode_Get; unlike the
 * enabled case, it leaves the status line unchanged.
 */
package com.rentera.rad.connect;

class TargetModeDisabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. targetModeView.setText("No");

                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    TargetModeDisabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    final DeviceResponseHandler handler;
                }
