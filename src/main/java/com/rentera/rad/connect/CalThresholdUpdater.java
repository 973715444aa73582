package com.rentera.rad.connect;

/**
 * Posted from the CalThreshold_Get response. Shows the calibration threshold text as received,
 * without parsing.
 */
class CalThresholdUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that the calibration
                     * threshold was obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. calThresholdView.setText(calThreshold);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Cal Threshold");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param calThresholdPref  - the cal threshold preference  string value.
                     */
                    CalThresholdUpdater(DeviceResponseHandler breLongHandler, String calThresholdPref) {
                        handler = breLongHandler;
                        calThreshold = calThresholdPref;
                    }

                    final DeviceResponseHandler handler;
                    final String calThreshold;
                }
