/*
 * Shows a tool's status and settings in a tab and lets the user reconnect it or edit one group of
 * its preferences at a time, all through the shared RADRT instance number 0. When the tab is
 * shown, it registers state and response listeners on the tool. If the tool is connected it
 * enqueues a batch of get requests; otherwise it reports the connection state. Each preference
 * menu item marks the fragment busy, notifies lock listeners, removes both listeners and starts a
 * read through RADPreferences. A result arriving in onActivityResult with id 1 to 6 starts the
 * matching write, or a cancel. UI changes are posted to the UI thread through small runnable
 * classes, and a one-second RepeatingTimer drives a connection watch.
 */
package com.rentera.rad.connect;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentera.rad.utils.utils.LockListener;
import com.rentera.rad.utils.utils.TabFragmentFactory;
import com.rentera.rad.utils.utils.TabFragmentInterface;
import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.util.RepeatingTimer;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * A simple {@link Fragment} subclass.
 */
public class DeviceSettingsFragment extends Fragment implements TabFragmentInterface
{
    /**
     * One factory object for the class, handed out by getFragmentFactory rather than built per
     * call.
     */
    private static TabFragmentFactory sharedHolder = new DeviceSettingsFragmentFactory();

    /**
     * Set only by newInstance; stays empty when the fragment is made through the no-argument
     * constructor.
     */
    private String tag = "";
    /**
     * Assigned once in the constructor from RadrtManager.getOrCreateRT(0); every request, listener
     * and state check in this class goes through it.
     */
    RADRT tool;
    TextView serialNumberView, versionView, batteryView, unitsView, torqueCyclesView, overTorquesView, minTorqueView,
            maxTorqueView, calThresholdView, logRecordsView, targetModeView, largeFontView,
            retryBoltsView, calModeView;
    TextView graphModeView, toleranceView, currentSetpointView, setpointsView;
    TextView socketUptimeView, btUptimeView;
    TextView dateView, timeView  ;

    RADPreferences preferences;

    /**
     * Reset to zero by startConnectionWatch before the retry timer is started.
     */
    int retryCount = 0;
    int maxRetries = 15;

    /**
     * Created lazily by startRetryTimer and set back to null by stopRetryTimer when pausing it
     * succeeds.
     */
    private RepeatingTimer retryTimer;

    /**
     * True between onTabShown and onTabHidden; the help, status refresh, reconnect and exit paths
     * do nothing while it is false.
     */
    boolean resumed = false;
    /**
     * Set true by refreshStatus and reconnectDevice; the reconnect help toast and the disconnected
     * dialog appear only while it is true.
     */
    boolean showStatus =true;
    /**
     * Set true when a connection watch starts and false by onConnectionFailed.
     */
    boolean connecting = false;
    String notConnectedMessage = "Not connected to a device.\nWake device from sleep, then swipe to\nCONNECT and tap on a device to connect.";
    /**
     * Guarded by its own monitor in both setLockListener and notifyBusyListeners.
     */
    private ArrayList busyListeners = new ArrayList<LockListener>();
    /**
     * Set true before each preference read from the menu, and back to false by clearBusy and
     * onActivityCreated; every change is passed on to the lock listeners.
     */
    boolean busy;
    /**
     * Holds every PreferenceKind constant.
     */
    final EnumSet allMessageTypes = EnumSet.allOf(PreferenceKind.class);

    ArrayList pendingMessages;
    ArrayList setpoints;

    /**
     * Cleared under lock by requestAllInfo before a new batch of requests is queued.
     */
    EnumSet pendingTypes = EnumSet.noneOf(PreferenceKind.class);

    /**
     * Monitor for pendingTypes, since it is cleared here while the listener objects built with
     * this fragment may use it from other threads.
     */
    final Object lock = new Object();



    TextView statusView;
    ProgressBar progressBar;
    TextView progressText;
    Button getSettingsButton;
    View toastView;

    /**
     * Each listener is built once per fragment with a reference back to it, so the same object can
     * be added to and removed from the tool repeatedly.
     */
    private View.OnClickListener getSettingsClickListener = new SendQueueClickListener(this);
    private StateListener stateListener = new DeviceSettingsStateListener(this);
    private ResponseListener connectionListener = new DeviceResponseHandler(this);

