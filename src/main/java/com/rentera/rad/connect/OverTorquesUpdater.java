package com.rentera.rad.connect;

/**
 * Posted from the OverTorques_Get response. Shows the over-torque text as received, without
 * parsing.
 */
class OverTorquesUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that over torques were
                     * obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. overTorquesView.setText(overTorques);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Over Torques");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param torques        - the over-torques preference string value.
                     */
                    OverTorquesUpdater(DeviceResponseHandler breLongHandler, String torques) {
                        handler = breLongHandler;
                        overTorques = torques;
                    }

                    final DeviceResponseHandler handler;
                    final String overTorques;
                }
