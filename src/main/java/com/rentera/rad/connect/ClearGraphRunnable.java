package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.RADRTGraph;

/**
 * Runs on the UI thread. Empties the adapter and the points, then redraws with an empty graph.
 */
class ClearGraphRunnable implements Runnable {
    final GraphsClearedListener listener;

    ClearGraphRunnable(GraphsClearedListener formatter) {
        listener = formatter;
    }

    @Override
    public void run() {
        if (null != listener.fragment.graphAdapter){
            listener.fragment.graphAdapter.clear();
        }
        // setText replaces the whole log with this single line.
        listener.fragment.logView.setText(listener.fragment.timestamp() + "> Clearing graph data (onGraphsCleared)");
        listener.fragment.showStatus("Clearing the graph.");
        listener.fragment.graphCleared = true;
        listener.fragment.graphPoints.clear();

        listener.fragment.graphAdapter.clear();
        listener.fragment.graphAdapter.notifyDataSetChanged();

        // An empty RADRTGraph redraws the plot with no points.
        listener.fragment.showGraph(new RADRTGraph(), false);
    }
}
