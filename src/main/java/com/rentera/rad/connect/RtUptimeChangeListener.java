package com.rentera.rad.connect;

import android.preference.Preference;

class RtUptimeChangeListener implements Preference.OnPreferenceChangeListener {

        /**
         * The new value must be a String or the cast throws. Returning true lets the preference
         * store the new value.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            changeHandler.updateRtUptimeSummary(preference, (String) newValue);
            return true;
        }

        /**
         * Creates a new instance of the RtUptimeChangeListener
         *
         * @param outerClassInstance - forwards preference change events to this instance.
         */
        RtUptimeChangeListener(SettingsFragment outerClassInstance) {
            changeHandler = outerClassInstance;
        }

        final SettingsFragment changeHandler;
    }
