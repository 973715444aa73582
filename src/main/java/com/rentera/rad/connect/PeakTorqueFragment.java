package com.rentera.rad.connect;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentera.rad.utils.utils.LockListener;
import com.rentera.rad.utils.utils.TabFragmentFactory;
import com.rentera.rad.utils.utils.TabFragmentInterface;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.LogListListener;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADLog;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ResponseListener;
import com.rentera.radrt.smartsocket.tool.StateListener;
import com.rentera.radrt.smartsocket.tool.LogsClearedListener;
import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;
import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.util.RepeatingTimer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Torque tab for the tool in slot 0. It shows the latest reading and the log list, and runs two
 * repeating timers: one keeps trying to connect, the other polls status. All UI updates are posted
 * to the activity's UI thread and are dropped once the fragment is detached.
 */
public class PeakTorqueFragment extends ListFragment implements TabFragmentInterface {
   /**
    * One shared factory for the tab host. Every fragment it creates goes through newInstance.
    */
   private static TabFragmentFactory factory = new PeakTorqueFragmentFactory();
   private String deviceName = "";
   /**
    * The timer that will repeatedly trigger a poll of tool in order to connect
    */
   private RepeatingTimer connectTimer;
   /**
    * The listener that will be notified each connect timer tick
    */
   private ConnectAttemptListener connectTickListener;
   /**
    * ConnectTickListener counts a tick while connectAttempts <= maxConnectAttempts. With 15 that
    * is ticks 1 to 16, and the 17th tick (about 17 s at 1000 ms) decides success or failure.
    */
   int connectAttempts = 0;
   int maxConnectAttempts = 15;
   String notConnectedText = "Not connected to a device.\nWake device from sleep, then swipe to\nCONNECT and tap on a device to connect.";
   /**
    * True only between onTabShown and onTabHidden. Dialogs, status text and the restart of refresh
    * polling are skipped while it is false.
    */
   boolean resumed = false;
   /**
    * A list of the registered lock listeners
    */
   private ArrayList listeners = new ArrayList();
   /**
    * The timer that will repeatedly poll the tool for its status.
    */
   private RepeatingTimer refreshTimer;
   /**
    * The listener that will be notified each timer tick
    */
   private ConnectAttemptListener refreshTickListener;
   /**
    * A ListAdapter that holds the log records
    */
   ArrayAdapter logAdapter;
   TextView resultText;
   TextView timestampText;
   TextView statusText;
   Button startButton;
   Button stopButton;
   Button lastTorqueButton;
   View toastView; // the view holding the toast
   View rootView; // root view
   String lastTorque; // last torque pull text
   String lastTimestamp; // last timestamp text
   /**
    * The listener that will react to the Start button
    */
   private View.OnClickListener startClickListener;
   /**
    * The listener that will react to the Stop button
    */
   private View.OnClickListener stopClickListener;
   /**
    * The listener that will react to the GetLastTorque button
    */
   private View.OnClickListener getLastClickListener;

   private StateListener statusListener;

   private LogListListener logAddedListener;
   private ResponseListener toolListener;
   private LogsClearedListener logClearedListener;
   LogsDownloadedListener logUpdatedListener;

   RADRT tool;
   /**
    * Held by ClearLogTask and LogAddedListener so clearing the views and reading the adapter do
    * not overlap.
    */
   final Object lock = new Object();

   /**
    * Build fragments here, with their device name.
    */
   public static PeakTorqueFragment newInstance(String deviceName) {
      PeakTorqueFragment frag = new PeakTorqueFragment();
      frag.setDeviceName(deviceName);
      return frag;
   } // newInstance()

   {
      // The listeners are created once per instance. Because onCreate retains the instance, the
      // same objects survive activity recreation.
      startClickListener = new TimerOnClickListener(this);
      stopClickListener = new TimerOffClickListener(this);
      getLastClickListener = new StopAndRefreshClickListener(this);

      refreshTickListener = new PollingStatusListener(this);

      statusListener = new PeakTorqueStateListener(this);
      toolListener = new ToolResponseListener(this);
      logClearedListener = new LogClearedListener(this);
      logAddedListener = new LogAddedListener(this);
      logUpdatedListener = new LogUpdatedListener(this);

      connectTickListener = new ConnectTickListener(this);

      // Every fragment instance works with tool slot 0.
      tool = RadrtManager.getOrCreateRT(0);
   }

