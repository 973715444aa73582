package com.rentera.rad.connect;

/**
 * Posted from the Units_Get response. Shows the units text as received from the device.
 */
class UnitsUpdater implements Runnable {

                    /**
                     * Runs on the UI thread; the status line reports that units were obtained.
                     */
                    @Override
                    public void run() {
                        handler.fragment. unitsView.setText(units);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Units");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     * @param torqueUnits    - the torque units preference string value.
                     */
                    UnitsUpdater(DeviceResponseHandler breLongHandler, String torqueUnits) {
                        handler = breLongHandler;
                        units = torqueUnits;
                    }

                    final DeviceResponseHandler handler;
                    final String units;
                }