    private ConnectAttemptListener retryListener = new ConnectionRetryListener(this);



    /**
     * pendingTypes is already empty here, so clearing it changes nothing; the tool lookup makes
     * tool non-null for every later method.
     */
    public DeviceSettingsFragment()
    {
        pendingTypes.clear();
        tool = RadrtManager.getOrCreateRT(0);
    }

    /**
     * The only place tag is set; the fragment is otherwise identical to one built with the
     * constructor.
     */
    public static DeviceSettingsFragment newInstance(String tag)
    {
        DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        fragment.tag = tag;
        return fragment;
    }

    public static TabFragmentFactory getFragmentFactory()
    {
        return sharedHolder;
    }


    /**
     * Builds a comma-separated string and skips zero entries, so for [0, 250, 0, 400] the result
     * is "250, 400", and an all-zero list gives "".
     */
    String joinIntegers(ArrayList list)
    {
        StringBuilder builder = new StringBuilder();
        for(Integer value : (ArrayList<Integer>)list)
        {
            if (value != 0) {
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append(value.toString());
            }
        }
        return builder.toString();
    }

    //-- True if the text is an optional '-' followed by one or more digits.
    public static boolean isInteger(String s)
    {
        // Null and empty text both return false before any character is read.
        if (s == null || s.length() == 0)
            return false;
        int length = s.length();
        int start = 0;
        if (s.charAt(0) == '-')
        {
            // A lone "-" has no digits after the sign, so it is rejected.
            if (length == 1)
                return false;
            start = 1;
        }
        for (int i = start; i < length; i++)
        {
            char c = s.charAt(i);
            // '/' and ':' sit just below '0' and just above '9' in ASCII, so any non-digit fails;
            // "-12" passes, "1.5" and "12a" fail, and no check is made that the value fits in an
            // int.
            if (c <= '/' || c >= ':')
                return false;
        }
        return true;
    }


    @Override
    public void setLockListener(LockListener listener)
    {
        // The contains check means a listener registered twice is still notified only once per
        // change.
        synchronized (busyListeners)
        {
            if (!busyListeners.contains(listener))
                busyListeners.add(listener);
        }
    }

     private void notifyBusyListeners(boolean busy)
    {
        // Listeners are called on the caller's thread while the list's monitor is held, so a
        // listener that registers another one from another thread waits until this loop ends.
        synchronized (busyListeners)
        {
            for (LockListener listener : (ArrayList<LockListener>)busyListeners)
                listener.onLockChanged(busy);
        }
    }




    /**
     * Adds the same stateListener object each time; unregisterStateListener removes that object.
     */
    public void registerStateListener()
    {

        tool.addStateListener(stateListener);

    }

    public void unregisterStateListener()
    {
        tool.removeStateListener(stateListener);
    }

    /**
     * Does nothing when the fragment has no activity; otherwise it posts the change to the UI
     * thread, since callers may run on the tool's threads.
     */
    final void showProgress(final boolean visible, final String text)
    {
        Activity activity = this.getActivity();
        if (activity != null)
            activity.runOnUiThread(new ErrorViewRunnable(this, visible, text));
    }

    //-- Receiver of response events.
    public void registerConnectionListener()
    {
        tool.addValueListener(connectionListener);
    }

    public void unregisterConnectionListener()
    {

        tool.removeValueListener(connectionListener);
    }

    /**
     * On the first call it makes a timer with a 1000 ms period that reports to retryListener;
     * later calls reuse it and restart it only when it is not scheduled. Always returns true.
     */
    private boolean startRetryTimer()
    {
        if (retryTimer == null)
        {
            retryTimer = new RepeatingTimer(1000, retryListener);
            retryTimer.resume();
        }

        if (!retryTimer.isScheduled())
            retryTimer.restart();
        return true;
    }

    final boolean stopRetryTimer()
    {
        if (retryTimer != null)
        {
            int counter = 0; //Try this 15 times.
            // Calls pause until the timer is no longer scheduled, for at most 15 attempts.
            while (retryTimer.isScheduled() && counter < 15) {
                counter++;
                retryTimer.pause();
            }

            // With fewer than 15 attempts the timer is dropped, so the next startRetryTimer builds
            // a new one; otherwise the old timer is kept and false is returned.
            if (counter < 15)
            {
                retryTimer = null;
                return true;
            }
            else
                return false;

        }
        return true;
    }


