/*
 * Updates the graph screen from two device replies; other message types are ignored. A successful
 * serial-number reply with non-null data closes the connecting dialog, reports the device as
 * connected and calls onDeviceIdentified. A graph-mode reply stops the timer and closes the graph
 * dialog. If graph mode is on, it marks the device's graph mode on and sends setGraphMode(true)
 * again when an enable was pending. If not, it reports either that graph mode is off or that the
 * device is not responding, depending on torqueGraphEnabled.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

class ModeResponseListener implements ResponseListener {
    final com.rentera.rad.connect.TorqueGraphsFragment fragment;

    ModeResponseListener(com.rentera.rad.connect.TorqueGraphsFragment f) {
        fragment = f;
    }

    @Override
    public void onResponse(MessageType id, boolean success, Object data) {
        switch (id) {
            case SerialNum_Get:
                if (success && (((String) data) != null)) {
                    if(null != fragment.connectingDialog && fragment.connectingDialog.isShowing()){
                        fragment.connectingDialog.dismiss();
                    }
                    fragment.logStatusMessage(fragment.getString(R.string.message_device_is_connected));
                    fragment.setStatusMessage(fragment.getString(R.string.message_device_is_connected));
                    fragment.onDeviceIdentified();
                }
                break;
            case GraphMode_Get:
                fragment.setTimerState(false);
                String response = data.toString();
                // The reply is read as text. Any value whose string form contains TRUE in any
                // letter case counts as enabled, for example "true" or Boolean.TRUE.
                if(response.toUpperCase().contains("TRUE")) {
                    if (null != fragment.graphDialog && fragment.graphDialog.isShowing()) {
                        fragment.graphDialog.dismiss();
                    }
                    fragment.device.setGraphMode(true);
                    // While an enable is pending, the status message is skipped. The flag is
                    // cleared before setGraphMode(true), so that call runs once.
                    if (!fragment.liveMode) {
                        fragment.setStatusMessage(fragment.getString(R.string.message_graph_is_enabled));
                        fragment.logStatusMessage(fragment.getString(R.string.message_graph_is_enabled));
                    }

                    if (true == fragment.liveMode) {
                        fragment.liveMode = false;
                        fragment.setGraphMode(true);


                    }
                }
                else {
                    if (null != fragment.graphDialog && fragment.graphDialog.isShowing()) {
                        fragment.graphDialog.dismiss();
                    }
                    // When the graph was not meant to be on, a negative reply is just reported.
                    // When torqueGraphEnabled is set, the reply is shown as a connect hint saying
                    // the device is not responding.
                    if(!fragment.torqueGraphEnabled) {
                        fragment.setStatusMessage(fragment.getString(R.string.message_graph_is_not_enabled));
                        fragment.logStatusMessage(fragment.getString(R.string.message_graph_is_not_enabled));
                    }
                    else {
                        fragment.showConnectHint(fragment.getString(R.string.message_device_not_responding));
                    }
                }

                break;
        }
    }
}
