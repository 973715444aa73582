package com.rentera.rad.connect;

/**
 * Posted from the Min_Get response. Shows the minimum torque text as received from the device,
 * without parsing.
 */
class MinTorqueUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that the minimum torque was
                     * obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. minTorqueView.setText(minTorque);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Min Torque");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param minTorquePref  - the min torque preference  string value.
                     */
                    MinTorqueUpdater(DeviceResponseHandler breLongHandler, String minTorquePref) {
                        handler = breLongHandler;
                        minTorque = minTorquePref;
                    }

                    final DeviceResponseHandler handler;
                    final String minTorque;
                }
