package com.rentera.rad.connect;

/**
 * Reports the end of the Units write, as ModePreferenceSaveCallback does for the modes.
 */
class UnitsPreferenceListener extends ModePreferenceSaveCallback implements FlagChangeListener {
    UnitsPreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Units");
    }

    @Override
    public void onFlagChanged(boolean flag) {
        onResult(flag);
    }
}
