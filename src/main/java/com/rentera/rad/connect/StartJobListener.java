package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.rad.job.JobRun.JobTrq;

import java.util.ArrayList;

/**
 * Starts or restarts a job with the same steps as StartClickListener, but without its readiness
 * check.
 */
class StartJobListener implements DialogInterface.OnClickListener {
	
	final JobFragment host;
	
	StartJobListener(JobFragment j) {
		host = j;
	}

	public void onClick(DialogInterface dialog, int which) {
		// to start over again or simply start the first time
			
		if ( host.settingName == "" || host.settingValue == 0 ) {
			host.loadSettings();
		}
			
		host.jobRunning = true;
		host.jobComplete = false;
		host.completedCount = 0;
			
		host.boltView.reset();
		host.boltView.refresh();
		host.setStepIndex(0);
		
		// Clears the old results from the list before trqs is replaced by a new empty list.
		if ( host.torqueAdapter != null ) {
			if ( host.torqueAdapter.items != null ) {
				host.torqueAdapter.items.clear(); // and clear it
				host.torqueAdapter.notifyDataSetChanged();
			}
		}
		
		host.jobState = JobState.Idle;
		host.jobRun.trqs = new ArrayList<JobTrq>();
		host.setRunStatus("Running");
		String s = "data ...";
		host.setTorqueText(s);
			
		// Now lets start processing
		host.prepareRun();
	    host.updateRunningViews();
	        
	    host.startRun();
	    				    		
	    host.beginProcessing();
	}
}
