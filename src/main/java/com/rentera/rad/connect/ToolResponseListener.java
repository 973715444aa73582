/*
 * Reacts to tool replies: a serial number reply ends the connect attempts and, while the tab is
 * shown, restarts status polling; a log size reply fetches logs and rebuilds the log view. Other
 * reply types are ignored.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

class ToolResponseListener implements ResponseListener {
   final PeakTorqueFragment fragment;

   ToolResponseListener(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResponse(MessageType resp, boolean ok, Object result) {
      switch (resp) {
         case SerialNum_Get:
            // see if we are connected
            String serial = (String)result;
            // A non-null serial with ok means the tool answered; a failed or null reply also stops
            // the connect timer, just without the messages or polling.
            if ((serial != null) && ok) {
               fragment.stopConnectTimer();
               fragment.showToast(fragment.getString(R.string.message_device_is_connected));
               fragment.showStatus(fragment.getString(R.string.message_device_is_connected));
               if (fragment.resumed) {
                  fragment.showToast("Restarting polling the tool..");
                  fragment.startRefreshPolling();
               } // if
            } else {
               fragment.stopConnectTimer();
            } // if
            break;
         case LogSize_Get:
            if (ok) {
               fragment.showToast(fragment.getString(R.string.message_processing_new_log_data));
               fragment.showStatus(fragment.getString(R.string.message_processing_new_log_data));
               // Skipped while the tab is hidden, yet the log view refresh below still runs.
               if (fragment.resumed) {
                  // new logs should catch up
                  fragment.tool.refreshLogs();
               } // if
               // posted to the UI thread, as the tool calls this on its own thread
               fragment.logUpdatedListener.onLogsDownloaded();
            } // if
            break;
      } // switch
   } // onResponse()
}
