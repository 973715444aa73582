/*
 * Builds the preference screen for one group, chosen by the integer PreferenceKey argument: 1
 * mode, 2 units, 3 setpoints, 4 date and time, 5 security, 6 uptime. For each group it loads that
 * group's XML, attaches change listeners and fills the summaries from the stored values, using the
 * same keys and defaults RADPreferences reads. The update*Summary methods format a description,
 * CRLF and the value in parentheses. Any other key shows a toast and no preferences.
 */
package com.rentera.rad.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.rentera.rad.utils.utils.AddableListPreference;
import com.rentera.rad.utils.utils.PasswordPreference;
import com.rentera.radrt.smartsocket.tool.TorqueUnit;

import java.util.ArrayList;

public class SettingsFragment extends PreferenceFragment
{

	/**
	 * Shared preferences of the current screen; set in cases 2 to 6 and left null for mode and for
	 * an invalid key.
	 */
	private SharedPreferences _prefs;
	
	/**
	 * Parses the stored unit code and maps it through TorqueUnit.fromCode. Non-numeric text throws
	 * NumberFormatException.
	 */
	final void updateUnitsSummary(Preference unit, String unitValue)
	{
		Context c = this.getActivity().getApplicationContext();
		Resources r = c.getResources();
		
		TorqueUnit unitOfMeasure = TorqueUnit.fromCode(Integer.parseInt(unitValue));
		
		unit.setSummary(String.format("%s\r\n(%s)", r.getString(R.string.toolpref_units_descr), unitOfMeasure.toString()));
	}

	/**
	 * Decodes the setpoints text into integers and fills the current-setpoint list with two
	 * parallel arrays. For a list decoding to 10, 20, 30, the entries are "10","20","30" and the
	 * entry values are the indexes "0","1","2". It then refreshes that list's summary from its
	 * stored value.
	 */
	final void updateSetpointsSummary(AddableListPreference setpoints, Object newSetpointObject)
	{
		Context c = this.getActivity().getApplicationContext();
		Resources r = c.getResources();
		
		String newSetpoints = (String) newSetpointObject;
		
		ArrayList<Integer> setpointArray = AddableListPreference.stringToList(newSetpoints);
		CharSequence[] setpointList = new CharSequence[setpointArray.size()];
		CharSequence[] setpointIndexList = new CharSequence[setpointArray.size()];
		
		// Using an Integer counter lets i.toString() give the index text directly.
		for (Integer i = 0; i < setpointArray.size(); i++)
		{
			setpointList[i] = setpointArray.get(i).toString();
			setpointIndexList[i] = i.toString();
		}
		ListPreference curSetpoint = (ListPreference) findPreference(r.getString(R.string.toolpref_current_setpoint_key));
		curSetpoint.setEntries(setpointList);
		curSetpoint.setEntryValues(setpointIndexList);
		
		this.updateCurrentSetpointSummary(curSetpoint, curSetpoint.getValue());
		
	}
	
	final void updateToleranceSummary(Preference tolerance, String toleranceValue)
	{
		Context c = this.getActivity().getApplicationContext();
		Resources r = c.getResources();
		
		// The doubled percent sign prints a literal one, so "5" shows as "(5%)".
		tolerance.setSummary(String.format("%s\r\n(%s%%)", r.getString(R.string.toolpref_tolerance_descr), toleranceValue));
	}
	
	/**
	 * The value is an index into the setpoint items. With three items, index 2 shows the third
	 * item and index 3 shows "Unknown"; a null value also shows "Unknown".
	 */
	final void updateCurrentSetpointSummary(Preference curSetpoint, String newSetpointValue)
	{
		Context c = this.getActivity().getApplicationContext();
		Resources r = c.getResources();
		if (newSetpointValue == null)
		{
			curSetpoint.setSummary("Unknown");
		}
		else
		{
			int curSetpointValue = Integer.parseInt(newSetpointValue);
			AddableListPreference setpoints = (AddableListPreference) findPreference(r.getString(R.string.toolpref_setpoints_key));
			ArrayList<String> setpArray = setpoints.getItems();
			
			String curSetpointStr = "Unknown";
			if (setpArray.size() > curSetpointValue)
				curSetpointStr = setpArray.get(curSetpointValue);
			curSetpoint.setSummary(String.format("%s\r\n(%s)", r.getString(R.string.toolpref_current_setpoint_descr), curSetpointStr));
		}
	}

	final void updateBtUptimeSummary(Preference btUptime, String btUptimeValue)
	{
		Context c = this.getActivity().getApplicationContext();
		Resources r = c.getResources();
		
		btUptime.setSummary(String.format("%s\r\n(%s Minutes)", r.getString(R.string.toolpref_btuptime_descr), btUptimeValue));
	}
	
	final void updateRtUptimeSummary(Preference rtUptime, String rtUptimeValue)
	{
		Context c = this.getActivity().getApplicationContext();
		Resources r = c.getResources();
		
		rtUptime.setSummary(String.format("%s\r\n(%s Minutes)", r.getString(R.string.toolpref_rtuptime_descr), rtUptimeValue));
	}
	
