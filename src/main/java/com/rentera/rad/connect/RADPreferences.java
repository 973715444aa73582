/*
 * Keeps an attached RADRT tool's settings in step with the app's default SharedPreferences. Save
 * methods copy the tool's current values into string or boolean preferences under resource-string
 * keys. Load methods push stored values back to the tool and queue get requests so the device
 * reports its own values; most of them queue only when no setting is pending. Settings fall into
 * six groups (mode, units, setpoints, time, BT pin, uptime), and each group has a flag set guarded
 * by its own lock object, an isXSet check and a wait/sync task pair that the start methods refuse
 * to relaunch while either task is busy. attach must run before anything that touches the tool or
 * the context, and only the six flag sets travel through a Parcel.
 */
package com.rentera.rad.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.rentera.rad.utils.utils.AddableListPreference;
import com.rentera.rad.utils.utils.DatePreference;
import com.rentera.rad.utils.utils.TimePreference;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.ResponseListener;
import com.rentera.radrt.smartsocket.tool.TorqueUnit;
import com.rentera.radrt.smartsocket.tool.ClearListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.TimeZone;

/**
 * A Parcel carries only the flag sets, so a recreated instance has no tool, context or tasks until
 * attach is called again.
 */
public class RADPreferences implements Parcelable {

	private Context _context;
	private final EnumSet<SetpointTarget> settingKeys = EnumSet.allOf(SetpointTarget.class);
	private final EnumSet<TimeFlag> timeKeys = EnumSet.allOf(TimeFlag.class);
	private final EnumSet<PairingMode> btPinKeys = EnumSet.allOf(PairingMode.class);
	private final EnumSet<UptimeType> uptimeKeys = EnumSet.allOf(UptimeType.class);
	
	RADRT radrt;
	/**
	 * Delay in milliseconds: 3 * 1000 = 3000, three seconds.
	 */
	int defaultDelay = 3 * 1000;
	/**
	 * The time waitForConnection sleeps after a failed connection.
	 */
	private int retryDelay = defaultDelay;
    /**
     * Records which mode values have arrived. Read and cleared only under modeLock, and isModeSet
     * looks for MODE.
     */
    EnumSet<ModeFlag> modeFlags = EnumSet.noneOf(ModeFlag.class);
	final Object modeLock = new Object();
	private ModeSyncTask modeSyncTask = null;
	private ModeWaitTask modeWaitTask = null;

	EnumSet<UnitsMode> unitsFlags = EnumSet.noneOf(UnitsMode.class);
	final Object unitsLock = new Object();
	private UnitsSyncTask unitsSyncTask = null;
	private UnitsWaitTask unitsWaitTask = null;

	EnumSet<SetpointTarget> toleranceFlags = EnumSet.noneOf(SetpointTarget.class);
	final Object toleranceLock = new Object();
	private SetpointSyncTask setpointSyncTask = null;
	private SetpointWaitTask setpointWaitTask = null;

	EnumSet<TimeFlag> timeFlags = EnumSet.noneOf(TimeFlag.class);
	final Object timeLock = new Object();
	private TimeSyncTask timeSyncTask = null;
	private TimeWaitTask timeWaitTask = null;

	EnumSet<PairingMode> btPinFlags = EnumSet.noneOf(PairingMode.class);
	final Object btPinLock = new Object();
	private BtPinSyncTask btPinSyncTask = null;
	private BtPinWaitTask btPinWaitTask = null;

	EnumSet<UptimeType> uptimeFlags = EnumSet.noneOf(UptimeType.class);
	final Object uptimeLock = new Object();
	private UptimeSyncTask uptimeSyncTask = null;
	private UptimeWaitTask uptimeWaitTask = null;

	/**
	 * Added and removed by registerListeners and unregisterListeners; built with this instance so
	 * it can reach the flag sets.
	 */
	private ClearListener statusListener = new PreferencesClearListener(this);
	
	/**
	 * Registered with the tool as a value listener; like statusListener, it is the same instance
	 * on every register and unregister.
	 */
	private ResponseListener eventListener = new PropertyResponseListener(this);
	
