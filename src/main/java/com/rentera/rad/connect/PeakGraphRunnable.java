/*
 * Shows a finished graph's peak in the graphs fragment and adds a summary row at the top of the
 * fragment's list. The row is numbered from the list's current count. With three rows already
 * present, a graph peaking at 120 with 50 points reads "4> Peak: 120 <units> at <time> (50 pts)".
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.RADRTGraph;
import com.rentera.radrt.smartsocket.tool.TorqueUnit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PeakGraphRunnable implements Runnable {

  final TorqueGraphsFragment fragment;
  final RADRTGraph graph;
  
  PeakGraphRunnable(TorqueGraphsFragment fragment, RADRTGraph graph) {
    this.fragment = fragment;
    this.graph = graph;
  }
  
  @Override
  public void run() {
    
  
    SimpleDateFormat sdf = new SimpleDateFormat(
        "HH:mm:ss", 
        Locale.getDefault()
        );
    
    Date now = new Date();
    // Uses the graph's own time text when set; otherwise it uses the current time as hours,
    // minutes and seconds.
    String graphTimeStamp = graph.timeText != null ?
      graph.timeText : sdf.format(now);
    
    String units = graph.units.toString();
    if (units == TorqueUnit.Unknown.toString()) {
      units = fragment.device.getUnits().toString();
    }

    String row = String.format("%d> Peak: %d %s at %s (%d pts)",
        fragment.listAdapter.getCount() + 1,
        graph.currentValue,
        units,
        graphTimeStamp,
        graph.values.size()
        );

    String peakText = String.format("%d %s",
        graph.currentValue,
        units);
    String axesText = String.format("");
    fragment.peakView.setText(peakText);
    fragment.axesView.setText(axesText);
    
    // Inserting at index 0 keeps the newest peak first, while the row numbers count up from the
    // oldest.
    fragment.listAdapter.insert(row, 0);
    fragment.listAdapter.notifyDataSetChanged();
  }

}