    /**
     * Stops the tool's thread; always returns true.
     */
    final boolean disconnectTool()
    {
        tool.stopThread();
        return true;
    }

    /**
     * Calls connect only when the tool already has an address, and returns false otherwise so the
     * caller can fall back to showing help.
     */
    final boolean restartConnection()
    {
        if (tool.hasAddress())
        {
            tool.connect();
            return true;
        }
        return false;
    }

    //-- Restart tool's connection to the previous connected device.
    final boolean reconnectLastDevice()
    {
        // Sets the identifier to its own current value; returns false without touching the tool
        // when there is none.
        if (tool.getIdentifier() != null)
        {
            tool.setIdentifier(tool.getIdentifier());
            return true;
        }
        return false;
    }

    //-- Show info message with help.
    final void showReconnectHelp(String message)
    {
        String serialNumDescribed = getDeviceName();
        // getDeviceName returns the literal "" whenever no name is found, so this reference
        // comparison detects that case.
        if (serialNumDescribed != "")
        {
            message += "\n-Wake device from sleep,";
            message += "\n-Tap on menu-->Reconnect to device";
            message += "\nor:";
            message += "\n-Swipe to CONNECT";
            message += "\n-Tap on " + serialNumDescribed + " to reconnect.";
        }
        else
        {
            message += "\n-Wake device from sleep,";
            message += "\n-Swipe to CONNECT";
            message += "\n-Tap on a device to connect.";
        }

        // The toast appears only while the tab is shown and status display is on.
        if (resumed) {
            if (showStatus)
                showInfoMessage(message);
        }
    }

