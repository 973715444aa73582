/*
 * Handles the Cancel button of the clear-graphs dialog; its click does nothing, so the graphs and
 * list stay as they are.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class ClearGraphsCancelListener implements DialogInterface.OnClickListener {

  final ClearGraphsDialogRunnable parent;
  
  ClearGraphsCancelListener(ClearGraphsDialogRunnable clearGraphsDialogRunnable) {
    this.parent = clearGraphsDialogRunnable;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {

  }

}
