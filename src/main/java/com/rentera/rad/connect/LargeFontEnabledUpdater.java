/*
 * After a true LargeFont_Get, writes the device name and a notice to the status line, then "Yes"
 * to the large-font view, both on the UI thread.
 */
package com.rentera.rad.connect;

class LargeFontEnabledUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. statusView.setText(handler.fragment. getDeviceName() + "> Obtained Large Font mode");
                        handler.fragment.largeFontView.setText("Yes");
                    }

                    /**
                     * Creates a new instance of this Runnable.
                     */
                    LargeFontEnabledUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    /**
                     * Used only to reach the fragment's views.
                     */
                    final DeviceResponseHandler handler;
                }
