package com.rentera.rad.connect;

/**
 * Posted from the Tolerance_Get response. Shows the tolerance text as received from the device.
 */
class ToleranceUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that tolerance was obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. toleranceView.setText(tolerance);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Tolerance");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param tolerancePref  - the tolerance preference string value.
                     */
                    ToleranceUpdater(DeviceResponseHandler breLongHandler, String tolerancePref) {
                        handler = breLongHandler;
                        tolerance = tolerancePref;
                    }

                    final DeviceResponseHandler handler;
                    final String tolerance;
                }
