/*
 * Shows the tool and log records stored in the database in two spinners, with a list backed by
 * torqueAdapter, and keeps them in step with the RADRT device. Loader 1 feeds the tool spinner.
 * Loader 2, keyed by a serial number, feeds the log spinner: picking a tool restarts loader 2, and
 * picking a log sets selectedLogId, which the description edit and export calls then use. Showing
 * the tab registers the listener objects on the device, turns off graph mode, and either refreshes
 * the live log or reports the connection state; hiding it clears isActive and stops both 1000 ms
 * timers. Status text, toasts, dialogs and the progress bar are posted to the UI thread through
 * runnables, so callers off the UI thread may use them.
 */
package com.rentera.rad.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.rad.database.database.ToolTable;
import com.rentera.rad.utils.utils.DialogUtils;
import com.rentera.rad.utils.utils.LockListener;
import com.rentera.rad.utils.utils.TabFragmentFactory;
import com.rentera.rad.utils.utils.TabFragmentInterface;
import com.rentera.radrt.smartsocket.util.RepeatingTimer;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RadrtManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The fragment is its own LoaderCallbacks for both loaders and the item listener of the log
 * spinner; the tool spinner has its own ToolSelectionListener.
 */
public class StoredLogsFragment extends ListFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemSelectedListener, TabFragmentInterface {
    /**
     * One factory is shared by all instances and returned by getFragmentFactory.
     */
    private static final TabFragmentFactory fragmentFactory = new StoredLogsFragmentFactory();
    int savedSelection;
    int maxConnectionAttempts = 15;
    int maxPollsUntilFail = 15;
    /**
     * Handed to each connect timer that startConnectTimer creates, so every tick of that timer
     * goes to this object.
     */
    private final com.rentera.radrt.smartsocket.util.ConnectAttemptListener connectTimerListener = new ConnectRetryCallback(this);
    private final View.OnClickListener closeLogClickListener = new CloseLogButtonListener(this);
    private final View.OnClickListener exportLogClickListener = new ExportButtonListener(this);
    /**
     * The fragment itself; passed to restartLoader so reloads report back to onCreateLoader and
     * onLoadFinished below.
     */
    private final LoaderManager.LoaderCallbacks loaderCallbacks = this;
    /**
     * Built once per fragment, so the same instance that addStateListener adds is the one
     * removeStateListener removes.
     */
    private final com.rentera.radrt.smartsocket.tool.StateListener stateListener = new DbLogsStateListener(this);
    private final com.rentera.radrt.smartsocket.tool.ResponseListener deviceListener = new ToolResponseHandler(this);
    private final com.rentera.radrt.smartsocket.tool.LogListListener logListListener = new LogRefreshListener(this);
    /**
     * Ticked every 1000 ms by the refresh timer once startRefreshTimer runs.
     */
    private final com.rentera.radrt.smartsocket.util.ConnectAttemptListener refreshTimerListener = new LogSizePollCallback(this);
    String notConnectedMessage = "Not connected to a device.\nWake device from sleep, then swipe to\nCONNECT and tap on a device to connect.";
    private final Object lock = new Object();
    /**
     * The device behind every connection, log and command call here; it is set in the constructor
     * and not reassigned in this class.
     */
    RADRT radDevice;
    /**
     * Created in onActivityCreated only while null, so a retained instance keeps its rows across
     * activity recreation.
     */
    ArrayAdapter torqueAdapter = null;
    private final View.OnClickListener descriptionClickListener = new EditDescriptionClickListener(this);
    private Context appContext;
    /**
     * Filled by loaders 1 and 2 through updateCursor; both adapters bind one column to R.id.text1.
     */
    SimpleCursorAdapter toolAdapter;
    SimpleCursorAdapter logAdapter;
    private LoaderManager loaderManager;
    /**
     * Null when stopped; the stop methods drop a timer only if it stopped scheduling within 15
     * pauses.
     */
    private RepeatingTimer connectTimer;
    private RepeatingTimer refreshTimer;
    private ArrayList listeners = new ArrayList();
    private String toolSerial = "";
    /**
     * Reset to 0 by restartConnectTimer before the connect timer starts again.
     */
    int connectAttempts = 0;
    TextView descriptionText, logClosedText;
    Spinner toolSpinner, logSpinner;
    Button closeLogButton, descriptionButton, exportLogButton;
    /**
     * True only between onTabShown and onTabHidden; status reports, reconnect hints and quit do
     * nothing while it is false.
     */
    boolean isActive = false;
    /**
     * Set to 0 by startRefreshing before the refresh timer starts.
     */
    int pollCount = 0;
    View customToastView;
    TextView statusText;
    ProgressBar progressBar;
    private final com.rentera.radrt.smartsocket.tool.LogsDownloadedListener logsListener = new LogReceivedCallback(this);
    /**
     * -1 means no log is selected; selectTool sets it back to -1, selectLog replaces it with the
     * id of the spinner's current row, and editLogDescription does nothing while it is -1.
     */
    int selectedLogId = -1;
    /**
     * The tool's log size when its log was last saved or erased. A smaller size means the tool's
     * log was cleared, and the database log is closed.
     */
    int lastLogSize = 0;


