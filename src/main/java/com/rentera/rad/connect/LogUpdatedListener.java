/*
 * Posts a RefreshLogTask to the UI thread when the tool reports logs downloaded, and also when a
 * log size reply arrives.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

class LogUpdatedListener implements LogsDownloadedListener {
   final PeakTorqueFragment fragment;

   LogUpdatedListener(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLogsDownloaded() {
      fragment.getActivity().runOnUiThread(new RefreshLogTask(this));
   }
}
