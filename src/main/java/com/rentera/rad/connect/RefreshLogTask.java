/*
 * Runs on the UI thread to have the fragment rebuild its log list from the tool's logs.
 */
package com.rentera.rad.connect;

class RefreshLogTask implements Runnable {
   final LogUpdatedListener owner;

   RefreshLogTask(LogUpdatedListener owner) {
      this.owner = owner;
   }

   // torque is last in list
   @Override
   public void run() {
      owner.fragment.updateLogView();
   }
}
