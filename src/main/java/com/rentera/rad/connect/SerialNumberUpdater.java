package com.rentera.rad.connect;

/**
 * Posted from the serial-number response. Shows the serial and marks the device as connected in
 * the status line.
 */
class SerialNumberUpdater implements Runnable {

                    /**
                     * Runs on the UI thread, and the status text uses the device name as its
                     * prefix.
                     */
                    @Override
                    public void run() {
                        handler.fragment. serialNumberView.setText(serialNumber);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> " + handler.fragment.getString(R.string.message_device_is_connected));
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler -  the handler that created this Runnable.
                     * @param deviceSerialNum - the serial number of the newly connected device.
                     */
                    SerialNumberUpdater(DeviceResponseHandler breLongHandler, String deviceSerialNum) {
                        handler = breLongHandler;
                        serialNumber = deviceSerialNum;
                    }

                    final DeviceResponseHandler handler;
                    final String serialNumber;
                }
