package com.rentera.rad.connect;

import android.view.View;

/**
 * Get Settings button: reads all info from the tool again.
 */
class SendQueueClickListener implements View.OnClickListener {
    final DeviceSettingsFragment fragment;

    SendQueueClickListener(DeviceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInfoMessage("Getting Information.\nPlease wait a few seconds..");
        fragment.sendQueuedMessages();
    }
}
