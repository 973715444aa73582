package com.rentera.rad.connect;

/**
 * Counts connection attempts and reports a failure once the count passes maxRetries.
 */
class ConnectionRetryListener implements com.rentera.radrt.smartsocket.util.ConnectAttemptListener {

            @Override
            public void onTick() {
                String str = fragment.getDeviceName();
                // The counter stops at max + 1. With a max of 3, the fourth call moves it from 3
                // to 4. Every later call takes the next branch and checks the state again.
                if (fragment.retryCount <= fragment.maxRetries) {
                    fragment.retryCount++;
                    String message = "Connecting to: " + str;
                    fragment.showStatusMessage(message + " # <" + Integer.toString(fragment.retryCount) + ">");
                } else if (fragment.retryCount == (fragment.maxRetries + 1)) {
                    // Connected_Sleeping counts as connected, so no failure is reported.
                    if (fragment.tool.getState() == com.rentera.radrt.smartsocket.tool.ConnectionState.Connected ||
                            fragment.tool.getState() == com.rentera.radrt.smartsocket.tool.ConnectionState.Connected_Sleeping) {
                        fragment.showStatusMessage(fragment.getString(R.string.message_device_is_connected));
                    } else {
                        fragment.onConnectionFailed();
                        fragment.showStatusMessage("Connection to " + str + " failed after <" + Integer.toString(fragment.retryCount) + "> tries");
                    }
                }
                if (fragment.retryCount > fragment.maxRetries + 1) {
                    String message = "Connecting to: " + str;
                    fragment.showStatusMessage(message + " # <+ " + Integer.toString(fragment.retryCount) + ">");
                }
            }

            ConnectionRetryListener(DeviceSettingsFragment deviceFragment) {
                fragment = deviceFragment;
            }

            final DeviceSettingsFragment fragment;
        }
