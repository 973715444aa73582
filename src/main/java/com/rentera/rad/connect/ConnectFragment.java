package com.rentera.rad.connect;

import android.app.ListFragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentera.rad.utils.utils.LockListener;
import com.rentera.rad.utils.utils.TabFragmentFactory;
import com.rentera.rad.utils.utils.TabFragmentInterface;
import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.util.RepeatingTimer;
import com.rentera.radrt.smartsocket.tool.BluetoothHelper;
import com.rentera.radrt.smartsocket.tool.CommsType;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.LogListListener;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ResponseListener;
import com.rentera.radrt.smartsocket.tool.StateListener;
import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * 		List fragment for scanning and connecting to devices.
 * **/
public class ConnectFragment extends ListFragment  implements TabFragmentInterface {

    /**
     * 		Tab Menu Support
     * 		(Remains Constant)
     * **/
    private static TabFragmentFactory fragmentFactory = new ConnectFragmentFactory();

    /**
     * 		Registered lock listeners
     * **/
    private ArrayList						lockListeners = new ArrayList<>();
    private String deviceAddress = "";

    /**
     * 		Button used to start/cancel scanning
     * **/
    Button scanButton;

    /**
     * 		Radrt used throughout this class
     * **/
    RADRT	radrt = RadrtManager.getOrCreateRT(Integer.valueOf(0));

    /**
     * 		Progress to display during scanning
     * **/
    ProgressBar progressBar;

    /**
     *		Text View for connection
     * **/
    TextView connectionStatusView;
    TextView listIndexView;
    TextView progressTextView;
    TextView deviceListView;

    /**
     * 		Is the list currently scanning
     * **/
    boolean scanning = false;

    public static ConnectFragment newInstance(String deviceAddress){

        ConnectFragment cf = new ConnectFragment();
        cf.setDeviceAddress(deviceAddress);
        return cf;
    }

    public static TabFragmentFactory getFragmentFactory(){
        return fragmentFactory;
    }

    //Retry index
    int retryCount=-1;
    /**
     * retryCount starts at 0, so RetryCallback counts up on 16 ticks and checks the connection
     * state on the 17th.
     */
    int maxRetries = 15;

    /**
     * False while the tab is hidden. The UI runnables read it when they run, so posted work does
     * nothing on a hidden tab.
     */
    boolean attached = true;

    //Adapter to use
    IdentifierAdapter adapter=null;

    // Name of device to connect to
    String deviceName = "";

    //Timer to use for connection
    private RepeatingTimer retryTimer;

    /**
     *		Index in list of currently selected device
     * **/
    Integer listIndex;

    /**
     * 		Listener for device connection
     * **/
    private ResponseListener connectionListener = new DeviceResponseListener(this);

    /**
     * 		Listener for tool state
     * **/
    private StateListener	stateListener = new DeviceStateListener(this);

    /**
     * 		Listener for when logs have been added to the tool
     * **/
    private LogListListener logsAddedListener = new LogsAddedListener(this);

    /**
     * 		Listener for when logs have been downloaded from the tool
     * **/
    private LogsDownloadedListener		logsDownloadedListener = new LogsDownloadedCallback(this);

    /**
     * 		Listener for click listener on the listview
     * **/
    private AdapterView.OnItemClickListener	itemClickListener = new DeviceItemClickListener(this);

    /**
     * 		Clicklistener for scan button
     * **/
    private View.OnClickListener		scanClickListener = new ScanButtonListener(this);

    /**
     * 		Clicklistener for status button
     * **/
    private View.OnClickListener		statusClickListener = new StatusButtonListener(this);

    /**
     * 		Click listener for progress text indicator
     * **/
    private View.OnClickListener		stopScanClickListener = new StopScanClickListener(this);

    /**
     * 		Connection attempt listener
     * **/
    private ConnectAttemptListener	retryCallback = new RetryCallback(this);

    //Whether toasts and dialogs are shown
    boolean toastEnabled = true;

