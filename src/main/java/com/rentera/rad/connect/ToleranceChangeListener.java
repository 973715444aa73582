/*
 * Passes each tolerance preference change to the settings fragment so it can refresh the summary,
 * casting the new value to String. It returns true so the preference accepts and stores the value.
 */
package com.rentera.rad.connect;

import android.preference.Preference;

class ToleranceChangeListener implements Preference.OnPreferenceChangeListener {
	
	final SettingsFragment owner;
	
	ToleranceChangeListener(SettingsFragment sf) {
		owner = sf;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) { 
	   
	   owner.updateToleranceSummary(preference, (String) newValue);
	   return true;
	}
}
