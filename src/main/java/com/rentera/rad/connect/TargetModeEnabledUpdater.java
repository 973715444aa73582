/*
 * After a true TargetMode_Get, writes the device name and a notice to the status line, then "Yes"
 * to the target-mode view, both on the UI thread.
 */
package com.rentera.rad.connect;

class TargetModeEnabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. statusView.setText(handler.fragment. getDeviceName() + "> Obtained Target mode");
                        handler.fragment.targetModeView.setText("Yes");
                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    TargetModeEnabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    /**
                     * Used only to reach the fragment's views.
                     */
                    final DeviceResponseHandler handler;
                }
