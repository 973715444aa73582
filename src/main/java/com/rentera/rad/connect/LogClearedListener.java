/*
 * Receives the tool's logs-cleared callback and posts a ClearLogTask to the UI thread, skipping it
 * when the fragment has no activity.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogsClearedListener;

class LogClearedListener implements LogsClearedListener {
   final PeakTorqueFragment fragment;

   LogClearedListener(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLogsCleared() {
      if (fragment.getActivity() != null) {
         fragment.getActivity().runOnUiThread(new ClearLogTask(this));
      } // if
   } // onLogsCleared()
}