    //Whether the next serial number reply confirms a connection
    boolean awaitingSerial = false;

    //Lock
    final Object lock = new Object();

    //Show status
    boolean showAddingStatus = true;

    /**
     * Saves under the keys "mDevices" and "Last_Index", and restoreState reads those same keys
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){

        if(adapter!= null) outState.putParcelableArrayList("mDevices", adapter.getItems());
        // listIndex is set to -1 in onCreate, so it is not null here.
        outState.putInt("Last_Index", listIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Adds the saved devices to an empty adapter; the adapter of a retained instance keeps its
     * items. onActivityCreated creates the adapter before it calls this.
     */
    private void restoreState(Bundle bundle){
        ArrayList<Parcelable> deviceList =bundle.getParcelableArrayList("mDevices");
        if(adapter != null && deviceList != null && adapter.getCount() == 0) adapter.addItems(deviceList);
        // If the key is missing, getInt gives 0 rather than -1, and onActivityCreated treats 0 as
        // a saved selection.
        listIndex = bundle.getInt("Last_Index");
    }

    /***
     * 		Refresh contents on screen
     */
    void refreshStatus(boolean notify){
        // Only the visible tab reports. notify decides whether the disconnected and failed states
        // also open a dialog.
        if(!attached) return;

        //Cancel connection retries
        cancelRetries();
        // Both the toasts and the disconnected dialog check toastEnabled, so it is set before any
        // message goes out.
        toastEnabled = true;

        String deviceName = getCurrentDeviceName();
        // With no stored address or no device name, every state is reported as not connected.
        if(radrt.hasAddress() && !deviceName.isEmpty()){
            if (radrt.getState() == ConnectionState.Disconnected){
                //Set connection dialog
                if(notify) showDisconnectedDialog(getString(R.string.message_not_connected_to_device));
                showStatus(getString(R.string.message_not_connected_to_device));
            }
            else if(radrt.getState() == ConnectionState.Connecting || radrt.getState() == ConnectionState.Reconnecting){
                String msg = getString(R.string.message_connecting_to_device) + deviceName;
                showToast(msg);
                showStatus(msg);
            }
            else if(radrt.getState() == ConnectionState.Connection_Failed){
                if(notify) showDisconnectedDialog(getString(R.string.message_connection_to_device_failed));
                showStatus(getString(R.string.message_connection_to_device_failed));
            }
            else if(radrt.getState() == ConnectionState.Connected || radrt.getState() == ConnectionState.Connected_Sleeping){
                String msg = getString(R.string.title_connected_to) + deviceName;
                showToast(msg);
                showStatus(msg);
                // In the connected states the retry timer runs as a follow-up, and
                // startConnectRetry also asks for the serial number.
                startConnectRetry();
            }
        }
        else{
            showStatus(getString(R.string.message_not_connected_to_device));

            //Set connection dialog
            if(notify) showDisconnectedDialog(getString(R.string.message_not_connected_to_device));
        }
    }

    /***
     * 		Quick error dialog
     * @param msg
     */
    private void showErrorDialog(String msg){
        // The dialog is built on the UI thread. Nothing is posted while the fragment has no
        // activity.
        if(getActivity() != null) getActivity().runOnUiThread(new ConnectErrorDialogRunnable(this, msg));
    }

    /***
     * 		Show disconnection dialog
     */
    private void showDisconnectedDialog(String msg){
        // Adds wake and tap hints to the message, naming the device when a name is known.
        String deviceName = getCurrentDeviceName();
        if(!deviceName.isEmpty()){
            msg = msg + "\n-Wake device from sleep,";
            msg = msg + "\n-Tap on "+ deviceName + " to reconnect.";
        }else{
            msg = msg + "\n-Wake device from sleep,";
            msg = msg + "\n-Tap on a device to connect.";
        }
        // The dialog is shown only while the tab is visible and toasts are enabled.
        if(attached && toastEnabled) showErrorDialog(msg);
    }

