/*
 * Updates the graphs fragment's peak, axes and status views. With reset false it shows a
 * placeholder while data is received. With reset true it shows the graph's peak and units, or
 * blanks the views when the graph has fewer than two points.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.RADRTGraph;
import com.rentera.radrt.smartsocket.tool.TorqueUnit;

class GraphDisplayRunnable implements Runnable {

  final TorqueGraphsFragment fragment;
  final boolean reset;
  final RADRTGraph graph;

  GraphDisplayRunnable(TorqueGraphsFragment fragment, boolean reset, RADRTGraph graph) {
    this.fragment = fragment;
    this.reset = reset;
    this.graph = graph;
  }

  @Override
  public void run() {
    if (!reset) {
      fragment.peakView.setText("Torque...");
      fragment.axesView.setText("");
      fragment.statusView.setText(fragment.getDeviceName() + "> "
          + "Receiving graph data..");
    } else {
      if (graph.values.size() > 1) {
        String units = graph.units.toString();
        // When the graph's units are Unknown, the device's current units are shown instead.
        if (units == TorqueUnit.Unknown.toString()) {
          units = fragment.device.getUnits()
              .toString();
        }
        // A zero currentValue is replaced in the graph itself by the largest sample, so later
        // readers see that peak; values 2, 7, 4 set it to 7.
        if (graph.currentValue == 0) {
          // no peak yet: use the largest sample
          int max = graph.values.get(0);
          for (int val : graph.values) {
            max = val > max ? val : max;
          }
          graph.currentValue = max;
        }

        String peakText = String.format("%d %s",
            graph.currentValue,
            units);
        String axesText = String.format("");
        fragment.peakView.setText(peakText);
        fragment.axesView.setText(axesText);

      } else {
        fragment.peakView.setText("");
        fragment.axesView.setText("");
      }
    }
  }

}
