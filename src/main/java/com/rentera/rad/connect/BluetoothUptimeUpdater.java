package com.rentera.rad.connect;

/**
 * Posted from the BTUptime_Get response. Shows the Bluetooth uptime text as received, without
 * parsing.
 */
class BluetoothUptimeUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that the Bluetooth uptime was
                     * obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. btUptimeView.setText(btUptime);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Bluetooth Uptime");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param btUptimePref  - the btUptime Pref  String Value
                     */
                    BluetoothUptimeUpdater(DeviceResponseHandler breLongHandler, String btUptimePref) {
                        handler = breLongHandler;
                        btUptime = btUptimePref;
                    }

                    final DeviceResponseHandler handler;
                    final String btUptime;
                }
