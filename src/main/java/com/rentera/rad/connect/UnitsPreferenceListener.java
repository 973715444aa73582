package com.rentera.rad.connect;

/**
 * Reports the end of the Units write, as PreferenceSaveCallback does for the modes.
 */
class UnitsPreferenceListener extends PreferenceSaveCallback implements FlagChangeListener {
    UnitsPreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Units");
    }

    @Override
    public void onFlagChanged(boolean flag) {
        onResult(flag);
    }
}
