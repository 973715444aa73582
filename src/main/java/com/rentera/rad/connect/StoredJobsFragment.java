/*
 * Drives a tab that lists stored jobs from the database in a spinner, shows the chosen job's
 * details and tracks the connection to one RADRT device. onTabShown sets the active flag,
 * registers device callbacks, reloads jobs and reports the connection state; onTabHidden clears
 * the flag and stops polling. Screen updates are posted to the UI thread as small Runnables, and
 * the toast and detail-line Runnables check active before touching views. When the device is
 * connected, beginPolling requests the serial number and starts a repeating log size poll, which
 * ends after maxPollCount ticks or when a connection callback stops it.
 */
package com.rentera.rad.connect;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentera.rad.database.database.DatabaseHelper;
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
import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StoredJobsFragment extends ListFragment implements TabFragmentInterface {
	/**
	 * A single shared factory for the tab system; each createFragment call makes a new fragment
	 * for the given job id.
	 */
	private static TabFragmentFactory fragmentFactory = new StoredJobsFragmentFactory();

    // State lock listeners
    private ArrayList listeners = new ArrayList();
    /**
     * Create a new instance for the given job id.
     */
    public static StoredJobsFragment newInstance( String jobId )
    {
        StoredJobsFragment f = new StoredJobsFragment();
        f.setJobId( jobId );
        return f;
    }

    public static TabFragmentFactory getFragmentFactory()
    {
        return fragmentFactory;
    }

	private String             jobId              = "";
	
	private Context            context            = null;
	/**
	 * The detail views are assigned in onCreateView and stay null before it runs; the Runnables
	 * that fill them read these fields directly.
	 */
	TextView                techView         = null;
	TextView                boltsView        = null;
	TextView                targetView       = null;
	TextView                stepsView        = null;
	TextView                descriptionView  = null;
	TextView                completeView     = null;
	TextView                dateTimeView     = null;
	TextView                serialNumberView = null;
	TextView                statusView       = null;
	/**
	 * Inflated without a parent in onCreateView and reused as the view of the custom toast shown
	 * from the options menu.
	 */
	View                    customToastView  = null;
	/**
	 * Built in onActivityCreated; refreshJobList does nothing while this is still null.
	 */
	SimpleCursorAdapter     jobCursorAdapter = null;
	private Spinner              jobNameSpinner      = null;
	/**
	 * Backs the fragment's list; it is created once and, because the instance is retained, reused
	 * when the activity is recreated.
	 */
	ArrayAdapter            listAdapter  = null;

	/**
	 * Detail Runnables draw labels in textColor and values in highlightColor, on a backgroundColor
	 * fill.
	 */
	int                     textColor      = Color.BLACK;
	int                     highlightColor = Color.BLUE;
	int                     backgroundColor = Color.WHITE;
	
	// Log size polling counters
	int         pollCount     = 0;
	/**
	 * beginPolling resets pollCount to 0 and each poll tick increments it; polling stops on the
	 * tick where the count reaches maxPollCount, so at most 15 log size requests go out per run.
	 */
	int         maxPollCount  = 15;
	/**
	 * True only between onTabShown and onTabHidden; it gates dialogs, toasts, status reports and
	 * detail updates.
	 */
	boolean     active        = false;
	int 		attemptCount = 0;
	int 		maxRetries = 15;

	/**
	 * Created lazily by startLogSizePolling and set back to null by stopLogSizePolling once it
	 * stops being scheduled.
	 */
	private RepeatingTimer logSizeTimer = null;   // Recurring log size poller
    private RepeatingTimer connectionTimer = null;
    /**
     * Each callback object is created once per fragment and reused, so the device's add and remove
     * calls always see the same instance.
     */
    private ConnectAttemptListener logSizeListener = new StoredJobsLogSizePollCallback(this);
    private StateListener connectionStateListener = new ConnectionStateCallback(this);
    private LogsDownloadedListener idleListener = new IdleCallback(this);
    private ResponseListener serialNumberListener = new SerialNumberCallback(this);
    private LogListListener logsRefreshListener = new LogsRefreshCallback(this);
	private ConnectAttemptListener timerListener = new ConnectProgressListener(this);
	/**
	 * The device this tab talks to, fetched from RadrtManager for index 0 when the fragment is
	 * constructed.
	 */
	RADRT                   device         = RadrtManager.getOrCreateRT( 0 );
	private final Object    lock = new Object();
	
	// The job selected from the dropdown list
	int                 selectedJobId         = -1;
	
    @Override
    public String getTitle()
    {
        return null;
    }

    // TabFragmentInterface override
    @Override
    public boolean onTabShown()
    {
		// Set before anything else so that the status texts, toasts and dialogs triggered below
		// are not suppressed.
		active = true;
		
		// Add a callback to be notified when a device connects or disconnects
		addConnectionStateListener();
		
		// Add a callback to be notified when we read the Serial Number (meaning we are connected)
		addSerialNumberListener();
		
		// Add a handler to handle receiving log files vs. messages
		addLogsListeners();
		
		// Populate the job list spinner
		reloadJobs();

		// If we are not connected to a device then display a message to the user to get connected
        if((device.getState() != ConnectionState.Connected) &&
                   (device.getState() != ConnectionState.Connected_Sleeping) ){
        	// Passing false suppresses the disconnected dialog on tab entry; only status text,
        	// plus a toast for the connecting states, appears.
        	updateConnectionStatus(false);
        }
        else if(device.isGraphMode() && active)
        {
            // When the device is in graph mode, graph mode is switched off as the tab opens and a
            // Mode_Get request is queued to read the mode back.
            showToast("Warning: graph-mode interferes with Peak Torque.\nThis will be disabled now..");
            device.setGraphMode(false);
            requestMode();
        }
        return false;
    }
    
    /**
     * Called when the tab was hidden, meaning it is no longer in view.
     *
     * @return Always false.
     */
    @Override
    public boolean onTabHidden()
    {
		// Clearing active first makes Runnables still queued for the UI thread skip their view
		// updates.
		active = false;
		
		// remove the callback for notification of when a device connects or disconnects
		removeConnectionStateListener();
		stopLogSizePolling();
        return false;
    }
    
    /**
     * Set the jobId to be displayed
     *
     * @param jobId  The current jobId being displayed
     */
    public void setJobId( String jobId )
    {
        this.jobId = jobId;
    }
    public StoredJobsFragment() {
    }
    
    /**
     * Exports jobs in the given scope, copies the CSV into the app's external files directory and
     * offers it through an email chooser. Nothing happens when the export returns null or the
     * copy fails.
     */
    private void exportJobAsCsv( TargetScope scope )
    {
        final String exportPath;
        DatabaseHelper dbHelper = new DatabaseHelper( getActivity() );

        exportPath = dbHelper.exportJobsToCsv(scope, selectedJobId, this.getActivity());
        if (exportPath != null)
        {
            Date date = new Date();
            // hh combined with a gives a 12-hour clock with AM/PM, so 13:05 formats as 01:05 PM;
            // the result is used only in the email subject.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");

            String currentDateTimeString = sdf.format(date);
            currentDateTimeString =  currentDateTimeString + " - jobExport.csv" ;
            // The copy always gets the same name, so FileOutputStream overwrites the previous
            // export in the external files directory.
            String externalFileName = "jobExport.csv";
            String copiedFile = copyToExternalFiles(getActivity(), externalFileName, exportPath);
            // copyToExternalFiles returns an empty string on any failure, after it has already
            // shown a toast.
            if (copiedFile.isEmpty())
            {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "PRODOCS - " + currentDateTimeString);
            intent.putExtra(Intent.EXTRA_TEXT, "Job Data Attached");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + copiedFile));

            startActivity( Intent.createChooser(intent, "Export job as CSV via Email") );
        }
    }
    
	/**
	 * Shows the device connection status, optionally alerting the user when
	 * disconnected, and begins polling when the device is connected.
	 */
	private void updateConnectionStatus( boolean showAlert )
    {
		// Nothing is reported while the tab is hidden.
		if( active )
		{
		    // Serial number of the current device
		    String sn = getDeviceName();

		    // Also requires a serial number to be known
            if( device.hasAddress() && sn != ""){
            	// Each device state picks its own message; states not listed below fall through
            	// without any output.
            	if( device.getState() == ConnectionState.Disconnected )
	            {
                    String text = getString( R.string.message_not_connected_to_device );
                    if(showAlert){
                    	showDisconnectedDialog(text);
                    }
                    showStatusText( text );
                }
                else if((device.getState() == ConnectionState.Connecting) ||
                    (device.getState() == ConnectionState.Reconnecting))
	            {
                    String text = getString( R.string.message_connecting_to_device) + sn;
                    showToast(text);
                    showStatusText(text);
                }
                else if ( device.getState() == ConnectionState.Connection_Failed ) {
                    String text = getString(R.string.message_connection_to_device_lost);
                    if(showAlert){
                    	showDisconnectedDialog( text );
                    }
                    showStatusText(text);
              }
	            else if( ( device.getState() == ConnectionState.Connected) ||
                      ( device.getState() == ConnectionState.Connected_Sleeping ) )
	            {
                    // A connected or sleeping-connected device gets the connecting message
                    // followed by the serial, then beginPolling starts the serial number and log
                    // size requests.
                    String text = getString( R.string.message_connecting_to_device) + sn;
                    showToast(text);
                    showStatusText(text);
                    beginPolling();
                }
            }
	        else{
                // Without an address or a known name the user is told to connect, and the dialog
                // appears only when showAlert is true.
                String text = getString( R.string.message_not_connected_to_device );
                showStatusText(text);
                if(showAlert){
                	showDisconnectedDialog(text);
                }
            }
		}
	}
	
 	private void refreshJobList()
    {
		// Does nothing until onActivityCreated has built the adapter. Otherwise it swaps in a
		// fresh job query, selects the first entry and shows its details.
		if (jobCursorAdapter != null)
        {
            DatabaseHelper dbHelper = new DatabaseHelper( getActivity() );
            Cursor myCursor = dbHelper.queryJobs();

            jobCursorAdapter.changeCursor( myCursor );
            jobNameSpinner.setSelection( 0 );
            // Calling the listener directly updates the details even when position 0 was already
            // selected; it passes a null view and id 0.
            jobNameSpinner.getOnItemSelectedListener().onItemSelected( jobNameSpinner, null, 0, 0 );
		}	
	}

    final String getDeviceName()
    {
        // Never returns null: the result is the serial number, else the identifier's address as
        // text, else the literal empty string, which is also returned when device is null.
        String sn = "";

        if( device != null)
        {
            // Use the serial number, falling back to the device identifier
            sn =  device.getSerialNum();

            if( ( sn == null || sn.isEmpty() ) && device.getIdentifier() != null )
            {
                sn = device.getIdentifier().getAddress().toString();
            }
            if( sn == null || sn.isEmpty() )
            {
                sn = "";
            }
        }
        return sn;
    }


    private void showAlertDialog( String text )
    {
        // Nothing is shown when the fragment is detached, since getActivity() is then null.
        if( getActivity() != null )
           getActivity().runOnUiThread(new ShowMessageDialogRunnable( this, text ));
    }

    final void clearUi()
	{
		if( getActivity() != null )
			getActivity().runOnUiThread(new EmptyUiRunnable( this ));
	}
    
	final void showDisconnectedDialog( String text )
	{
	    // The hints name the device when getDeviceName finds one; for serial ABC the last line
	    // reads "-Tap on ABC to reconnect."
	    String sn = getDeviceName();
		
		if( sn != "" )
    	{
    		text += "\n-Wake device from sleep,";
    		text += "\n-Tap on menu-->Reconnect to device";
    		text += "\nor:";
    		text += "\n-Swipe to CONNECT";
    		text += "\n-Tap on " + sn + " to reconnect.";
		}
		else{
    		text += "\n-Wake device from sleep";
    		text += "\n-Swipe to CONNECT";
    		text += "\n-Tap on a device to connect.";
		}
    	
		// Prompt the user to get (re)connected
        if(active){
    		// The text is always built, but the dialog is shown only while the tab is active.
    		this.showAlertDialog( text );
        }
	}
	
   /**
    * Export the current job's logs as a file in CSV format.
    * Access via the options menu.
    */
   private void exportJobLogs()
   {
	   exportJobAsCsv( TargetScope.ONE );
   }
   
    /**
     * Builds the same reconnect hints as showDisconnectedDialog but shows them as a toast, and
     * only while the tab is active.
     */
    final void showDisconnectedStatus( String text )
    {
        String sn = getDeviceName();

        if( sn != "" )
        {
            text += "\n-Wake device from sleep,";
            text += "\n-Tap on menu-->Reconnect to device";
            text += "\nor:";
            text += "\n-Swipe to CONNECT";
            text += "\n-Tap on " + sn + " to reconnect.";
        }
        else
        {
            text += "\n-Wake device from sleep,";
            text += "\n-Swipe to CONNECT";
            text += "\n-Tap on a device to connect.";
        }

        if(active){
            showToast(text);
            }
    }
    
	private void reloadJobs()
	{
		this.refreshJobList();
	}
	  /**
	   * Returns true whenever the device already has an identifier, after passing that identifier
	   * back to setIdentifier; returns false when it has none.
	   */
	  private boolean reconnectLastDevice()
	    {
	    	boolean result = false;
	    	
	    	// Test connectivity using cached BT address
	        if(device.getIdentifier() != null)
	        {
	        	device.setIdentifier(device.getIdentifier());
	        	result = true;
	        }
	        
	    	return result;
	    }

	    /**
	     * Calls device.connect() when an address is known and returns true at once, without
	     * waiting for the outcome; false means there was no address.
	     */
	    private boolean tryReconnect()
	    {
	    	boolean result = true;
	    	if(	device.hasAddress() )
            {
	    		device.connect();
            }
	    	else
	    	{
	    		result = false;
	    	}
	    	return result;
	    }

	    /**
	     * Stops the device thread and always reports true.
	     */
	    final boolean disconnect()
	    {
	        device.stopThread();
	        return true;
	    }
	    
    /**
     * Ensure that all requests for a log size poll stops
     */
    final boolean stopLogSizePolling()
    {
        // A null timer counts as stopped. Otherwise pause is repeated while the timer reports
        // itself scheduled, up to 15 times; the reference is dropped and true is returned only
        // when fewer than 15 pauses were made, so a timer that needed all 15 is kept and the
        // result is false.
        boolean result = false;

        int i = 0;
        int maxTries = 15;
        if( logSizeTimer != null )
        {
            while( logSizeTimer.isScheduled()  && (i < maxTries) )
            {
                i++;
                logSizeTimer.pause();
            }
        }
        if( i < maxTries )
        {
            logSizeTimer = null;
            result = true;
        }
        return result;
    }

    /**
     * Start the recurring timer (poll)
     */
    private boolean startLogSizePolling()
    {
        boolean result = false;
        // Reuses a timer kept by an unsuccessful stop; otherwise a new one is made with period
        // argument 1000 and the poll callback. Any timer that is not scheduled is then restarted,
        // and the result is always true.
        if( logSizeTimer == null )
        {
            logSizeTimer = new RepeatingTimer( 1000, logSizeListener );
            logSizeTimer.resume();
        }
        if( !logSizeTimer.isScheduled() )
        {
            logSizeTimer.restart();
        }
        
        result = true;
        return result;
    }


	private void beginPolling()
	{
		// Get the current serial number
		this.requestSerialNumber();
		// Reset before starting so the poll callback's count and its 15-tick limit begin again
		// from zero on every connection.
		this.pollCount = 0;    // Reset count

		this.startLogSizePolling();
	}
	
	 /**
		 * Ensure that all requests for a connection poll stops
		 */
		final boolean stopConnectionPolling()
		{
			// Uses the same bounded pause loop as stopLogSizePolling, applied to connectionTimer.
			boolean result = false;
			
			int i = 0;
			int maxTries = 15;
			if( connectionTimer != null )
			{
				while( connectionTimer.isScheduled()  && (i < maxTries) )
				{
					i++;
					connectionTimer.pause();
				}
			}
			if( i < maxTries )
			{
				connectionTimer = null;
				result = true;
			}
			
			return result;
		}
	/**
	 * Handles both reconnect menu items: it reports the state and, depending on it, retries the
	 * connection or restarts polling, all only while active.
	 */
	private void reconnectDevice()
    {
    	// if not connected, then do a reconnect
		if(active)
		{
			String sn = getDeviceName();
			
        	// Needs both a device address and a non-empty name; otherwise the user gets the
        	// not-connected status and dialog.
        	if( device.hasAddress() && sn != "")
        	{
        		if( device.getState() == ConnectionState.Disconnected )
        		{
        			// Prompt the user to get (re)connected
        			String message = getString( R.string.message_not_connected_to_device );
        			showStatusText(message);
        			showDisconnectedDialog( message );
        		}
        		else if( device.getState() == ConnectionState.Connection_Failed )
        		{
        			// Announces the retry. reconnectLastDevice succeeds whenever an identifier
        			// exists, so tryReconnect runs only for a device without one, and a true
        			// result from either starts polling without waiting for the connection.
        			String message = getString( R.string.message_reconnecting_to_device ) + sn;
        			showToast(message);
        			showStatusText(message);
        			
        			// First, try to reconnect by reusing the cached identifier
        			if(reconnectLastDevice())
        			{
        				beginPolling();
        			}
        			else if( tryReconnect() )
        			{
        				beginPolling();
        			}
        			else
        			{
        				// Prompt the user to get (re)connected
        				message = getString( R.string.message_device_not_connecting );
        				showDisconnectedDialog( message );
        			}	
        		}
        		else if((device.getState() == ConnectionState.Reconnecting) || (device.getState() == ConnectionState.Connecting))
        		{
        			String message = getString( R.string.message_connecting_to_device) + sn;
        			showToast(message);
        			showStatusText(message);
        		}
        		else if( ( device.getState() == ConnectionState.Connected) ||
        				 ( device.getState() == ConnectionState.Connected_Sleeping ) )
        		{
        			String message = getString( R.string.message_connecting_to_device) + sn;
        			showToast(message);
        			showStatusText(message);
        			beginPolling();
        		}
        	}
        	else
        	{
	        	String text = getString( R.string.message_not_connected_to_device );
	        	showStatusText(text);
	        	showDisconnectedDialog( text );
        	}
		}
    }

    /**
     * Posts the quit prompt only while active and attached.
     */
    private void showQuitPrompt(){
    	// If active show a quit prompt to the user
    	if( active )
    	{
    		if( getActivity() != null )
    			getActivity().runOnUiThread(new QuitPromptRunnable( this ));
    	}
    }
   
    /**
     * Copies a file into the app's external files directory and returns the copy's path, or an
     * empty string on any exception after a long toast naming the error. The bytes pass through
     * one buffer sized from in.available(), with a single read and a single write.
     */
    public String copyToExternalFiles(Context context, String externalFileName,String fullFilePath) {
        String tempDir = "";
        InputStream in = null;
        OutputStream out = null;
        try {
            File outDir = context.getExternalFilesDir(null);            // get location of the output folder
            File outFile = new File(outDir, externalFileName);

            in = new FileInputStream(fullFilePath);
            out = new FileOutputStream(outFile);

            int bytesAvailable = in.available();            // setup buffer stream
            byte[] buffer = new byte[bytesAvailable];

            in.read(buffer);
            out.write(buffer);
            in.close();                                             // Close the streams
            out.close();
            tempDir = outFile.toString();
        } catch (Exception e) {
            // The toast uses the passed context, which exportJobAsCsv supplies as the activity.
            Toast.makeText(context, "File write failed: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Closes what a failed read or write left open; closing a closed stream does nothing.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }

        return tempDir;
    }

	@Override
	public void setLockListener( LockListener listener )
    {
        // Each listener is added once; duplicates are ignored.
        synchronized ( listeners )
        {
            if (!listeners.contains( listener ))
            {
                listeners.add( listener );
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() below already returns the inflated layout with the
        // spinner.
        context = this.getActivity();

        // From the database to a cursor for display in the view
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        Cursor jobCursor = dbHelper.queryJobs();
       
        // Each row's jobID column is shown in text1 of the spinner item layout;
        // SimpleCursorAdapter also needs an _id column in the cursor.
        String[] jobFields = new String[]{"jobID"}; //this value is simply one of the column names
        int[] viewIds = new int[]{R.id.text1};  // field ids coming from spinner_list_item.xml

        jobCursorAdapter = new SimpleCursorAdapter(super.getActivity(), R.layout.spinner_list_item, jobCursor, jobFields, viewIds, 0);

        jobNameSpinner = (Spinner) getView().findViewById(R.id.jobNameSpinner);
        jobNameSpinner.setAdapter(jobCursorAdapter);
        // refreshJobList later calls this same listener directly.
        jobNameSpinner.setOnItemSelectedListener(new JobSelectionListener(this));

		// Kept across activity recreation by setRetainInstance, so only the first call creates it.
		if (listAdapter == null)
        {
            listAdapter = new ArrayAdapter<String>( this.getActivity(), R.layout.torque_list_item);
        }
        setListAdapter( listAdapter );

    }
    
    // In the Create we have to indicate that we do have a menu
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed so the options menu callbacks below are delivered to this fragment.
        setHasOptionsMenu( true );
        // The fragment object survives activity recreation, keeping active, the timers and the
        // adapters, while onCreateView and onActivityCreated still run again.
        setRetainInstance( true );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onPrepareOptionsMenu( Menu menu )
    {
	     super.onPrepareOptionsMenu( menu );
    }

    // The main screen view of the application.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layoutView = inflater.inflate(R.layout.fragment_storedjobs, container, false);

        // Inflated with attachToRoot false and kept only for the custom toast; it is not added to
        // the layout here.
        customToastView = inflater.inflate(R.layout.custom_toast, container, false);

		// Connect up all of our text views
		techView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_TECH);
		boltsView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_BOLTS);
		targetView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_TARGET);
		stepsView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_STEPS);
		completeView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_COMPLETE);
		serialNumberView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_RT_SERIAL_NUMBER);
		dateTimeView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_DATETIME);
		descriptionView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsKEY_DESC);
		statusView = (TextView) layoutView.findViewById(R.id.textView_StoredJobsStatus);

        return layoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Two pairs of ids share handlers: both connection status items report status with the
    	// alert enabled, and both reconnect items call reconnectDevice.
    	switch (item.getItemId())
    	{
                case R.id.test_connection_state:
                            reconnectDevice();
                        break;   
                case R.id.connect_status:
                        	updateConnectionStatus(true);
                        break;   
                case R.id.menu_con_status_action:
	            				updateConnectionStatus(true);
	            			break; 
                case R.id.menu_recon_device_action:
	            		  	reconnectDevice();
		            		break;
                case R.id.quit:
            				showQuitPrompt();
            				break;
                case R.id.refresh_stored_log:
					reloadJobs();
				break;
				case R.id.export_joblogs_as_csv:
					exportJobLogs();
					break;
                case R.id.menu_storedjobs_action:
                        // A new Toast is made each time, and every one reuses the single
                        // customToastView.
                        Toast toast = new Toast(getActivity().getApplicationContext());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(customToastView);
                        toast.show();
                    break;
	            
	        default:
	            break;
	    }

    	// Returning false leaves the item unconsumed for every id, including the ones handled
    	// above.
    	return false;
    }

    /**
     * This setter and the ones below post a Runnable to the UI thread only when attached and
     * swallow any exception, so a call after detach does nothing.
     */
    public void setTechnician( String text )
	{
        try {
            if (getActivity() != null)
				getActivity().runOnUiThread(new TechnicianLineUpdater( this, text ));
		} catch (Exception e) {
		}
	}

    /**
     * The Runnable reads the cursor later on the UI thread, so the cursor must stay open and on
     * the job's row until then.
     */
    public void showDateTime( Cursor cursor )
    {
        try
        {
            if (getActivity() != null)
		        getActivity().runOnUiThread(new UpdateDateTimeRunnable( this, cursor));
        }
        catch( Exception e )
        {
        }
    }

    public void setJobComplete( Boolean complete )
    {
        try
        {
            if (getActivity() != null)
                getActivity().runOnUiThread(new JobCompleteLineUpdater( this, complete ));
        }
        catch( Exception e )
        {
        }
    }

    public void setDescription( String description )
    {
        try
        {
            if (getActivity() != null)
                getActivity().runOnUiThread(new UpdateDescriptionRunnable( this, description ));
        }
        catch( Exception e )
        {
        }
    }

	public void setTarget( String target, String units, String tolerance )
	{
		try
		{
			if( getActivity() != null )
                getActivity().runOnUiThread(new TargetLineUpdater( this, target, units, tolerance ));
		}
		catch (Exception e) {
        }
	}
	
	public void setJobSteps( String text )
    {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(new JobStepsLineUpdater( this, text ));
        } catch (Exception e) {
        }
    }

	public void setBolts( String text )
        {
                try {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new BoltsLineUpdater( this, text ));
                } catch (Exception e) {
                }
        }

	public void showToast( String text )
	{
		try {
            if (getActivity() != null)
				getActivity().runOnUiThread(new ShowToastRunnable( this, text ));
		} catch (Exception e) {
		}
	}

    /**
     * Sent directly with sendCommand, unlike the mode and serial number requests, which go through
     * the device's message queue.
     */
    public void requestLogSize()
    {
        device.sendCommand(MessageType.LogSize_Get);
    }

    public void requestMode()
    {
        device.messageQueue.enqueue( MessageType.Mode_Get );
    }

    public void requestSerialNumber()
    {
        device.messageQueue.enqueue( MessageType.SerialNum_Get );
    }

	public void setSerialNumber( String text )
	{
		try {
            if (getActivity() != null)
                getActivity().runOnUiThread(new SerialNumberLineUpdater( this, text ));
		} catch (Exception e) {
		}
	}

	/**
	 * Registers the same listener object on every call; onTabHidden removes it through
	 * removeConnectionStateListener.
	 */
	public void addConnectionStateListener()
	{
		device.addStateListener(this.connectionStateListener);
	}
	
	public void removeConnectionStateListener()
	{
		device.removeStateListener(this.connectionStateListener);
	}
	
	public void addSerialNumberListener()
	{
		device.addValueListener(this.serialNumberListener);
	}

	public void addLogsListeners()
	{
		device.addLogListener(logsRefreshListener);
		device.addLogsListener(idleListener);
	}
	/**
	 * Posts SetPromptTextRunnable with the text; nothing happens when the fragment is detached.
	 */
	public void showStatusText( String text )
	{
		try {
            if (getActivity() != null)
				getActivity().runOnUiThread(new SetPromptTextRunnable( this, text ));
		} catch (Exception e) {
		}
	}
	
}
