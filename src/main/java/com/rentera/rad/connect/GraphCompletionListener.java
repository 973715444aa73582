package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.timer.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.RADRTGraph;

class GraphCompletionListener implements ConnectAttemptListener {

  final ConnectFragment2 fragment;

  GraphCompletionListener(ConnectFragment2 connectFragment2) {
    this.fragment = connectFragment2;
  }

  @Override
  public void onTick() {
    fragment.graphTicks++;
    // The first tick only counts; from the second on, the graph is taken and the timer stops.
    if (fragment.graphTicks >= 2) {
      if (fragment.tool != null) {

        RADRTGraph graph = fragment.tool.getGraph();
        // An empty graph or missing tool just stops the timer without storing anything.
        if (graph.values.size() > 0) {
          // A positive current value is kept as the peak; otherwise the largest sample becomes it,
          // e.g. samples 2, 7, 5 give 7.
          if (graph.currentValue > 0) {
            fragment.addGraph(graph);
            fragment.graphsChanged = true;

            fragment.plotGraph(
                graph, 
                graph.currentValue, 
                graph.units);
            String m = "Graph acquired. Captured ";
            m += graph.values.size();
            m += " pts.";

            fragment.showNotice(m);
            // Cleared only after the graph is stored and plotted; collecting then ends and button
            // and timer follow.
            fragment.tool.clearGraph();
            fragment.showStatus("Graph Acquired.");
            fragment.collectingGraph = false;
            fragment.setButtonState(fragment.collectingGraph);
            fragment.setTimerState(false);
          } else {
            // no peak yet: use the largest sample
            int maxVal = graph.values.get(0);

            for (int val : graph.values) {
              maxVal = val > maxVal ? val : maxVal;
            }

            graph.currentValue = maxVal;
            fragment.addGraph(graph);

            fragment.graphsChanged = true;

            fragment.plotGraph(graph, 
                maxVal, 
                graph.units);
            String m = "Graph terminated. Captured ";
            m += graph.values.size();
            m += " pts.";

            fragment.showNotice(m);
            fragment.tool.clearGraph();
            fragment.showStatus("Graph Terminated.");

            fragment.collectingGraph = false;
            fragment.setButtonState(fragment.collectingGraph);
            fragment.setTimerState(false);
          }
        }
      }
      // don't reschedule this timer
      fragment.graphTimer.stop();
    }
  }
}
