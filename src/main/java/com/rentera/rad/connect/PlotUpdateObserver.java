/*
 * Redraws the given XYPlot each time the Observable it is registered with sends an update, such as
 * GraphDataSource after notifyDataChanged.
 */
package com.rentera.rad.connect;

import com.androidplot.xy.XYPlot;

import java.util.Observable;
import java.util.Observer;

class PlotUpdateObserver implements Observer {
    final TorqueGraphsFragment fragment;
    XYPlot plot;

    public PlotUpdateObserver(com.rentera.rad.connect.TorqueGraphsFragment f, XYPlot plt) {
        fragment = f;
        plot = plt;
    }

    @Override
    public void update(Observable o, Object arg) {
        plot.redraw();
    }
}
