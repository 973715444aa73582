/*
 * Reacts to device replies on the connection screen. A successful serial-number reply that the
 * fragment is waiting for ends the connect retries, reports the connection, and passes the serial
 * to ConnectedRunnable on the UI thread. A log-size reply either starts a log refresh or, if it
 * failed, stops the retries.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

class DeviceResponseListener implements ResponseListener
{
    final ConnectFragment fragment;

    DeviceResponseListener(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void onResponse(MessageType msg_type, boolean success, Object payload) {
        switch (msg_type){
            case SerialNum_Get: {
                // A detached fragment, a failed reply or a reply that nobody is waiting for each
                // just stop the retries without reporting a connection.
                if (fragment.getActivity() == null || !success || !fragment.awaitingSerial) {
                    fragment.cancelRetries();
                } else {
                    String serialNumber = (String) payload;
                    // A null serial on a successful reply leaves awaitingSerial set and the
                    // retries running.
                    if (serialNumber != null) {
                        // awaitingSerial is cleared first, so a repeated serial reply goes to the
                        // cancel branch instead of reporting the connection a second time.
                        fragment.awaitingSerial = false;
                        fragment.showToast(fragment.getString(R.string.message_device_is_connected));
                        fragment.showStatus("Tool is connected. Serial: " + fragment.radrt.getSerialNum());
                        fragment.setDeviceListText("Connected to: " + fragment.radrt.getSerialNum());
                        fragment.cancelRetries();
                        // ConnectedRunnable finishes the UI update and then asks the device for
                        // its mode and its log size.
                        fragment.getActivity().runOnUiThread(new ConnectedRunnable(this, serialNumber));
                    }
                }
                break;
            }

            case LogSize_Get: {
                if (success) {
                    fragment.showStatus(fragment.getString(R.string.message_processing_new_log_data));
                    fragment.showToast(fragment.getString(R.string.message_processing_new_log_data) + "\nPlease wait..");
                    fragment.radrt.refreshLogs();
                } else {
                    fragment.showStatus("  ");
                    fragment.cancelRetries();
                }
                break;
            }
            // All other message types, including the Mode_Get sent after connecting, are ignored
            // here.
            default:
                break;
        }
    }
}
