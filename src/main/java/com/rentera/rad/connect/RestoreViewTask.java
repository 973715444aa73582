/*
 * Puts the saved last torque and timestamp back into the text views and marks the status as
 * resumed, posted only when a last torque exists.
 */
package com.rentera.rad.connect;

class RestoreViewTask implements Runnable {
   final PeakTorqueFragment fragment;

   RestoreViewTask(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      fragment.resultText.setText(fragment.lastTorque);
      fragment.timestampText.setText(fragment.lastTimestamp);
      fragment.statusText.setText(fragment.getDeviceName() + "> resume");
   }
}
