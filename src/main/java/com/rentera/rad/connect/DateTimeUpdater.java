package com.rentera.rad.connect;

/**
 * Shows the device date and time, which the handler has already formatted with the date and time
 * preference formats.
 */
class DateTimeUpdater implements Runnable {

                    /**
                     * Both strings are set as given, and the status line reports that the date and
                     * time were obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. dateView.setText(date);
                        handler.fragment. timeView.setText(time);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Date/Time");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param dateValue      - the device date string value.
                     * @param timeValue      - the device time string value.
                     */
                    DateTimeUpdater(DeviceResponseHandler breLongHandler, String dateValue, String timeValue) {
                        handler = breLongHandler;
                        date = dateValue;
                        time = timeValue;
                    }

                    final DeviceResponseHandler handler;
                    final String date;
                    final String time;
                }
