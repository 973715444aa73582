/*
 * Confirms quitting: finishes the fragment's activity and then ends the whole process with status
 * 0 through System.exit.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class PeakTorqueQuitListener implements DialogInterface.OnClickListener {
   final QuitDialogTask owner;

   PeakTorqueQuitListener(QuitDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      owner.fragment.getActivity().finish();
      System.exit(0); // quit stuff
   } // onClick()
}
