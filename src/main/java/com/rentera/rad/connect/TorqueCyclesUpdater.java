package com.rentera.rad.connect;

/**
 * Posted from the Torques_Get response. Shows the torque cycle count text as received, without
 * parsing.
 */
class TorqueCyclesUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that torque cycles were
                     * obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. torqueCyclesView.setText(torqueCycles);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Torque Cycles");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param torques        - the number of torque cycles preference string value.
                     */
                    TorqueCyclesUpdater(DeviceResponseHandler breLongHandler, String torques) {
                        handler = breLongHandler;
                        torqueCycles = torques;
                    }

                    final DeviceResponseHandler handler;
                    final String torqueCycles;
                }
