/*
 * Sets the large-font view to "No" on the UI thread after a false LargeFont_Get; unlike the
 * enabled case, it leaves the status line unchanged.
 */
package com.rentera.rad.connect;

class LargeFontDisabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. largeFontView.setText("No");

                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    LargeFontDisabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    final DeviceResponseHandler handler;
                }
