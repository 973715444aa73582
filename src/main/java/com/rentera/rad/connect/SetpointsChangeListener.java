/*
 * Refreshes the set point summary on the owning settings fragment whenever the preference value
 * changes.
 */
package com.rentera.rad.connect;

import android.preference.Preference;

import com.rentera.rad.utils.utils.AddableListPreference;

/***
 * 		Handles changes to the set point list preference
 *
 */
class SetpointsChangeListener implements Preference.OnPreferenceChangeListener
{
final SettingsFragment owner;
	
	SetpointsChangeListener(SettingsFragment fr){
		super();
		owner = fr;
	}
	
	@Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	// Casts to AddableListPreference, so it must be attached only to that type; returning true
    	// lets the new value be stored.
    	owner.updateSetpointsSummary((AddableListPreference)preference, newValue);
    	return true;
    }
}
