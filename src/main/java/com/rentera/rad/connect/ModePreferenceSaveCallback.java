package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;

class ModePreferenceSaveCallback implements AfterSaveCallback{
    final DeviceSettingsFragment fragment;

    ModePreferenceSaveCallback(DeviceSettingsFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Both outcomes run the same steps, and only the toast and status text differ. Every path ends
     * with modesEnabled false.
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            // updatingModes is true only while modeSettings.refresh runs.
            fragment.updatingModes = true;
            fragment.showToast("Mode preferences updated successfully.");
            //hide visible errors
            fragment.showErrorView(false, "");
            fragment.postStatus("Done: Mode Preferences.");
            fragment.modeSettings.refresh();
            fragment.updatingModes = false;
            fragment.resetModeControls();
            fragment.updateModeUi();
            // When disconnected or failed, clear the selection if modes are off, then send without
            // connecting.
            if ((fragment.connection.getState() == ConnectionState.Disconnected || fragment.connection.getState() == ConnectionState.Connection_Failed)) {
                if (!fragment.isModeEnabled())
                    fragment.clearModeSelection();
                fragment.sendModes();
                fragment.modesEnabled = false;
                fragment.setModeEnabled(fragment.modesEnabled);
                return;
            }
            else if ((fragment.connection.getState() != ConnectionState.Connected && fragment.connection.getState() != ConnectionState.Connected_Sleeping)) {
                // In any other state short of connected or sleeping, connect and skip sending.
                DeviceSettingsFragment.connectTool(fragment, true);
                fragment.modesEnabled = false;
                fragment.setModeEnabled(fragment.modesEnabled);
                return;
            }
            // When connected or sleeping, do the same clearing, then send.
            if (!fragment.isModeEnabled()) {
                //reset selection
                fragment.clearModeSelection();
            }
            fragment.sendModes();
            fragment.modesEnabled = false;
            fragment.setModeEnabled(fragment.modesEnabled);
        } else {
            fragment.updatingModes = true;
            fragment.showToast("No changes to modes preferences.");
            //hide visible errors
            fragment.showErrorView(false, "");
            fragment.postStatus("No changes to modes preferences.");
            fragment.modeSettings.refresh();
            fragment.updatingModes = false;
            fragment.resetModeControls();
            fragment.updateModeUi();
            if ((fragment.connection.getState() == ConnectionState.Disconnected || fragment.connection.getState() == ConnectionState.Connection_Failed)) {
                if (!fragment.isModeEnabled())
                    fragment.clearModeSelection();
                fragment.sendModes();
                fragment.modesEnabled = false;
                fragment.setModeEnabled(fragment.modesEnabled);
                return;
            }
            else if ((fragment.connection.getState() != ConnectionState.Connected && fragment.connection.getState() != ConnectionState.Connected_Sleeping)) {
                DeviceSettingsFragment.connectTool(fragment, true);
                fragment.modesEnabled = false;
                fragment.setModeEnabled(fragment.modesEnabled);
                return;
            }
            if (!fragment.isModeEnabled()) {
                //reset selection
                fragment.clearModeSelection();
            }
            fragment.sendModes();
            fragment.modesEnabled = false;
            fragment.setModeEnabled(fragment.modesEnabled);
        }
    }
}
