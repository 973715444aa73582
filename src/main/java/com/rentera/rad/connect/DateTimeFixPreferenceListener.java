/*
 * Saves the date-time fix switch to shared preferences when the user toggles it and shows the new
 * value in the preference summary.
 */
package com.rentera.rad.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;

class DateTimeFixPreferenceListener implements  Preference.OnPreferenceChangeListener{
    final SettingsFragment fragment;
    final SharedPreferences.Editor editor;

    DateTimeFixPreferenceListener(SettingsFragment fragment,SharedPreferences.Editor editor){
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        Context ctx = fragment.getActivity().getApplicationContext();
        Resources res = ctx.getResources();
        // The summary is the resource description followed by the new value, for example "(true)";
        // the cast expects a Boolean value.
        preference.setSummary(String.format("%s\r\n(%s)", res.getString(R.string.toolpref_setdatetime_descr), (boolean) o));
        editor.putBoolean(res.getString(R.string.toolpref_fixdate_key), (boolean) o);
        // commit writes to disk before returning.
        editor.commit();
        // Returning true lets the Preference keep the new value too.
        return true;
    }
}
