/*
 * Resets the graph screen of a TorqueGraphsFragment on the UI thread after the device erases its
 * graphs. It empties the list adapter when one exists, reports the clearing in the status views
 * and marks the graph changed. It then drops the graph history and shows an empty RADRTGraph.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.RADRTGraph;

class ClearGraphRunnable implements Runnable {
    final GraphsClearedListener listener;

    ClearGraphRunnable(GraphsClearedListener formatter) {
        listener = formatter;
    }

    @Override
    public void run() {
        if (null != listener.fragment.listAdapter){
            listener.fragment.listAdapter.clear();
        }
        listener.fragment.statusView.setText(listener.fragment.getDeviceName() + "> Clearing graph data (onGraphsCleared)");
        listener.fragment.setStatusMessage("Clearing the graph.");
        listener.fragment.graphChanged = true;
        listener.fragment.graphHistory.clear();

        if (null != listener.fragment.listAdapter){
            listener.fragment.listAdapter.clear();
            listener.fragment.listAdapter.notifyDataSetChanged();
        }

        listener.fragment.showGraph(new RADRTGraph(), false);
    }
}
