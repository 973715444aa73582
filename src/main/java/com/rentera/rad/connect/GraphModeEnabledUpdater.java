/*
 * After a true GraphMode_Get, writes the device name and a notice to the status line, then "Yes"
 * to the graph-mode view, both on the UI thread.
 */
package com.rentera.rad.connect;

class GraphModeEnabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. statusView.setText(handler.fragment. getDeviceName() + "> Obtained graph mode");
                        handler.fragment.graphModeView.setText("Yes");

                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    GraphModeEnabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    /**
                     * Used only to reach the fragment's views.
                     */
                    final DeviceResponseHandler handler;
                }
