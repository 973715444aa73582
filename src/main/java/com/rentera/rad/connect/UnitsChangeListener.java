/*
 * Keeps the units preference summary in step with the user's choice by passing the new value to
 * SettingsFragment.updateUnitsSummary.
 */
package com.rentera.rad.connect;

import android.preference.Preference;

class UnitsChangeListener implements Preference.OnPreferenceChangeListener
{
    final SettingsFragment owner;

    UnitsChangeListener(SettingsFragment a)
    {
        owner = a;
    }



    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        owner.updateUnitsSummary(preference, (String) newValue);

        // Returning true lets the preference store the new value.
        return true;
    }
}