    /***
     * 		Show sleep hint as a toast
     */
    final void showSleepHint(String msg){
        // Same hint text as the disconnected dialog, but shown as a toast.
        String deviceName = getCurrentDeviceName();
        if(!deviceName.isEmpty()){
            msg = msg + "\n-Wake device from sleep,";
            msg = msg + "\n-Tap on "+ deviceName + " to reconnect.";
        }else{
            msg = msg + "\n-Wake device from sleep,";
            msg = msg + "\n-Tap on a device to connect.";
        }

        if(attached){
            showToast(msg);
        }
    }

    /***
     * 		Get current device name
     */
    final String getCurrentDeviceName(){
        //Return empty name
        if(radrt == null) return "";

        //Get serial number
        String serialNum = radrt.getSerialNum();

        //Check serial number
        if(serialNum == null || serialNum.isEmpty()){

            //Check identifier for name
            if(radrt.getIdentifier() != null){
                // With no serial number, the identifier's name is used instead. With neither, the
                // result is an empty name.
                serialNum = radrt.getIdentifier().getName().toString();
                if(serialNum==null || serialNum.isEmpty()) return "";
            }else{
                return "";
            }
        }

        //Return serial number
        return serialNum;
    }

    /***
     * 		Reconnect to last device
     */
    private boolean reconnectLastDevice(){
        // Re-applies the stored identifier. It returns false when there is none, so callers can
        // fall back to connectIfAddressed.
        if(radrt.getIdentifier() != null){
            radrt.setIdentifier(radrt.getIdentifier());
            return true;
        }else{
            return false;
        }
    }

    /***
     * 		Connect if an address is set
     */
    private boolean connectIfAddressed(){

        // The test is whether an address is stored, not the connection state.
        if(radrt.hasAddress()){
            radrt.connect();

            //Return
            return true;
        }else{
            return false;
        }
    }

    /***
     * 		Disconnect device
     */
    final boolean disconnectDevice(){

        // Unlike closeConnection, this also clears the address before stopping the thread.
        radrt.setAddress((BluetoothHelper)null);

        radrt.stopThread();

        return true;
    }

    /***
     * 		Close connection
     */
    final boolean closeConnection(){

        // Stops the thread but keeps the address, so connectIfAddressed can use it later.
        radrt.stopThread();

        return true;
    }

    /***
     * 		Cancel connection retries
     * @return
     */
    final boolean cancelRetries(){
        // Pauses the timer until it stops reporting scheduled, for at most 15 pauses. If all 15
        // are used it returns false and keeps the timer. Otherwise it drops the timer, and it also
        // returns true when there was no timer.
        int retry=0;
        if(retryTimer!=null){
            while(retryTimer.isScheduled() && retry < 15){
                ++retry;
                retryTimer.pause();
            }
        }
        if(retry < 15){
            retryTimer = null;
            return true;
        }
        return false;
    }

    /***
     * 	Start connection retry timer
     */
    private boolean startRetryTimer(){
        // A new timer is created with a 1000 period and resumed. An existing paused timer is
        // restarted instead of replaced.
        if(retryTimer == null){
            retryTimer = new RepeatingTimer(1000, retryCallback);
            retryTimer.resume();
        }
        if(!retryTimer.isScheduled()){
            retryTimer.restart();
        }
        return true;
    }

    /***
     * 		Start connection retries
     */
    final void startConnectRetry(){
        // The serial number is requested first. retryCount is reset so RetryCallback counts from 0
        // on every start.
        requestSerialNumber();
        retryCount = 0;
        startRetryTimer();
    }

