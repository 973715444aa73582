/*
 * When the tool hands over a list of logs, shows a toast with their count, but only while the
 * fragment has a log adapter, checked under the fragment's lock.
 */
package com.rentera.rad.connect;

import java.util.ArrayList;

import com.rentera.radrt.smartsocket.tool.LogListListener;

class LogAddedListener implements LogListListener {
   final PeakTorqueFragment fragment;

   LogAddedListener(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLogListReceived(ArrayList logs) {
      synchronized (fragment.lock) {
         if (fragment.logAdapter != null) {
            String text = "Adding " + Integer.toString(logs.size()) + " log(s)";
            fragment.showToast(text);
         } // if
      } // sync
   }
}
