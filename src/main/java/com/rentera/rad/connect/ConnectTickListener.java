/*
 * Counts connect attempts on each tick of the fragment's connect timer, toasting each attempt up
 * to the limit, then checking whether the tool reached a connected state and, if not, stopping its
 * thread and showing reconnect instructions.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

class ConnectTickListener implements ConnectAttemptListener {
   final PeakTorqueFragment fragment;

   ConnectTickListener(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onTick() {
      String device = fragment.getDeviceName();
      // make sure we aren't past # of tries during the current discovery mode
      if (fragment.connectAttempts <= fragment.maxConnectAttempts) {
         fragment.connectAttempts++;
         String text;
         if (device.isEmpty()) {
            text = fragment.getString(R.string.message_connecting_to_device);
         } else {
            text = "Connecting to " + device;
         } // if
         fragment.showToast(text + " # <" + Integer.toString(fragment.connectAttempts) + ">");
      } else if (fragment.connectAttempts == (fragment.maxConnectAttempts + 1)) {
         // The count is not raised in this branch, so this check repeats on each later tick until
         // the timer is stopped.
         if ((fragment.tool.getState() == ConnectionState.Connected) || (fragment.tool.getState() == ConnectionState.Connected_Sleeping)) {
            fragment.showToast(fragment.getString(R.string.message_device_is_connected));
         } else {
            fragment.disconnectTool();
            fragment.showReconnectDialog(fragment.getString(R.string.message_device_not_connecting));
            fragment.showToast("Connection to " + device + " failed after <" + Integer.toString(fragment.connectAttempts) + "> tries");
         } // if
      } // if
      // Only past max + 1, which the counter never passes, so the toasts above are the last.
      if (fragment.connectAttempts > fragment.maxConnectAttempts + 1) {
         device = "Connecting to: " + device;
         fragment.showToast(device + " # <+ " + Integer.toString(fragment.connectAttempts) + ">");
      } // if
   } // onTick()
}