    public StoredLogsFragment() {
        super();
        // Takes the RADRT that RadrtManager.getOrCreateRT(0) returns, before any lifecycle call
        // uses radDevice.
        radDevice = RadrtManager.getOrCreateRT(0);
    }

    /**
     * Pauses the connect timer, giving up after 15 tries.
     */
    final boolean stopConnectTimer() {
        boolean lostConnection = false;
        int checkCount = 0;

        if (null != this.connectTimer) {
            // Pauses until the timer reports unscheduled, at most 15 times; a timer that stops on
            // the first pause leaves checkCount at 1.
            while (this.connectTimer.isScheduled() && checkCount < 15) {
                checkCount++;
                this.connectTimer.pause();
            }
        }
        // Fewer than 15 pauses drops the timer and returns true, and a null timer also gives true;
        // once 15 pauses have been made the timer is kept and false returned, even if the last
        // pause stopped it.
        if (checkCount < 15) {
            this.connectTimer = null;
            lostConnection = true;
        }
        return lostConnection;
    }

    private boolean startConnectTimer() {
        if (null == this.connectTimer) {
            // A new timer ticks every 1000 ms into connectTimerListener and is resumed at once.
            this.connectTimer = new RepeatingTimer(1000L, connectTimerListener);
            this.connectTimer.resume();
        }
        // An existing timer that is not scheduled, such as one kept by stopConnectTimer, is
        // restarted; the result is always true.
        if (!this.connectTimer.isScheduled()) {
            this.connectTimer.restart();
        }
        return true;
    }

    final void restartConnectTimer() {
        this.connectAttempts = 0;
        this.startConnectTimer();
    }


    /**
     * Reports the connection state and tries to reconnect to the
     * last device when the connection failed.
     */
    private void testConnection() {
        // Menu calls while the tab is hidden do nothing.
        if (!this.isActive) {
            return;
        }
        String sheetTitle = this.getDeviceName();

        // No stored address or no device name counts as not connected, and the dialog lists the
        // connect steps.
        if (!this.radDevice.hasAddress() || "" == sheetTitle) {
            showStatus(getString(R.string.message_not_connected_to_device));
            showReconnectHint(getString(R.string.message_not_connected_to_device));
        } else if (this.radDevice.getState() == ConnectionState.Disconnected) {
            showStatus(getString(R.string.message_not_connected_to_device));
            showReconnectHint(getString(R.string.message_not_connected_to_device));
        } else if (this.radDevice.getState() == ConnectionState.Connection_Failed) {
            String statusString = getString(R.string.message_reconnecting_to_device) + sheetTitle;
            showLogStatus(statusString);
            showStatus(statusString);
            // After a failed connection it first re-applies the stored identifier, then, with no
            // identifier, calls connect on the stored address; either success starts refreshing,
            // and with neither only the hint dialog is shown.
            if (this.connectToLastDevice()) {
                this.startRefreshing();
            } else if (this.resumeDeviceConnection()) {
                this.startRefreshing();
            } else {
                showReconnectHint(getString(R.string.message_device_not_connecting));
            }
        } else if (this.radDevice.getState() == ConnectionState.Reconnecting ||
                this.radDevice.getState() == ConnectionState.Connecting) {
            // Connecting or reconnecting only reports progress; nothing is started.
            String statusString = getString(R.string.message_connecting_to_device) + sheetTitle;
            showLogStatus(statusString);
            showStatus(statusString);
        } else if (this.radDevice.getState() == ConnectionState.Connected ||
                this.radDevice.getState() == ConnectionState.Connected_Sleeping) {
            // A connected or sleeping device starts refreshing straight away.
            String statusString = getString(R.string.message_connecting_to_device) + sheetTitle;
            showLogStatus(statusString);
            showStatus(statusString);
            this.startRefreshing();
        }
    }

    private void quitApplication() {
        if (!this.isActive) {
            return;
        }

        Activity parentActivity = getActivity();
        if (null != parentActivity) {
            // The confirmation runs on the UI thread, and only while the tab is active and the
            // fragment is attached.
            parentActivity.runOnUiThread(new QuitConfirmRunnable(this));
        }
    }

    private void showLogFormat() {
        Activity parentActivity = getActivity();
        if (null != parentActivity) {
            // Posted to the UI thread; skipped when the fragment has no activity.
            parentActivity.runOnUiThread(new RecordFormatHelpRunnable(this));
        }
    }

    /**
     * Creates the fragment through the public constructor, so radDevice is bound, and stores the
     * given serial in toolSerial.
     */
    public static StoredLogsFragment newInstance(String toolSerial) {
        StoredLogsFragment fragment = new StoredLogsFragment();
        fragment.setToolSerial(toolSerial);

        return fragment;
    }