	/**
	 * Starts every group with an empty flag set, so every isXSet check is false until values
	 * arrive. The Parcel constructor runs this first and then replaces the sets.
	 */
	public RADPreferences() {
		modeFlags.clear();
		unitsFlags = EnumSet.noneOf(UnitsMode.class);
		unitsFlags.clear();
		toleranceFlags = EnumSet.noneOf(SetpointTarget.class);
		toleranceFlags.clear();
		timeFlags = EnumSet.noneOf(TimeFlag.class);
		timeFlags.clear();
		btPinFlags = EnumSet.noneOf(PairingMode.class);
		btPinFlags.clear();
		uptimeFlags = EnumSet.noneOf(UptimeType.class);
		uptimeFlags.clear();
	}

	/**
	 * Needs radrt from attach. Each start*Sync method calls this before clearing its flags, so
	 * responses can be recorded once the task runs.
	 */
	public void registerListeners() {
		radrt.addValueListener(eventListener);
		radrt.addClearListener(statusListener);
	}

	/**
	 * A task counts as busy when it exists, has not reached FINISHED (so it is PENDING or RUNNING)
	 * and is not cancelled. A cancelled task that is still running therefore counts as idle, and a
	 * new task of the pair may start beside it.
	 */
	private boolean hasRunningModeTasks() {
		return (modeSyncTask != null && modeSyncTask.getStatus() != AsyncTask.Status.FINISHED && !modeSyncTask.isCancelled())
				|| (modeWaitTask != null && modeWaitTask.getStatus() != AsyncTask.Status.FINISHED && !modeWaitTask.isCancelled());
	}
	
	private boolean hasRunningUnitsTasks() {
		return (unitsSyncTask != null && unitsSyncTask.getStatus() != AsyncTask.Status.FINISHED && !unitsSyncTask.isCancelled())
				|| (unitsWaitTask != null && unitsWaitTask.getStatus() != AsyncTask.Status.FINISHED && !unitsWaitTask.isCancelled());
	}
	
	private boolean hasRunningSetpointTasks() {
		return (setpointSyncTask != null && setpointSyncTask.getStatus() != AsyncTask.Status.FINISHED && !setpointSyncTask.isCancelled())
				|| (setpointWaitTask != null && setpointWaitTask.getStatus() != AsyncTask.Status.FINISHED && !setpointWaitTask.isCancelled());
	}
	
	private boolean hasRunningTimeTasks() {
		return (timeSyncTask != null && timeSyncTask.getStatus() != AsyncTask.Status.FINISHED && !timeSyncTask.isCancelled())
				|| (timeWaitTask != null && timeWaitTask.getStatus() != AsyncTask.Status.FINISHED && !timeWaitTask.isCancelled());
	}
	
	private boolean hasRunningBtPinTasks() {
		return (btPinSyncTask != null && btPinSyncTask.getStatus() != AsyncTask.Status.FINISHED && !btPinSyncTask.isCancelled())
				|| (btPinWaitTask != null && btPinWaitTask.getStatus() != AsyncTask.Status.FINISHED && !btPinWaitTask.isCancelled());
	}
	
	private boolean hasRunningUptimeTasks() {
		return (uptimeSyncTask != null && uptimeSyncTask.getStatus() != AsyncTask.Status.FINISHED && !uptimeSyncTask.isCancelled())
				|| (uptimeWaitTask != null && uptimeWaitTask.getStatus() != AsyncTask.Status.FINISHED && !uptimeWaitTask.isCancelled());
	}
	
	/**
	 * Acts only when the tool reports Connection_Failed. It stops the tool's thread, reconnects by
	 * setting the same identifier again, or calls connect when no identifier is known, then blocks
	 * the calling thread for retryDelay (3000 ms). It returns true on every path.
	 */
	final Boolean waitForConnection() {

		// after a failed connection, reconnect and give the device time before continuing
		if (radrt.getState() == ConnectionState.Connection_Failed) {
			radrt.stopThread();
			if (radrt.getIdentifier() != null) {
				// Passes the existing identifier back in; this is the reconnect path used when an
				// identifier is known.
				radrt.setIdentifier(radrt.getIdentifier());
			} else {
				radrt.connect();
			}
			try {
				// An interrupt ends the sleep early; the exception is swallowed and the method
				// still returns true.
				Thread.sleep(this.retryDelay);
			} catch (InterruptedException e) { }
		}
		return true;
	}
	