    /**
     * Posts an AlertDialogShower to the UI thread; nothing happens once the fragment is detached.
     */
    private void showReconnectHelpDisconnected(String message)
    {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new AlertDialogShower(this, message));
        }
    }

    /**
     * Builds the same help text as showReconnectHelp, but shows it as a dialog instead of a toast.
     */
    private void showDisconnectedHelp(String message)
    {
        String serialNumDescribed = getDeviceName();
        if (serialNumDescribed != "")
        {
            message += "\n-Wake device from sleep,";
            message += "\n-Tap on menu-->Reconnect to device";
            message += "\nor:";
            message += "\n-Swipe to CONNECT";
            message += "\n-Tap on " + serialNumDescribed + " to reconnect.";
        }
        else
        {
            message += "\n-Wake device from sleep,";
            message += "\n-Swipe to CONNECT";
            message += "\n-Tap on a device to connect.";

        }
        if (resumed) {
            if (showStatus)
                showReconnectHelpDisconnected(message);
        }
    }

    //-- Getting device name (serial num)
    final String getDeviceName()
    {
        // Prefers the tool's serial number, then the identifier's name, and never returns null;
        // for example, an empty serial with an identifier named X gives "X", and no serial and no
        // identifier give "".
        String serialNumDescribed = "";
        if (tool != null)
        {
            serialNumDescribed = tool.getSerialNum();
            if (serialNumDescribed == null || serialNumDescribed.isEmpty())
                if (tool.getIdentifier() != null)
                {
                    serialNumDescribed = tool.getIdentifier().getName().toString();
                }
            if (serialNumDescribed == null || serialNumDescribed.isEmpty())
                serialNumDescribed = "";
            return serialNumDescribed;
        }
        return serialNumDescribed;
    }


    /**
     * The serial-number request is queued first, then the counter is reset, and only then does the
     * timer start, so the first tick sees retryCount at zero.
     */
    final void startConnectionWatch()
    {
        connecting = true;
        requestSerialNumber();
        retryCount = 0;
        startRetryTimer();
    }

    //-- The connection watch gave up.
    final void onConnectionFailed()
    {
        // Clears the watch flag and stops the tool thread before showing help, so the help text
        // describes a stopped tool.
        connecting = false;
        disconnectTool();
        showReconnectHelp(getString(R.string.message_device_not_connecting));
    }



    /**
     * Posts a StatusTextUpdater to the UI thread; any exception while posting is swallowed, so a
     * call during detach does not fail.
     */
    public void showStatusMessage(String message)
    {
        try
        {
            if (getActivity() != null)
            {
                getActivity().runOnUiThread(new StatusTextUpdater(this, message));
            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Uses getActivity() without a null check, so it needs the fragment attached to an activity;
     * it is called from onActivityCreated, onTabHidden and sendQueuedMessages.
     */
    final void clearStatus()
    {
        getActivity().runOnUiThread(new ClearFieldsRunnable(this));
    }

    //-- Show info message.
    public void showInfoMessage(String message)
    {
        try
        {
            if (getActivity() != null)
            {
               // The toast is shown on the UI thread by ToastMessageRunnable; the exception
               // handler makes the call quiet when the fragment is detaching.
               getActivity().runOnUiThread(new ToastMessageRunnable(this, message));
            }

        }
        catch (Exception e)
        {

        }

    }

    /**
     * Picks a message from the tool state, but only when the tool has an address and a name;
     * otherwise it always reports "not connected". showAlert adds the dialog in the Disconnected
     * and Connection_Failed cases, and a Connected or Connected_Sleeping tool starts a connection
     * watch.
     */
    void refreshStatus(boolean showAlert)
    {
        if (resumed)
        {
            showStatus = true;
            String serialNumDescribed = getDeviceName();
            if (tool.hasAddress() && serialNumDescribed != "")
            {
                // For example, a Disconnected tool with an address and the name X shows the
                // not-connected status and, with showAlert, the disconnected help dialog naming X.
                if (tool.getState() == ConnectionState.Disconnected)
                {
                    if (showAlert)
                    {
                        showDisconnectedHelp(getString(R.string.message_not_connected_to_device));
                    }
                    showStatusMessage(getString(R.string.message_not_connected_to_device));
                }
                else if (tool.getState() == ConnectionState.Connecting || tool.getState() == ConnectionState.Reconnecting)
                {
                    String message = getString(R.string.message_connecting_to_device)+ serialNumDescribed;
                    showInfoMessage(message);
                    showStatusMessage(message);
                }
                else if (tool.getState() == ConnectionState.Connection_Failed)
                {
                    if (showAlert)
                    {
                        showDisconnectedHelp(getString(R.string.message_connection_to_device_lost));
                    }
                    showStatusMessage(getString(R.string.message_connection_to_device_lost));
                }
                else if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping )
                {
                    String message = getString(R.string.message_connecting_to_device)+ serialNumDescribed;
                    showInfoMessage(message);
                    showStatusMessage(message);
                    startConnectionWatch();
                }


            }
            else
            {
                showStatusMessage(getString(R.string.message_not_connected_to_device));
                if (showAlert)
                    showDisconnectedHelp(getString(R.string.message_not_connected_to_device));
            }
        }
    }

    /**
     * Like refreshStatus but it acts: after a failed connection it tries the last identifier and
     * then the stored address, and a tool that is still connected is told to connect again. In
     * both of those cases a connection watch follows.
     */
    private void reconnectDevice()
    {
        if (resumed) {
            showStatus = true;
            String serialNumDescribed = getDeviceName();
            if (tool.hasAddress() && serialNumDescribed != "") {

                if (tool.getState() == ConnectionState.Disconnected) {

                    showStatusMessage(getString(R.string.message_not_connected_to_device));
                    showDisconnectedHelp(getString(R.string.message_not_connected_to_device));
                } else if (tool.getState() == ConnectionState.Connection_Failed) {
                    String message = getString(R.string.message_reconnecting_to_device) + serialNumDescribed;
                    showInfoMessage(message);
                    showStatusMessage(message);

                    // If neither the identifier nor the address is available, nothing is restarted
                    // and only the not-connecting help is shown.
                    if (!reconnectLastDevice()) {
                        if (!restartConnection()) {
                            showDisconnectedHelp(getString(R.string.message_device_not_connecting));
                        } else
                            startConnectionWatch();
                    } else
                        startConnectionWatch();
                } else if (tool.getState() == ConnectionState.Reconnecting || tool.getState() == ConnectionState.Connecting)
                {
                    String message = getString(R.string.message_connecting_to_device) + serialNumDescribed;
                    showInfoMessage(message);
                    showStatusMessage(message);
                } else if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping) {
                    String message = getString(R.string.message_connecting_to_device) + serialNumDescribed;
                    showInfoMessage(message);
                    connecting = true;
                    showStatusMessage(message);
                    tool.connect(); //reconnect.
                    startConnectionWatch();
                }
            } else {
                showStatusMessage(getString(R.string.message_not_connected_to_device));
                showDisconnectedHelp(getString(R.string.message_not_connected_to_device));
            }
        }
    }



    //-- Exit and disconnect device.
    private void disconnectAndExit()
    {
        // Posts an ExitConfirmRunnable only while the tab is shown and attached.
        if (resumed && getActivity() != null) {
            getActivity().runOnUiThread(new ExitConfirmRunnable(this));
        }
    }


    public void requestSerialNumber()
    {
        // Queues a single serial-number request on the tool's message queue.
        tool.messageQueue.enqueue(MessageType.SerialNum_Get);
    }

    //-- Send request for all info.
    public void requestAllInfo()
    {
        // pendingTypes is cleared under the same lock that guards it, before any request of the
        // new batch is queued.
        synchronized (lock)
        {
            pendingTypes.clear();
        }


        // Requests are queued in this order, with the setpoint request made through
        // requestSetPoint(-1) between Tolerance_Get and SelectedSetpoint_Get.
        tool.messageQueue.enqueue(MessageType.SerialNum_Get);
        tool.messageQueue.enqueue(MessageType.Version_Get);
        tool.messageQueue.enqueue(MessageType.Units_Get);
        tool.messageQueue.enqueue(MessageType.BatteryStats_Get);


        tool.messageQueue.enqueue(MessageType.Torques_Get);
        tool.messageQueue.enqueue(MessageType.OverTorques_Get);

        tool.messageQueue.enqueue(MessageType.Min_Get);
        tool.messageQueue.enqueue(MessageType.Max_Get);

        tool.messageQueue.enqueue(MessageType.CalThreshold_Get);
        tool.messageQueue.enqueue(MessageType.LogSize_Get);
        tool.messageQueue.enqueue(MessageType.TargetMode_Get);
        tool.messageQueue.enqueue(MessageType.LargeFont_Get);
        tool.messageQueue.enqueue(MessageType.Retry_Get);
        tool.messageQueue.enqueue(MessageType.CalMode_Get);

        tool.messageQueue.enqueue(MessageType.Mode_Get);

        tool.messageQueue.enqueue(MessageType.Tolerance_Get);
        tool.requestSetPoint(-1);
        tool.messageQueue.enqueue(MessageType.SelectedSetpoint_Get);

        tool.messageQueue.enqueue(MessageType.BTPin_Get);
        tool.messageQueue.enqueue(MessageType.Time_Get);


        tool.messageQueue.enqueue(MessageType.RTUptime_Get);
        tool.messageQueue.enqueue(MessageType.BTUptime_Get);

    }

    /**
     * Clears the shown values, then queues the full request batch, then leaves the busy state, so
     * lock listeners are released even when the refresh was started from a menu item.
     */
    final void sendQueuedMessages() {
        showStatusMessage("Sending Queue Messages");
        clearStatus();
        requestAllInfo();

        //-- Cleanup. 
        clearBusy();
    }

    //-- Clear the busy state and notify the listeners.
    void clearBusy()
    {
        // The field is updated before the listeners are told, so a listener that reads busy sees
        // the new value.
        busy = false;
        notifyBusyListeners(busy);


    }

    /**
     * All write helpers work the same way: show status and progress, register the preference
     * listeners, then start one task whose callback finishes the write. Each always returns true.
     */
    private boolean sendModes()
    {
        showStatusMessage("Writing modes into tool..");
        showProgress(true, "Writing Mode Settings...");

        preferences.registerListeners();
        preferences.startModeTask(new PreferenceSaveCallback(this, "Mode"));
        return true;
    }

    private boolean sendUnits()
    {
        showStatusMessage("Writing units into tool..");
        showProgress(true, "Writing unit Settings...");
        preferences.registerListeners();
        preferences.startUnitsTask(new UnitsPreferenceListener(this));
        return true;
    }

    private boolean sendSetpoints()
    {
        showStatusMessage("Writing setpoints into tool..");
        showProgress(true, "Writing setpoints Settings...");
        preferences.registerListeners();
        preferences.startSetpointTask(new SetpointsPreferenceListener(this));
        return true;
    }

    private boolean sendDateTime()
    {
        showStatusMessage("Writing date time into tool..");
        showProgress(true, "Writing date time Settings...");
        preferences.registerListeners();
        preferences.startTimeTask(new DateTimePreferenceListener(this));
        return true;
    }



    /**
     * Returns null, so this tab supplies no title of its own.
     */
    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public boolean onTabShown()
    {
        // Set before the listeners are added, so messages caused by the first events are not
        // suppressed.
        resumed = true;

        registerStateListener();
        registerConnectionListener();




        // Only a connected or sleeping tool is asked for values; any other state is reported
        // without an alert dialog.
        if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping)
        {
            showStatusMessage("Obtaining Info.");
            showInfoMessage("Getting Information.\nPlease wait a few seconds..");

            sendQueuedMessages();

        }
        else
            refreshStatus(false);


        // Both tab callbacks return false.
        return false;
    }



    @Override
    public boolean onTabHidden()
    {
        // Cleared first so that listener callbacks still arriving stop producing help messages.
        resumed = false;
        showStatusMessage("Leaving...");

        // The watch timer is stopped before the listeners are removed.
        stopRetryTimer();
        unregisterStateListener();

        unregisterConnectionListener();
        clearStatus();
        return false;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        // preferences is created here, so the menu preference items and onActivityResult depend on
        // this having run first.
        super.onActivityCreated(bundle);

        clearStatus();
        registerStateListener();
        registerConnectionListener();

        preferences = new RADPreferences();
        // The preference helper is bound to the same tool and to the application context, which
        // outlives the activity.
        preferences.attach(tool, this.getActivity().getApplicationContext());

        // Starts out not busy and tells any lock listeners registered so far.
        busy = false;
        notifyBusyListeners(busy);
    }


    @Override
    public void onActivityResult(int id, int result, Intent data)
    {
        // The ids match the PreferenceKey extras set in onOptionsItemSelected: 1 modes, 2 units, 3
        // setpoints, 4 date time, 5 security, 6 uptime. Other result codes fall through and do
        // nothing.
        switch (id)
        {
            case 1: //Modes
                if (result == Activity.RESULT_OK)
                {
                    sendModes();
                }
                else if (result == Activity.RESULT_CANCELED)
                {
                    cancelPreferences();
                }
                break;


            case 2: //Units
                if (result == Activity.RESULT_OK)
                {
                    sendUnits();
                }
                else if (result == Activity.RESULT_CANCELED)
                {
                    cancelPreferences();
                }
                break;

            case 3: //Set point
                if (result == Activity.RESULT_OK)
                {
                    sendSetpoints();
                }
                else if (result == Activity.RESULT_CANCELED)
                {
                    cancelPreferences();
                }
                break;

            case 4: //DateTime
                if (result == Activity.RESULT_OK)
                {
                    sendDateTime();
                }
                else if (result == Activity.RESULT_CANCELED)
                {
                    cancelPreferences();
                }
                break;

            case 5: //Security
                if (result == Activity.RESULT_OK)
                {
                    sendSecurityPreferences();
                }
                else if (result == Activity.RESULT_CANCELED)
                {
                    cancelPreferences();
                }
                break;

            case 6: //Uptime
                if (result == Activity.RESULT_OK)
                {
                    sendUptimePreferences();
                }
                else if (result == Activity.RESULT_CANCELED)
                {
                    cancelPreferences();
                }
                break;


        }
    }

    private boolean sendUptimePreferences()
    {
        showStatusMessage("Writing uptime preferences into tool..");
        showProgress(true, "Writing uptime preference Settings...");

        preferences.registerListeners();
        preferences.startUptimeTask(new UptimePreferenceListener(this));
        return true;
    }

    private boolean sendSecurityPreferences()
    {
        showStatusMessage("Writing security preferences into tool..");
        showProgress(true, "Writing security preference Settings...");

        preferences.registerListeners();
        preferences.startBtPinTask(new SecurityPreferenceListener(this));
        return true;
    }

    /**
     * Used for every id on RESULT_CANCELED; it shows the same progress UI as a write and always
     * returns true.
     */
    private boolean cancelPreferences()
    {
        showStatusMessage("Canceling tool preferences ..");
        showProgress(true, "cancelling preferences...");

        preferences.registerListeners();
        // Nothing is written: the cleanup runs at once, and the refresh reloads the stored values.
        new PreferenceSaveCallback(this, "Tool").onResult(false);
        return true;
    }


    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setHasOptionsMenu(true);
        // A retained instance keeps the tool reference, timer, listeners and preferences across
        // activity recreation.
        setRetainInstance(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        // Inflated once and reused as the custom view of the info toast shown from the menu.
        toastView = inflater.inflate(R.layout.custom_toast, container, false);


        serialNumberView = view.findViewById(R.id.editText_InfoSerial);
        versionView = view.findViewById(R.id.editText_InfoVersion);
        batteryView = view.findViewById(R.id.editText_InfoBattery);

        unitsView = view.findViewById(R.id.editText_InfoUnits);

        torqueCyclesView = view.findViewById(R.id.editText_InfoTorqueCycles);
        overTorquesView = view.findViewById(R.id.editText_InfoOverTorques);

        minTorqueView = view.findViewById(R.id.editText_InfoMin);
        maxTorqueView = view.findViewById(R.id.editText_InfoMax);

        calThresholdView = view.findViewById(R.id.editText_InfoCalThreshold);

        logRecordsView = view.findViewById(R.id.editText_InfoLogFileSize);
        targetModeView = view.findViewById(R.id.editText_InfoTargetPassFail);
        largeFontView = view.findViewById(R.id.editText_InfoLargeFont);
        retryBoltsView = view.findViewById(R.id.editText_InfoRetryBolts);
        calModeView = view.findViewById(R.id.editText_InfoCalibrationMode);

        graphModeView = view.findViewById(R.id.editText_InfoGraphEnabled);
        toleranceView = view.findViewById(R.id.editText_InfoSetpointsTolerance);
        setpointsView = view.findViewById(R.id.editText_InfoSetpointsSetpoints);
        currentSetpointView = view.findViewById(R.id.editText_InfoSetpointsCurrentSetpoint);

        socketUptimeView = view.findViewById(R.id.editText_InfoSocketUptime);
        btUptimeView = view.findViewById(R.id.editText_InfoBluetoothUptime);

        dateView = view.findViewById(R.id.editText_InfoSocketDate);
        timeView = view.findViewById(R.id.editText_InfoSocketTime);

        statusView = view.findViewById(R.id.textView_InfoStatus);

        getSettingsButton = view.findViewById(R.id.button_InfoGetSettings);
        getSettingsButton.setOnClickListener(getSettingsClickListener);

        progressBar = view.findViewById(R.id.spinner_InfoProgressBar);
        // The progress spinner and its text start hidden; showProgress changes them later.
        progressBar.setVisibility(View.GONE);

        progressText = view.findViewById(R.id.TextView_InfoProgressBar);
        progressText.setText("");
        progressText.setVisibility(View.GONE);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // connect_status and menu_con_status_action both refresh with an alert, and
        // test_connection_state and menu_recon_device_action both reconnect.
        switch (item.getItemId())
        {

            case (R.id.connect_status):
                refreshStatus(true);
                break;

            case (R.id.test_connection_state):
                reconnectDevice();
                break;

            case (R.id.quit):
                disconnectAndExit();
                break;

            case (R.id.menu_con_status_action):
                refreshStatus(true);
                break;

            case (R.id.menu_recon_device_action):
                reconnectDevice();
                break;

            case (R.id.mode_preferences):

                // Every preference item follows this pattern: mark busy, detach both listeners,
                // build the edit intent with its key, and start a read. If the read cannot start,
                // the callback is invoked at once with false.
                if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping)
                {
                    busy = true;
                    notifyBusyListeners(busy);
                    showStatusMessage("Retrieving modes from tool..");
                    // The listeners stay detached until onTabShown or onActivityCreated adds them
                    // again.
                    unregisterStateListener();
                    unregisterConnectionListener();

                    Intent send = new Intent(this.getActivity().getApplicationContext(), SetPreferenceActivity.class);
                    send.putExtra("PreferenceKey", 1);
                    // The group is read from the tool first; the screen opens with the values read.
                    PreferenceSyncListener read = new PreferenceSyncListener(this, send, 1);
                    if (!preferences.startModeSync(read))
                        read.onResult(false);

                }
                else
                    refreshStatus(true);

                break;

            case (R.id.units_preferences):

                if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping)
                {
                    busy = true;
                    notifyBusyListeners(busy);
                    showStatusMessage("Retrieving units from tool..");
                    unregisterStateListener();
                    unregisterConnectionListener();

                    Intent send = new Intent(this.getActivity().getApplicationContext(), SetPreferenceActivity.class);

                    // Key 2 is the id onActivityResult maps to sendUnits.
                    send.putExtra("PreferenceKey", 2);
                    PreferenceSyncListener read = new PreferenceSyncListener(this, send, 2);
                    if (!preferences.startUnitsSync(read))
                        read.onResult(false);
                }
                else
                    refreshStatus(true);


                break;

            case (R.id.setpoints_preferences):

                if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping)
                {
                    busy = true;
                    notifyBusyListeners(busy);
                    showStatusMessage("Retrieving setpoints preferences from tool..");
                    unregisterStateListener();
                    unregisterConnectionListener();

                    Intent send = new Intent(this.getActivity().getApplicationContext(), SetPreferenceActivity.class);

                    // Key 3 is the id onActivityResult maps to sendSetpoints.
                    send.putExtra("PreferenceKey", 3);
                    PreferenceSyncListener read = new PreferenceSyncListener(this, send, 3);
                    if (!preferences.startSetpointSync(read))
                        read.onResult(false);
                }
                else
                    refreshStatus(true);


                break;

            case (R.id.date_time_preferences):

                if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping)
                {
                    busy = true;
                    notifyBusyListeners(busy);

                    showStatusMessage("Retrieving date time from tool..");
                    unregisterStateListener();

                    unregisterConnectionListener();

                    Intent send = new Intent(this.getActivity().getApplicationContext(), SetPreferenceActivity.class);

                    // Key 4 is the id onActivityResult maps to sendDateTime.
                    send.putExtra("PreferenceKey", 4);
                    PreferenceSyncListener read = new PreferenceSyncListener(this, send, 4);
                    if (!preferences.startTimeSync(read))
                        read.onResult(false);
                }
                else
                    refreshStatus(true);


                break;


            case (R.id.uptime_preferences):

                if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping) {
                    busy = true;
                    notifyBusyListeners(busy);

                    unregisterStateListener();
                    unregisterConnectionListener();

                    showStatusMessage("Retrieving uptime preferences from tool..");
                    Intent send = new Intent(this.getActivity().getApplicationContext(), SetPreferenceActivity.class);
                    // Uptime uses key 6 and security uses key 5, which matches the ids in
                    // onActivityResult.
                    send.putExtra("PreferenceKey", 6);

                    PreferenceSyncListener read = new PreferenceSyncListener(this, send, 6);
                    if (!preferences.startUptimeSync(read))
                        read.onResult(false);
                } else
                    refreshStatus(true);


                break;



            case (R.id.security_preferences):
                if (tool.getState() == ConnectionState.Connected || tool.getState() == ConnectionState.Connected_Sleeping)
                {
                    busy = true;
                    notifyBusyListeners(busy);
                    showStatusMessage("Retrieving security preferences from tool..");
                    unregisterStateListener();

                    unregisterConnectionListener();

                    Intent send = new Intent(this.getActivity().getApplicationContext(), SetPreferenceActivity.class);

                    send.putExtra("PreferenceKey", 5);

                    PreferenceSyncListener read = new PreferenceSyncListener(this, send, 5);
                    if (!preferences.startBtPinSync(read))
                        read.onResult(false);

                }
                else
                    refreshStatus(true);


                break;

            case (R.id.get_info):
                // Unlike onTabShown, this item does not check the connection state before queuing
                // the requests.
                showInfoMessage("Getting Information.\nPlease wait a few seconds..");
                sendQueuedMessages();

                break;

            case (R.id.menu_info_action):
                // The toast is built with the application context and the pre-inflated toastView.
                Toast toast = new Toast(this.getActivity().getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);

                toast.setView(toastView);
                toast.show();



                break;
        }
        // Returns false for every item, including the ones handled here.
        return false;
    }

    /**
     * Only passes the call on to the base class.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