    /***
     * 		Start scanning for devices
     */
    void startScan(){
        // A call during a scan only shows a toast, so discovery is not restarted.
        if(scanning){
            showToast("Currently scanning devices.");
            return;
        }

        //Stop Scanning
        scanning = false;

        //Stop current discovery
        RadrtManager.cancelDiscovery();

        //Clear list
        if(adapter!=null && adapter.getCount() > 0){
            // The list is cleared and the view notified before discovery, so devices from the last
            // scan do not stay listed.
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        showToast("Scanning for devices...");

        scanning = true;

        //Enable Comms
        RadrtManager.setEnabledComms(EnumSet.of(CommsType.COMMS_BLUETOOTH));

        //Set Progress Text
        setProgressText("Tap here to stop scan");
        // The progress text set just above must match the string StopScanClickListener checks, or
        // tapping it will not stop the scan.
        if(getActivity() != null) getActivity().runOnUiThread(new ScanStartedRunnable(this));

    }

    /***
     * 		Cancel scanning for devices
     */
    final void stopScan(){
        // A call while idle only shows a toast. The UI reset goes through ScanCancelledRunnable on
        // the UI thread.
        if(!scanning){
            showToast("Currently not scanning devices.");
            return;
        }

        //Stop Scanning
        scanning = false;

        //Stop discovery
        RadrtManager.cancelDiscovery();

        if(getActivity() != null) getActivity().runOnUiThread(new ScanCancelledRunnable(this));
    }

    /***
     * 		Disconnect from device
     */
    private void disconnect(){
        showToast("Disconnecting device");
        disconnectDevice();
    }

    /***
     * 		Attempt reconnection
     */
    private void reconnect(){
        // Runs only on the visible tab. When there is an adapter, it refuses during a scan or when
        // no devices are listed.
        if(!attached) return;

        if(adapter!=null){
            if(scanning){
                showToast("Scan in Progress. Try Later");
                return;
            }
            if(adapter.getItems().size()==0){
                showToast("No devices present. select menu: Scan Devices");
                return;
            }
        }

        //Cancel connection retries
        cancelRetries();

        // Toasts and the dialog below need toastEnabled, so it is set before they run.
        toastEnabled = true;

        String deviceName = getCurrentDeviceName();
        if(radrt.hasAddress() && !deviceName.isEmpty()){
            if (radrt.getState() == ConnectionState.Disconnected){
                String msg = getString(R.string.message_reconnecting_to_device) + deviceName;
                showToast(msg);
                showStatus(msg);

                // Tries the stored identifier first, then the stored address. The dialog appears
                // only when neither is available.
                if(!reconnectLastDevice() && !connectIfAddressed()){
                    showDisconnectedDialog(getString(R.string.message_not_connected_to_device));
                }
                // The link connects once a command waits: ask for the serial, as a tap on a tool does.
                else startConnectRetry();
            }
            else if(radrt.getState() == ConnectionState.Connection_Failed){
                String msg = getString(R.string.message_reconnecting_to_device) + deviceName;
                showToast(msg);
                showStatus(msg);
                if(!reconnectLastDevice() && !connectIfAddressed()){
                    showDisconnectedDialog(getString(R.string.message_not_connected_to_device));
                }
                // The link connects once a command waits: ask for the serial, as a tap on a tool does.
                else startConnectRetry();
            }
            else if(radrt.getState() == ConnectionState.Reconnecting || radrt.getState() == ConnectionState.Connecting){
                String msg = getString(R.string.message_connecting_to_device) + deviceName;
                showToast(msg);
                showStatus(msg);
            }
            else if(radrt.getState() == ConnectionState.Connected || radrt.getState() == ConnectionState.Connected_Sleeping){
                String msg = getString(R.string.message_connecting_to_device) + deviceName;
                showToast(msg);
                showStatus(msg);
                // As in refreshStatus, the connected states start the retry timer instead of
                // reconnecting.
                startConnectRetry();
            }
        }
        else{
            showStatus(getString(R.string.message_not_connected_to_device));

            //Set connection dialog
            showDisconnectedDialog(getString(R.string.message_not_connected_to_device));
        }
    }

    /***
     * 		Quit app
     */
    private void quitApp(){
        // The quit dialog is posted only while the tab is visible and attached to an activity.
        if(!attached) return;
        if(getActivity() != null) getActivity().runOnUiThread(new QuitDialogRunnable(this));
    }

    /***
     * 		Set the lock listener
     */
    @Override
    public void setLockListener(LockListener listener){
        // Synchronized so that two registrations at once cannot add the same listener twice. A
        // listener already in the list is ignored.
        synchronized (lockListeners) {
            if(!lockListeners.contains(listener)) lockListeners.add(listener);
        }
    }

    /**
     *
     *  Init RT (Remains Constant)
     *
     * **/
    public void registerStateListener(){

        // onActivityCreated and onTabShown both call the register methods, and onTabHidden removes
        // the same listener objects.
        radrt.addStateListener(stateListener);

    }

    public void showStatus(final String status){

        try {
            // A status containing "COMPLETED" in any case also shows the ready toast.
            if(status.toUpperCase().contains("COMPLETED")){
                showToast("RAD Data Logger is ready to use.");
            }
            //Show changed status
            if(getActivity()!=null) getActivity().runOnUiThread(new ConnectionStatusUpdater(this, status));

        }catch(Exception e){
        }

    }

    public void registerConnectionListener(){

        //Connection Listener
        radrt.addValueListener(connectionListener);
    }


    /**
     * ConnectToastRunnable checks attached and toastEnabled when it runs, not when it is posted.
     */
    public void showToast(final String msg){
        try {
            if(getActivity()!=null) getActivity().runOnUiThread(new ConnectToastRunnable(this, msg));
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void registerLogListeners(){
        //Set Listener that we device settings changed
        radrt.addLogListener(logsAddedListener);

        //Set Listener for logs to be ready to download
        radrt.addLogsListener(logsDownloadedListener);
    }

    public void setProgressText(String text){
        if(getActivity() != null) getActivity().runOnUiThread(new ProgressTextRunnable(this, text));
    }

    public void unregisterStateListener(){
        radrt.removeStateListener(this.stateListener);
    }

    /**
     * An empty prefix makes DeviceListTextRunnable show the default serial-number label.
     */
    public void setDeviceListText(final String prefix){

        try {
            //Update in ListFragment
            if(getActivity()!=null) getActivity().runOnUiThread(new DeviceListTextRunnable(this, prefix));
        }catch(Exception e){
        }

    }

    public void unregisterConnectionListener(){
        radrt.removeValueListener(this.connectionListener);
    }

    public void setDeviceAddress(String deviceAddress){
        this.deviceAddress = deviceAddress;
    }
    /**
     *
     *  Init done
     *
     * **/

    public void unregisterLogListeners(){
        //remove
        radrt.removeLogListener(this.logsAddedListener);
        //remove
        this.radrt.removeLogsListener(this.logsDownloadedListener);
    }

    /**
     * Sent directly, whereas requestSerialNumber goes through commandQueue.
     */
    public void requestLogSize(){
        radrt.sendCommand(MessageType.LogSize_Get);
    }


    public void requestSerialNumber(){
        awaitingSerial = true;
        radrt.messageQueue.enqueue(MessageType.SerialNum_Get);
    }

    @Override
    public String getTitle() {

        return null;
    }

    /**** Shown - Since Activity already launches once
     * 		Called when tab has been made visible to the user
     * **/
    @Override
    public boolean onTabShown() {

        // Registers again the listeners that onTabHidden removed. Status is refreshed only when
        // devices are listed, and with no dialog.
        attached = true;

        //add State Listener
        registerStateListener();

        // Connection Listener
        registerConnectionListener();

        // Log Listeners
        registerLogListeners();

        //refresh status
        if(adapter!=null&&adapter.getCount()>0){
            //Do not show dialog if hidden
            refreshStatus(false);
        }

        return false;
    }

    /***
     * 		Called when the tab has become hidden, event does not prevent it from being hidden
     * **/
    @Override
    public boolean onTabHidden() {

        // attached is cleared first so runnables already posted stop touching the views.
        attached = false;

        //stop current connection
        cancelRetries();

        // State Listener: Remove
        unregisterStateListener();

        // Connection Listener
        unregisterConnectionListener();

        //Log Listeners
        unregisterLogListeners();

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        //Create adapter
        if(adapter==null){
            // Created only once per fragment instance. Later calls keep the existing adapter and
            // its items.
            adapter = new IdentifierAdapter(getActivity());
            setListAdapter(adapter);
        }

        //Set devices added listener
        RadrtManager.addIdentifierListener(new DeviceAddListener(this));

        //Set callback for when done scanning
        RadrtManager.addReadyListener(new ScanFinishedCallback(this));

        //Handle taps on listed devices
        getListView().setOnItemClickListener(this.itemClickListener);

        //add State Listener
        registerStateListener();

        // Connection Listener
        registerConnectionListener();

        // Log Listeners
        registerLogListeners();

        // Saved devices are restored. With no saved state, a scan starts only when the list is
        // empty.
        if(savedInstanceState != null) restoreState(savedInstanceState);
        else if(adapter.getCount() == 0) startScan();

        // -1 means no device is selected. Any other value, including a restored 0, posts
        // ConnectCountRunnable.
        if(listIndex!= -1){
            getActivity().runOnUiThread(new ConnectCountRunnable(this));
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Has Options Menu
        setHasOptionsMenu(true);

        // The fragment instance and its fields, such as adapter, radrt and retryTimer, are kept
        // across activity recreation.
        setRetainInstance(true);

        // -1 means no device is selected. ConnectFailedRunnable resets listIndex to this value.
        listIndex = -1;
    }

    /** Menu options **/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    View toastView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Inflate
        View v =  inflater.inflate(R.layout.fragment_connect, container, false);

        // Inflated once here and reused by the menu_connect_action toast.
        toastView = inflater.inflate(R.layout.custom_toast, container, false);

        //Get references
        connectionStatusView = (TextView)v.findViewById(R.id.editText_ConnectionStatus);

        listIndexView = (TextView)v.findViewById(R.id.TextView_ListIndex);
        progressTextView = (TextView)v.findViewById(R.id.TextView_ProgressBar);
        deviceListView = (TextView)v.findViewById(R.id.editText_connect_list_of_devices);

        //Get reference to scan button
        scanButton = (Button)v.findViewById(R.id.button_ScanBTDevice);
        scanButton.setOnClickListener(scanClickListener);

        progressBar = (ProgressBar)v.findViewById(R.id.spinner_ConnectProgressBar);
        // The spinner stays hidden until a scan starts.
        progressBar.setVisibility(View.GONE);

        connectionStatusView.setText(getCurrentDeviceName() + "> Select Menu--> Scan Devices");
        setDeviceListText("");
        Button statusButton = (Button)v.findViewById(R.id.button_GetStatus);
        statusButton.setOnClickListener(statusClickListener);

        //Set the Listener for the Progress text
        progressTextView.setOnClickListener(stopScanClickListener);

        //set progress text
        progressTextView.setText("");
        // The progress text stays hidden and empty until scan code sets it.
        progressTextView.setVisibility(View.GONE);

        return v;
    }

    /** Menu option was selected **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case R.id.scan_devices:
                startScan();
                break;


            case R.id.cancel_scan:
                stopScan();
                break;


            case R.id.connect_status:
                refreshStatus(true);
                break;

            case R.id.test_connection_state:
                reconnect();
                break;

            case R.id.disconnect:
                disconnect();
                break;

            case R.id.quit:
                quitApp();
                break;

            case R.id.menu_connect_action:

                    // The custom toast reuses the single toastView inflated in onCreateView.
                    Toast toast = new Toast(getActivity().getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    toast.show();

                break;
            case R.id.menu_con_status_action:
                refreshStatus(true);
                break;

            case R.id.menu_recon_device_action:
                reconnect();
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

}
