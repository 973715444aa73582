package com.rentera.rad.connect;

import android.preference.Preference;

/**
 * Keeps the Bluetooth uptime summary showing the new value.
 */
class SettingsChangeListener2 implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settings;

    SettingsChangeListener2(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.updateBtUptimeSummary(preference, (String) newValue);
        return true;
    }
}
