/*
 * Supplies the plotted series with values from the fragment's latest graph. Y values come from the
 * graph's values list and x values from its indices list, and each is read while holding a lock.
 * notifyDataChanged marks the source changed and notifies its observers, such as
 * PlotUpdateObserver, which redraws the plot.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.RADRTGraph;

import java.util.Observable;

    /**
     * Reads whichever graph fragment.lastGraph holds. Every getter returns 0 when there is no
     * graph or the index is past the end.
     */
    class GraphDataSource extends Observable {
        final com.rentera.rad.connect.TorqueGraphsFragment fragment;

        GraphDataSource(com.rentera.rad.connect.TorqueGraphsFragment f){
            fragment=f;
        }

        public Number getPrimaryValue(int series, int index) {

            Number result = 0;
            RADRTGraph g = (RADRTGraph)fragment.lastGraph.get();
            if (g != null) {
                // This locks the graph object itself, the same monitor getSeriesLength uses, so
                // the size check and the element read happen together.
                synchronized (g) {
                    if (g.values.size() > index) {
                        result = g.values.get(index);
                    }
                    else {
                        result = 0;
                    }
                }
            }
            return result;
        }

        public Number getSecondaryValue(int series, int index) {
            Number result = 0;
            RADRTGraph g = (RADRTGraph)fragment.lastGraph.get();
            // indices may be null; the x value then stays 0.
            if (g != null && g.indices != null) {
                synchronized (g.indices) {
                    if (g.indices.size() > index) {
                        result = g.indices.get(index);
                    }
                    else {
                        result = 0;
                    }
                }
            }
            return result;
        }

        public void notifyDataChanged() {
            // Observable sends nothing unless setChanged is called first.
            setChanged();
            super.notifyObservers();
        }

        public int getSeriesLength(int series){
            int result = 0;
            if (fragment.lastGraph != null) {
                RADRTGraph g = (RADRTGraph) fragment.lastGraph.get();
                if (g != null && g.values != null) {
                    synchronized (g) {
                        result = g.values.size();
                    }
                }
            }
            return result;
        }
    }
