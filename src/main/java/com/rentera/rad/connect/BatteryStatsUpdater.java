package com.rentera.rad.connect;

/**
 * Shows the battery value, which the handler has already divided by 1000, so 3.7 is displayed as
 * "3.7 V".
 */
class BatteryStatsUpdater implements Runnable {

                    /**
                     * Double.toString keeps a trailing digit, so 4.0 appears as "4.0 V".
                     */
                    @Override
                    public void run() {
                        handler.fragment. batteryView.setText(Double.toString(battery) + " V");
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Battery Stats");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param batteryValue   - the batter power value in Volts.
                     */
                    BatteryStatsUpdater(DeviceResponseHandler breLongHandler, double batteryValue) {
                        handler = breLongHandler;
                        battery = batteryValue;
                    }

                    final DeviceResponseHandler handler;
                    final double battery;
                }
