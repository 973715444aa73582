package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogsChangedListener;

class LogUpdatedListener implements LogsChangedListener {
   final BaseConnectFragment fragment;

   LogUpdatedListener(BaseConnectFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLogsChanged() {
      // updateLogView changes views, so it is posted to the UI thread.
      fragment.getActivity().runOnUiThread(new RefreshLogTask(this));
   }
}
