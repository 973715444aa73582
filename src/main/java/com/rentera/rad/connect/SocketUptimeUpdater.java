package com.rentera.rad.connect;

/**
 * Posted from the RTUptime_Get response. Shows the socket uptime text as received, without
 * parsing.
 */
class SocketUptimeUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that the socket uptime was
                     * obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. socketUptimeView.setText(socketUptime);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Socket Uptime");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param socketUptimePref  - the socket uptime pref  string value.
                     */
                    SocketUptimeUpdater(DeviceResponseHandler breLongHandler, String socketUptimePref) {
                        handler = breLongHandler;
                        socketUptime = socketUptimePref;
                    }

                    final DeviceResponseHandler handler;
                    final String socketUptime;
                }
