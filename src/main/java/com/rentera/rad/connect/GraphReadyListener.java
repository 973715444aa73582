/*
 * Reacts to each new graph from the device before showing it. It marks the fragment as graphing
 * and tells its listeners, then resets the idle count and restarts the poll timer.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.GraphListener;
import com.rentera.radrt.smartsocket.tool.RADRTGraph;

class GraphReadyListener implements GraphListener {
    final com.rentera.rad.connect.TorqueGraphsFragment fragment;

    GraphReadyListener(com.rentera.rad.connect.TorqueGraphsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGraph(RADRTGraph g) {
        fragment.graphing = true;
        fragment.notifyListeners(fragment.graphing);
        fragment.idleTicks = 0;
        fragment.pollTimer.restart();
        fragment.showGraph(g, false);
    }
}
