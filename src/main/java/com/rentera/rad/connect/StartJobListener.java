/*
 * Dialog button handler that starts or restarts a run with the same reset and start sequence as
 * StartClickListener. It does not check chartHelper, jobDetail or jobActive, so it should only be
 * offered once those are set.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.rad.job.JobRun.JobTrq;

import java.util.ArrayList;

class StartJobListener implements DialogInterface.OnClickListener {
	
	final JobFragment host;
	
	StartJobListener(JobFragment j) {
		host = j;
	}

	public void onClick(DialogInterface dialog, int which) {
		// to start over again or simply start the first time
			
		if ( host.unitsText.isEmpty() || host.batteryLevel == 0 ) {
			host.requestUnitsAndBattery();
		}
			
		host.jobRunning = true;
		host.complete = false;
		host.completedCount = 0;
			
		// chartHelper and jobRun are used with no null check, unlike trqAdapter below.
		host.chartHelper.reset();
		host.chartHelper.redraw();
		host.updateStep(0);
		
		if ( host.trqAdapter != null ) {
			if ( host.trqAdapter.items != null ) {
				host.trqAdapter.items.clear(); // and clear it
				host.trqAdapter.notifyDataSetChanged();
			}
		}
		
		host.jobState = JobState.Idle;
		host.jobRun.trqs = new ArrayList<JobTrq>();
		host.setJobStateText("Running");
		String s = "data ...";
		host.setTorqueText(s);
			
		// Now lets start processing
		host.prepareRun();
	    host.updateRunningViews();
	        
	    host.startTorquePolling();
	    				    		
	    host.beginProcessing();
	}
}
