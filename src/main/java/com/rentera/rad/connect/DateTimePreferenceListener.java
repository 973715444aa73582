package com.rentera.rad.connect;

/**
 * Reports the end of the Date time write, as ModePreferenceSaveCallback does for the modes.
 */
class DateTimePreferenceListener extends ModePreferenceSaveCallback implements TimeCallback {
    DateTimePreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Date time");
    }
}
