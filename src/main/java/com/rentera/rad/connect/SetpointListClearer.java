package com.rentera.rad.connect;

/**
 * Posted when SetPoints_Get carries data. Empties the setpoints view instead of showing values.
 */
class SetpointListClearer implements Runnable {

            @Override
            public void run() {
                handler.fragment. setpointsView.setText("");
            }

            /**
             * Creates a new instance of this Runnable
             * @param breLongHandler - the handler that created this Runnable.
             */
            SetpointListClearer(DeviceResponseHandler breLongHandler){
                handler = breLongHandler;
            }
            final DeviceResponseHandler handler;
        }
