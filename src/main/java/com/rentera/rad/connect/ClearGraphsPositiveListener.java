/*
 * Runs when OK is tapped in the clear-graphs dialog. If the fragment's device is neither Connected
 * nor Connected_Sleeping, it only rechecks the connection and refreshes the data source. Otherwise
 * it empties the device's captured graph, the list of peak rows and the graph history. It then
 * marks the graph as changed, shows an empty graph and refreshes the data source.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.RADRTGraph;

class ClearGraphsPositiveListener 
implements DialogInterface.OnClickListener 
{
  /**
   * The dialog runnable, used only to reach the fragment whose device, list and views are changed.
   */
  final ClearGraphsDialogRunnable parent;
  
  ClearGraphsPositiveListener(
      ClearGraphsDialogRunnable clearGraphsDialogRunnable) {
    this.parent = clearGraphsDialogRunnable;
  }

  @Override
  public
  void onClick(DialogInterface dialog, int which) {
    if (parent.fragment.device.getState() != ConnectionState.Connected
        && parent.fragment.device.getState() != ConnectionState.Connected_Sleeping)
    {
      // not connected to device
      parent.fragment.checkConnectionState(true);
      parent.fragment.dataSource.notifyDataChanged();
    } else {
      if (parent.fragment.device != null)
        if (parent.fragment.device.getGraph().values.size() > 0) {
          parent.fragment.device.clearGraph();
        }
      if (parent.fragment.listAdapter != null) {
        parent.fragment.logStatusMessage("Cleared Graphs.");
        parent.fragment.listAdapter.clear();
        parent.fragment.graphChanged = true;
        parent.fragment.graphHistory.clear();
        parent.fragment.listAdapter.notifyDataSetChanged();
        parent.fragment.showGraph(new RADRTGraph(), false);
      }
      parent.fragment.dataSource.notifyDataChanged();
    }
  }
}
