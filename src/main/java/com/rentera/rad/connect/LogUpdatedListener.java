package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.VoidListenerC;

class LogUpdatedListener implements VoidListenerC {
   final PeakTorqueFragment fragment;

   LogUpdatedListener(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onEventC() {
      // updateLogView changes views, so it is posted to the UI thread.
      fragment.getActivity().runOnUiThread(new RefreshLogTask(this));
   }
}