	/**
	 * Returns false and starts nothing while this pair is busy; otherwise starts the wait task and
	 * returns true. The task itself waits for the connection, off the UI thread.
	 */
	public boolean startModeTask(ModeWriteCallback cb) {

		// Stays false when the guard rejects the call, so a caller can tell that no new task was
		// queued.
		boolean result = false;
		
		if (hasRunningModeTasks()) {
			return result;
		}

		// Storing the task in the field is what lets hasRunningModeTasks see it on the next call;
		// the sync task of this group uses the same guard.
		this.modeWaitTask = new ModeWaitTask(this, cb);
		this.modeWaitTask.execute();
		result = true;

		return result;
	}
	
	/**
	 * Same pattern as startModeTask, guarded by hasRunningUnitsTasks.
	 */
	public boolean startUnitsTask(FlagChangeListener cb) {

		boolean result = false;
		
		if (hasRunningUnitsTasks()) {
			return result;
		}

		// Replaces the previous units wait task reference only after the guard found both units
		// tasks idle.
		this.unitsWaitTask = new UnitsWaitTask(this, cb);
		this.unitsWaitTask.execute();
		result = true;

		return result;
	}

	/**
	 * Same pattern for the setpoint pair. A write and a read-back of setpoints never overlap,
	 * because both start methods check hasRunningSetpointTasks.
	 */
	public boolean startSetpointTask(FlagListener cb) {

		boolean result = false;
		
		if (hasRunningSetpointTasks()) {
			return result;
		}

		this.setpointWaitTask = new SetpointWaitTask(this, cb);
		this.setpointWaitTask.execute();
		result = true;

		return result;
	}
	
	/**
	 * Same pattern for the time pair, guarded by hasRunningTimeTasks.
	 */
	public boolean startTimeTask(TimeCallback cb) {

		boolean result = false;
		
		if (hasRunningTimeTasks()) {
			return result;
		}

		this.timeWaitTask = new TimeWaitTask(this, cb);
		this.timeWaitTask.execute();
		result = true;

		return result;
	}
	
	/**
	 * Same pattern for the BT pin pair, guarded by hasRunningBtPinTasks.
	 */
	public boolean startBtPinTask(BtPinWriteCallback cb) {

		boolean result = false;
		
		if (hasRunningBtPinTasks()) {
			return result;
		}

		this.btPinWaitTask = new BtPinWaitTask(this, cb);
		this.btPinWaitTask.execute();
		result = true;

		return result;
	}

	/**
	 * Same pattern for the uptime pair, guarded by hasRunningUptimeTasks.
	 */
	public boolean startUptimeTask(FlagNotifier cb) {

		boolean result = false;
		
		if (hasRunningUptimeTasks()) {
			return result;
		}

		this.uptimeWaitTask = new UptimeWaitTask(this, cb);
		this.uptimeWaitTask.execute();
		result = true;

		return result;
	}

	/**
	 * The six read-back starters: each registers the listeners, clears its group's flags so the
	 * values are asked for again, and starts the sync task, which saves them to the preferences.
	 * Each returns false and starts nothing while its pair is busy.
	 */
	public boolean startModeSync(ModeSyncCallback cb) {
		if (hasRunningModeTasks()) {
			return false;
		}
		registerListeners();
		// Clearing is done under the group's lock because isModeSet reads the same set under that
		// lock, possibly from another thread.
		synchronized (modeLock) {
			modeFlags.clear();
		}
		// The preferences and the callback are set on the task before execute, so the task has
		// both from its first step.
		this.modeSyncTask = new ModeSyncTask();
		this.modeSyncTask.preferences = this;
		this.modeSyncTask.callback = cb;
		this.modeSyncTask.execute();
		return true;
	}

	public boolean startUnitsSync(FlagChangeListener cb) {
		if (hasRunningUnitsTasks()) {
			return false;
		}
		registerListeners();
		synchronized (unitsLock) {
			unitsFlags.clear();
		}
		this.unitsSyncTask = new UnitsSyncTask();
		this.unitsSyncTask.preferences = this;
		this.unitsSyncTask.listener = cb;
		this.unitsSyncTask.execute();
		return true;
	}

	public boolean startSetpointSync(FlagListener cb) {
		if (hasRunningSetpointTasks()) {
			return false;
		}
		registerListeners();
		synchronized (toleranceLock) {
			// Clears all three setpoint entries at once, so isSetpointsSet stays false until
			// tolerance, list and index have all been seen again.
			toleranceFlags.clear();
		}
		this.setpointSyncTask = new SetpointSyncTask();
		this.setpointSyncTask.preferences = this;
		this.setpointSyncTask.listener = cb;
		this.setpointSyncTask.execute();
		return true;
	}

