package com.rentera.rad.connect;

import android.content.Intent;

/**
 * Callback of the six read-back sync tasks that DeviceSettingsFragment starts when a preference
 * group is opened: once the group is read from the tool, its settings screen opens with the
 * values read; a failed read reports it and gives the tab back.
 */
class PreferenceSyncListener implements ModeSyncCallback, TimeSyncCallback, BtPinSyncCallback,
        FlagChangeListener, FlagListener, FlagCallback {
    final DeviceSettingsFragment fragment;
    final Intent screen;
    /**
     * The group's PreferenceKey, also the request code of its screen.
     */
    final int key;

    PreferenceSyncListener(DeviceSettingsFragment fragment, Intent screen, int key) {
        this.fragment = fragment;
        this.screen = screen;
        this.key = key;
    }

    @Override
    public void onResult(boolean read) {
        if (read) {
            fragment.startActivityForResult(screen, key);
            return;
        }
        fragment.showInfoMessage(fragment.getString(R.string.get_preferences_failed));
        fragment.showStatusMessage(fragment.getString(R.string.get_preferences_failed));
        fragment.preferences.unregisterListeners();
        fragment.registerStateListener();
        fragment.registerConnectionListener();
        fragment.clearBusy();
    }

    @Override
    public void onFlagChanged(boolean read) {
        onResult(read);
    }
}
