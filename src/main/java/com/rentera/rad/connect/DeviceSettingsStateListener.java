package com.rentera.rad.connect;

/**
 * Maps connection states to progress, alert and log output on the settings fragment. Every branch
 * requires fragment.resumed, so nothing is shown once the fragment is inactive. States not listed
 * here, such as Connected_Sleeping, are ignored.
 */
class DeviceSettingsStateListener implements com.rentera.radrt.smartsocket.tool.StateListener {

        @Override
        public void onStateChanged(com.rentera.radrt.smartsocket.tool.ConnectionState state) {
            // The success path dismisses progress and logs only; no alert is raised.
            if (state == com.rentera.radrt.smartsocket.tool.ConnectionState.Connected && fragment.resumed){
                fragment.stopRetryTimer();
                // The reported flag only ever goes from false to true here; nothing in this
                // listener resets it.
                if (fragment.showStatus == false) {
                    fragment.showStatus = true;
                }
                String message = "Connection to device: " + fragment.getDeviceName() + " OK";
                fragment.showStatusMessage(message);
            } else if (state == com.rentera.radrt.smartsocket.tool.ConnectionState.Connection_Failed  && fragment.resumed){

                fragment.stopRetryTimer();
                fragment.showReconnectHelp(fragment.getString(R.string.message_connection_to_device_failed));
                fragment.showStatusMessage(fragment.getString(R.string.message_connection_to_device_failed));
                if (fragment.showStatus == false) {
                    fragment.showStatus = true;
                }

            } else if (state == com.rentera.radrt.smartsocket.tool.ConnectionState.Disconnected  && fragment.resumed){
                fragment.stopRetryTimer();
                fragment.showReconnectHelp(fragment.getString(R.string.message_not_connected_to_device));
                fragment.showStatusMessage(fragment.getString(R.string.message_not_connected_to_device));
                if (fragment.showStatus == false) {
                    fragment.showStatus = true;
                }
            } else if ((state == com.rentera.radrt.smartsocket.tool.ConnectionState.Reconnecting ||
                    state == com.rentera.radrt.smartsocket.tool.ConnectionState.Connecting)  && fragment.resumed) {
                fragment.showInfoMessage(fragment.getString(R.string.message_reconnecting_to_device));
                fragment.showStatusMessage(fragment.getString(R.string.message_reconnecting_to_device));
                if (fragment.showStatus == false) {
                    fragment.showStatus = true;
                }
            }
        }

        /**
         * Creates a new instance of this listener
         *
         * @param deviceFragment - the DeviceSettingsFragment that the listener is associated with.
         */
        DeviceSettingsStateListener(DeviceSettingsFragment deviceFragment) {
            fragment = deviceFragment;
        }

        final DeviceSettingsFragment fragment;
    }
