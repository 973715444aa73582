/*
 * Handles device replies for the stored-logs screen. A serial-number reply stops the connect timer
 * and restores the selection on the UI thread. A log-size reply decides whether to download the
 * logs again or, after an erase, to close the selected database log. It works with
 * CloseLogClickListener, which sets lastLogSize before erasing, and with LogSizePollCallback,
 * which requests the size on each tick.
 */
package com.rentera.rad.connect;

import android.content.Context;
import android.database.Cursor;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

class ToolResponseHandler implements ResponseListener {
    final StoredLogsFragment fragment;

    ToolResponseHandler(StoredLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(MessageType msgType,  boolean ok, Object payload) {
        Context appContext = fragment.getActivity().getApplicationContext();
        if (msgType == MessageType.SerialNum_Get) {

            // Any non-null serial reply counts as connected, whether ok is set or not, but only
            // while the fragment is active.
            if (fragment.isActive && (String) payload != null) {
                fragment.stopConnectTimer();
                fragment.showStatus(fragment.getString(R.string.message_device_is_connected));
                fragment.showLogStatus(fragment.getString(R.string.message_device_is_connected));
            }
        }

        // The selection is restored only for a successful reply, and it runs on the UI thread
        // because it changes views.
        if ((msgType == MessageType.SerialNum_Get) && ok) {
            fragment.getActivity().runOnUiThread(new SerialNumberRunnable(this, payload, appContext));
        }

        if (msgType == MessageType.LogSize_Get) {
            int currentState = fragment.radDevice.getLogSize();
            // Reads the device's size against the baseline. With a baseline of 40, a size of 40 or
            // more downloads again, while 0 or 30 means the erase took effect. A failed reply
            // always takes the first branch.
            if ((currentState != 0 && currentState >= fragment.lastLogSize) || !ok) {
                Integer logSize = (Integer) payload;
                // On a failed reply, logs are downloaded only when the size in the payload, for
                // example 50, is above the device's size, for example 40.
                if (ok)
                    fragment.radDevice.refreshLogs();
                else if (logSize > currentState)
                    fragment.radDevice.refreshLogs();
            } else {
                // Polling ends here, so the timer stops once the clear is seen.
                fragment.stopRefreshTimer();
                fragment.hideProgress();
                fragment.showStatus("Tool logs cleared.");

                if (fragment.logAdapter.getCount() > 0) {
                    Cursor cursor = fragment.logAdapter.getCursor();
                    if (fragment.hasValidRow(cursor)) {
                        // Uses the fragment's selected log id, not the id of the cursor row.
                        int cursorId = fragment.selectedLogId;
                        // A negative id means no log is selected, so no database log is closed.
                        if (cursorId >= 0) {
                            fragment.showStatus("Closing database logs");
                            BoltLogCollection.closeLog(fragment.getActivity().getApplicationContext(), cursorId);
                            fragment.selectLog(cursorId);
                            // The new size, usually 0, becomes the baseline for the next check.
                            fragment.lastLogSize = currentState;
                        }
                    }
                }
                // Shown even when no database log was closed.
                fragment.showLogStatus("Log file closed");
            }
        }
    }
}
