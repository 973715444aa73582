package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.RADRTGraph;

class ClearGraphsPositiveListener 
implements DialogInterface.OnClickListener 
{
  final ClearGraphsDialogRunnable parent;
  
  ClearGraphsPositiveListener(
      ClearGraphsDialogRunnable clearGraphsDialogRunnable) {
    this.parent = clearGraphsDialogRunnable;
  }

  @Override
  public
  void onClick(DialogInterface dialog, int which) {
    // Clearing needs Connected or Connected_Sleeping; any other state shows not-connected and only
    // refreshes.
    if (parent.fragment.tool.getState() != ConnectionState.Connected
        && parent.fragment.tool.getState() != ConnectionState.Connected_Sleeping)
    {
      // not connected to device
      parent.fragment.showNotConnected(true);
      parent.fragment.refreshDisplay();
    } else {
      if (parent.fragment.tool != null)
        if (parent.fragment.tool.getGraph().values.size() > 0) {
          parent.fragment.tool.clearGraph();
        }
      // The list, stored graphs and shown graph are reset only when the adapter exists.
      if (parent.fragment.peakAdapter != null) {
        parent.fragment.showNotice("Cleared Graphs.");
        parent.fragment.peakAdapter.clear();
        parent.fragment.graphsChanged = true;
        parent.fragment.graphs.clear();
        parent.fragment.peakAdapter.notifyDataSetChanged();
        parent.fragment.showGraph(new RADRTGraph(), false);
      }
      parent.fragment.refreshDisplay();
    }
  }
}
