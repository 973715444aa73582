/*
 * Runs on the UI thread once the tool reports its logs cleared, blanking the torque and timestamp
 * text, noting the clear in the status line and emptying the log adapter under the fragment's
 * lock.
 */
package com.rentera.rad.connect;

class ClearLogTask implements Runnable {
   final LogClearedListener owner;

   ClearLogTask(LogClearedListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // the activity is running on UI Thread
      synchronized (owner.fragment.lock) {
         owner.fragment.resultText.setText("");
         owner.fragment.timestampText.setText("");
         owner.fragment.statusText.setText(owner.fragment.getDeviceName() + "> log data cleared");
         owner.fragment.lastTorque = "";
         owner.fragment.lastTimestamp = "";
         if (owner.fragment.logAdapter != null) {
            owner.fragment.logAdapter.clear();
         } // if
      } // sync
      // The list is told to redraw only after the lock is released.
      if (owner.fragment.logAdapter != null) {
         owner.fragment.logAdapter.notifyDataSetChanged();
      } // if
   }
}