	/**
	 * Without the argument, the key falls back to -1 and reaches the default branch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		int key = args.getInt("PreferenceKey", -1);
		Context c = this.getActivity().getApplicationContext();
		Resources r = c.getResources();

		switch (key)
		{
			case 1:
				// Mode
				this.addPreferencesFromResource(R.xml.mode_preferences);
				break;
			case 2:
			{
				// Units
				this.addPreferencesFromResource(R.xml.units_preferences);
				
				PreferenceScreen screen = getPreferenceScreen();
				
				_prefs = getPreferenceScreen().getSharedPreferences();
				// Clicks the list item whose position equals the units preference's order, which
				// opens the units choice as the screen appears; this relies on the order matching
				// the position in the list.
				screen.onItemClick(null, null, this.findPreference(r.getString(R.string.toolpref_units_key)).getOrder(), 0);
				ListPreference unit = (ListPreference) findPreference(r.getString(R.string.toolpref_units_key));
				
				unit.setOnPreferenceChangeListener(new UnitsChangeListener(this));
				
				// Uses the same Unknown-ordinal default as RADPreferences.loadUnits, so both show
				// the same unit when nothing is stored.
				String unitValue = _prefs.getString(r.getString(R.string.toolpref_units_key), "" + TorqueUnit.Unknown.ordinal());
				this.updateUnitsSummary(unit, unitValue);
				break;
			}
			case 3:
			{
				// Setpoints
				this.addPreferencesFromResource(R.xml.setpoints_preferences);
				
				_prefs = getPreferenceScreen().getSharedPreferences();
				
				EditTextPreference tolerance = (EditTextPreference) findPreference(r.getString(R.string.toolpref_tolerance_key));
				
				tolerance.setOnPreferenceChangeListener(new ToleranceChangeListener(this));
				
				// The summary default here is "5", while RADPreferences.loadSetpoints sends 0 to
				// the tool when no tolerance is stored.
				String tolString = _prefs.getString(r.getString(R.string.toolpref_tolerance_key), "5");
                this.updateToleranceSummary(tolerance, tolString);

				AddableListPreference setpoints = (AddableListPreference) findPreference(r.getString(R.string.toolpref_setpoints_key));
				setpoints.setOnPreferenceChangeListener(new SetpointsChangeListener(this));
				
				ListPreference curSetpoint = (ListPreference) findPreference(r.getString(R.string.toolpref_current_setpoint_key));
				curSetpoint.setOnPreferenceChangeListener(new CurrentSetpointChangeListener(this));
				
				String setpointString = _prefs.getString(r.getString(R.string.toolpref_setpoints_key), "");
				// Runs after the current-setpoint listener is attached and also fills that list's
				// entries from the stored setpoints.
				this.updateSetpointsSummary(setpoints, setpointString);
				
				break;
			}
			case 4:
			{
				// Date & Time
				this.addPreferencesFromResource(R.xml.date_time_preferences);
				
				_prefs = getPreferenceScreen().getSharedPreferences();
 				// The editor writes to the default shared preferences, the same store
 				// RADPreferences saves to and loads from.
 				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext()).edit();
 				
				CheckBoxPreference datePref = (CheckBoxPreference) findPreference(r.getString(R.string.toolpref_setdatetime_key));
				
				// datewrong comes from RADPreferences.saveDateTime. Copying it into fixdate means
				// that opening this screen while the tool time is invalid makes loadDateTime set
				// the tool clock instead of requesting Time_Get.
				boolean dateCheck = _prefs.getBoolean(r.getString(R.string.toolpref_datewrong_key), false);
				datePref.setChecked(dateCheck);
				datePref.setSummary(String.format("%s\r\n(%s)", r.getString(R.string.toolpref_setdatetime_descr), dateCheck));
				editor.putBoolean(r.getString(R.string.toolpref_fixdate_key), dateCheck);
				editor.commit();
				
				// The same editor goes to the listener, so its later changes land in the same
				// store.
				datePref.setOnPreferenceChangeListener(new DateTimeFixPreferenceListener(this, editor));
				
				break;
			}
			case 5:
			{
				// Security
				this.addPreferencesFromResource(R.xml.security_preferences);
				
				_prefs = getPreferenceScreen().getSharedPreferences();
				
				PasswordPreference btPin = (PasswordPreference) findPreference(r.getString(R.string.toolpref_btpin_key));
				String btPinValue = _prefs.getString(r.getString(R.string.toolpref_btpin_key), "");
				// The summary always shows a fixed mask rather than the stored pin.
				btPin.setSummary(String.format("%s\r\n(%s)", r.getString(R.string.toolpref_btpin_descr), "xxxx"));
				break;
			}
			case 6:
			{
				// Uptime Settings
				this.addPreferencesFromResource(R.xml.uptime_preferences);
				
				_prefs = getPreferenceScreen().getSharedPreferences();
				
				EditTextPreference btUptime = (EditTextPreference) findPreference(r.getString(R.string.toolpref_btuptime_key));
				EditTextPreference rtUptime = (EditTextPreference) findPreference(r.getString(R.string.toolpref_rtuptime_key));
				
				btUptime.setOnPreferenceChangeListener(new BtUptimeChangeListener(this));
				
				// Defaults of "0" match those in RADPreferences.loadUptimes.
				String btUptimeValue = _prefs.getString(r.getString(R.string.toolpref_btuptime_key), "0");
				this.updateBtUptimeSummary(btUptime, btUptimeValue);
				
				rtUptime.setOnPreferenceChangeListener(new RtUptimeChangeListener(this));
				
				String rtUptimeValue = _prefs.getString(r.getString(R.string.toolpref_rtuptime_key), "0");
				this.updateRtUptimeSummary(rtUptime, rtUptimeValue);
				break;
			}
			default:
			{
				// The screen stays empty; only the toast tells the user the key was not
				// recognised.
				Toast.makeText(this.getActivity().getApplicationContext(), "Invalid Preference.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
