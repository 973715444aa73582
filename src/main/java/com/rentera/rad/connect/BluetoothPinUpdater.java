package com.rentera.rad.connect;

/**
 * Only the status line changes here; no pin value is passed in or displayed.
 */
class BluetoothPinUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Bluetooth pin");

                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler - the handler that created this Runnable.
                     */
                    BluetoothPinUpdater(DeviceResponseHandler breLongHandler) {
                        handler = breLongHandler;
                    }

                    final DeviceResponseHandler handler;
                }
