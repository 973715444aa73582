package com.rentera.rad.connect;

/**
 * Reports the end of the Uptime write, as ModePreferenceSaveCallback does for the modes.
 */
class UptimePreferenceListener extends ModePreferenceSaveCallback implements FlagNotifier {
    UptimePreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Uptime");
    }

    @Override
    public void onFlagChanged(boolean flag) {
        onResult(flag);
    }
}
