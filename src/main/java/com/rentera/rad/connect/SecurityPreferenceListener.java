package com.rentera.rad.connect;

/**
 * Reports the end of the Security write, as ModePreferenceSaveCallback does for the modes.
 */
class SecurityPreferenceListener extends ModePreferenceSaveCallback implements BtPinWriteCallback {
    SecurityPreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Security");
    }
}