    public static TabFragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    void selectTool(int position) {
        // Positions past the last tool are ignored; with 3 tools, position 3 returns here.
        if (this.toolAdapter.getCount() <= position) {
            return;
        }

        Cursor cursor = (Cursor) this.toolAdapter.getItem(position);
        // The previous log selection is cleared before the log list reloads, so edit and export
        // see no id from another tool.
        this.selectedLogId = -1;
        if (this.hasValidRow(cursor)) {
            String serial = cursor.getString(cursor.getColumnIndex("SerialNumber"));
            // Loader 2 is restarted with this tool's SerialNumber as its serialNum argument.
            this.restartLogLoader(serial);
        }
    }

    void selectLog(long id) {
        // The row comes from the spinner's current position, not from id; id only decides whether
        // the log is loaded.
        Cursor cursor = (Cursor) this.logAdapter.getItem(this.logSpinner.getSelectedItemPosition());
        if (this.hasValidRow(cursor)) {
            this.selectedLogId = BoltLogCollection.getCursorId(cursor);
            // A negative id updates selectedLogId without posting LoadLogRunnable; the calls in
            // this class pass 0, 1 or the spinner's row id.
            if (id >= 0) {
                getActivity().runOnUiThread(new LoadLogRunnable(this, this.selectedLogId));
            }
        }
    }

    void restoreSelection(Context context, String serial) {
        Cursor cursor = null;
        int position = -1;
        // With a serial, the tool row is created on first sight, marked live, and the spinner set
        // to its first entry before its logs load.
        if (null != serial && !serial.isEmpty()) {
            if (!ToolTable.toolExists(context, serial)) {
                ToolTable.insertTool(context, serial);
            }
            ToolTable.markLive(context, serial);
            // Reloads the tool list so the spinner shows the new or re-marked row.
            this.loaderManager.restartLoader(1, null, this.loaderCallbacks);

            this.toolSpinner.setSelection(0);
            this.restartLogLoader(serial);
            this.selectLog(1L);
        } else {
            // Without a serial, the tool at the tool cursor's current position is used, and
            // markLive gets null.
            cursor = this.toolAdapter.getCursor();
            if (hasValidRow(cursor)) {
                String title = ToolTable.getSerialNumber(cursor);
                if (null != title) {
                    ToolTable.markLive(context, null);
                    this.loaderManager.restartLoader(1, null, this.loaderCallbacks);
                    // The spinner moves to that tool's index in the tool table.
                    position = ToolTable.indexOfTool(context, title);
                    this.toolSpinner.setSelection(position);
                    this.restartLogLoader(title);
                    this.selectLog(1L);
                }
            } else {
                // With no usable tool row the first position is selected; selectTool(0) returns
                // without change when the adapter is empty.
                ToolTable.markLive(context, null);
                this.loaderManager.restartLoader(1, null, this.loaderCallbacks);
                this.toolSpinner.setSelection(0);
                this.selectTool(0);
            }
        }

    }

    void emailBinaryLog(LogRange callback) {
        Activity activity = this.getActivity();
        // The export helper gets the range callback and the selected log id and returns the path
        // of an exported file, or null; null ends the method with no message.
        String exportedLog = BoltLogCollection.exportBinaryFor(callback, this.selectedLogId, activity);

        if (exportedLog != null) {
            Date logDateTime = new Date();

            // A 12-hour time with an AM/PM marker, used only in the subject line.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
            String strDateTime = sdf.format(logDateTime);

            strDateTime = strDateTime + " - logExport.bin";

            // Copied under the fixed name logExport.bin, so each binary export replaces the last
            // copy; an empty result means the copy failed and its toast was already shown.
            String filename = this.saveLogFile(this.getActivity(), "logExport.bin", exportedLog);
            if (filename.isEmpty()) {
                return;
            }

            // ACTION_SEND with type message/rfc822 narrows the chooser to email apps, and the copy
            // is attached as a file URI.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "RAD Connect - " + strDateTime);
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Log Data Attached");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filename));

            this.startActivity(Intent.createChooser(emailIntent, "Export log via Email"));
        }
    }

    private void showLiveLog(boolean fix) {
        String serialNumber;

        // Only a connected or sleeping device has a live log; otherwise the connection report runs
        // with its hint dialog.
        if (this.radDevice.getState() == ConnectionState.Connected ||
                this.radDevice.getState() == ConnectionState.Connected_Sleeping) {
            // Returns quietly while either log list is still empty, for example before loader 2
            // has delivered rows.
            if (null == this.logAdapter || this.logAdapter.getCount() <= 0 || this.logSpinner.getCount() <= 0) {
                return;
            }

            if (null != this.radDevice.getSerialNum()) {
                serialNumber = this.radDevice.getSerialNum();
                // The device's tool is reselected by serial, which reloads its logs, before the
                // first log row is taken.
                if ("" != serialNumber) {
                    this.restoreSelection(this.getActivity().getApplicationContext(), serialNumber);
                }
                // Position 0 of the log spinner is treated as the live log.
                this.logSpinner.setSelection(0);
                this.selectLog(0);
                // The toast appears only when the argument is true; the status line is updated
                // either way.
                if (fix) {
                    this.showLogStatus("Live log is selected.");
                }

                this.showStatus("Live log is selected.");
            } else {
                this.showStatus("Error: cannot display the live log.");
            }
        } else {
            this.reportConnectionStatus(true);
        }
    }

