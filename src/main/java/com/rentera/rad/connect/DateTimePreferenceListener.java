package com.rentera.rad.connect;

/**
 * Reports the end of the Date time write, as PreferenceSaveCallback does for the modes.
 */
class DateTimePreferenceListener extends PreferenceSaveCallback implements TimeCallback {
    DateTimePreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Date time");
    }
}