	public boolean startTimeSync(TimeSyncCallback cb) {
		if (hasRunningTimeTasks()) {
			return false;
		}
		registerListeners();
		synchronized (timeLock) {
			timeFlags.clear();
		}
		this.timeSyncTask = new TimeSyncTask();
		this.timeSyncTask.preferences = this;
		this.timeSyncTask.callback = cb;
		this.timeSyncTask.execute();
		return true;
	}

	public boolean startBtPinSync(BtPinSyncCallback cb) {
		if (hasRunningBtPinTasks()) {
			return false;
		}
		registerListeners();
		synchronized (btPinLock) {
			btPinFlags.clear();
		}
		this.btPinSyncTask = new BtPinSyncTask();
		this.btPinSyncTask.preferences = this;
		this.btPinSyncTask.callback = cb;
		this.btPinSyncTask.execute();
		return true;
	}

	public boolean startUptimeSync(FlagCallback cb) {
		if (hasRunningUptimeTasks()) {
			return false;
		}
		registerListeners();
		synchronized (uptimeLock) {
			// Clears both uptime entries; isUptimeSet needs BT and RT again.
			uptimeFlags.clear();
		}
		this.uptimeSyncTask = new UptimeSyncTask();
		this.uptimeSyncTask.preferences = this;
		this.uptimeSyncTask.listener = cb;
		this.uptimeSyncTask.execute();
		return true;
	}
	
	/**
	 * Removes the same two listener instances that registerListeners added.
	 */
	public void unregisterListeners() {
		radrt.removeValueListener(eventListener);
		radrt.removeClearListener(statusListener);
	}
	
	public boolean isModeSet() {
		boolean result = false;
		synchronized (modeLock) {
			result = modeFlags.contains(ModeFlag.MODE);
		}
		return result;
	}
	
	public boolean isUnitsSet() {
		boolean result = false;
		synchronized (unitsLock) {
			result = unitsFlags.contains(UnitsMode.UNITS);
		}
		return result;
	}
	
	/**
	 * True only when all three entries are present. For example, a set with TOLERANCE and
	 * SETPOINTS but no SETPOINT_IDX gives false.
	 */
	public boolean isSetpointsSet() {
		boolean result = false;
		synchronized (toleranceLock) {
			boolean t = toleranceFlags.contains(SetpointTarget.TOLERANCE);
			boolean st = toleranceFlags.contains(SetpointTarget.SETPOINTS);
			boolean idx = toleranceFlags.contains(SetpointTarget.SETPOINT_IDX);
			result = t && st && idx;
		}
		return result;
	}
	
	public boolean isTimeSet() {
		boolean result = false;
		synchronized (timeLock) {
			result = timeFlags.contains(TimeFlag.TIME);
		}
		return result;
	}
	
	public boolean isBtPinSet() {
		boolean result = false;
		synchronized (btPinLock) {
			result = btPinFlags.contains(PairingMode.BT_PIN);
		}
		return result;
	}
	
	/**
	 * Needs both uptimes. A set holding only BT_UPTIME gives false.
	 */
	public boolean isUptimeSet() {
		boolean result = false;
		synchronized (uptimeLock) {
			boolean bt = uptimeFlags.contains(UptimeType.BT_UPTIME);
			boolean rt = uptimeFlags.contains(UptimeType.RT_UPTIME);
			result = bt && rt;
		}
		return result;
	}
	
	/**
	 * Only stores the two references; it registers no listeners and sends nothing to the tool.
	 */
	public void attach(RADRT tool, Context context) {
		
		radrt = tool;
		_context = context;
	}

