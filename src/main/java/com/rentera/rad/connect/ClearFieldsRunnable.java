/*
 * Sets each info text view of DeviceSettingsFragment to an empty string, one view at a time, so it
 * must run on the UI thread.
 */
package com.rentera.rad.connect;

import android.widget.TextView;

/**
 * Blanks every info field of the tab.
 */
class ClearFieldsRunnable implements Runnable {
    final DeviceSettingsFragment fragment;

    ClearFieldsRunnable(DeviceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DeviceSettingsFragment f = fragment;
        // Only the views listed here are blanked, and every one must be non-null, or the loop
        // throws before clearing the rest.
        TextView[] fields = {f.serialNumberView, f.versionView, f.batteryView, f.unitsView, f.torqueCyclesView,
                f.overTorquesView, f.minTorqueView, f.maxTorqueView, f.calThresholdView, f.logRecordsView,
                f.targetModeView, f.largeFontView, f.retryBoltsView, f.calModeView, f.graphModeView, f.toleranceView,
                f.setpointsView, f.currentSetpointView, f.socketUptimeView, f.btUptimeView, f.dateView, f.timeView};
        for (TextView field : fields)
            field.setText("");
    }
}
