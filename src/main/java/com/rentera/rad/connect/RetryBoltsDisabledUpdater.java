/*
 * Sets the retry-bolts view to "No" on the UI thread after a false Retry_Get; unlike the enabled
 * case, it leaves the status line unchanged.
 */
package com.rentera.rad.connect;

class RetryBoltsDisabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. retryBoltsView.setText("No");
                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    RetryBoltsDisabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    final DeviceResponseHandler handler;
                }
