/*
 * Passes each new value of the attached preference to SettingsFragment.updateBtUptimeSummary.
 */
package com.rentera.rad.connect;

import android.preference.Preference;

/**
 * Keeps the Bluetooth uptime summary showing the new value.
 */
class BtUptimeChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settings;

    BtUptimeChangeListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.updateBtUptimeSummary(preference, (String) newValue);
        // The cast above needs a String value, and returning true lets the preference store the
        // change.
        return true;
    }
}
