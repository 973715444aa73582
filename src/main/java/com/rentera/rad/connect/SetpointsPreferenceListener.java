package com.rentera.rad.connect;

/**
 * Reports the end of the Setpoints write, as ModePreferenceSaveCallback does for the modes.
 */
class SetpointsPreferenceListener extends ModePreferenceSaveCallback implements FlagListener {
    SetpointsPreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Setpoints");
    }

    @Override
    public void onFlagChanged(boolean flag) {
        onResult(flag);
    }
}
