/*
 * Builds the app's main screen and hands device communication to RadrtManager. onCreate sets the
 * layout, configures the action bar, registers seven tab pages with TabPagerAdapter in a fixed
 * order, switches the bar to tab navigation and initialises RadrtManager for Bluetooth only.
 * Activity results and restored state are passed on to RadrtManager after the framework handles
 * them. The options menu is rebuilt from the selected tab position each time it is prepared, so
 * the tab order in onCreate and the switch cases must stay in step.
 */
package com.rentera.rad.connect;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.rentera.rad.utils.utils.ReleaseNotesDialog;
import com.rentera.rad.utils.utils.TabHolder;
import com.rentera.rad.utils.utils.TabPagerAdapter;
import com.rentera.radrt.smartsocket.tool.CommsType;
import com.rentera.radrt.smartsocket.tool.RadrtManager;

import java.lang.reflect.Method;
import java.util.EnumSet;

public class MainActivity extends Activity {

	/**
	 * Object that handles the tabs, page flips etc.
	 */
	TabPagerAdapter tabPager;

	/**
	 * Show the about dialog
	 */
	private void showAboutDialog(){
		ReleaseNotesDialog d = new ReleaseNotesDialog(this, "Bolt Link - Field Edition", getString(R.string.about_details));
		d.show();
	}
	
	public void disableEmbeddedTabs() {
		try {
			// Turn off embedded tabs via reflection
			ActionBar a = getActionBar();
			// getDeclaredMethod looks only at methods declared on the action bar's runtime class,
			// not inherited ones, and setAccessible lets a non-public method be called. Any
			// exception is swallowed, so if the method is absent the bar keeps its default tab
			// placement.
			Method m = a.getClass().getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
			m.setAccessible(true);
			m.invoke(a, false);
		} catch (Exception ignore) {
			// ignore
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forward to RadrtManager
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on unfiltered, whatever its request code, and the result is
		// always forwarded after the superclass call.
		RadrtManager.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// This callback runs when the activity handles a configuration change itself instead of
		// being recreated, so onCreate's call does not run again and the tab setting is reapplied
		// here.
		disableEmbeddedTabs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Get action bar and configure a custom layout
		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(true);
		bar.setDisplayShowTitleEnabled(true);
		bar.setIcon(R.drawable.ic_launcher);
		bar.setTitle("Bolt Link - Field Edition");

		// Create the tab and page flip manager
		tabPager = new TabPagerAdapter(this, getFragmentManager(), R.id.pager);
		// The order of these addTab calls fixes tab positions 0 to 6, which onPrepareOptionsMenu
		// switches on; reordering tabs here means reordering the cases there.
		tabPager.addTab(new TabHolder(ConnectFragment.getFragmentFactory(), "CONNECT"));
		tabPager.addTab(new TabHolder(DeviceSettingsFragment.getFragmentFactory(), "TOOL INFO"));
		tabPager.addTab(new TabHolder(PeakTorqueFragment.getFragmentFactory(), "PEAK TORQUE"));
		tabPager.addTab(new TabHolder(StoredLogsFragment.getFragmentFactory(), "STORED LOGS"));
		tabPager.addTab(new TabHolder(TorqueGraphsFragment.getFragmentFactory(), "TORQUE GRAPHS"));
		tabPager.addTab(new TabHolder(JobFragment.getFragmentFactory(), "PROCESS JOB"));
		tabPager.addTab(new TabHolder(StoredJobsFragment.getFragmentFactory(), "STORED JOBS"));

		// We'll be using native action bar tabs
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		// Runs after tab navigation mode is set, so the reflective call acts on a bar that already
		// shows tabs.
		disableEmbeddedTabs();

		// Initialise RadrtManager with Bluetooth comms
		RadrtManager.init(this, EnumSet.of(CommsType.COMMS_BLUETOOTH));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.about_window:
			showAboutDialog();
			break;
		
		default:
			
		}
		
		// Returning false even after showing the dialog reports the item as not consumed, so the
		// framework continues normal menu handling.
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is prepared before each display, so without clearing it, the items inflated on
		// each call would pile up.
		menu.clear();
		switch (tabPager.getSelectedPosition()) {
		case 0:
			// Connect
			getMenuInflater().inflate(R.menu.recon_menu, menu);
			getMenuInflater().inflate(R.menu.connect_menu, menu);
			// The extra hardware-menu resource is inflated only on devices with a physical menu
			// key; other devices get just the shared and per-tab menus.
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
				getMenuInflater().inflate(R.menu.connect_hardware_menu, menu);
			}
			break;

		case 1:
			// Tool info
			getMenuInflater().inflate(R.menu.recon_menu, menu);
			getMenuInflater().inflate(R.menu.tool_info_menu, menu);
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
				getMenuInflater().inflate(R.menu.tool_info_hardware_menu, menu);
			}
			break;

		case 2:
			// Peak torque
			getMenuInflater().inflate(R.menu.recon_menu, menu);
			getMenuInflater().inflate(R.menu.peak_torque_menu, menu);
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
				getMenuInflater().inflate(R.menu.peak_torque_hardware_menu, menu);
			}
			break;

		case 3:
			// stored Logs
			getMenuInflater().inflate(R.menu.recon_menu, menu);
			getMenuInflater().inflate(R.menu.stored_logs_menu, menu);
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
				getMenuInflater().inflate(R.menu.stored_logs_hardware_menu, menu);
			}
			break;

		case 4:
			// Torque graphs
			getMenuInflater().inflate(R.menu.recon_menu, menu);
			getMenuInflater().inflate(R.menu.torque_graphs_menu, menu);
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
				getMenuInflater().inflate(R.menu.torque_graphs_hardware_menu, menu);
			}
			break;

		case 5:
			// Job
			getMenuInflater().inflate(R.menu.recon_menu, menu);
			getMenuInflater().inflate(R.menu.batch_job_menu, menu);
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
				getMenuInflater().inflate(R.menu.batch_job_hardware_menu, menu);
			}
			break;

		case 6:
			// Stored jobs
			getMenuInflater().inflate(R.menu.recon_menu, menu);
			getMenuInflater().inflate(R.menu.stored_jobs_menu, menu);
			if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
				getMenuInflater().inflate(R.menu.stored_jobs_hardware_menu, menu);
			}
			break;
		case 7:
			// Settings
			getMenuInflater().inflate(R.menu.settings_menu, menu);
			break;
		default:
			// A position without a case throws instead of showing an empty menu.
			throw new IndexOutOfBoundsException("Attempted to get invalid tab");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Forward to RadrtManager
		super.onRestoreInstanceState(savedInstanceState);
		RadrtManager.restoreState(savedInstanceState);
	}

	@Override
	protected void onStart() {

		// Called when the activity is about to become visible.

		super.onStart();
	}
}
