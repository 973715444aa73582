package com.rentera.rad.connect;

/**
 * Reports the end of the Uptime write, as PreferenceSaveCallback does for the modes.
 */
class UptimePreferenceListener extends PreferenceSaveCallback implements FlagNotifier {
    UptimePreferenceListener(DeviceSettingsFragment fragment) {
        super(fragment, "Uptime");
    }

    @Override
    public void onFlagChanged(boolean flag) {
        onResult(flag);
    }
}
