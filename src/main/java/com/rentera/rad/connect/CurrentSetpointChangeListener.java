/*
 * Keeps the current-setpoint preference's summary in step with its value by passing each new value
 * to the settings fragment.
 */
package com.rentera.rad.connect;

import android.preference.Preference;

class CurrentSetpointChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settings;

    CurrentSetpointChangeListener(SettingsFragment settingsFragment) {

        settings = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.updateCurrentSetpointSummary(preference, (String) newValue);
        // Returning true accepts the change, so the preference stores the new value.
        return true;
    }
}
