/*
 * Sets the calibration-mode view to "No" on the UI thread after a false CalMode_Get; unlike the
 * enabled case, it leaves the status line unchanged.
 */
package com.rentera.rad.connect;

class ForceCalModeDisabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. calModeView.setText("No");
                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    ForceCalModeDisabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    final DeviceResponseHandler handler;
                }
