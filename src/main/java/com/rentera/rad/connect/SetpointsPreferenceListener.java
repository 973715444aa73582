package com.rentera.rad.connect;

/**
 * Reports the end of the Setpoints write, as PreferenceSaveCallback does for the modes.
 */
class SetpointsPreferenceListener extends PreferenceSaveCallback implements FlagListener {
    SetpointsPreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Setpoints");
    }

    @Override
    public void onFlagChanged(boolean flag) {
        onResult(flag);
    }
}
