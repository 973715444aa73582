/*
 * Sets the graph-mode view to "No" on the UI thread after a false GraphMode_Get; unlike the
 * enabled case, it leaves the status line unchanged.
 */
package com.rentera.rad.connect;

class GraphModeDisabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. graphModeView.setText("No");
                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    GraphModeDisabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    final DeviceResponseHandler handler;
                }
