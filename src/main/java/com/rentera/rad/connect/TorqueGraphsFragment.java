/*
 * Shows torque graphs from the RADRT device in slot 0 of RadrtManager on an androidplot XYPlot,
 * and keeps up to 20 finished graphs in a history list that the user can tap to show again.
 * Showing the tab registers device listeners and turns on graph mode, and hiding it reverses both.
 * Listener and runnable objects built with this fragment call back into its package-private
 * methods such as showGraph, onConnected and setTimerState. showGraph tracks the graph on screen,
 * pushes point changes to the data source and, once a graph reports valid, records it, posts its
 * peak and releases the lock listeners. Views, the plot and graphHistory are built in
 * onCreateView, and the timers in onActivityCreated, so most methods need both calls to have run
 * first.
 */
package com.rentera.rad.connect;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.Plot;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.rentera.rad.utils.utils.LockListener;
import com.rentera.rad.utils.utils.TabFragmentFactory;
import com.rentera.rad.utils.utils.TabFragmentInterface;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.GraphListener;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RADRTGraph;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ResponseListener;
import com.rentera.radrt.smartsocket.tool.StateListener;
import com.rentera.radrt.smartsocket.tool.TorqueUnit;
import com.rentera.radrt.smartsocket.tool.EraseListener;
import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.RepeatingTimer;
import com.rentera.radrt.smartsocket.util.Timeout;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class TorqueGraphsFragment extends ListFragment implements
		TabFragmentInterface {
	/**
	 * One factory shared by every instance; getFragmentFactory hands out this same object.
	 */
	private static TabFragmentFactory factory = new TorqueGraphsFragmentFactory();
	RepeatingTimer statusTimer;
	RepeatingTimer refreshTimer;
	/**
	 * LockListener objects told when graphing starts or stops. Both setLockListener and
	 * notifyListeners synchronize on this list, so adding a listener and iterating over the list
	 * never overlap.
	 */
	private ArrayList listeners = new ArrayList();
	/**
	 * True while a graph is in progress. While it is set, checkConnectionState and reconnectDevice
	 * skip the serial-number request. finishGraphing, onActivityCreated and graph completion in
	 * showGraph clear it.
	 */
	boolean graphing;

	View rootView;

	LinearLayout topLayout;

	RelativeLayout topPanel;
	RelativeLayout bottomPanel;
	RelativeLayout middlePanel;

	LinearLayout.LayoutParams topParams;
	LinearLayout.LayoutParams bottomParams;
	LinearLayout.LayoutParams middleParams;

	View toastView;

	XYPlot plot;

	/**
	 * Finished graphs with the newest at index 0, capped at 20 entries by addGraph; the list is
	 * created again on every onCreateView.
	 */
	ArrayList graphHistory;
	/**
	 * A weak reference, so showGraph can tell whether a different graph object arrived without
	 * keeping the old one reachable.
	 */
	WeakReference lastGraph;

	/**
	 * Set when a new graph object replaces the one shown. While it is set, showGraph skips
	 * completion handling, which keeps a finished graph from being added to the history twice.
	 */
	boolean graphChanged;
	private String graphName = "";

	GraphDataSource dataSource;
	private PlotUpdateObserver plotObserver;
	/**
	 * Point count most recently pushed to the data source.
	 */
	private int graphSize = 0;
	/**
	 * Panel sizes applied per orientation by onCreateView and onConfigurationChanged.
	 */
	private int portraitMiddleWidth = ViewGroup.LayoutParams.MATCH_PARENT,
			landscapeHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
			landscapeMiddleHeight = ViewGroup.LayoutParams.MATCH_PARENT;
	ArrayAdapter listAdapter = null;
	/**
	 * Ticks counted by the graph-init timer; setTimerState sets it back to 0 on every start or
	 * stop.
	 */
	int initTicks = 0;
	int idleTicks = 0;
	int maxInitTicks = 10;
	/**
	 * True between onTabShown and onTabHidden. It gates dialogs, hints, quit confirmation and
	 * connection checks.
	 */
	boolean active = false;
	/**
	 * Set back to 0 whenever the device is identified or the status timer is restarted for a new
	 * check.
	 */
	int reconnectAttempts = 0;
	int maxReconnectAttempts = 15;
	boolean liveMode = true;
	boolean torqueGraphEnabled = false;
	TextView peakView;
	TextView axesView;
	TextView statusView;
	ProgressDialog connectingDialog, graphDialog;
	/**
	 * Each listener is built once per fragment, so the same instance that is added to the device
	 * can later be removed.
	 */
	private StateListener stateListener = new TorqueGraphsStateListener(this);
	private ResponseListener connectionListener = new ModeResponseListener(this);
	private GraphListener graphListener = new GraphReadyListener(this);
	private EraseListener eraseListener = new GraphsClearedListener(this);
	private View.OnClickListener peakClickListener = new ActionClickListener(
			this);
	private ConnectAttemptListener statusCallback = new ConnectingProgressListener(
			this);

	private ConnectAttemptListener refreshCallback = new GraphInitProgressListener(
			this);
	/**
	 * Device slot 0, looked up when the fragment is constructed.
	 */
	RADRT device = RadrtManager.getOrCreateRT(0);
	private boolean displayingHistory = false;
	private Timeout timeout = new Timeout(10, true);

	final void finishGraphing() {
		// Clears the flag and tells every registered lock listener that graphing has stopped.
		graphing = false;
		notifyListeners(graphing);
	}

	final void onConnected() {
		// Stops the connection-progress polling. Graph mode is requested again only while this tab
		// is visible.
		statusTimer.pause();
		if (active) {
			setGraphMode(true);
		}
	}

	final void onDeviceIdentified() {
		// Once the device is identified, status polling stops and the retry count starts over.
		statusTimer.pause();
		reconnectAttempts = 0;
	}

	/** The graph-init timer: restarted from its first tick, or stopped. */
	final void setTimerState(boolean on) {
		// The count is reset in both cases, so a restarted timer starts counting from zero.
		// refreshTimer exists only after onActivityCreated, so this must not run before then.
		initTicks = 0;
		if (on) {
			refreshTimer.restart();
		} else {
			refreshTimer.pause();
		}
	}

	private void confirmQuit() {

		// Asks for confirmation only while the tab is visible and the fragment is attached to an
		// activity.
		if (active && getActivity() != null) {
			getActivity().runOnUiThread(new TorqueGraphsQuitDialogRunnable(this));
		}

	}

	/**
	 * Polls every 1000 ms with GraphCompletionListener. This initializer runs before the
	 * constructor body, which pauses the timer at once; showGraph pauses it again when a graph
	 * completes.
	 */
	RepeatingTimer pollTimer = new RepeatingTimer(1000,
			new GraphCompletionListener(this));

	private float dipToPixels(float dipValue) {
		// Multiplies by the screen density, for example 10 dip at density 2.0 gives 20 px.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	public static TorqueGraphsFragment newInstance(String graphName) {
		// Attaches an empty Bundle, so getArguments() returns non-null for this fragment.
		TorqueGraphsFragment graphFrag = new TorqueGraphsFragment();
		graphFrag.setGraphName(graphName);
		graphFrag.setArguments(new Bundle());
		return graphFrag;
	}

	public static TabFragmentFactory getFragmentFactory() {
		return factory;
	}

	void addGraph(RADRTGraph graph) {
		// Newest first. With 20 entries already stored, the 21st insert makes the size 21, which
		// is over 20, so index 20 (the oldest) is removed.
		graphHistory.add(0, graph.copy());
		if (graphHistory.size() > 20) {
			graphHistory.remove(graphHistory.size() - 1);
		}

	}

	final void notifyGraphUpdate(RADRTGraph graph, int peak,
			TorqueUnit units) {
		// Posts the peak display to the UI thread; this needs the fragment to be attached, because
		// getActivity() is used directly.
		getActivity().runOnUiThread(new PeakGraphRunnable(this, graph));
	}

	final void showGraph(RADRTGraph newGraph, boolean history) {
		// Records whether the graph comes from the history list; a history graph is drawn but is
		// never stored or reported again.
		displayingHistory = history;
		// When an earlier graph is still reachable and differs from this one, the change is
		// flagged. On the first call, or after the old graph has been collected, only the
		// reference is replaced.
		if (lastGraph != null && lastGraph.get() != null) {
			if (lastGraph.get() != newGraph) {
				lastGraph = new WeakReference(newGraph);
				graphChanged = true;
			}
		}

		else {
			lastGraph = new WeakReference(newGraph);
		}

		RADRTGraph graph = newGraph;
		int oldValue = 0;
		boolean oldDone = false;
		TorqueUnit oldUnits = null;
		int oldPeak = 0;

		// The four fields are read while holding the graph's own lock, so they form one snapshot
		// with respect to any writer that locks the same object. oldPeak holds the number of
		// samples.
		synchronized (graph) {
			oldValue = graph.currentValue;
			oldDone = graph.valid;
			oldUnits = graph.units;
			oldPeak = graph.values.size();
		}

		boolean graphDone = false;
		int newPeak = 0;

		graphDone = oldDone;
		newPeak = oldPeak;

		// A changed live graph with a new, non-zero point count clears the plot (when there is
		// history) and ends the changed state. Otherwise the flag stays set and the completion
		// block below is skipped.
		if (graphChanged) {
			if (newPeak != graphSize && !history && newPeak > 0) {

				if (graphHistory.size() > 0) {
					clearGraphView();

				}

				graphChanged = false;
			}
		}

		// Both branches notify the data source and record the new point count.
		if (newPeak != graphSize) {

			dataSource.notifyDataChanged();
			graphSize = newPeak;

		}

		else {
			dataSource.notifyDataChanged();
			graphSize = newPeak;

		}
		// The redraw itself is posted to the UI thread by updateGraphView.
		updateGraphView(newGraph, history);

		// Trace: after a graph completes, graphChanged becomes true. A later call with the same
		// object keeps it true, because the reference matches and the point count equals
		// graphSize, so the same graph is not added again.
		if (!graphChanged) {

			if (graphDone) {

				// Once the graph is valid there is nothing left to poll for.
				if (pollTimer.isScheduled()) {

					pollTimer.pause();
				}
				// Replayed history graphs and graphs with no points are not stored or reported.
				if (!history && newPeak > 0) {

					int oldPeakValue = 0;
					oldPeakValue = oldValue;

					// Uses the device-reported value when both the snapshot and the current value
					// are positive; otherwise the largest sample is used instead.
					if (oldPeakValue > 0 && newGraph.currentValue > 0) {
						addGraph(newGraph);
						graphChanged = true;
						notifyGraphUpdate(newGraph, oldPeakValue, oldUnits);
					}

					else {

						// no peak reported: use the largest sample
						int localMax = (Integer) newGraph.values.get(0);
						// newPeak > 0 means values had at least one element, so get(0) is safe
						// here. Example: samples [3, 9, 4] start at 3 and end with localMax 9.
						for (Integer sample : (ArrayList<Integer>) newGraph.values) {
							localMax = sample.intValue() > localMax ? sample
									.intValue() : localMax;
						}
						// Stored back on the graph, so the history entry and the peak display both
						// show this maximum.
						newGraph.currentValue = localMax;
						addGraph(newGraph);
						graphChanged = true;
						notifyGraphUpdate(newGraph, localMax, oldUnits);
					}

					logStatusMessage("Graph Completed. Captured "
							+ newGraph.values.size() + " pts.");
					setStatusMessage("Graph Completed.");
					graphing = false;
					notifyListeners(graphing);
					// A completed graph with fewer than 30 points leads to a new graph-mode query.
					if (newGraph.values.size() < 30) {

						requestGraphMode(false);

					}
				}
			}

		}
	}

	void setGraphMode(boolean graphMode) {
		if (device != null) {
			// Sets the device's requested flag; monitorGraph and the connection callbacks read
			// this flag, while device.setGraphMode is a separate call.
			device.setGraphRequested(graphMode);

		}
	}

	private float spToPixels(float spValue) {
		// Uses the scaled density, so the user's font-size setting also affects the result.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
				metrics);
	}

	private void updateGraphView(final RADRTGraph graphToRun, boolean history) {

		// getActivity() is used without a null check, so this must only run while the fragment is
		// attached.
		getActivity().runOnUiThread(new GraphDisplayRunnable(this, history,
				graphToRun));

	}

	void notifyListeners(boolean graphing) {
		// The lock is held for the whole loop, so a concurrent setLockListener cannot change the
		// list during iteration. Each callback runs on the caller's thread.
		synchronized (listeners) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				LockListener listener = (LockListener) it.next();
				listener.onLockChanged(graphing);
			}
		}
	}

	void checkConnectionState(boolean actionRequest) {
		// Does nothing while the tab is hidden. actionRequest controls whether a hint dialog is
		// shown as well as the status text. A missing address or an empty name is checked before
		// the connection state, and states not listed here produce no message.
		if (active) {

			String serialOrId = getDeviceName();
			if (!device.hasAddress() || serialOrId == "") {

				setStatusMessage(getString(R.string.message_not_connected_to_device));
				if (actionRequest) {
					showConnectHint(getString(R.string.message_not_connected_to_device));
				}
			} else if (device.getState() == ConnectionState.Disconnected) {
				if (actionRequest) {
					showConnectHint(getString(R.string.message_not_connected_to_device));
				}
				setStatusMessage(getString(R.string.message_not_connected_to_device));
			} else if (device.getState() == ConnectionState.Connecting
					|| device.getState() == ConnectionState.Reconnecting) {

				String connText = getString(R.string.message_connecting_to_device)
						+ serialOrId;
				logStatusMessage(connText);
				setStatusMessage(connText);

			} else if (device.getState() == ConnectionState.Connection_Failed) {

				if (actionRequest) {
					showConnectHint(getString(R.string.message_connection_to_device_lost));
				}
				setStatusMessage(getString(R.string.message_connection_to_device_lost));
			} else if (device.getState() == ConnectionState.Connected
					|| device.getState() == ConnectionState.Connected_Sleeping) {

				// Connected and idle: asks for the serial number and restarts status polling;
				// onDeviceIdentified later pauses the timer.
				if (!graphing) {
					String connText = getString(R.string.message_connecting_to_device)
							+ serialOrId;
					logStatusMessage(connText);
					setStatusMessage(connText);
					requestSerialNumber();
					reconnectAttempts = 0;
					statusTimer.restart();
				} else {
					logStatusMessage("Can't check connection when graphing");
				}

			}

		}

	}

	private void requestGraphMode(boolean showWait) {
		// Needs a live connection. Both branches end with finishGraphing, so lock listeners are
		// released even when no request is sent.
		if (device.getState() == ConnectionState.Connected
				|| device.getState() == ConnectionState.Connected_Sleeping) {
			registerStateListener();
			registerConnectionListener();
			registerGraphListeners();
			if (showWait) {
				// The wait message is only logged when the caller asks for it; the Mode_Get
				// request is queued either way.
				logStatusMessage("Obtaining Graph Mode. \r\n Please wait.. ");
			}

			requestModeGet();
			finishGraphing();
		} else {
			checkConnectionState(true);
			finishGraphing();
		}

	}

	private void showDialog(String message) {
		if (getActivity() != null) {
			// The dialog is built on the UI thread and is skipped if the fragment is detached.
			getActivity().runOnUiThread(new TorqueGraphsErrorDialogRunnable(this, message));
		}
	}

	final void showConnectHint(String message) {

		// Adds reconnect steps that name the device when getDeviceName returns a name, and generic
		// steps when it does not. The dialog is shown only while the tab is visible.
		String serialOrId = getDeviceName();
		if (serialOrId != "") {

			message += "\n-Wake device from sleep,";
			message += "\n-Tap on menu-->Reconnect to device";
			message += "\nor:";
			message += "\n-Swipe to CONNECT";
			message += "\n-Tap on " + serialOrId + " to reconnect.";
		}

		else {
			message += "\n-Wake device from sleep,";
			message += "\n-Swipe to CONNECT";
			message += "\n-Tap on a device to connect.";
		}

		if (active) {
			showDialog(message);
		}
	}

	final void logConnectHint(String message) {

		// Same steps as showConnectHint, but they go to the toast log instead of a dialog, again
		// only while the tab is visible.
		String serialOrId = getDeviceName();
		if (serialOrId != "") {

			message += "\nWake device from sleep,";
			message += "\n-Tap on menu-->Reconnect to device";
			message += "\nor:";
			message += "\n-Swipe to CONNECT";
			message += "\n-Tap on " + serialOrId + " to reconnect.";
		}

		else {
			message += "\n-Wake device from sleep,";
			message += "\n-Swipe to CONNECT";
			message += "\n-Tap on a device to connect.";
		}

		if (active) {
			logStatusMessage((message));
		}
	}

	private void requestGraphData() {
		// The init timer is restarted before the commands go out, so its tick count covers the
		// whole wait. Both commands are sent through sendCommand rather than the message queue
		// used by requestModeGet.
		setTimerState(true);
		device.setGraphMode(true);
		device.sendCommand(MessageType.Mode_Get);
		device.sendCommand(MessageType.Graph_Get);

	}

	final void monitorGraph() {
		// Polls for graph data only when graph mode has been requested on the device.
		if (device.isGraphRequested()) {

			device.sendCommand(MessageType.Graph_Get);
			setStatusMessage("Monitor graph..");
		} else {
			setStatusMessage("Cannot monitor graph..");
		}

	}

	final String getDeviceName() {
		// Prefers the serial number and falls back to the identifier's address. It returns ""
		// instead of null, including when there is no device.
		String serialOrId = "";

		if (device != null) {

			serialOrId = device.getSerialNum();
			if (serialOrId == null || serialOrId.isEmpty()) {

				if (device.getIdentifier() != null)
					serialOrId = device.getIdentifier().getAddress().toString();
			}

			if ("".equals(serialOrId)) {
				serialOrId = "";
			} else if (serialOrId == null) {
				serialOrId = "";
			}
		}

		return serialOrId;
	}

	final void startGraph() {

		// When history exists, showing a blank graph first makes the random graph count as a
		// changed object, so graphChanged is set before it is drawn.
		RADRTGraph graph = RADRTGraph.createRandom();
		if (graphHistory.size() > 0) {
			showGraph(new RADRTGraph(), false);
		}
		showGraph(graph, false);

	}

	private void clearGraphView() {
		getActivity().runOnUiThread(new GraphNoOpRunnable(this));
	}

	private boolean tryReconnectSaved() {

		// Re-applies the saved identifier to the device. The result depends only on whether an
		// identifier exists, not on whether the connection succeeds.
		if (device.getIdentifier() != null) {
			device.setIdentifier(device.getIdentifier());

			return true;
		}

		return false;
	}

	private boolean tryReconnectAny() {
		// Starts a connection when an address is known; the result does not report whether the
		// connection succeeds.
		if (device.hasAddress()) {
			device.connect();
			return true;
		}

		return false;
	}

	final boolean resetDevice() {
		// Stops the device thread and returns true in every case.
		device.stopThread();
		return true;
	}

	private void reconnectDevice() {
		// Follows the same steps as checkConnectionState, but always shows hints, and on a failed
		// connection it tries the saved identifier first, then any known address. Status polling
		// restarts only when one of those attempts starts.
		if (active) {

			String serialOrId = getDeviceName();
			if (!device.hasAddress() || serialOrId == "") {
				setStatusMessage(getString(R.string.message_not_connected_to_device));
				showConnectHint(getString(R.string.message_not_connected_to_device));
			} else if (device.getState() == ConnectionState.Disconnected) {
				setStatusMessage(getString(R.string.message_not_connected_to_device));

				showConnectHint(getString(R.string.message_not_connected_to_device));
			} else if (device.getState() == ConnectionState.Connection_Failed) {

				String connText = getString(R.string.message_reconnecting_to_device)
						+ serialOrId;
				logStatusMessage(connText);
				setStatusMessage(connText);

				if (!tryReconnectSaved()) {
					if (!tryReconnectAny()) {
						showConnectHint(getString(R.string.message_device_not_connecting));
					} else {
						requestSerialNumber();
						reconnectAttempts = 0;
						statusTimer.restart();
					}
				}

				else {
					requestSerialNumber();
					reconnectAttempts = 0;
					statusTimer.restart();
				}
			} else if (device.getState() == ConnectionState.Connecting
					|| device.getState() == ConnectionState.Reconnecting) {

				String connText = getString(R.string.message_connecting_to_device)
						+ serialOrId;
				logStatusMessage(connText);
				setStatusMessage(connText);

			} else if (device.getState() == ConnectionState.Connected
					|| device.getState() == ConnectionState.Connected_Sleeping) {

				if (!graphing) {
					String connText = getString(R.string.message_connecting_to_device)
							+ serialOrId;
					logStatusMessage(connText);
					setStatusMessage(connText);
					requestSerialNumber();
					reconnectAttempts = 0;
					statusTimer.restart();
				} else {
					logStatusMessage("Can't check connection when graphing");
				}
			}

		}

	}

	final void enableGraphMode() {
		// With a live connection, registers the listeners, flags graph mode and sends the graph
		// requests; otherwise it reports the connection state. Lock listeners are released in both
		// branches.
		if (device.getState() == ConnectionState.Connected
				|| device.getState() == ConnectionState.Connected_Sleeping) {
			registerStateListener();
			registerConnectionListener();
			registerGraphListeners();
			setGraphMode(true);
			logStatusMessage("Enabling torque graph mode. \r\n  Please wait..");
			torqueGraphEnabled = true;
			requestGraphData();
			finishGraphing();

		} else {
			checkConnectionState(true);
			finishGraphing();
		}

	}

	final void disableGraphMode() {
		// Turns off graph mode both on the device and in the requested flag, queues a mode query
		// to confirm the change and stops the init timer.
		if (device.getState() == ConnectionState.Connected
				|| device.getState() == ConnectionState.Connected_Sleeping) {
			registerStateListener();
			registerConnectionListener();
			registerGraphListeners();
			logStatusMessage("Disabling Graph Mode. \r\n  Please wait.. ");
			device.setGraphMode(false);
			torqueGraphEnabled = false;
			setGraphMode(false);
			requestModeGet();
			refreshTimer.pause();
			finishGraphing();
		}

		else {
			checkConnectionState(true);
			finishGraphing();
		}

	}

	private void clearGraphs() {

		if (getActivity() != null) {
			// Only schedules the confirmation dialog runnable; it is skipped while detached.
			getActivity().runOnUiThread(new ClearGraphsDialogRunnable(this));
		}
	}

	// ***************
	// LockListener methods
	@Override
	public void setLockListener(LockListener listener) {

		synchronized (listeners) {
			// contains() uses equals, so registering the same listener twice has no effect.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	// ****************
	public void registerStateListener() {
		device.addStateListener(stateListener);

	}

	public void setStatusMessage(final String message) {
		// Exceptions are swallowed and detached fragments are skipped, so a status update can
		// never fail for the caller.
		try {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new StatusLogRunnable(this, message));
			}
		} catch (Exception ex) {
		}
	}

	public void registerConnectionListener() {
		device.addValueListener(connectionListener);

	}

	public void logStatusMessage(final String message) {
		// Same guards as setStatusMessage; ToastIfActiveRunnable shows the message.
		try {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new ToastIfActiveRunnable(this, message));
			}
		} catch (Exception ex) {
		}
	}

	public void registerGraphListeners() {

		device.addGraphListener(graphListener);
		device.addEraseListener(eraseListener);
	}

	public void setGraphName(String graphName) {
		this.graphName = graphName;
	}

	public void unregisterStateListener() {

		device.removeStateListener(stateListener);

	}

	public void unregisterConnectionListener() {
		device.removeValueListener(connectionListener);

	}

	public void unregisterGraphListeners() {

		device.removeGraphListener(graphListener);

		device.removeEraseListener(eraseListener);

	}

	// ***********
	// Device Requests
	public void requestModeGet() {
		// Queued on the device's message queue rather than sent directly.
		device.messageQueue.enqueue(MessageType.Mode_Get);
		setStatusMessage("Send graph enable command.");

	}

	public void requestSerialNumber() {
		// The reply is what lets onDeviceIdentified stop the status timer.
		device.messageQueue.enqueue(MessageType.SerialNum_Get);

	}

	public TorqueGraphsFragment() {
		// Field initializers, pollTimer included, have already run when this body executes, so
		// pollTimer is non-null here.
		pollTimer.pause();
	}

	public ArrayList getGraphHistory() {
		// Builds a new ArrayList holding the same graph objects in the same order, which is the
		// type putParcelableArrayList needs.
		ArrayList newHistory = new ArrayList(graphHistory.size());
		for (int i = 0; i < graphHistory.size(); i++) {

			newHistory.add(graphHistory.get(i));
		}

		return newHistory;
	}

	public ArrayList getListItems() {
		// Saves each item's toString(); this needs listAdapter to exist, which onActivityCreated
		// guarantees.
		ArrayList newList = new ArrayList(listAdapter.getCount());
		for (int i = 0; i < listAdapter.getCount(); i++) {

			newList.add(listAdapter.getItem(i).toString());
		}

		return newList;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean onTabShown() {
		// Marks the tab as visible before any check that tests active.
		active = true;

		registerStateListener();
		registerConnectionListener();
		registerGraphListeners();

		if (plot != null) {
			this.plot.setKeepScreenOn(true);
		}

		if (device.getState() == ConnectionState.Connected
				|| device.getState() == ConnectionState.Connected_Sleeping) {
			logStatusMessage("Enabling torque graph mode. \r\n  Please wait a few seconds..");
			// Units are requested only while the device reports them as unknown; the two values
			// are compared through their toString() results.
			if (device.getUnits().toString() == TorqueUnit.Unknown.toString()) {
				device.messageQueue.enqueue(MessageType.Units_Get);
			}

			setGraphMode(true);
			torqueGraphEnabled = true;
			liveMode = true;
			requestGraphData();

			// With no history yet, resets the list and shows an empty graph; a hidden or detached
			// adapter is skipped.
			if (graphHistory.size() == 0 && listAdapter != null) {
				listAdapter.clear();
				graphChanged = true;
				graphHistory.clear();

				listAdapter.notifyDataSetChanged();
				showGraph(new RADRTGraph(), false);
			}
		} else {
			// Reports the connection state without a hint dialog, since the user did not ask for
			// an action.
			checkConnectionState(false);
		}

		return false;
	}

	@Override
	public boolean onTabHidden() {

		// Clears active first, so callbacks that arrive later skip dialogs and connection checks.
		active = false;
		if (device.getState() == ConnectionState.Connected
				|| device.getState() == ConnectionState.Connected_Sleeping) {
			torqueGraphEnabled = false;

			device.setGraphMode(false);
			requestModeGet();

			setGraphMode(false);

		}

		if (plot != null) {
			plot.setKeepScreenOn(false);
		}

		// Stops the init timer and detaches all listeners registered by onTabShown.
		refreshTimer.pause();
		unregisterStateListener();
		unregisterConnectionListener();
		unregisterGraphListeners();

		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The fragment retains its instance, so an adapter created earlier is reused instead of
		// being replaced.
		if (listAdapter == null) {
			listAdapter = new ArrayAdapter(getActivity(),
					R.layout.torque_list_item);
		}

		setListAdapter(listAdapter);

		// The peak, axes and status views come from onCreateView, which runs before this method.
		peakView.setText("Peak");
		axesView.setText("Axes");
		statusView.setText(getDeviceName() + "> Status");
		// Both timers tick every 1000 ms and start paused. They are made once, so a re-attached
		// page keeps the timers that its callbacks start and stop.
		if (refreshTimer == null) {
			refreshTimer = new RepeatingTimer(1000, refreshCallback);
			refreshTimer.pause();
			statusTimer = new RepeatingTimer(1000, statusCallback);
			statusTimer.pause();
		}

		// Restores only when the system passes back saved state.
		if (savedInstanceState != null) {
			// read the restored state instance of the list-adapter.
			restoreState(savedInstanceState);
		}

		// Refreshes the plot with whatever data was restored, and reports that no graph is
		// running.
		dataSource.notifyDataChanged();
		graphing = false;
		notifyListeners(graphing);
	}

	private void restoreState(Bundle savedInstanceState) {

		// Replaces the list items with the saved "mList" strings; a missing list leaves the
		// adapter empty.
		if (listAdapter != null) {
			// remove any existing items and add in the restored items:
			listAdapter.clear();
			ArrayList<String> savedItems = savedInstanceState
					.getStringArrayList("mList");
			if (savedItems != null) {
				listAdapter.addAll(savedItems);
			}
		}

		// History is restored only if onSaveInstanceState stored it, which it does only when the
		// history is not empty.
		if (savedInstanceState
				.containsKey("StateSavingArrayAdapter.GRAPH_HISTORY_STATE")) {
			// retrieve the saved graph history from the
			// saved-instance-state Bundle:
			ArrayList savedList = savedInstanceState
					.getParcelableArrayList("StateSavingArrayAdapter.GRAPH_HISTORY_STATE");

			// graphHistory was created in onCreateView, which runs before onActivityCreated, so it
			// exists here.
			graphHistory.clear();
			for (int i = 0; i < savedList.size(); ++i) {
				// add the restored graphs to our list
				graphHistory.add(savedList.get(i));
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The layout params are fetched again because the views may have been recreated since they
		// were last stored.
		topParams = (LinearLayout.LayoutParams) topPanel.getLayoutParams();

		bottomParams = (LinearLayout.LayoutParams) bottomPanel
				.getLayoutParams();

		middleParams = (LinearLayout.LayoutParams) middlePanel
				.getLayoutParams();

		// Landscape puts the panels side by side with a 25 px divider; portrait stacks them with a
		// 2 px strip. These sizes are raw pixels, not dip.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			topLayout.setOrientation(LinearLayout.HORIZONTAL);
			topParams.height = landscapeHeight;

			bottomParams.height = landscapeHeight;

			topPanel.requestLayout();
			bottomPanel.requestLayout();
			middleParams.height = landscapeMiddleHeight;
			middleParams.width = 25;
			middlePanel.requestLayout();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			topLayout.setOrientation(LinearLayout.VERTICAL);
			topParams.height = 0;
			bottomParams.height = 0;

			topPanel.requestLayout();
			bottomPanel.requestLayout();
			bottomPanel.invalidate();
			middleParams.height = 2;
			middleParams.width = portraitMiddleWidth;
			middlePanel.requestLayout();

		}

		// The plot is refreshed for its new layout.
		dataSource.notifyDataChanged();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps fields such as the adapter, timers and device across
		// activity recreation.
		setHasOptionsMenu(true);
		setRetainInstance(true);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The toast view is inflated once here and reused by the menu action.
		rootView = inflater.inflate(R.layout.fragment_torque_graph, container,
				false);

		toastView = inflater.inflate(R.layout.custom_toast, container, false);

		topLayout = (LinearLayout) rootView
				.findViewById(R.id.fragTorqueGraph_LinearLayout_top);

		topPanel = (RelativeLayout) rootView
				.findViewById(R.id.fragTorqueGraph_RelativeLayout_top);

		bottomPanel = (RelativeLayout) rootView
				.findViewById(R.id.fragTorqueGraph_RelativeLayout_bottom);

		middlePanel = (RelativeLayout) rootView
				.findViewById(R.id.fragTorqueGraph_RelativeLayout_middle);

		topParams = (LinearLayout.LayoutParams) topPanel.getLayoutParams();

		bottomParams = (LinearLayout.LayoutParams) bottomPanel
				.getLayoutParams();

		middleParams = (LinearLayout.LayoutParams) middlePanel
				.getLayoutParams();

		// The same orientation rules as onConfigurationChanged, applied to the freshly inflated
		// panels.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			topLayout.setOrientation(LinearLayout.HORIZONTAL);
			new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			topParams.height = landscapeHeight;

			bottomParams.height = landscapeHeight;

			topPanel.requestLayout();
			bottomPanel.requestLayout();
			middleParams.height = landscapeMiddleHeight;
			middleParams.width = 25;
			middlePanel.requestLayout();

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			topLayout.setOrientation(LinearLayout.VERTICAL);
			topParams.height = 0;
			bottomParams.height = 0;
			topPanel.requestLayout();
			bottomPanel.requestLayout();
			middleParams.height = 2;
			middleParams.width = portraitMiddleWidth;
			middlePanel.requestLayout();

		}

		peakView = (TextView) rootView
				.findViewById(R.id.textView_PeakValue);
		// Tapping the peak value runs ActionClickListener.
		peakView.setOnClickListener(this.peakClickListener);

		axesView = (TextView) rootView
				.findViewById(R.id.textView_UnitsTorque);

		statusView = (TextView) rootView
				.findViewById(R.id.textView_TorqueGraphStatus);

		plot = (XYPlot) rootView.findViewById(R.id.realTimeTrqGraph);

		// dataSource has to exist before the series and observer built on it, and before
		// onActivityCreated calls notifyDataChanged.
		dataSource = new GraphDataSource(this);

		graphChanged = false;

		// Plot margins and padding are set to zero so the graph fills its panel.
		plot.setBorderStyle(Plot.BorderStyle.NONE, null, null);

		plot.setBackgroundColor(getResources().getColor(R.color.textBackground));

		plot.setPlotMargins(0, 0, 0, 0);
		plot.setPlotPadding(0, 0, 0, 0);
		plot.setGridPadding(0, 10, 5, 0);

		plot.getGraphWidget().setMarginTop(dipToPixels(10));
		plot.getGraphWidget().setMarginRight(dipToPixels(10));
		plot.getGraphWidget().setMarginBottom(dipToPixels(10));

		plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
		plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);

		// Null paints turn off grid and sub-grid lines, and below that the origin labels, leaving
		// only the black origin axes.
		plot.getGraphWidget().setDomainGridLinePaint((Paint) null);
		plot.getGraphWidget().setRangeGridLinePaint(null);
		plot.getGraphWidget().setDomainSubGridLinePaint(null);
		plot.getGraphWidget().setRangeSubGridLinePaint(null);

		plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
		plot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);

		plot.getGraphWidget().setDomainOriginLabelPaint(null);
		plot.getGraphWidget().setRangeOriginLabelPaint(null);

		plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
		plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);

		// Removes the label, legend and title widgets; the remaining graph widget is then sized to
		// FILL the plot.
		plot.getLayoutManager().remove(plot.getDomainLabelWidget());
		plot.getLayoutManager().remove(plot.getRangeLabelWidget());
		plot.getLayoutManager().remove(plot.getLegendWidget());
		plot.getLayoutManager().remove(plot.getTitleWidget());

		// Series index 0 of dataSource, drawn as a 2 dip line in the tab focus colour with no
		// point markers or labels.
		GraphSeries series = new GraphSeries(this,
				dataSource, 0, "LIVE");

		LineAndPointFormatter formatter = new LineAndPointFormatter(
				Integer.valueOf(getResources().getColor(R.color.tabFocus)),
				null, null, (PointLabelFormatter) null);

		Paint paint = formatter.getLinePaint();

		paint.setStrokeWidth(dipToPixels(2));

		formatter.setLinePaint(paint);
		plot.addSeries(series, formatter);

		plot.getGraphWidget().getDomainOriginLinePaint().setStrokeWidth(dipToPixels(1));
		plot.getGraphWidget().getRangeOriginLinePaint().setStrokeWidth(dipToPixels(1));
		plot.setTicksPerRangeLabel(2);
		plot.setTicksPerDomainLabel(2);

		// Registering the observer on dataSource lets notifyDataChanged reach the plot.
		plotObserver = new PlotUpdateObserver(this, plot);
		dataSource.addObserver(plotObserver);

		SizeMetrics fillSize = new SizeMetrics(0,
				SizeLayoutType.FILL, 0, SizeLayoutType.FILL);
		plot.getGraphWidget().setSize(fillSize);

		// Whole-number axis labels, drawn at 10 sp.
		plot.setRangeValueFormat(new DecimalFormat("0"));
		plot.setDomainValueFormat(new DecimalFormat("0"));
		XYGraphWidget graphWidget = plot.getGraphWidget();
		Paint rangePaint = graphWidget.getRangeLabelPaint();
		rangePaint.setTextSize(spToPixels(10));
		Paint domainPaint = graphWidget.getDomainLabelPaint();
		domainPaint.setTextSize(spToPixels(10));

		LinkStatus.setLogTag(3);

		// Each newly created view starts with an empty history; restoreState refills it when saved
		// state exists.
		graphHistory = new ArrayList();

		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The bounds check covers a list that has more items than stored graphs. The graph is
		// passed with history true, so it is not stored again.
		if (graphHistory.size() > position) {
			showGraph((RADRTGraph) graphHistory.get(position), true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Two menu ids each lead to the connection check and the reconnect. Every item returns
		// false.
		switch (item.getItemId()) {
		case R.id.connect_status: {
			checkConnectionState(true);
			break;
		}
		case R.id.test_connection_state: {
			reconnectDevice();
			break;
		}
		case R.id.quit: {
			confirmQuit();
			break;
		}
		case R.id.menu_con_status_action: {
			checkConnectionState(true);
			break;
		}
		case R.id.menu_recon_device_action: {
			reconnectDevice();
			break;
		}
		case R.id.enable_graph: {
			enableGraphMode();
			break;
		}
		case R.id.disable_graph: {
			disableGraphMode();
			break;
		}
		case R.id.get_graph_mode: {
			requestGraphMode(true);
			break;
		}
		case R.id.clear_graphs: {
			clearGraphs();
			break;
		}

		case R.id.menu_torquegraphs_action: {
			// Shows the custom toast view inflated in onCreateView.
			Toast toast = new Toast(getActivity().getApplicationContext());
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);

			toast.show();
			break;
		}
		}

		return false;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// History is saved only when it is not empty, which matches the key check in restoreState.
		if (graphHistory.size() > 0) {
			// remember the graph history:
			outState.putParcelableArrayList(
					"StateSavingArrayAdapter.GRAPH_HISTORY_STATE",
					getGraphHistory());
		}
		// List items are saved as strings under "mList" for restoreState.
		if (listAdapter != null) {
			// handle the state-saving for the list-items:
			// remember the list-items' states:
			outState.putStringArrayList("mList", getListItems());
		}
	}

}
