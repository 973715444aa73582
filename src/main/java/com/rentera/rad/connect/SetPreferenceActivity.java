/*
 * Hosts a SettingsFragment for a single preference group. The integer extra PreferenceKey from the
 * launching intent is copied into the fragment's arguments, the fragment is placed into the
 * displayPrefs container, and the save and cancel buttons in the footer layout get their click
 * listeners.
 */
package com.rentera.rad.connect;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;

public class SetPreferenceActivity extends PreferenceActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setTitle("Tool Preferences");
		setContentView(R.layout.preference_footer);

		Intent intent = this.getIntent();
		// getExtras must be non-null. A missing key reads as 0, which matches no case in
		// SettingsFragment and ends in its "Invalid Preference." toast.
		int key = intent.getExtras().getInt("PreferenceKey");
		SettingsFragment settingsFragment = new SettingsFragment();
		Bundle args = new Bundle();
		args.putInt("PreferenceKey", key);
		settingsFragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.displayPrefs, settingsFragment).commit();
		
		Button saveButton = findViewById(R.id.prefs_save);
		saveButton.setOnClickListener(saveListener);
		Button cancelButton = findViewById(R.id.prefs_cancel);
		cancelButton.setOnClickListener(cancelListener);

	}

	/**
	 * Both listeners are built when the activity object is created, before onCreate; they are only
	 * attached to the buttons in onCreate.
	 */
	private View.OnClickListener saveListener = new PreferenceOkListener(this);
	private View.OnClickListener cancelListener = new PreferenceCancelListener(this);

}
