package com.rentera.radrt.smartsocket.tool;

/**
 * Receives graph updates from the tool
 */
public interface GraphListener {
    /**
     * @param graph that originates from the Smart Socket
     */
    void onGraph(RADRTGraph graph);
}
