/*
 * Runs a bolt-torque job screen: the user defines a job with a bolt count, target and tolerance,
 * starts it, and each torque reading from the connected tool is stored against the current bolt
 * step, listed, and used to move on when it falls within tolerance. All tool traffic goes through
 * one RADRT taken from RadrtManager, whose listeners are registered while the tab is shown and
 * removed when it is hidden, with two RepeatingTimers polling status and torque. Label and button
 * updates are posted to the UI thread as small Runnable objects that read back into this fragment.
 * Job progress lives in jobDetail, jobRun, currentStep and the jobActive and jobRunning flags,
 * which onResume, onTabShown and the save and restore pair turn into button and label states.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentera.rad.drawing.BoltListener;
import com.rentera.rad.drawing.DrawingType;
import com.rentera.rad.drawing.JobDrawingView;
import com.rentera.rad.drawing.PauseListener;
import com.rentera.rad.job.JobRun;
import com.rentera.rad.job.JobRun.JobTrq;
import com.rentera.rad.job.Jobs.JobDetail;
import com.rentera.rad.job.OnNewJobCreatedListener;
import com.rentera.rad.utils.utils.LockListener;
import com.rentera.rad.utils.utils.TabFragmentFactory;
import com.rentera.rad.utils.utils.TabFragmentInterface;
import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.util.RepeatingTimer;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.LogListListener;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ResponseListener;
import com.rentera.radrt.smartsocket.tool.StateListener;
import com.rentera.radrt.smartsocket.tool.LogsClearedListener;
import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

import java.util.ArrayList;
import java.util.Iterator;

public class JobFragment extends ListFragment implements
        TabFragmentInterface, OnNewJobCreatedListener {
	
	/**
	 * One shared factory for every instance, handed out by getFragmentFactory.
	 */
	private static TabFragmentFactory defaultCallback = new JobFragmentFactory();
	JobDrawingView chartHelper;

	TextView targetText;
	TextView torqueText;
	TextView batteryText;	
	TextView descriptionText;
	TextView jobStateText;
	TextView jobNameText;
	TextView statusText;
	TextView boltsText;
	
	LinearLayout.LayoutParams detailParams;
	LinearLayout.LayoutParams trqParams;
	
	TorqueListAdapter trqAdapter;
	
	String savedDeviceName = "";
	
	private static final int DISABLED_COLOR = Color.GRAY;
	private static final int ENABLED_COLOR = Color.BLUE;
	/**
	 * Layout weights for the detail and torque panes; each orientation's pair sums to 1, so the
	 * panes split the parent 60/40 in portrait and 30/70 in landscape.
	 */
	float portraitDetailWeight = 0.6f;
	float portraitTrqWeight = 0.4f;
	float landscapeDetailWeight = 0.30f;
	float landscapeTrqWeight = 0.70f;
	private int wrapHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	
	boolean jobActive = false;
	boolean jobRunning = false;
	boolean started = false;
	public boolean autoConnect = true;
	
	double batteryLevel = 0;
	String unitsText = "";
	
	int blackColor = Color.BLACK;
	int blueColor = Color.BLUE;
	int whiteColor = Color.WHITE;
	private int enabledColor = ENABLED_COLOR;
	private int disabledColor = DISABLED_COLOR;
	int greenColor = Color.parseColor("#1CA068");
	int orangeColor = Color.parseColor("#e7971c");
	int redColor = Color.RED;
	
	/**
	 * Set true whenever a job is created; moveToBolt only opens the completion dialog while this
	 * is true.
	 */
	boolean startPending = true;
	int completedCount = 0;
	boolean logDownloadPending = false;
	boolean liveUpdate = true;
	/**
	 * Monitor that waitForCompletion blocks on until it is notified.
	 */
	Object completionLock = new Object();
	
	JobRun jobRun;
	JobDetail jobDetail;	
	LinearLayout orientationLayout;
	RelativeLayout detailLayout;
	RelativeLayout trqLayout;

	public int currentStep;
	public boolean complete;
	public JobState jobState;
	/**
	 * LockListener objects told by notifyListeners when a run locks or unlocks the UI; every
	 * access is synchronized on this list.
	 */
	private ArrayList listeners = new ArrayList();

	private PauseListener surfaceListener = new ToggleListener(this);
	private BoltListener chartListener = new BoltTouchListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new JobItemClickListener(this);
	View rootView;
	private View.OnClickListener newJobClickListener = new NewJobClickListener(this);
	private View.OnClickListener startClickListener = new StartClickListener(this);
	private View.OnClickListener nextClickListener = new NextStepListener(this);
	private View.OnClickListener prevClickListener = new PreviousStepListener(this);
	private View.OnClickListener finishClickListener = new FinishClickListener(this);

	private ConnectAttemptListener torqueCallback = new JobPollListener(this);
	private StateListener statusCallback = new ConnectionStateListener(this);
	private ResponseListener connectCallback = new CommandResponseListener(this);
    
    private LogsClearedListener stateCallback = new ToolEventListener(this);
	private LogListListener logListCallback = new LogEntriesListener(this);
	private LogsDownloadedListener logsCallback = new EmptyEventListener(this);
    
    private RepeatingTimer torqueTimer;

    private ConnectAttemptListener pollCallback = new ConnectProgressCallback(this);
    
    private RepeatingTimer statusTimer;
    String pendingText;
    final Object lock = new Object();
    
    /**
     * Every connect, poll and request in this class goes through this one connection object.
     */
    RADRT socket = RadrtManager.getOrCreateRT(0);
    
	Button newJobButton;
	private Button startButton;
	Button finishButton;
   
	private ImageView screenView;
	boolean resumed = false;
	
	int retryCount = 0;
	int maxAttempts = 15;
    private Button prevButton;
    private Button nextButton;

	/**
	 * Starts a connection only when the socket already knows an address; returns false otherwise
	 * so the caller can fall back to asking the user.
	 */
	private boolean tryReconnect() {
		boolean result = true;
		if (socket.hasAddress()) {
			socket.connect();
		} else {
			return false;
		}
		return result;
	}

	final boolean disconnectDevice() {
		boolean result = true;
		socket.stopThread();
		return result;
	}
	
	/**
	 * Pauses the timer repeatedly, up to 15 times, until it reports not scheduled. If it stopped
	 * in fewer than 15 pauses, or there was no timer, the field is cleared so startStatusPolling
	 * builds a fresh one; otherwise it returns false and keeps the timer.
	 */
	final boolean stopStatusPolling() {
		int counter = 0;
		boolean result = false;
		
		if (statusTimer != null) {
			while (statusTimer.isScheduled() && counter < 15) {
				counter++;
				statusTimer.pause();
			};
		}
		
		if (counter < 15) {
			statusTimer = null;
			return true;
		}
		
		return result;
	}

	/**
	 * Builds the timer on first use with pollCallback and a period of 1000, and resumes an
	 * existing paused one, so repeated calls never create a second timer.
	 */
	private boolean startStatusPolling() {
		if (statusTimer == null) {
			statusTimer = new RepeatingTimer(1000, pollCallback);
			statusTimer.restart();
		}
		if (!statusTimer.isScheduled()) {
			statusTimer.resume();
		}
		return true;
	}
	
	/**
	 * Used once a connection is up: asks the tool for its serial number, clears the retry count
	 * and makes sure status polling runs.
	 */
	private void resetAndPoll() {
		requestSerialNumber();
		retryCount = 0;
		startStatusPolling();
	}
	
	/**
	 * Same bounded stop as stopStatusPolling, applied to the torque timer.
	 */
	final boolean stopTorquePolling() {
		int counter = 0;
		boolean result = false;
		
		if (torqueTimer != null) {
			while (torqueTimer.isScheduled() && counter < 15) {
				counter++;
				torqueTimer.pause();
			};
		}
		
		if (counter < 15) {
			torqueTimer = null;
			return true;
		}
		
		return result;
	}

	/**
	 * Same lazy create-or-resume as startStatusPolling, but with torqueCallback and a period of
	 * 2500.
	 */
	final boolean startTorquePolling() {
		if (torqueTimer == null) {
			torqueTimer = new RepeatingTimer(2500, torqueCallback);
			torqueTimer.restart();
		}
		if (!torqueTimer.isScheduled()) {
			torqueTimer.resume();
		}
		return true;
	}
	
	/**
	 * Bolt indices in firing order; onJobCreated refills it as 0 to boltCount-1.
	 */
	ArrayList<Integer> boltOrder = new ArrayList<Integer>();
	DrawingType patternType = DrawingType.Circle;
	
	/**
	 * Reconnect menu action. It reacts to each connection state: Disconnected only shows a hint;
	 * Connection_Failed tries reconnectLastDevice, then tryReconnect, and shows a hint only if
	 * both fail; Connecting or Reconnecting only report progress; Connected or Connected_Sleeping
	 * restart polling. With no address or device name it shows the not-connected hint. Nothing
	 * happens while the tab is not resumed.
	 */
	private void checkConnectionState() {
		if (resumed) {
			String id = getDeviceName();
			if (socket.hasAddress() && id != "") {
				if (socket.getState() == ConnectionState.Disconnected) {
					setStatus(getString(R.string.message_not_connected_to_device));
					showReconnectHint(getString(R.string.message_not_connected_to_device));
				} else if (socket.getState() == ConnectionState.Connection_Failed) {
					String msg = getString(R.string.message_reconnecting_to_device) + id;
					showMessage(msg);
					setStatus(msg);
					boolean result = reconnectLastDevice();
					if (!result) {
						result = tryReconnect();
						 if (!result) {
							 // Not able to recover device automatically.
							 // User has to tap connect.
							 showReconnectHint(getString(R.string.message_device_not_connecting));
						 } else {
							 resetAndPoll();
						 }
					 } else {
						 resetAndPoll();
					 }
				} else if (socket.getState() == ConnectionState.Reconnecting || socket.getState() == ConnectionState.Connecting) {
					String msg = getString(R.string.message_connecting_to_device) + id;
					showMessage(msg);
					setStatus(msg);
				} else if (socket.getState() == ConnectionState.Connected || socket.getState() == ConnectionState.Connected_Sleeping) {
					String msg = getString(R.string.message_connecting_to_device) + id;
					showMessage(msg);
					setStatus(msg);
					resetAndPoll();
				}
			 } else {
				 setStatus(getString(R.string.message_not_connected_to_device));
				 showReconnectHint(getString(R.string.message_not_connected_to_device));					  							
			}
		}
	}
	
	/**
	 * Shows the quit dialog on the UI thread, but only while the tab is resumed and attached to an
	 * activity.
	 */
	private void finishOnUiThread() {
		if (resumed && getActivity() != null) {
			 getActivity().runOnUiThread(new QuitDialog(this));
			}
	}



	/**
	 * Manual live-log refresh: when not connected it only reports the connection state; otherwise
	 * it attaches the log listeners, starts torque polling, then asks for the log size before
	 * refreshing the logs.
	 */
	private void requestTorqueRefresh() {
		if (socket.getState() != ConnectionState.Connected && socket.getState() != ConnectionState.Connected_Sleeping) {
			showConnectionStatus(true);
		} else {
			  // setup logs listener
			  registerDataListeners();
			  startTorquePolling();
			  showMessage("Refreshing the live log...");
				setStatus("Refreshing the live log...");

		      requestLogSize();
		      socket.refreshLogs();
		      setStatus("Done: refreshing the live log.");
		 }	  
	}
	
	/**
	 * Same connection gate as requestTorqueRefresh, but it requests units and battery instead of
	 * starting torque polling.
	 */
	private void requestTargets() {
		if (socket.getState() != ConnectionState.Connected && socket.getState() != ConnectionState.Connected_Sleeping) {
			showConnectionStatus(true);
		} else {
			  showMessage("Getting targets...");
			  setStatus("Getting targets...");
			  requestUnitsAndBattery();
		      socket.refreshLogs();
		      setStatus("Done: getting targets.");
		 }	  
	}
	
	/**
	 * Menu action that turns on all five buttons whatever the job state.
	 */
	private void enableAllButtons() {
		newJobButton.setEnabled(true);
		newJobButton.setTextColor(enabledColor);
		startButton.setEnabled(true);
		startButton.setTextColor(enabledColor);
		nextButton.setEnabled(true);
		finishButton.setEnabled(true);
		prevButton.setEnabled(true);
		nextButton.setTextColor(enabledColor);
		finishButton.setTextColor(enabledColor);
		prevButton.setTextColor(enabledColor);
	}
	
	/**
	 * Maps a cell voltage linearly onto 0 to 100, with 3.55 V as 0 and 4.2 V as 100, rounded half
	 * up and clamped. For example, 3.875 V gives 0.325 / 0.65 * 100 + 0.5 = 50.5, which floors to
	 * 50; 4.3 V gives about 115, which is clamped to 100; 3.4 V goes negative and becomes 0.
	 */
	final long voltageToPercent(double volts) {
		long result = (long)Math.floor((volts - 3.55) / (4.2-3.55) * 100 + .5);
		if (result > 100) {
			result = 100;
		}
		if (result < 0) {
			result = 0;
		}
		return result;
	}
	
	/**
	 * Factory used by callers to create the tab and record the device name given.
	 */
	public static JobFragment newInstance(String id) {
		JobFragment f = new JobFragment();
		f.setDeviceName(id);
		return f;
	}
	
	public static TabFragmentFactory getFragmentFactory() {
		return defaultCallback;
	}

	/**
	 * Inverse of onSaveInstanceState, so the key strings must match there. The run is built before
	 * the parcelled detail is read, so it wraps whatever detail the fragment held, or a fresh
	 * empty one. Readings are copied only when a positive trqsSize was saved, and the list view is
	 * refreshed only if the adapter already exists.
	 */
	private void restoreState(Bundle savedInstanceState) {
		jobActive = savedInstanceState.getBoolean("job_active");
		jobRunning = savedInstanceState.getBoolean("job_running");
		
		if (jobActive) {
			if (jobDetail == null) {
				jobDetail = new JobDetail();
				jobRun = new JobRun(jobDetail);
			} else {
				jobRun = new JobRun(jobDetail);
			}
						
			jobDetail = savedInstanceState.getParcelable("detail");
			complete = savedInstanceState.getBoolean("complete");
			currentStep = savedInstanceState.getInt("step");
		 
			int size = savedInstanceState.getInt("trqsSize");
			if (size > 0) {
				jobRun.trqs = savedInstanceState.getParcelableArrayList("trqsArray");
			}
			
			if (trqAdapter != null) {
				trqAdapter.setItems(jobRun.trqs);
				trqAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Marks the run stopped, halts torque polling and tells lock listeners the UI is unlocked.
	 */
	final void stopJob() {
		jobRunning = false;
		stopTorquePolling();
		notifyListeners(false);
	}

	/**
	 * Reattaches the log listeners and points the adapter at the run's reading list, so the list
	 * shows readings as they are added.
	 */
	final void prepareRun() {
		registerDataListeners();
		trqAdapter.setItems(jobRun.trqs);
		trqAdapter.notifyDataSetChanged();
	}

	/**
	 * Locks setup and start, leaves navigation on, and shows the 1-based step. For example,
	 * currentStep 0 with 8 bolts shows "1 of 8" and waits for bolt 1.
	 */
	final void updateRunningViews() {
		disableAllButtons();
		enableNavButtons();
		setBoltsText(String.format("%s of %s", currentStep + 1, jobDetail.boltCount));
		setStatus(getResources().getText(R.string.waitingForBolt) + Integer.toString(currentStep + 1));
	}

	/**
	 * Asks for the log size before refreshing the logs, then locks listeners for the run.
	 */
	final void beginProcessing() {
		requestLogSize();
		socket.refreshLogs();
		notifyListeners(true);
	}

	final void updateFinishedViews() {
		setIdleButtons();
		disableNavButtons();
		notifyListeners(false);
	}

	final void setLiveUpdate(boolean live) {
		liveUpdate = live;
	}

	/**
	 * Holds the list lock for the whole loop, so a listener added through setLockListener waits
	 * until every current listener has been told.
	 */
	private void notifyListeners(boolean locked) {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				LockListener listener = (LockListener) iterator.next();
				listener.onLockChanged(locked);
			}
		}
	}
	
	/**
	 * Reports the connection state. Hints are shown only when isManual is true, while the status
	 * line is always set. In a connected state it also restarts polling. Nothing happens while the
	 * tab is not resumed.
	 */
	private void showConnectionStatus(boolean isManual) {
		  if (resumed) {
				String id = getDeviceName();
				if (this.socket.hasAddress() && id != "") {
					if (socket.getState() == ConnectionState.Disconnected) {
						if (isManual)
							showReconnectHint(getString(R.string.message_not_connected_to_device));
						setStatus(getString(R.string.message_not_connected_to_device));
						
						
					} else if (socket.getState() == ConnectionState.Connecting || socket.getState() == ConnectionState.Reconnecting) {
						String msg = getString(R.string.message_connecting_to_device) + id;
						showMessage(msg);
						setStatus(msg);
						
						
					} else if (socket.getState() == ConnectionState.Connection_Failed) {
						if (isManual)
							showReconnectHint(getString(R.string.message_connection_to_device_lost));
						
						setStatus(getString(R.string.message_connection_to_device_lost));
						
						
					} else if (socket.getState() == ConnectionState.Connected || socket.getState() == ConnectionState.Connected_Sleeping) {
						String msg = getString(R.string.message_connecting_to_device) + id;
						showMessage(msg);
						setStatus(msg);
						resetAndPoll();
					}
				} else {
					setStatus(getString(R.string.message_not_connected_to_device));						 
					if (isManual)
						showReconnectHint(getString(R.string.message_not_connected_to_device));
				}
			}
	}
	
	/**
	 * True only for an optional leading minus followed by one or more ASCII digits, tested as
	 * characters between '/' and ':'. For example, "-12" and "007" pass, while "-", "", "+3" and
	 * "1.5" fail.
	 */
	public static boolean isNumeric(String str)
	  {

	    if (str == null)
	    	return false;
	    
	    int sz = str.length();
	    
	    if (sz == 0)
	    	return false;
	    
	    int i = 0;
		int len = str.length();

		if (str.charAt(0) == '-') {
			if (len == 1)
				return false;
			i = 1;
		}

		for (; i < len; i++) {
			char c = str.charAt(i);
			if (!(c > '/' && c < ':')) {
				return false;
			}
		}
		return true;
	  }
	
	/**
	 * Puts the error dialog on the UI thread; it is skipped when the fragment has no activity.
	 */
	private void postHint(String msg) {
		  if (getActivity() != null) {
				 getActivity().runOnUiThread(new ErrorDialogRunnable(this, msg));
			 }
	}
	
	/**
	 * Same text as showReconnectHint, but shown through showMessage rather than postHint. Both show
	 * nothing while the tab is not resumed.
	 */
	final void setReconnectHint(String msg) {
		String deviceName = getDeviceName();
		String hint = "";
		if (deviceName != "") {
			hint = msg + "\n-Wake device from sleep,"
					+ "\n-Tap on menu-->Reconnect to device"
					+ "\nor:"
					+ "\n-Swipe to CONNECT"
					+ "\n-Tap on " + deviceName + " to reconnect.";
		} else {
			hint = msg + "\n-Wake device from sleep,"
					+ "\n-Swipe to CONNECT"
					+ "\n-Tap on a device to connect.";
		}
		if (resumed) {
			showMessage(hint);
		}
	}
	
	/**
	 * Builds the hint from msg and a list of recovery steps. When a device name is known, the
	 * steps include reconnecting by menu or by tapping that name; with no name they only suggest
	 * connecting to any device. The hint is posted as a dialog, and only while resumed.
	 */
	final void showReconnectHint(String msg) {
		String deviceName = getDeviceName();
		String hint = "";
		if (deviceName != "") {
			hint = msg + "\n-Wake device from sleep,"
					+ "\n-Tap on menu-->Reconnect to device"
					+ "\nor:"
					+ "\n-Swipe to CONNECT"
					+ "\n-Tap on " + deviceName + " to reconnect.";
		} else {
			hint = msg + "\n-Wake device from sleep,"
					+ "\n-Swipe to CONNECT"
					+ "\n-Tap on a device to connect.";
		}
		if (resumed) {
			postHint(hint);
		}
	}
	
	/**
	 * Never returns null: it prefers the tool's serial number, falls back to the identifier's
	 * address text, and gives an empty string when neither is available.
	 */
	final String getDeviceName() {
		String id = "";
		if (socket != null) {
			id = socket.getSerialNum();
			if (id == null || id.isEmpty()) {
				if (socket.getIdentifier() != null)
					id = socket.getIdentifier().getAddress().toString();
			}
			if (id == null || id.isEmpty()) {
				id = "";
			}
		}
		return id;
	}
	
	/**
	 * True when every step from 0 to boltCount-1 has at least one reading, pass or fail. The size
	 * check is a shortcut: fewer readings than bolts cannot cover every step. For example, 3 bolts
	 * with readings at steps 0, 1, 1 fails because step 2 is missing.
	 */
	final boolean hasAllTorques() {
		if (jobRun == null || jobRun.trqs.size() <= 0)
			return false;
		
		if (jobRun.trqs.size() < jobDetail.boltCount) {
			return false;
		}

		for (int i = 0; i < jobDetail.boltCount; i++) {
			boolean found = false;
			for (int j = 0; j < jobRun.trqs.size(); j++) {
				if (jobRun.trqs.get(j).step == i) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Like hasAllTorques, but each step needs at least one passing reading. For example, 3 bolts
	 * with step 0 passing, step 1 failing and step 2 passing gives false, even though
	 * hasAllTorques is true.
	 */
	private boolean allTorquesPassed() {
		if (jobRun == null || jobRun.trqs.size() <= 0)
			return false;
		
		if (jobRun.trqs.size() < jobDetail.boltCount) {
			return false;
		}

		for (int i = 0; i < jobDetail.boltCount; i++) {
			boolean found = false;
			for (int j = 0; j < jobRun.trqs.size(); j++) {
				if (jobRun.trqs.get(j).step == i && jobRun.trqs.get(j).pass) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Next, Finish and Prev are driven as a group; the enabled state and the text color are always
	 * set together, so the color shows whether a button is enabled.
	 */
	final void enableNavButtons() {
		nextButton.setEnabled(true);
		finishButton.setEnabled(true);
		prevButton.setEnabled(true);
		nextButton.setTextColor(enabledColor);
		finishButton.setTextColor(enabledColor);
		prevButton.setTextColor(enabledColor);
	}
	
	final void disableNavButtons() {
		nextButton.setEnabled(false);
		finishButton.setEnabled(false);
		prevButton.setEnabled(false);
		nextButton.setTextColor(disabledColor);
		finishButton.setTextColor(disabledColor);
		prevButton.setTextColor(disabledColor);
	}
	
	/**
	 * State between jobs: a new job can be set up, but there is nothing to start.
	 */
	final void setIdleButtons() {
		newJobButton.setEnabled(true);
		startButton.setEnabled(false);
		newJobButton.setTextColor(enabledColor);
		startButton.setTextColor(disabledColor);
	}
	
	final void disableAllButtons() {
		newJobButton.setEnabled(false);
		startButton.setEnabled(false);
		newJobButton.setTextColor(disabledColor);
		startButton.setTextColor(disabledColor);
	}
	
	
	/**
	 * State after a valid job is created: setup is locked while Start and Abort are available.
	 */
	private void setStartButtons() {
		newJobButton.setEnabled(false);
		newJobButton.setTextColor(disabledColor);
		startButton.setEnabled(true);
		startButton.setTextColor(enabledColor);
		finishButton.setEnabled(true);
		finishButton.setTextColor(enabledColor);
	}
	
	/**
	 * Drops the current job and run and empties the list, so the next job starts with no readings
	 * shown.
	 */
	final void clearJob() {
		if (jobDetail != null) {
			jobDetail = null;
		}

		if (jobRun != null) {
			jobRun = null;
		}

		if (trqAdapter != null && trqAdapter.items != null && trqAdapter.items.size() > 0) {
			trqAdapter.items.clear();
			trqAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns true whenever the socket still has an identifier, after setting that same identifier
	 * on it again.
	 */
	private boolean reconnectLastDevice() {
		boolean result = false;
		if (socket.getIdentifier() != null) {
			socket.setIdentifier(socket.getIdentifier());
			result = true;
		}
		
		return result;
	}

	/**
	 * The field changes at once, while the list highlight and labels follow later on the UI
	 * thread.
	 */
	public void updateStep(int newStep) {
		currentStep = newStep;
		getActivity().runOnUiThread(new ItemProgressUpdate(this, newStep));
	}
	
	/**
	 * Records one reading for the current step. The tolerance is an integer percentage of target:
	 * with target 200 and tolerance 5 it is 10, so readings from 190 to 210 pass. A step past the
	 * last bolt is pulled back by one. Once at least two readings exist, a reading for the same
	 * step as the last one is stored with triggerTq false. A pass advances to the next bolt; a
	 * fail stays on the step.
	 */
	public void onTorqueReceived(int reading, String units) {
		int tolerance = jobDetail.target * jobDetail.tolerance / 100;
		
		if (currentStep >= jobDetail.boltCount) {
			currentStep = currentStep - 1;
		}
		
		boolean pass = reading >= (jobDetail.target - tolerance) && reading <= (jobDetail.target + tolerance);
		
		boolean triggerTq = true;
		
		 if (jobRun.trqs.size() > 1) { 
			 JobTrq lastTrq = jobRun.trqs.get(jobRun.trqs.size() - 1); 
			 if (lastTrq.step == currentStep) {
				 triggerTq = false; 
			 } 
		}
		
		JobTrq trq = new JobTrq(reading, pass, currentStep, units, triggerTq);
		jobRun.trqs.add(trq);
		
		if (getActivity() != null) {
			 // The list is refreshed from the UI thread because this method may be called from the
			 // connection's listener thread.
			 getActivity().runOnUiThread(new ListRefresh(this));
			}
		
		addTorqueRow(trq);
		
		if (pass) {
			this.moveToBolt(currentStep + 1);
		} else {
			setStatus("Received Torque for Bolt #" + (currentStep + 1));
		}
	}
	
	public void addTorqueRow(JobTrq trq) {		
		getActivity().runOnUiThread(new TorqueResultUpdate(this, trq));
	}

	/**
	 * Validates the setup in order: name, bolt count, even count for a rectangle, target, then
	 * tolerance. The first failure shows its message and returns before any state changes; for
	 * example, 5 bolts with a rectangle pattern is rejected. A valid job resets the labels and
	 * list, numbers the bolts, and then either reports the connection or, when connected, enables
	 * Start and shows the start dialog.
	 */
	@Override
	public void onJobCreated(JobDetail newDetail, DrawingType type) {
		
		boolean isValid = true;
		if (getView() != null) {
			// Hides the soft keyboard left open by the setup form, but only if the view exists.
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}

	  if (newDetail.name.trim().length() == 0) {
		  isValid = false;
			showMessage("Job name missing. Please tap Setup again.");
	  } else if (newDetail.boltCount == 0) {
		  isValid = false;
			showMessage("Define number of bolts. \r\n Please tap Setup again.");
		} else if (newDetail.boltCount % 2 != 0 && type == DrawingType.Rectangle) {
			isValid = false;
			showMessage("Number of bolts cannot be odd in a rectangular drawing pattern. \r\n Please tap Setup again.");
		} else if (newDetail.target == 0) {
		  isValid = false;
			showMessage("Define torque target. \r\n Please tap Setup again.");
	}	else if (newDetail.tolerance == 0) {
		  isValid = false;
			showMessage("Define target tolerance. \r\n Please tap Setup again.");
		}
	  
		if (!isValid)
			return;
		
		jobDetail = newDetail;
		patternType = type;
		startPending = true;
		// A new job can be abandoned until all bolts have readings, so the button reads Abort.
		finishButton.setText("Abort");
		
		if (jobDetail != null) {
			jobActive = true;
			// A create dialog restored after the process was gone comes back to a fragment with
			// no run yet.
			if (jobRun == null) {
				jobRun = new JobRun(jobDetail);
			}
			setJobName("");
			setTargetText("");
			updateBattery();
			setBoltsText("");
			setJobStateText("");
			if (trqAdapter.items != null) {
				trqAdapter.items.clear();
				trqAdapter.notifyDataSetChanged();
			}
			
		 boltOrder.clear();
		 for (int i = 0; i < jobDetail.boltCount; i++) {
			boltOrder.add(i);
		}
		  
		  getActivity().runOnUiThread(new JobInfoRefresh(this));			 
		
			// When the tool is not connected the job stays set up but Start is not enabled;
			// onResume or onTabShown enables Start later.
			if ((socket.getState() != ConnectionState.Connected && socket.getState() != ConnectionState.Connected_Sleeping)) {
				showConnectionStatus(true);
			} else {
				
				setStatus("Press Start...");
				setJobStateText(">Start<");
				setTorqueText("data ...");
				requestUnitsAndBattery();
				setStartButtons();
				
			  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());			
				builder.setTitle(getString(R.string.message_my_app_title));
				builder.setIcon(R.drawable.ic_launcher);
				builder.setMessage("Tap Start to begin the job or Sequence to assign the starting bolt. \n\n" +
													"To Assign the starting bolt: \n" +
													"   Tap Sequence, \n" + 
													"   Double tap on a bolt, \n" + 
													"   Tap the Start button");
				
				// Add the buttons
				builder.setPositiveButton("Start", new StartJobListener(this));
				
				builder.setNegativeButton("Sequence", new NoOpClickListener(this));
				// Create the AlertDialog
				builder.show();
			}
	}

	}

	/**
	 * Adding the same listener twice has no effect; the contains check and the add share one lock.
	 */
	@Override
	public void setLockListener(LockListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

	}
		
	public void registerStatusListener() {
		socket.addStateListener(statusCallback);
	}

	/**
	 * After the last passing reading, when every bolt has passed and startPending is set, this
	 * opens the completion dialog and blocks in waitForCompletion. Otherwise it moves only to a
	 * step inside 0 to boltCount-1; for example, with 4 bolts, moveToBolt(4) is ignored.
	 */
	public void moveToBolt(int bolt) {
		
		if (allTorquesPassed() && startPending) {
			waitForCompletion();
		} else {
			if (bolt < jobDetail.boltCount && bolt >= 0) {
				currentStep = bolt;
				updateStep(currentStep);
			}
		}
	}

	public void registerConnectListener() {
		socket.addValueListener(connectCallback);
	}


	/**
	 * This and the other label setters post to the UI thread so they can be called from connection
	 * callbacks. When the fragment is detached, getActivity is null and the update is dropped; any
	 * exception while posting is swallowed.
	 */
	public void setJobName(String name) {
		try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new JobLabelRunnable(this, name));
					}
			} catch (Exception e) {
			}
	}

	public void unregisterStatusListener() {
		socket.removeStateListener(statusCallback);
	}
	
	public void setTargetText(String text) {
		try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new TargetLabelRunnable(this, text));
					}
			} catch (Exception e) {
			}
	}

	public void unregisterConnectListener() {
		socket.removeValueListener(connectCallback);
	}
	
	public void setBoltsText(String value) {
		try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new BoltsLabelRunnable(this, value));
					}
			} catch (Exception e) {
			}
	}

	public void registerDataListeners() {
		 socket.addLogListener(logListCallback);
		 socket.addLogsListener(logsCallback);
	}
	
	public void setTorqueText(String value) {
		try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new TorqueLabelRunnable(this, value));
					}
			} catch (Exception e) {
			}
	}

	public void unregisterDataListeners() {
		socket.removeLogListener(logListCallback);
		socket.removeLogsListener(logsCallback);
	}
	
	public void setJobStateText(String value) {
		try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new StateLabelRunnable(this, value));
					}
			} catch (Exception e) {
			}
	}

	/**
	 * Serial number, mode and units requests go through the socket's message queue, while log size
	 * and battery use sendCommand directly.
	 */
	public void requestSerialNumber() {
		socket.messageQueue.enqueue(MessageType.SerialNum_Get);
	}
	
	public void setStatus(String value) {
		 try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new StatusPost(this, value));
					}
			} catch (Exception e) {
			}
	}

	public void requestMode() {
		socket.messageQueue.enqueue(MessageType.Mode_Get);
	}

	public void showMessage(String value) {
		 try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new ToastPost(this, value));
					}
			} catch (Exception e) {
			}
	}

	public void requestLogSize() {
		socket.sendCommand(MessageType.LogSize_Get);
	}
	
	public void setDeviceName(String id) {
		savedDeviceName = id;
	}

	/**
	 * Clears the target label and refreshes the battery label before asking the tool for units and
	 * battery stats.
	 */
	public void requestUnitsAndBattery() {
	  setTargetText("");
	  updateBattery();
	  socket.messageQueue.enqueue(MessageType.Units_Get);
	  socket.sendCommand(MessageType.BatteryStats_Get);
	}

	public void updateBattery() {
		 try {
			  if (getActivity() != null) {
					 getActivity().runOnUiThread(new BatteryLabelRunnable(this));
					}
			} catch (Exception e) {
		}
	}
	
	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Runs each time the tab becomes visible. It attaches the socket listeners and keeps the
	 * screen on. When connected it starts torque polling, sets buttons for idle, set-up or running
	 * jobs, and refreshes the job labels and list for a running job. It also turns graph mode off,
	 * since that mode interferes with peak torque, and turns audit off in target mode, requesting
	 * the mode after either change. It always returns false.
	 */
	@Override
	public boolean onTabShown() {
		
		resumed = true;
		

	      registerStatusListener();
	      registerConnectListener();
	      registerDataListeners(); 
	      if (screenView != null) {
	    	  screenView.setKeepScreenOn(true);
	    }
	    if ((socket.getState() != ConnectionState.Connected && socket.getState() != ConnectionState.Connected_Sleeping)) {
			showConnectionStatus(false);
		} else {			
			
			if (resumed) {				
				startTorquePolling();
				if (jobActive) {
					setIdleButtons();
					disableNavButtons();
					// A job set up but not started keeps its Start button.
					if (!jobRunning) {
						setStartButtons();
					}
					setStatus("Press Start...");
					
				} else {
					setIdleButtons();
					disableNavButtons();
					setStatus("Press Setup...");
				}
				
				if (jobRunning) {
					// Finish is disabled only when the buttons were not already set for a run, so
					// this restores the running layout.
					if (!finishButton.isEnabled()) {
						disableAllButtons();
						enableNavButtons();
					}
			
				if (jobDetail != null) {
					setJobName(jobDetail.name);
					setTargetText(jobDetail.target + " +/- " + ((jobDetail.target * jobDetail.tolerance)/100) + " " + jobDetail.units);
					updateBattery();
					setJobStateText("Running");
					setTorqueText("data ...");
					setBoltsText(String.format("%s of %s", currentStep + 1,  jobDetail.boltCount));
				}
					
				if (trqAdapter != null ) {
					trqAdapter.setItems(jobRun.trqs);
					trqAdapter.notifyDataSetChanged();
				}			
				
					setStatus("Resume the batch job...");
					
					}		
				if (socket.isGraphMode()) {
					showMessage("Warning: graph-mode interferes with Peak Torque.\nThis will be disabled now..");
					socket.setGraphMode(false);
					requestMode();
				}
				
				if (socket.isTargetMode()) {
					socket.setAudit(false);
					requestMode();
				}
			}
		}

		return false;
	}

	/**
	 * Mirror of onTabShown: removes the socket listeners and lets the screen sleep again. Polling
	 * timers are not stopped here. It always returns false.
	 */
	@Override
	public boolean onTabHidden() {
		resumed = false;
		unregisterStatusListener();
		unregisterConnectListener();
		unregisterDataListeners();
		if (screenView != null) {
			screenView.setKeepScreenOn(false);
	    }
		
		return false;
	}
	
	/**
	 * The adapter is created here, so trqAdapter stays null until this runs; methods that touch
	 * the list rely on it. Saved state is restored only after the idle button setup, so a restored
	 * job's labels come from onResume.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	
	trqAdapter = new TorqueListAdapter(getActivity());
	getListView().setAdapter(trqAdapter);
	getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	getListView().setOnItemClickListener(itemClickListener);
	
	  registerStatusListener();
	  registerConnectListener();
      registerDataListeners(); 
	  setIdleButtons();
	  disableNavButtons();
      setStatus("Press Setup to define a new batch job...");
      setJobStateText(">Setup<");
      
      // Restore state if needed...
      
      if (savedInstanceState != null) {
    	  restoreState(savedInstanceState);
      }
	}

	/**
	 * Repeats the orientation layout from onCreateView. The view is rebuilt only on a fresh
	 * create, so a rotation handled here must resize the existing panes. Portrait sets height 0 so
	 * the weights share the vertical space; landscape uses wrap_content heights and lets the
	 * weights share the row.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  
	  detailLayout = (RelativeLayout) rootView.findViewById(R.id.jobDetailFragment_RelativeLayout);
	  trqLayout = (RelativeLayout) rootView.findViewById(R.id.jobTrqFragment_RelativeLayout);
	  
	  if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
		  orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
		  
		  detailParams.height = wrapHeight;
		  trqParams.height = wrapHeight;
		  
		  detailParams.weight = landscapeDetailWeight;
		  trqParams.weight = landscapeTrqWeight;
		  detailLayout.requestLayout();
		  trqLayout.requestLayout();
	  } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
		  orientationLayout.setOrientation(LinearLayout.VERTICAL);
		  
		  detailParams.height = 0;
		  trqParams.height = 0;
		  detailParams.weight = portraitDetailWeight;
		  trqParams.weight = portraitTrqWeight;
		  
		  detailLayout.requestLayout();
		  trqLayout.requestLayout();
	  }
	}
	
	  /**
	   * setRetainInstance keeps this object, and so the job, run and step fields, across activity
	   * recreation. The drawing view and its pause and bolt listeners are set up once here, not
	   * per view.
	   */
	  @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);
			 setRetainInstance(true);
			 
			chartHelper = new JobDrawingView(getActivity());
			chartHelper.addPauseListener(surfaceListener);
			chartHelper.addBoltListener(chartListener);
			
		}
	  
	  @Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		 super.onCreateOptionsMenu(menu, inflater);

		}
	
	  /**
	   * Every view and button field is assigned here, so the button helpers must not run before
	   * this. The Finish button starts as Abort, and the drawing helper is attached to the new
	   * surface.
	   */
	  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_batch_job, container, false);
		
		
			screenView = (ImageView) rootView.findViewById(R.id.imageView);	
			statusText = (TextView)  rootView.findViewById(R.id.status);
			jobNameText = (TextView) rootView.findViewById(R.id.textStatusJobName);
			targetText = (TextView) rootView.findViewById(R.id.textStatusTarget);
			batteryText = (TextView) rootView.findViewById(R.id.textStatusBattery);
			
			boltsText = (TextView) rootView.findViewById(R.id.textStatusBolts);
			torqueText = (TextView) rootView.findViewById(R.id.textStatusTorque);
			jobStateText = (TextView) rootView.findViewById(R.id.textStatusJobState);
			
			descriptionText = (TextView) rootView.findViewById(R.id.textViewDescription);
			
			orientationLayout = (LinearLayout) rootView.findViewById(R.id.jobRunnerActivity_LinearLayout);
			
			detailLayout = (RelativeLayout) rootView.findViewById(R.id.jobDetailFragment_RelativeLayout);
			trqLayout = (RelativeLayout) rootView.findViewById(R.id.jobTrqFragment_RelativeLayout);
			
			detailParams = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
			trqParams = (LinearLayout.LayoutParams) trqLayout.getLayoutParams();
			
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				 orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
				  
				  detailParams.height = wrapHeight;
				  trqParams.height = wrapHeight;
				  
				  detailParams.weight = landscapeDetailWeight;
				  trqParams.weight = landscapeTrqWeight;
				  detailLayout.requestLayout();
				  trqLayout.requestLayout();
			  } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
				  orientationLayout.setOrientation(LinearLayout.VERTICAL);
				  
				  detailParams.height = 0;
				  trqParams.height = 0;
				  detailParams.weight = portraitDetailWeight;
				  trqParams.weight = portraitTrqWeight;
				  
				  detailLayout.requestLayout();
				  trqLayout.requestLayout();
			  }
			
			
		setJobStateText(">Setup<");
	
		newJobButton = (Button) rootView.findViewById(R.id.buttonNewJob);
		newJobButton.setOnClickListener(newJobClickListener);
		
		startButton = (Button) rootView.findViewById(R.id.buttonStart);
		startButton.setOnClickListener(startClickListener);
		
		nextButton = (Button) rootView.findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(nextClickListener);
		
		prevButton = (Button) rootView.findViewById(R.id.buttonPrev);
		prevButton.setOnClickListener(prevClickListener);
		
		finishButton = (Button) rootView.findViewById(R.id.buttonFinished);
		finishButton.setOnClickListener(finishClickListener);
		finishButton.setText("Abort");
		
		chartHelper.attachToView((SurfaceView) rootView.findViewById(R.id.surfaceView));
		
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		l.getItemAtPosition(position);
	}

	/**
	 * Two pairs of menu ids share an action: connection status and reconnect each appear twice.
	 * The method always returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.get_torque: {
  				requestTorqueRefresh();
  				break;
  			}
			case R.id.get_targets: {
  				requestTargets();
  				break;
  			}
			case R.id.enable_buttons: {
  				enableAllButtons();
  				break;
  			}
			case R.id.connect_status: {
  				showConnectionStatus(true);
  				break;
  			}
 			case R.id.test_connection_state: {
 				checkConnectionState();
 				break;
 			}
				
			case R.id.quit: {
				finishOnUiThread();
  				break;
  			}
				case R.id.menu_con_status_action: {
	  				showConnectionStatus(true);
	  				break;
	  			}
	 			case R.id.menu_recon_device_action: {
	 				checkConnectionState();
	 				break;
	 			}
	 			default:
	 				break;
 		}
		return false;
	}


	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Rebuilds the labels and buttons from the job flags. A running job shows its step, and the
	 * button becomes Finish once every bolt has a reading. A job that is set up but not started
	 * gets Start. Otherwise the idle state is shown. With no job, buttons are reset only if setup
	 * was locked.
	 */
	@Override
	  public void onResume() {
	    super.onResume();
	    
	    if (jobDetail != null) {
			showConnectionStatus(true);			
			setJobName(jobDetail.name);
			setTargetText(jobDetail.target + " +/- " + ((jobDetail.target * jobDetail.tolerance)/100) + " " + jobDetail.units);
			updateBattery();
			
			if (jobRunning) {
				setJobStateText("Running");
				disableAllButtons();
				enableNavButtons();
				if (hasAllTorques()) {
					finishButton.setText("Finish");
				}
				Integer boltNumber = currentStep+1;
				setStatus(getResources().getText(R.string.waitingForBolt) + boltNumber.toString());
				setBoltsText(String.format("%s of %s", currentStep + 1,  jobDetail.boltCount));
			} else if (jobActive) {
				setJobStateText(">Start<");
				setStartButtons();
				disableNavButtons();
				setBoltsText(String.format("%s", jobDetail.boltCount));
			} else {
				setJobStateText(">Setup<");
				setIdleButtons();
				disableNavButtons();
				
				if (jobDetail.boltCount > 0) {
					setBoltsText(String.format("%s", jobDetail.boltCount));
				}
			}
			
			setTorqueText("data ...");
			
			if (trqAdapter != null && jobRun != null) {
				trqAdapter.setItems(jobRun.trqs);
				trqAdapter.notifyDataSetChanged();
			}
	    } else {
	    	if (!newJobButton.isEnabled()) {
	    		setIdleButtons();
		    	disableNavButtons();
	    	}
	    }
	}

	/**
	 * Keys here must match restoreState. Job details, readings, completion and step are written
	 * only while a job is active, and readings only when the list exists.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
			
		savedInstanceState.putBoolean("job_active", jobActive);
		savedInstanceState.putBoolean("job_running", jobRunning);
		if (jobActive) {
			savedInstanceState.putParcelable("detail", jobDetail);
			if (jobRun.trqs != null) {
				savedInstanceState.putInt("trqsSize", jobRun.trqs.size());
				savedInstanceState.putParcelableArrayList("trqsArray", jobRun.trqs);
				}
			 savedInstanceState.putBoolean("complete", complete);
			 savedInstanceState.putInt("step", currentStep);
		}
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Posts the completion dialog and then blocks the calling thread on completionLock until something
	 * notifies it. It must run off the UI thread: on the UI thread the dialog would be shown, and
	 * then the wait would freeze the UI the dialog needs. An interrupt ends the wait early and
	 * silently.
	 */
	public void waitForCompletion() {
		getActivity().runOnUiThread(new CompletionDialog(this));
		
		try {
			// Block until completionLock is notified.
			synchronized (completionLock) {
				completionLock.wait();
			}
		} catch (InterruptedException e) {
		}
	}
}
