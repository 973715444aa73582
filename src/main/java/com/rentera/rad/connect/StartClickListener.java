package com.rentera.rad.connect;

import android.view.View;

import com.rentera.rad.job.JobRun.JobTrq;

import java.util.ArrayList;

class StartClickListener implements View.OnClickListener {
	
	final JobFragment host;
	
	StartClickListener(JobFragment j) {
		host = j;
	}

	@Override
	public void onClick(View v) {
		
		// Starts only with a bolt view, a job detail and jobReady. Otherwise it shows a message
		// and changes nothing.
		if ( host.boltView != null && host.jobDetail != null && host.jobReady ) {
		
			if ( host.settingName == "" || host.settingValue == 0 ) {
				host.loadSettings();
			}
			                	
			// Resets the run flags and count, clears the bolt view and the result list, sets step
			// 0, and gives trqs a new empty list before processing begins.
			host.jobRunning = true;
			host.jobComplete = false;
			host.completedCount = 0;
					
			host.boltView.reset();
			host.boltView.refresh();
			host.setStepIndex(0);
			
			if ( host.torqueAdapter != null ) {
				if ( host.torqueAdapter.items != null ) {
					host.torqueAdapter.items.clear(); // and clear it
					host.torqueAdapter.notifyDataSetChanged();
				}
			}
			
			// The job state goes back to Idle for each new run.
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
		    	               	
        } else {
        	host.showMessage("Please define process job parameters.\r\nTap on Setup when ready.");
        }
	}	
}
