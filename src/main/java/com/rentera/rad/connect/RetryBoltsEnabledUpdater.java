/*
 * After a true Retry_Get, writes the device name and a notice to the status line, then "Yes" to
 * the retry-bolts view, both on the UI thread.
 */
package com.rentera.rad.connect;

class RetryBoltsEnabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. statusView.setText(handler.fragment. getDeviceName() + "> Obtained Retry Bolts mode");
                        handler.fragment.retryBoltsView.setText("Yes");

                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    RetryBoltsEnabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    /**
                     * Used only to reach the fragment's views.
                     */
                    final DeviceResponseHandler handler;
                }
