package com.rentera.rad.connect;

/**
 * Posted from the Max_Get response. Shows the maximum torque text as received from the device,
 * without parsing.
 */
class MaxTorqueUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that the maximum torque was
                     * obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. maxTorqueView.setText(maxTorque);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Max Torque");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param maxTorquePref  - the max torque preference  string value.
                     */
                    MaxTorqueUpdater(DeviceResponseHandler breLongHandler, String maxTorquePref) {
                        handler = breLongHandler;
                        maxTorque = maxTorquePref;
                    }

                    final DeviceResponseHandler handler;
                    final String maxTorque;
                }
