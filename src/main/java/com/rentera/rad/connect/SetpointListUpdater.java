package com.rentera.rad.connect;

/**
 * Posted when SetPoints_Get arrives with null data. Formats the setpoints from the device object,
 * not from the response.
 */
class SetpointListUpdater implements Runnable {

                @Override
                public void run() {
                    handler.fragment. setpointsView.setText(handler.fragment.joinIntegers(handler.fragment.tool.getSetPoints()));
                }

                /**
                 * Creates a new instance of this Runnable
                 * @param breLongHandler - the handler that created this Runnable.
                 */
                SetpointListUpdater(DeviceResponseHandler breLongHandler){
                    handler = breLongHandler;
                }
                final DeviceResponseHandler handler;
            }
