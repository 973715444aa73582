package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.VoidListenerB;

/**
 * Clearing is posted to the UI thread and dropped while the fragment is detached.
 */
class LogClearedListener implements VoidListenerB {
   final PeakTorqueFragment fragment;

   LogClearedListener(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onEventB() {
      if (fragment.getActivity() != null) {
         fragment.getActivity().runOnUiThread(new ClearLogTask(this));
      } // if
   } // onEventB()
}
