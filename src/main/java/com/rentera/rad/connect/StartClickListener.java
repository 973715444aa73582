/*
 * Starts a processing run when tapped, but only if a chart helper, job detail and active job all
 * exist; otherwise it shows a message pointing to Setup. It resets the counters, chart, step and
 * torque list, then calls prepareRun, updateRunningViews, startTorquePolling and beginProcessing
 * in that order. StartJobListener runs the same sequence without this check.
 */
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
		
		if ( host.chartHelper != null && host.jobDetail != null && host.jobActive ) {
		
			// Units and battery are requested again when either the units text is still empty or
			// the battery level is zero.
			if ( host.unitsText.isEmpty() || host.batteryLevel == 0 ) {
				host.requestUnitsAndBattery();
			}
			                	
			host.jobRunning = true;
			host.complete = false;
			host.completedCount = 0;
					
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
			// A new list replaces the old results, so the cleared adapter items and the run's trqs
			// both start empty.
			host.jobRun.trqs = new ArrayList<JobTrq>();
			host.setJobStateText("Running");
			String s = "data ...";
			host.setTorqueText(s);
		        	
			// Now lets start processing
			host.prepareRun();
		    host.updateRunningViews();
		        
		    host.startTorquePolling();
		    				    		
		    host.beginProcessing();
		    	               	
        } else {
        	host.showMessage("Please define process job parameters.\r\nTap on Setup when ready.");
        }
	}	
}
