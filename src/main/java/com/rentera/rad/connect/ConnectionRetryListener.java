package com.rentera.rad.connect;

/**
 * Counts connection attempts and reports a failure once the count passes maxConnectionAttempts.
 */
class ConnectionRetryListener implements com.rentera.radrt.smartsocket.connection.ConnectionAttemptListener {

            @Override
            public void onConnectionAttempt() {
                String str = fragment.getDeviceName();
                // The counter stops at max + 1. With a max of 3, the fourth call moves it from 3
                // to 4 and also logs "<+ 4>" below. Every later call takes the next branch, checks
                // the state again and logs "<+ 4>".
                if (fragment.connectionAttempts <= fragment.maxConnectionAttempts) {
                    fragment.connectionAttempts++;
                    String message = "Connecting to: " + str;
                    fragment.log(message + " # <" + Integer.toString(fragment.connectionAttempts) + ">");
                } else if (fragment.connectionAttempts == (fragment.maxConnectionAttempts + 1)) {
                    // Connected_Sleeping counts as connected, so no failure is reported.
                    if (fragment.device.getState() == com.rentera.radrt.smartsocket.tool.ConnectionState.Connected ||
                            fragment.device.getState() == com.rentera.radrt.smartsocket.tool.ConnectionState.Connected_Sleeping) {
                        fragment.log(fragment.getString(R.string.message_device_is_connected));
                    } else {
                        fragment.onConnectionFailed();
                        fragment.log("Connection to " + str + " failed after <" + Integer.toString(fragment.connectionAttempts) + "> tries");
                    }
                }
                if (fragment.connectionAttempts > fragment.maxConnectionAttempts) {
                    String message = "Connecting to: " + str;
                    fragment.log(message + " # <+ " + Integer.toString(fragment.connectionAttempts) + ">");
                }
            }

            ConnectionRetryListener(DeviceSettingsFragment deviceFragment) {
                fragment = deviceFragment;
            }

            final DeviceSettingsFragment fragment;
        }