   public static TabFragmentFactory getFragmentFactory() {
      return factory;
   } // getFragmentFactory()

   /**
    * Keys must match the ones written in onSaveInstanceState.
    */
   private void restoreState(Bundle icicle) {
      lastTorque = icicle.getString("Last_Torque");
      lastTimestamp = icicle.getString("Last_TimeStamp");
   } // restoreState()

   /**
    * Reports the tool state as a toast, plus a reconnect dialog when showDialog is set. A
    * connected tool, awake or sleeping, also starts the serial number handshake. Does nothing
    * while the tab is hidden.
    */
   private void showConnectionStatus(boolean showDialog) {
      if (resumed) {
         String name = this.getDeviceName();
         // A tool with no address, or one whose name resolves to empty, counts as not connected.
         if (!tool.hasAddress() || name.isEmpty()) {
            showToast(getString(R.string.message_not_connected_to_device));
            if (showDialog) {
               showReconnectDialog(getString(R.string.message_not_connected_to_device));
            } // if
         } else if (tool.getState() == ConnectionState.Disconnected) {
            if (showDialog) {
               showReconnectDialog(getString(R.string.message_not_connected_to_device));
            } // if
            showToast(getString(R.string.message_not_connected_to_device));
         } else {
            if ((tool.getState() == ConnectionState.Connecting) || (tool.getState() == ConnectionState.Reconnecting)) {
               name = getString(R.string.message_connecting_to_device) + name;
               showStatus(name);
               showToast(name);
            } else {
               if (tool.getState() == ConnectionState.Connection_Failed) {
                  if (showDialog) {
                     showReconnectDialog(getString(R.string.message_connection_to_device_lost));
                  } // if
                  showToast(getString(R.string.message_connection_to_device_lost));
               } else if ((tool.getState() == ConnectionState.Connected) || (tool.getState() == ConnectionState.Connected_Sleeping)) {
                  name = getString(R.string.message_connecting_to_device) + name;
                  showStatus(name);
                  showToast(name);
                  // Even a connected state starts the connect timer. ToolResponseListener stops
                  // that timer when the serial number reply arrives.
                  beginConnecting();
               } // if
            } // if
         } // if
      } // if
   } // showConnectionStatus()

   private void showDialog(String message) {
      if (getActivity() != null) {
         getActivity().runOnUiThread(new MessageDialogTask(this, message));
      } // if
   } // showDialog()

   /**
    * Show a dialog with reconnect instructions that the text contains.
    *
    * @param baseText The base dialog text to customize and display
    */
   final void showReconnectDialog(String baseText) {
      // With a known device name the text offers the menu reconnect path. With no name it only
      // gives the swipe-and-tap path.
      String dialog = "";
      String name = getDeviceName();
      if (name != "") {
         dialog = baseText + "\n-Wake device from sleep,";
         dialog += "\n-Tap on menu-->Reconnect to device";
         dialog += "\nor:";
         dialog += "\n-Swipe to CONNECT";
         dialog += "\n-Tap on " + name + " to reconnect.";
      } else {
         dialog = baseText + "\n-Wake device from sleep,";
         dialog += "\n-Swipe to CONNECT";
         dialog += "\n-Tap on a device to connect.";
      } // if
      // The text is built either way, but it is shown only while the tab is visible.
      if (resumed) {
         showDialog(dialog);
      } // if
   } // showReconnectDialog()

   /**
    * Show status with reconnect instructions that the text contains.
    *
    * @param baseText The base status text to customize and display
    */
   final void showReconnectStatus(String baseText) {
      String status;
      String name = getDeviceName();
      if (name != "") {
         status = baseText + "\n-Wake device from sleep,";
         status += "\n-Tap on menu-->Reconnect to device";
         status += "\nor:";
         status += "\n-Swipe to CONNECT";
         status += "\n-Tap on " + name + " to reconnect.";
      } else {
         status = baseText + "\n-Wake device from sleep,";
         status += "\n-Swipe to CONNECT";
         status += "\n-Tap on a device to connect.";
      } // if
      if (resumed) {
         showStatus(status);
      } // if
   } // showReconnectStatus()