	/**
	 * Copies five boolean tool states to the preferences; commit writes them synchronously before
	 * returning.
	 */
	public void saveBooleanPrefs() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(r.getString(R.string.toolpref_targetmode_key), radrt.isTargetMode());
		editor.putBoolean(r.getString(R.string.toolpref_largefont_key), radrt.isLargeFont());
		editor.putBoolean(r.getString(R.string.toolpref_retrymode_key), radrt.isRetry());
		editor.putBoolean(r.getString(R.string.toolpref_cal_key), radrt.isCal());
		editor.putBoolean(r.getString(R.string.toolpref_graph_key), radrt.isGraphMode());
		editor.commit();
	}
	
	public void loadBooleanPrefs() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		// The value stored under the target-mode key is applied to the tool with setAudit. Each
		// flag defaults to false when no value is stored.
		radrt.setAudit(pref.getBoolean(r.getString(R.string.toolpref_targetmode_key), false));
		radrt.setLargeFont(pref.getBoolean(r.getString(R.string.toolpref_largefont_key), false));
		radrt.setRetry(pref.getBoolean(r.getString(R.string.toolpref_retrymode_key), false));
		radrt.setCalMode(pref.getBoolean(r.getString(R.string.toolpref_cal_key), false));
		radrt.setGraphMode(pref.getBoolean(r.getString(R.string.toolpref_graph_key), false));
		
		if (radrt.hasPendingSetting() == false) {
			// Asks the device for its mode unless a setting is still pending.
			radrt.messageQueue.enqueueWithPriority(MessageType.Mode_Get, false, 0);
		}
	}
	
	public void saveUnits() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		SharedPreferences.Editor editor = pref.edit();
		// Stores the unit as its ordinal in text, matching the string values the units list
		// preference uses; an ordinal of 2 is stored as "2".
		editor.putString(r.getString(R.string.toolpref_units_key), Integer.toString(radrt.getUnits().ordinal()));
		editor.commit();
	}

	public void loadUnits() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		// With nothing stored, the default is the text of TorqueUnit.Unknown's ordinal, the same
		// default SettingsFragment uses. Non-numeric text makes parseInt throw
		// NumberFormatException.
		String units = pref.getString(r.getString(R.string.toolpref_units_key), Integer.toString(TorqueUnit.Unknown.ordinal()));
		radrt.sendUnits(TorqueUnit.fromCode(Integer.parseInt(units)));
		if (radrt.hasPendingSetting() == false) {
			radrt.messageQueue.enqueueWithPriority(MessageType.Units_Get, false, 0);
		}
	}
	
	public void saveSetpoints() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		SharedPreferences.Editor editor = pref.edit();
		// Tolerance and the selected setpoint index are stored as decimal text; the list goes
		// through AddableListPreference.listToString, which stringToList in loadSetpoints reads
		// back.
		editor.putString(r.getString(R.string.toolpref_tolerance_key), Integer.toString(radrt.getTolerance()));
		editor.putString(r.getString(R.string.toolpref_setpoints_key), AddableListPreference.listToString(radrt.getSetPoints()));
		editor.putString(r.getString(R.string.toolpref_current_setpoint_key), Integer.toString(radrt.getSelectedSetpoint()));		
		editor.commit();
	}
	
	public void loadSetpoints() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		// Defaults when nothing is stored: tolerance "0", an empty list and index "0". Any stored
		// text must parse as an int or parseInt throws.
		String tolerance = pref.getString(r.getString(R.string.toolpref_tolerance_key), "0");
		radrt.updateTolerance(Integer.parseInt(tolerance));
		
		ArrayList<Integer> setpointList = AddableListPreference.stringToList(pref.getString(r.getString(R.string.toolpref_setpoints_key), ""));
		radrt.setSetPoints(setpointList);
		
		String curSetpoint = pref.getString(r.getString(R.string.toolpref_current_setpoint_key), "0");
		radrt.updateSelectedSetpoint(Integer.parseInt(curSetpoint));
		
		if (radrt.hasPendingSetting() == false) {
			// All three get requests are queued only when no setting is pending.
			radrt.messageQueue.enqueueWithPriority(MessageType.Tolerance_Get, false, 0);
			// The set points are asked for again before the selected setpoint.
			radrt.requestSetPoint(-1);
			radrt.messageQueue.enqueueWithPriority(MessageType.SelectedSetpoint_Get, false, 0);
		}
	}
	
	public void saveDateTime() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		SharedPreferences.Editor editor = pref.edit();
		// Date and time are both formatted from the same tool clock reading, using the formats of
		// the two preference classes.
		editor.putString(r.getString(R.string.toolpref_date_key), DatePreference.getFormat().format(radrt.getClock().getTime()));
		editor.putString(r.getString(R.string.toolpref_time_key), TimePreference.getFormat().format(radrt.getClock().getTime()));
		// fixdate is reset to false, while datewrong records whether the tool reported its time as
		// invalid; SettingsFragment copies datewrong into fixdate when its date screen opens.
		editor.putBoolean(r.getString(R.string.toolpref_fixdate_key), false);
		editor.putBoolean(r.getString(R.string.toolpref_datewrong_key), radrt.isTimeInvalid());
		editor.commit();
	}

	public void loadDateTime() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		// When fixdate is set, the tool clock is set to the current GMT time instead of being
		// read. Unlike the other loads, a Time_Get is queued here even while a setting is pending.
		if (pref.getBoolean(r.getString(R.string.toolpref_fixdate_key), false)) {
			radrt.setClock(Calendar.getInstance(TimeZone.getTimeZone("GMT")));
		} else {
			radrt.messageQueue.enqueueWithPriority(MessageType.Time_Get, false, 0);
		}
	}
	
	public void saveBtPin() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		SharedPreferences.Editor editor = pref.edit();
		// Stored as plain decimal text of the int, so a pin value of 123 is saved as "123".
		editor.putString(r.getString(R.string.toolpref_btpin_key), Integer.toString(radrt.getBtPin()));
		editor.commit();
	}

	public void loadBtPin() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		String btPin = pref.getString(r.getString(R.string.toolpref_btpin_key), "");
		// The stored pin is pushed to the tool only when the text is non-empty and not "0000";
		// otherwise the tool's own value is kept.
		if (btPin.length() > 0 && !"0000".equals(btPin)) {
			radrt.updateBtPin(Integer.parseInt(btPin));
		}
		if (radrt.hasPendingSetting() == false) {
			radrt.messageQueue.enqueueWithPriority(MessageType.BTPin_Get, false, 0);
		}
	}
	
	public void saveUptimes() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		SharedPreferences.Editor editor = pref.edit();
		// Both uptimes are stored as decimal text.
		editor.putString(r.getString(R.string.toolpref_rtuptime_key), Integer.toString(radrt.getRtUptime()));
		editor.putString(r.getString(R.string.toolpref_btuptime_key), Integer.toString(radrt.getBtUptime()));
		editor.commit();
	}
	
	public void loadUptimes() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(_context);
		Resources r = _context.getResources();
		// Each uptime defaults to "0" when nothing is stored; SettingsFragment uses the same
		// default for its summaries.
		String rtUptime = pref.getString(r.getString(R.string.toolpref_rtuptime_key), "0");
		radrt.updateRtUptime(Integer.parseInt(rtUptime));
		
		String btUptime = pref.getString(r.getString(R.string.toolpref_btuptime_key), "0");
		radrt.updateBtUptime(Integer.parseInt(btUptime));
		if (radrt.hasPendingSetting() == false) {
			// The BT uptime request is queued before the RT one, and both only when no setting is
			// pending.
			radrt.messageQueue.enqueueWithPriority(MessageType.BTUptime_Get, false, 0);
			radrt.messageQueue.enqueueWithPriority(MessageType.RTUptime_Get, false, 0);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (mode, units, tolerance, time, BT pin, uptime) must match the read order
		// in the Parcel constructor, or the casts there fail or mix up the groups.
		dest.writeSerializable(this.modeFlags);
		dest.writeSerializable(this.unitsFlags);
		dest.writeSerializable(this.toleranceFlags);
		dest.writeSerializable(this.timeFlags);
		dest.writeSerializable(this.btPinFlags);
		dest.writeSerializable(this.uptimeFlags);
	}

	/**
	 * Android looks for this public static CREATOR field to rebuild Parcelable objects.
	 */
	public static final Parcelable.Creator<RADPreferences> CREATOR = new RADPreferencesCreator();
	
	/**
	 * Calls this() first for empty sets and fresh locks, then reads the six sets in the order
	 * writeToParcel wrote them. The casts are unchecked.
	 */
	RADPreferences(Parcel in) {
		this();
		this.modeFlags = (EnumSet<ModeFlag>) in.readSerializable();
		this.unitsFlags = (EnumSet<UnitsMode>) in.readSerializable();
		this.toleranceFlags = (EnumSet<SetpointTarget>) in.readSerializable();
		this.timeFlags = (EnumSet<TimeFlag>) in.readSerializable();
		this.btPinFlags = (EnumSet<PairingMode>) in.readSerializable();
		this.uptimeFlags = (EnumSet<UptimeType>) in.readSerializable();
	}
	
}