    /**
     * An empty cursor is before the first row or after the last, so it gives false as a null
     * cursor does.
     */
    boolean hasValidRow(Cursor cursor) {
        return (null != cursor && !cursor.isBeforeFirst() && !cursor.isAfterLast());
    }

    /**
     * Follows the same flow as emailBinaryLog, with a CSV export and its own chooser title.
     */
    void emailCsvLog(LogRange callback) {
        Activity activity = this.getActivity();
        String exportedLog = BoltLogCollection.exportCsvFor(callback, this.selectedLogId, activity);

        if (exportedLog != null) {
            Date logDateTime = new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
            String strDateTime = sdf.format(logDateTime);

            strDateTime = strDateTime + " - logExport.csv";

            // The fixed name logExport.csv means each CSV export replaces the last copy.
            String filename = this.saveLogFile(this.getActivity(), "logExport.csv", exportedLog);
            if (filename.isEmpty()) {
                return;
            }

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "RAD Connect - " + strDateTime);
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Log Data Attached");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filename));

            this.startActivity(Intent.createChooser(emailIntent, "Export log as CSV via Email"));
        }
    }

    /**
     * Inspect the connection status of the active RADRt device.
     */
    private void reportConnectionStatus(boolean fix) {
        // Hidden tabs report nothing.
        if (!this.isActive) {
            return;
        }
        String sheetTitle = this.getDeviceName();

        // When the argument is true, failures also show the reconnect dialog; when false only the
        // status line changes, which is how onTabShown calls it.
        if (!this.radDevice.hasAddress() || "" == sheetTitle) {
            showStatus(getString(R.string.message_not_connected_to_device));
            if (fix) {
                showReconnectHint(getString(R.string.message_not_connected_to_device));
            }
        } else if (this.radDevice.getState() == ConnectionState.Disconnected) {
            if (fix) {
                showReconnectHint(getString(R.string.message_not_connected_to_device));
            }
            showStatus(getString(R.string.message_not_connected_to_device));
        } else if (this.radDevice.getState() == ConnectionState.Connecting ||
                this.radDevice.getState() == ConnectionState.Reconnecting) {
            String statusString = getString(R.string.message_connecting_to_device) + sheetTitle;
            showLogStatus(statusString);
            showStatus(statusString);
        } else if (this.radDevice.getState() == ConnectionState.Connection_Failed) {
            // A failed connection is reported as lost, and, unlike testConnection, no reconnect is
            // tried.
            if (fix) {
                showReconnectHint(getString(R.string.message_connection_to_device_lost));
            }
            showStatus(getString(R.string.message_connection_to_device_lost));
        } else if (this.radDevice.getState() == ConnectionState.Connected ||
                this.radDevice.getState() == ConnectionState.Connected_Sleeping) {
            String statusString = getString(R.string.message_connecting_to_device) + sheetTitle;
            showLogStatus(statusString);
            showStatus(statusString);
            // Connected devices start the serial request and the refresh timer through
            // startRefreshing.
            this.startRefreshing();
        }
    }

    /**
     * Restarts rather than initializes loader 2, so a new serialNum replaces the old query;
     * onCreateLoader reads the same key.
     */
    private void restartLogLoader(String titleName) {
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("serialNum", titleName);
        this.loaderManager.restartLoader(2, loaderArgs, this.loaderCallbacks);
    }

    private void showDialog(String message) {
        Activity parentActivity = getActivity();
        if (null != parentActivity) {
            // Posted to the UI thread so callers off the UI thread may use it; skipped when
            // detached.
            parentActivity.runOnUiThread(new MessageDialogRunnable(this, message));
        }
    }

    /**
     * Shown as a dialog after the reconnect steps are added, and
     * only while the tab is active.
     */
    final void showReconnectHint(String message) {
        StringBuilder resultBuilder = new StringBuilder();
        String title = this.getDeviceName();

        String newline = "\n";

        resultBuilder.append(message);
        // With a known device name the steps name that device for reconnecting; without one they
        // ask to tap any device.
        if (title != "") {
            resultBuilder.append(newline);
            resultBuilder.append("-Wake device from sleep,");
            resultBuilder.append(newline);
            resultBuilder.append("-Tap on menu-->Reconnect to device");
            resultBuilder.append(newline);
            resultBuilder.append("or:");
            resultBuilder.append(newline);
            resultBuilder.append("-Swipe to CONNECT");
            resultBuilder.append(newline);
            resultBuilder.append("-Tap on " + title + " to reconnect.");
        } else {
            resultBuilder.append(newline);
            resultBuilder.append("-Wake device from sleep");
            resultBuilder.append(newline);
            resultBuilder.append("-Swipe to CONNECT");
            resultBuilder.append(newline);
            resultBuilder.append("-Tap on a device to connect.");
        }
        message = resultBuilder.toString();

        if (this.isActive) {
            showDialog(message);
        }
    }

    /**
     * Builds the same steps as showReconnectHint but shows them through showLogStatus instead of a
     * dialog, and only while the tab is active.
     */
    final void showReconnectHintLog(String message) {
        StringBuilder resultBuilder = new StringBuilder();
        String title = this.getDeviceName();

        String newline = "\n";

        resultBuilder.append(message);
        if (title != "") {
            resultBuilder.append(newline);
            resultBuilder.append("-Wake device from sleep,");
            resultBuilder.append(newline);
            resultBuilder.append("-Tap on menu-->Reconnect to device");
            resultBuilder.append(newline);
            resultBuilder.append("or:");
            resultBuilder.append(newline);
            resultBuilder.append("-Swipe to CONNECT");
            resultBuilder.append(newline);
            resultBuilder.append("-Tap on " + title + " to reconnect.");
        } else {
            resultBuilder.append(newline);
            resultBuilder.append("-Wake device from sleep,");
            resultBuilder.append(newline);
            resultBuilder.append("-Swipe to CONNECT");
            resultBuilder.append(newline);
            resultBuilder.append("-Tap on a device to connect.");
        }
        message = resultBuilder.toString();
        if (this.isActive) {
            this.showLogStatus(message);
        }
    }

    private void initAdapters() {
        Activity parentActivity = getActivity();
        // Needs an attached activity, which onActivityCreated provides.
        this.loaderManager = parentActivity.getLoaderManager();
        Bundle args = null;
        String[] data = new String[]{"DisplayName"};
        int[] view = new int[]{R.id.text1};

        // Adapters start with no cursor; loaders 1 and 2 fill them through onLoadFinished.
        this.toolAdapter = new SimpleCursorAdapter(parentActivity, R.layout.spinner_list_item, null, data, view, 0);
        // Loader 1 takes no arguments; loader 2 starts with an empty serialNum until a tool is
        // chosen.
        this.loaderManager.initLoader(1, args, this);

        data = new String[]{"TitleName"};

        args = new Bundle();
        args.putString("serialNum", "");
        this.logAdapter = new SimpleCursorAdapter(parentActivity, R.layout.spinner_list_item, null, data, view, 0);
        this.loaderManager.initLoader(2, args, this);
    }

    final void showMessageOnUi(String errorString) {
        // Hands the text to LogDescriptionRunnable on the UI thread.
        getActivity().runOnUiThread(new LogDescriptionRunnable(this, errorString));
    }

    /**
     * Serial number of the device, else the name of its identifier, else an empty string.
     */
    final String getDeviceName() {
        String title = "";

        if (null != this.radDevice) {
            title = this.radDevice.getSerialNum();
            // Falls back to the identifier's name only when the serial is null or empty.
            if (null == title || title.isEmpty()) {
                if (null != this.radDevice.getIdentifier()) {
                    title = this.radDevice.getIdentifier().getName().toString();
                }
            }
            // A null name becomes empty, so callers always get a non-null string.
            if (null == title || title.isEmpty()) {
                title = "";
            }
        }

        return title;
    }

    final void hideProgress() {
        Activity parentActivity = getActivity();
        // Posted to the UI thread; skipped when the fragment has no activity.
        if (null != parentActivity) {
            parentActivity.runOnUiThread(new HideProgressRunnable(this));
        }
    }

    final void showProgress() {
        Activity parentActivity = getActivity();
        // Posted to the UI thread; skipped when the fragment has no activity.
        if (null != parentActivity) {
            parentActivity.runOnUiThread(new ShowProgressRunnable(this));
        }
    }

    private void editLogDescription() {
        if (this.selectedLogId != -1) {
            // Loads the selected log record to prefill the dialog; the edited text goes to
            // LogDescriptionSaveListener.
            String initialText = BoltLogCollection.loadById(getActivity(), this.selectedLogId).getDescription();
            DialogUtils.createInputDialog(getActivity(), "Edit Log Description", initialText, InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, new LogDescriptionSaveListener(this)).show();
        }
    }

    final void closeLogFile() {
        AlertDialog.Builder dialog;

        if (this.radDevice.getState() == ConnectionState.Connected ||
                this.radDevice.getState() == ConnectionState.Connected_Sleeping) {
            // Selects the live log row first, without a toast, before asking for confirmation.
            this.showLiveLog(false);
            dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Confirm closing log file");
            dialog.setMessage("Are you sure you want close the log?\r\nPlease make sure to Refresh Live Log [menu] first.");
            dialog.setPositiveButton("YES", new CloseLogClickListener(this));
            dialog.setNegativeButton("Cancel", new CancelClickListener(this));
            dialog.show();
        } else {
            // Without a connection, the status is reported with the reconnect dialog instead.
            this.reportConnectionStatus(true);
        }
    }

    final void showExportOptions() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Log export options:");

        // Index 0 is Cancel; ExportLogChoiceListener receives the tapped index, 0 to 3.
        final CharSequence[] actions = {"Cancel", "Current log", "All of selected tool SN logs", "All logs"};

        dialog.setItems(actions, new ExportLogChoiceListener(this));

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void showCsvExportOptions() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Log export as csv options:");

        // Same four choices as showExportOptions; ExportCsvChoiceListener receives the tapped
        // index.
        final CharSequence[] actions = {"Cancel", "Current log", "All of selected tool SN logs", "All logs"};

        dialog.setItems(actions, new ExportCsvChoiceListener(this));

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void refreshLiveLog() {
        if (this.radDevice.getState() == ConnectionState.Connected ||
                this.radDevice.getState() == ConnectionState.Connected_Sleeping) {
            this.showLiveLog(false);
            this.showLogStatus("Refreshing the live log...");
            this.showStatus("Refreshing the live log...");
            // The log size goes out at once through sendCommand, while serial and mode requests go
            // through the message queue.
            this.requestLogSize();
            this.radDevice.refreshLogs();
            // Shown right after the requests are sent, not after the tool answers.
            this.showStatus("Done: refreshing the live log.");
        } else {
            this.reportConnectionStatus(true);
        }
    }

    private boolean connectToLastDevice() {
        boolean operation = false;

        if (null != this.radDevice.getIdentifier()) {
            // Re-applies the stored identifier to the device; true means one existed.
            this.radDevice.setIdentifier(this.radDevice.getIdentifier());
            operation = true;
        }

        return operation;
    }

    private boolean resumeDeviceConnection() {
        boolean operation = true;
        // False when no address is stored; otherwise connect is called and true returned without
        // waiting for the outcome.
        if (!this.radDevice.hasAddress()) {
            operation = false;
        } else {
            this.radDevice.connect();
        }
        return operation;
    }

    final boolean disconnectTool() {
        boolean operation = true;

        // Stops the device thread; the result is always true.
        this.radDevice.stopThread();
        return operation;
    }

    /**
     * Stops the refresh timer, giving up after 15 tries.
     */
    final boolean stopRefreshTimer() {
        boolean lostConnection = false;
        int checkCount = 0;

        if (null != this.refreshTimer) {
            while (this.refreshTimer.isScheduled() && checkCount < 15) {
                checkCount++;
                this.refreshTimer.pause();
            }
        }
        // Same 15-pause rule as stopConnectTimer: fewer pauses drop the timer and return true.
        if (checkCount < 15) {
            this.refreshTimer = null;
            lostConnection = true;
        }
        return lostConnection;
    }

    /**
     * Starts the refresh timer, creating it when needed.
     */
    private boolean startRefreshTimer() {
        if (null == this.refreshTimer) {
            // A new timer ticks every 1000 ms into refreshTimerListener; a paused one is
            // restarted, and the result is always true.
            this.refreshTimer = new RepeatingTimer(1000L, refreshTimerListener);
            this.refreshTimer.resume();
        }
        if (!this.refreshTimer.isScheduled()) {
            this.refreshTimer.restart();
        }
        return true;
    }

    /**
     * Start tool log refreshing by obtaining the
     * tool's serial number.
     */
    void startRefreshing() {
        // The serial number request is queued, and the connect timer runs until its reply, before
        // the poll count is reset and the 1000 ms refresh timer starts.
        this.requestSerialNumber();
        this.restartConnectTimer();
        this.pollCount = 0;

        this.startRefreshTimer();
    }

    /**
     * Copies the exported log into the app's external files directory.
     *
     * @return path of the copy, or an empty string on failure.
     */
    public String saveLogFile(Context context, String fileName, String logFileName) {
        String file = "";
        InputStream readStream = null;
        OutputStream writeStream = null;

        try {
            // The copy goes into the app's external files directory under fileName, replacing any
            // earlier file of that name.
            File writeFile = new File(context.getExternalFilesDir(null), fileName);

            readStream = new FileInputStream(logFileName);
            writeStream = new FileOutputStream(writeFile);

            byte[] buffer = new byte[readStream.available()];

            readStream.read(buffer);
            writeStream.write(buffer);

            readStream.close();
            writeStream.close();

            // Set only after both streams are closed, so any exception leaves the empty result.
            file = writeFile.toString();
        } catch (Exception e) {
            Toast.makeText(context, "File write failed: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Closes what a failed read or write left open; closing a closed stream does nothing.
            try {
                if (readStream != null) readStream.close();
                if (writeStream != null) writeStream.close();
            } catch (IOException e) {
            }
        }

        return file;
    }

    /**
     * Update loaded cursor.
     *
     * @param cursorLoader - Loader.
     * @param cursor       - Cursor.
     */
    public void updateCursor(Loader cursorLoader, Cursor cursor) {
        // The loader id selects the adapter, 1 for tools and 2 for logs; a null cursor keeps the
        // current one, and other ids are ignored.
        switch (cursorLoader.getId()) {
            case 1:
                if (this.toolAdapter != null && null != cursor) {
                    this.toolAdapter.swapCursor(cursor);
                }
                break;
            case 2:
                if (this.logAdapter != null && null != cursor) {
                    this.logAdapter.swapCursor(cursor);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds a listener unless it is already registered.
     *
     * @param lockListener - LockListener.
     */
    @Override
    public void setLockListener(LockListener lockListener) {
        // Synchronized on the list so two concurrent adds cannot both pass the contains check.
        synchronized (this.listeners) {
            if (!this.listeners.contains(lockListener)) {
                this.listeners.add(lockListener);
            }
        }
    }

    /**
     * registers rad device listener
     */
    public void addStateListener() {
        this.radDevice.addStateListener(this.stateListener);
    }

    /**
     * Show status message on ui.
     *
     * @param string - String.
     */
    public void showStatus(String string) {
        try {
            if (getActivity() != null) {
                // Posted to the UI thread; a detached fragment or any exception while posting is
                // ignored.
                getActivity().runOnUiThread(new StatusTextRunnable(this, string));
            }
        } catch (Exception ex) {
        }
    }

    public void addDeviceListener() {
        this.radDevice.addValueListener(this.deviceListener);
    }

    /**
     * Show prompt messages.
     *
     * @param message - String.
     */
    public void showLogStatus(String message) {
        try {
            if (getActivity() != null) {
                // Posted to the UI thread as a toast; a detached fragment or any exception while
                // posting is ignored.
                getActivity().runOnUiThread(new ToastRunnable(this, message));
            }
        } catch (Exception ex) {
        }
    }

    public void addLogListeners() {
        // Registers both log callbacks; onTabShown and onActivityCreated each call this.
        this.radDevice.addLogListener(this.logListListener);
        this.radDevice.addLogsListener(this.logsListener);
    }

    /**
     * Set tool serial number.
     *
     * @param toolSerial - String.
     */
    public void setToolSerial(String toolSerial) {
        this.toolSerial = toolSerial;
    }

    public void removeStateListener() {
        this.radDevice.removeStateListener(this.stateListener);
    }

    public void requestLogSize() {
        // Sent directly instead of queued.
        this.radDevice.sendCommand(MessageType.LogSize_Get);
    }

    public void requestMode() {
        // Queued on the device's messageQueue rather than sent at once.
        this.radDevice.messageQueue.enqueue(MessageType.Mode_Get);
    }

    public void requestSerialNumber() {
        this.radDevice.messageQueue.enqueue(MessageType.SerialNum_Get);
    }

    /**
     * Fragment title
     */
    @Override
    public String getTitle() {
        // No title is supplied.
        return null;
    }

    /**
     * Grant fragment focus on tab shown.
     *
     * @return boolean result.
     */
    @Override
    public boolean onTabShown() {
        boolean result = false;
        // Set before anything else because the status and hint methods return early while it is
        // false.
        this.isActive = true;
        this.addStateListener();
        this.addDeviceListener();
        this.addLogListeners();

        if (this.radDevice.getState() == ConnectionState.Connected ||
                this.radDevice.getState() == ConnectionState.Connected_Sleeping) {
            // Graph mode is turned off and the mode read again before the live log refresh.
            if (this.radDevice.isGraphMode() && this.isActive) {
                showLogStatus("Warning: graph-mode interferes with Peak Torque.\nThis will be disabled now..");
                this.radDevice.setGraphMode(false);
                this.requestMode();
            }
            this.refreshLiveLog();
        } else {
            // Without a connection only the status line changes, so switching tabs shows no
            // dialog.
            this.reportConnectionStatus(false);
        }
        // The result is always false.
        return result;
    }

    /**
     * On hiding the tab.
     *
     * @return boolean result.
     */
    @Override
    public boolean onTabHidden() {
        boolean result = false;
        // Cleared first so later status calls stop showing dialogs; only the state listener is
        // removed here.
        this.isActive = false;
        this.removeStateListener();
        // Both timers stop so no polling runs while the tab is hidden.
        this.stopRefreshTimer();
        this.stopConnectTimer();
        return result;
    }

    /**
     * After creating fragment activity.
     *
     * @param savedInstanceState - Bundle.
     * @see Fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.appContext = getActivity();

        // Adapters and loaders need the activity, so they are set up here rather than in
        // onCreateView.
        this.initAdapters();

        getListView();
        View viewer = getView();
        setListAdapter(null);

        this.toolSpinner = (Spinner) viewer.findViewById(R.id.toolSpinner);
        this.toolSpinner.setAdapter(this.toolAdapter);
        this.toolSpinner.setOnItemSelectedListener(new ToolSelectionListener(this));

        this.logSpinner = (Spinner) viewer.findViewById(R.id.logSpinner);
        this.logSpinner.setAdapter(this.logAdapter);
        this.logSpinner.setOnItemSelectedListener(this);

        // Kept across recreation because onCreate retains the instance.
        if (null == this.torqueAdapter) {
            this.torqueAdapter = new ArrayAdapter(getActivity(), R.layout.torque_list_item);
        }

        setListAdapter(this.torqueAdapter);
        this.addStateListener();
        this.addDeviceListener();
        this.addLogListeners();

        // restoreSelection uses the device's serial number and falls back to the current tool row
        // when it is null or empty.
        if (this.radDevice != null) {
            this.restoreSelection(getActivity().getApplicationContext(), radDevice.getSerialNum());
        } else {
            this.restoreSelection(getActivity().getApplicationContext(), null);
        }
    }

    /**
     * On creating fragment.
     *
     * @param savedInstanceState - Bundle.
     * @see Fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps this instance, with its fields, timers and adapters, across activity recreation.
        setRetainInstance(true);
    }

    /**
     * Create cursor loader.
     *
     * @param id   - Int.
     * @param args - Bundle.
     * @return Loader.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader loader;

        // Id 1 builds the tools query and id 2 the logs query for args' serialNum; args is a
        // bundle in both calls that use id 2, and other ids give null.
        switch (id) {
            case 1:
                loader = ToolTable.createToolsLoader(this.getActivity().getApplicationContext());
                break;
            case 2:
                loader = BoltLogCollection.createLogsLoader(this.getActivity().getApplicationContext(), args.getString("serialNum"));
                break;
            default:
                loader = null;
                break;
        }

        return loader;
    }

    /**
     * Create option menu.
     *
     * @param menu     - Menu.
     * @param inflater - MenuInflater.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Create content view.
     *
     * @param inflater           - LayoutInflater.
     * @param container          - ViewGroup.
     * @param savedInstanceState - Bundle.
     * @return View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dblogs, container, false);
        // Inflated once here and reused by the stored-logs menu action.
        this.customToastView = inflater.inflate(R.layout.custom_toast, container, false);

        this.descriptionText = (TextView) v.findViewById(R.id.textView_DBLogsDescriptionText);
        this.logClosedText = (TextView) v.findViewById(R.id.textView_DBLogsLogfileClosed);
        this.statusText = (TextView) v.findViewById(R.id.textView_DBLogsStatus);

        // close log.
        this.closeLogButton = (Button) v.findViewById(R.id.button_DBLogsCloseLog);
        this.closeLogButton.setOnClickListener(this.closeLogClickListener);

        // edit desc.
        this.descriptionButton = (Button) v.findViewById(R.id.button_DBLogsDesc);
        this.descriptionButton.setOnClickListener(this.descriptionClickListener);

        // export log.
        this.exportLogButton = (Button) v.findViewById(R.id.button_DBLogsExportLog);
        this.exportLogButton.setOnClickListener(this.exportLogClickListener);

        // progress bar.
        this.progressBar = (ProgressBar) v.findViewById(R.id.spinner_DBLogsProgressBar);
        // Hidden until showProgress posts its runnable.
        this.progressBar.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The log spinner's row id is passed on; selectLog reads the row from the spinner's
        // position.
        this.selectLog(id);
    }

    /**
     * Set cursor loaded state.
     *
     * @param loader - Loader.
     * @param cursor - Object.
     */
    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // Both loaders here return cursors, so the cast holds for ids 1 and 2.
        this.updateCursor(loader, (Cursor) cursor);
    }

    /**
     * Release the cursor of a reset loader.
     *
     * @param loader - Loader.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Drops each adapter's cursor when its loader resets, so the adapter no longer holds that
        // data.
        switch (loader.getId()) {
            case 1:
                if (this.toolAdapter != null) {
                    this.toolAdapter.swapCursor(null);
                }
                break;
            case 2:
                if (this.logAdapter != null) {
                    this.logAdapter.swapCursor(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView view) {
    }

    /**
     * Select option menu item.
     *
     * @param item - MenuItem.
     * @return boolean option.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Several menu ids share one action: connect_status and menu_con_status_action report
        // status, and test_connection_state and menu_recon_device_action try to reconnect.
        switch (item.getItemId()) {
            case R.id.connect_status:
                this.reportConnectionStatus(true);
                break;
            case R.id.test_connection_state:
                this.testConnection();
                break;
            case R.id.quit:
                this.quitApplication();
                break;
            case R.id.refresh_live_log:
                this.refreshLiveLog();
                break;
            case R.id.log_format:
                this.showLogFormat();
                break;
            case R.id.menu_con_status_action:
                this.reportConnectionStatus(true);
                break;
            case R.id.menu_recon_device_action:
                this.testConnection();
                break;
            case R.id.log_file_description:
                this.editLogDescription();
                break;
            case R.id.close_logs:
                this.closeLogFile();
                break;
            case R.id.export_logs:
                this.showExportOptions();
                break;
            case R.id.export_logs_as_csv:
                this.showCsvExportOptions();
                break;
            case R.id.show_live_log:
                this.showLiveLog(true);
                break;
            case R.id.menu_storedlogs_action:
                // Shows the custom view inflated in onCreateView as a short toast.
                Toast toast = new Toast(this.getActivity().getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(this.customToastView);
                toast.show();
                break;
        }

        // Returns false even after handling an item.
        return false;
    }

    /**
     * On preparing option menu.
     *
     * @param menu - Menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

}
