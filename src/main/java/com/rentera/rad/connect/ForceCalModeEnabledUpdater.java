/*
 * After a true CalMode_Get, writes the device name and a notice to the status line, then "Yes" to
 * the calibration-mode view, both on the UI thread.
 */
package com.rentera.rad.connect;

class ForceCalModeEnabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. statusView.setText(handler.fragment. getDeviceName() + "> Obtained Force Calibration Mode mode");
                        handler.fragment.calModeView.setText("Yes");

                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    ForceCalModeEnabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    /**
                     * Used only to reach the fragment's views.
                     */
                    final DeviceResponseHandler handler;
                }
