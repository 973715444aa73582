package com.rentera.rad.connect;

/**
 * Reports the end of the Security write, as PreferenceSaveCallback does for the modes.
 */
class SecurityPreferenceListener extends PreferenceSaveCallback implements BtPinWriteCallback {
    SecurityPreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Security");
    }
}
