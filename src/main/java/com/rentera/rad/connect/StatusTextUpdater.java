package com.rentera.rad.connect;

/**
 * Shows "device> message" in the status line, only while the tab is shown.
 */
class StatusTextUpdater implements Runnable {
    final DeviceSettingsFragment fragment;
    final String message;

    StatusTextUpdater(DeviceSettingsFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (fragment.resumed)
            fragment.statusView.setText(fragment.getDeviceName() + "> " + message);
    }
}