   /**
    * Try to get the name of the associated Device. If not named, use address instead.
    *
    * @return The name or address of the device set/connected to.
    */
   final String getDeviceName() {
      // Uses the serial number if there is one, otherwise the identifier's address. Returns ""
      // when the tool is null or neither value is available, and never returns null.
      String toolName = "";
      if (tool != null) {
         toolName = tool.getSerialNum();
         if (((toolName == null) || toolName.isEmpty()) && (tool.getIdentifier() != null)) {
            toolName = tool.getIdentifier().getAddress().toString();
         } // if
         if ((toolName == null) || toolName.isEmpty()) {
            toolName = "";
         } // if
      } // if
      return toolName;
   } // getDeviceName()

   /**
    * Updates graphics according to what is in RADRT's log list.
    */
   final void updateLogView() {
      // Rebuilds only when the tool holds more logs than the adapter shows. An equal or smaller
      // count leaves the views unchanged.
      ArrayList<RADLog> loglist = tool.getLogs();
      int logCount = 0;
      if (loglist.size() > 0 && (loglist.size() > logAdapter.getCount())) {
         Calendar sysDate = Calendar.getInstance();
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
         // List entries use the records' own times in GMT. The header timestamp below is the
         // phone's current time when the data arrives.
         sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
         SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.getDefault());
         resultText.setText(Integer.toString(loglist.get(loglist.size() - 1).reading) + "   " + loglist.get(loglist.size() - 1).unit.toString());
         timestampText.setText(sdfUtc.format(sysDate.getTime()));
         statusText.setText(getDeviceName() + "> log data received");
         // Kept so that onSaveInstanceState and RestoreViewTask can put the same text back.
         lastTorque = Integer.toString(loglist.get(loglist.size() - 1).reading) + "   " + loglist.get(loglist.size() - 1).unit.toString();
         lastTimestamp = timestampText.getText().toString();
         logAdapter.clear();
         for (RADLog l : loglist) {
            logCount++;
            // Each record is inserted at position 0, so the newest is on top. With three logs the
            // rows read "3>", "2>", "1>" from top to bottom. Keep this in step with the field list
            // in FormatHelpDialogTask.
            logAdapter.insert(String.format("%d> %s %d %s %s %s", logCount, sdf.format(l.timestamp.getTime()), l.reading, l.unit.name(), l.pass ? "PASS" : "FAIL", l.scaledValue), 0);
         } // for
         logAdapter.notifyDataSetChanged();
      } // if
   } // updateLogView()

   /**
    * Request for rad to drop this connection and attempt to reconnect with
    * the one it last connected to.
    *
    * @return True if last connection exists and request is sent, false otherwise.
    */
   private boolean reconnectLastDevice() {
      // Sets the same identifier again to ask for a reconnect. Returns false when no device was
      // ever set.
      boolean result = false;
      if (tool.getIdentifier() != null) {
         tool.setIdentifier(tool.getIdentifier());
         result = true;
      } // if
      return result;
   } // reconnectLastDevice()

   /**
    * Request for rad to attempt to reconnect if in failed/disconnected state.
    *
    * @return True if last connection exists and request is sent, false otherwise.
    */
   private boolean retryConnection() {
      // Connects only when an address is stored. Otherwise it returns false so the caller can show
      // instructions.
      boolean result = true;
      if (tool.hasAddress()) {
         tool.connect();
      } else {
         result = false;
      } // if
      return result;
   } // retryConnection()

   /**
    * Request for rad to shut down the connection thread
    *
    * @return True if request is sent, false otherwise.
    */
   final boolean disconnectTool() {
      // Always returns true. The request is not confirmed.
      tool.stopThread();
      return true;
   } // disconnectTool()

   /**
    * Stop the timer used to try once / sec. to connect to a device.
    *
    * @return True if tool is no longer connecting, false otherwise
    */
   final boolean stopConnectTimer() {
      // Pauses while the timer still reports being scheduled, at most 15 times. If 15 pauses were
      // used, the timer reference is kept and false is returned. Otherwise the reference is
      // dropped, and a null timer also gives true.
      boolean result = false;
      int pauseCount = 0;
      if (connectTimer != null) {
         while (connectTimer.isScheduled() && (pauseCount < 15)) {
            pauseCount++;
            connectTimer.pause();
         } // while
      } // if
      if (pauseCount < 15) {
         connectTimer = null;
         result = true;
      } // if
      return result;
   } // stopConnectTimer()

   /**
    * Start the timer if it is not already running. The timer will trigger a
    * connect attempt on an occasional basis.
    *
    * @return True if the timer is running, false otherwise
    */
   private boolean startConnectTimer() {
      // Reuses an existing timer and restarts it if it is no longer scheduled. The period is 1000
      // ms. Always returns true.
      if (connectTimer == null) {
         connectTimer = new RepeatingTimer(1000, connectTickListener);
         connectTimer.resume();
      } // if
      if (!connectTimer.isScheduled()) {
         connectTimer.restart();
      } // if
      return true;
   } // startConnectTimer()

   /**
    * Initialize various parameters for the connection process to continue
    * connecting and polling.
    */
   private void beginConnecting() {
      // The serial number request is queued before the counter reset and timer start. The counter
      // reset gives ConnectTickListener its full allowance of attempts again.
      requestSerialNumber();
      connectAttempts = 0;
      startConnectTimer();
   } // beginConnecting()

   /**
    * Stop the timer used to try to get the latest torque measurement.
    *
    * @return True if the timer was stopped, false otherwise
    */
   final boolean stopRefreshTimer() {
      // Same pause limit as stopConnectTimer: 15 pauses count as failure and keep the reference.
      boolean result = false;
      int pauseCount = 0;
      if (refreshTimer != null) {
         while (refreshTimer.isScheduled() && (pauseCount < 15)) {
            pauseCount++;
            refreshTimer.pause();
         } // while
      } // if
      if (pauseCount < 15) {
         refreshTimer = null;
         result = true;
      } // if
      return result;
   } // stopRefreshTimer()

   /**
    * Start the timer if it is not already running. The timer will trigger a
    * tool query to determine the tool's Status on a regular basis.
    *
    * @return True if the timer is running
    */
   private boolean startRefreshTimer() {
      if (refreshTimer == null) {
         // 5000 / 2 gives a 2500 ms polling period.
         refreshTimer = new RepeatingTimer(5000 / 2, refreshTickListener);
         refreshTimer.resume();
      } // if
      if (!refreshTimer.isScheduled()) {
         refreshTimer.restart();
      } // if
      return true;
   } // startRefreshTimer()

   final void startRefreshPolling() {
      // Tool callbacks call this on the tool's thread, but the timer needs the UI thread's Looper.
      if (getActivity() != null) {
         getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               startRefreshTimer();
            }
         });
      } // if
   } // startRefreshPolling()

   /**
    * If the connection failed, make a new attempt to connect to the latest device.
    * Otherwise inform the user of the connection state.
    */
   private void testConnection() {
      // Unlike showConnectionStatus, a failed connection here triggers a reconnect. It first
      // re-sets the last identifier, then tries connecting by address, and only then shows
      // instructions.
      if (resumed) {
         String name = this.getDeviceName();
         if (!tool.hasAddress() || (name == "")) {
            showToast(getString(R.string.message_not_connected_to_device));
            showReconnectDialog(getString(R.string.message_not_connected_to_device));
         } else if (tool.getState() == ConnectionState.Disconnected) {
            showToast(getString(R.string.message_not_connected_to_device));
            showReconnectDialog(getString(R.string.message_not_connected_to_device));
         } else {
            if (tool.getState() == ConnectionState.Connection_Failed) {
               name = getString(R.string.message_reconnecting_to_device) + name;
               showStatus(name);
               showToast(name);
               if (!reconnectLastDevice()) {
                  if (!retryConnection()) {
                     showReconnectDialog(getString(R.string.message_device_not_connecting));
                  } else {
                     beginConnecting();
                  } // if
               } else {
                  beginConnecting();
               } // if
            } else if ((tool.getState() != ConnectionState.Reconnecting) && (tool.getState() != ConnectionState.Connecting)) {
               if ((tool.getState() == ConnectionState.Connected) || (tool.getState() == ConnectionState.Connected_Sleeping)) {
                  name = getString(R.string.message_connecting_to_device) + name;
                  showStatus(name);
                  showToast(name);
                  beginConnecting();
               } // if
            } else {
               name = getString(R.string.message_connecting_to_device) + name;
               showStatus(name);
               showToast(name);
            } // if
         } // if
      } // if
   } // testConnection()

   /**
    * Asks before quitting, and only while the tab is visible.
    */
   private void confirmQuit() {
      if (resumed) {
         if (getActivity() != null) {
            getActivity().runOnUiThread(new QuitDialogTask(this));
         } // if
      } // if
   } // confirmQuit()

   /**
    * Reload the live log to screen if possible.
    */
   private void refreshLiveLog() {
      // When not connected, shows the status with a dialog instead of requesting logs.
      if ((tool.getState() != ConnectionState.Connected) && (tool.getState() != ConnectionState.Connected_Sleeping)) {
         showConnectionStatus(true);
      } else {
         showStatus("Refreshing the live log...");
         showToast("Refreshing the live log...");
         // The log size request is sent directly, while other requests go through messageQueue.
         // Its reply makes ToolResponseListener update the view. The "Done" toast follows the
         // requests at once, not their replies.
         requestLogSize();
         tool.refreshLogs();
         showToast("Done: refreshing the live log.");
      } // if
   } // refreshLiveLog()

   private void showLogFormat() {
      if (getActivity() != null) {
         getActivity().runOnUiThread(new FormatHelpDialogTask(this));
      } // if
   } // showLogFormat()

   /**
    * Add a lock listener to the listener list.
    *
    * @param listener The listener to add
    */
   @Override
   public void setLockListener(LockListener listener) {
      // A listener already in the list is not added again.
      synchronized (listeners) {
         if (!listeners.contains(listener)) {
            listeners.add(listener);
         } // if
      } // sync
   } // setLockListener()

   /**
    * Register the status listener with the tool.
    */
   public void addStatusListener() {
      tool.addStateListener(statusListener);
   } // addStatusListener()

   /**
    * Text is posted to the UI thread. Nothing is shown while detached, and errors are ignored.
    */
   public void showToast(String text) {
      try {
         if (getActivity() != null) {
            getActivity().runOnUiThread(new PeakTorqueToastRunnable(this, text));
         } // if
      } catch (Exception err) {
      } // try
   } // showToast()

   /**
    * Register the tool response listener with the tool.
    */
   public void addToolListener() {
      tool.addValueListener(toolListener);
   } // addToolListener()


   /**
    * Same rules as showToast: posted to the UI thread, skipped while detached, errors ignored.
    */
   public void showStatus(final String text) {
      try {
         if (getActivity() != null) {
            getActivity().runOnUiThread(new DisplayStatusRunnable(this, text));
         } // if
      } catch (Exception e) {
      } // try
   } // showStatus()

   public void addLogListeners() {
      tool.addLogListener(logAddedListener);
      tool.addLogsListener(logUpdatedListener);
      tool.addLogsClearedListener(logClearedListener);
   } // addLogListeners()

   public void setDeviceName(String deviceName) {
      this.deviceName = deviceName;
   } // setDeviceName()

   /**
    * Unregister the status listener from the tool.
    */
   public void removeStatusListener() {
      tool.removeStateListener(statusListener);
   } // removeStatusListener()

   /**
    * Send a request for the mode.
    */
   public void requestMode() {
      // Queued through messageQueue, unlike requestLogSize.
      tool.messageQueue.enqueue(MessageType.Mode_Get);
   } // requestMode()

   /**
    * Send a request for the log size.
    */
   public void requestLogSize() {
      tool.sendCommand(MessageType.LogSize_Get);
   }

   /**
    * Send a request for the serial number.
    */
   public void requestSerialNumber() {
      tool.messageQueue.enqueue(MessageType.SerialNum_Get);
   } // requestSerialNumber()

   @Override
   public String getTitle() {
      return null;
   }

   @Override
   public boolean onTabShown() {
      // resumed is set first, because showConnectionStatus and showStatus below only act when it
      // is true.
      this.resumed = true;
      addStatusListener(); // start listening for tool response
      addToolListener(); // add tool response listener
      addLogListeners();
      if (rootView != null) {
         rootView.setKeepScreenOn(true);
      } // if
      tool.refreshLogs();
      if ((tool.getState() != ConnectionState.Connected) && (tool.getState() != ConnectionState.Connected_Sleeping)) {
         showConnectionStatus(false);
      } else {
         // Graph mode is switched off and the mode read back before polling starts.
         if (tool.isGraphMode() && this.resumed) {
            showStatus("Warning: graph-mode interferes with Peak Torque.\nThis will be disabled now..");

            tool.setGraphMode(false);
            requestMode();
         } // if
         showToast("Updating Torque Logs. Please wait..");
         showStatus("Updating Torque Logs.\nPlease wait a few seconds..");
         // start polling the tool for Status
         startRefreshPolling();
      } // if
      // Always returns false.
      return false;
   }

   @Override
   public boolean onTabHidden() {
      // Cleared first so callbacks arriving during teardown skip dialogs and polling. Both timers
      // stop, and the tool listeners that onTabShown adds again are removed.
      this.resumed = false;
      if (rootView != null) {
         rootView.setKeepScreenOn(false);
      } // if
      showToast("Leaving Toque Window..");
      stopConnectTimer();
      stopRefreshTimer();
      removeStatusListener();
      tool.removeValueListener(toolListener);
      tool.removeLogListener(logAddedListener);
      tool.removeLogsListener(logUpdatedListener);
      return false;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // Created only once. Because the instance is retained, the log rows survive activity
      // recreation.
      if (logAdapter == null) {
         logAdapter = new ArrayAdapter(getActivity(), R.layout.torque_list_item);
      } // if

      // Attach the adapter to this ListFragment's ListView
      this.getListView().setAdapter(logAdapter);

      addStatusListener(); // start listening for tool response
      addToolListener(); // add tool response listener
      addLogListeners();

      showToast("setup complete");

      // Fields must be restored before RestoreViewTask reads them.
      if (savedInstanceState != null) {
         restoreState(savedInstanceState);
      } // if
      if (lastTorque != null) {
         getActivity().runOnUiThread(new RestoreViewTask(this));
      } // if
   } // onActivityCreated()

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(true);
      // Keeps this instance, with its tool listeners and timers, across activity recreation.
      this.setRetainInstance(true);
   } // onCreate()

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
   } // onCreateOptionsMenu()

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // This view is not added to the layout. It is reused as the custom toast for the peak torque
      // menu item.
      toastView = inflater.inflate(R.layout.custom_toast, container, false);
      rootView = inflater.inflate(
           R.layout.fragment_torque, container, false);

      resultText = (TextView) rootView.findViewById(R.id.textView_TorqueResult);
      timestampText = (TextView) rootView.findViewById(R.id.Timestamp);
      statusText = (TextView) rootView.findViewById(R.id.textView_TorqueStatus);
      startButton = (Button) rootView.findViewById(R.id.button_StartTimer);
      stopButton = (Button) rootView.findViewById(R.id.button_StopTimer);
      lastTorqueButton = (Button) rootView.findViewById(R.id.button_GetLastTorque);

      View emptyView = rootView.findViewById(R.id.emptyText);
      if (emptyView != null) {
         ((TextView) emptyView).setText("");
      } // if

      resultText.setText("");
      timestampText.setText("No Torques Found Yet.");

      startButton.setOnClickListener(startClickListener);
      stopButton.setOnClickListener(stopClickListener);
      lastTorqueButton.setOnClickListener(getLastClickListener);

      return rootView;
   } // onCreateView()

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.connect_status:
            showConnectionStatus(true);
            break;
         case R.id.test_connection_state:
            testConnection();
            break;
         case R.id.quit:
            confirmQuit();
            break;
         case R.id.refresh_live_log:
            refreshLiveLog();
            break;
         case R.id.log_format:
            showLogFormat();
            break;
         case R.id.menu_peaktorque_action:
         {
            // Shows the custom toastView inflated in onCreateView.
            Toast toast = new Toast(getActivity().getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
         }
         break;
         case R.id.menu_con_status_action:
            showConnectionStatus(true);
            break;
         case R.id.menu_recon_device_action:
            testConnection();
            break;
      } // switch
      // Returns false for every item, handled or not.
      return false;
   } // onOptionsItemSelected()

   @Override
   public void onPrepareOptionsMenu(Menu menu) {
      super.onPrepareOptionsMenu(menu);
   } // onPrepareOptionsMenu()

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Keys must match restoreState.
      outState.putString("Last_Torque", lastTorque);
      outState.putString("Last_TimeStamp", lastTimestamp);
   } // onSaveInstanceState()
}
