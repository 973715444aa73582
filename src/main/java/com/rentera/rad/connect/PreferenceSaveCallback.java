package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;

class PreferenceSaveCallback implements ModeWriteCallback{
    final DeviceSettingsFragment fragment;
    /**
     * The preference group named in the messages, e.g. "Mode".
     */
    final String group;

    PreferenceSaveCallback(DeviceSettingsFragment fragment, String group){
        this.fragment = fragment;
        this.group = group;
    }

    /**
     * Both outcomes run the same steps, and only the toast and status text differ. Every path puts
     * the tab's listeners back, clears busy and refreshes the tab.
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            fragment.showInfoMessage(group + " preferences updated successfully.");
            //hide visible errors
            fragment.showProgress(false, "");
            fragment.showStatusMessage("Done: " + group + " Preferences.");
            fragment.preferences.unregisterListeners();
            fragment.registerStateListener();
            fragment.registerConnectionListener();
            // When disconnected or failed, reconnect and watch; the serial reply then refreshes.
            if ((fragment.tool.getState() == ConnectionState.Disconnected || fragment.tool.getState() == ConnectionState.Connection_Failed)) {
                if (!fragment.reconnectLastDevice())
                    fragment.restartConnection();
                fragment.startConnectionWatch();
                fragment.clearBusy();
                return;
            }
            else if ((fragment.tool.getState() != ConnectionState.Connected && fragment.tool.getState() != ConnectionState.Connected_Sleeping)) {
                // In any other state short of connected or sleeping, show the status.
                fragment.refreshStatus(true);
                fragment.clearBusy();
                return;
            }
            // When connected or sleeping, read all info again.
            fragment.sendQueuedMessages();
            fragment.clearBusy();
        } else {
            fragment.showInfoMessage("No changes to " + group.toLowerCase() + " preferences.");
            //hide visible errors
            fragment.showProgress(false, "");
            fragment.showStatusMessage("No changes to " + group.toLowerCase() + " preferences.");
            fragment.preferences.unregisterListeners();
            fragment.registerStateListener();
            fragment.registerConnectionListener();
            if ((fragment.tool.getState() == ConnectionState.Disconnected || fragment.tool.getState() == ConnectionState.Connection_Failed)) {
                if (!fragment.reconnectLastDevice())
                    fragment.restartConnection();
                fragment.startConnectionWatch();
                fragment.clearBusy();
                return;
            }
            else if ((fragment.tool.getState() != ConnectionState.Connected && fragment.tool.getState() != ConnectionState.Connected_Sleeping)) {
                fragment.refreshStatus(true);
                fragment.clearBusy();
                return;
            }
            fragment.sendQueuedMessages();
            fragment.clearBusy();
        }
    }
}
