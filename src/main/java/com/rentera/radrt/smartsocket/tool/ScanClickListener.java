package com.rentera.radrt.smartsocket.tool;

import android.view.View;

/**
 * Click listener for the scan button
 */
class ScanClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    /**
     * Class constructor
     *
     * @param activity class containing listener
     */
    ScanClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts a scan and hides the clicked view, so it cannot start another scan while hidden.
        activity.startScan();
        v.setVisibility(View.GONE);
    }
}
