/*
 * Timer tick handler that decides when a graph capture on the graphs fragment has finished. Each
 * tick raises the fragment's idleTicks. From the second tick on, it takes the device's graph,
 * stores it with addGraph, notifies the update and logs the point count. It then clears the device
 * graph, turns graphing and the timer off, and pauses pollTimer.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.RADRTGraph;

class GraphCompletionListener implements ConnectAttemptListener {

  final TorqueGraphsFragment fragment;

  GraphCompletionListener(TorqueGraphsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTick() {
    fragment.idleTicks++;
    // If idleTicks starts at 0, the first tick does nothing and the second one finishes the
    // capture.
    if (fragment.idleTicks >= 2) {
      if (fragment.device != null) {

        RADRTGraph graph = fragment.device.getGraph();
        // An empty graph is not stored, but pollTimer is still paused below.
        if (graph.values.size() > 0) {
          // A positive currentValue is kept as the peak; otherwise the largest sample is used, so
          // values 3, 9, 5 give 9.
          if (graph.currentValue > 0) {
            fragment.addGraph(graph);
            fragment.graphChanged = true;

            fragment.notifyGraphUpdate(
                graph, 
                graph.currentValue, 
                graph.units);
            String m = "Graph acquired. Captured ";
            m += graph.values.size();
            m += " pts.";

            fragment.logStatusMessage(m);
            fragment.device.clearGraph();
            fragment.setStatusMessage("Graph Acquired.");
            fragment.graphing = false;
            fragment.notifyListeners(fragment.graphing);
            fragment.setTimerState(false);
          } else {
            // no peak yet: use the largest sample
            int maxVal = graph.values.get(0);

            for (int val : graph.values) {
              maxVal = val > maxVal ? val : maxVal;
            }

            graph.currentValue = maxVal;
            fragment.addGraph(graph);

            fragment.graphChanged = true;

            fragment.notifyGraphUpdate(graph, 
                maxVal, 
                graph.units);
            String m = "Graph terminated. Captured ";
            m += graph.values.size();
            m += " pts.";

            fragment.logStatusMessage(m);
            fragment.device.clearGraph();
            fragment.setStatusMessage("Graph Terminated.");

            fragment.graphing = false;
            fragment.notifyListeners(fragment.graphing);
            fragment.setTimerState(false);
          }
        }
      }
      // don't reschedule this timer
      fragment.pollTimer.pause();
    }
  }
}
