/*
 * Stops any running job, then gives the host a fresh JobRun built on the existing JobDetail, or on
 * a new JobDetail when none exists. It then opens the job create dialog with that detail, the
 * pattern type and the host.
 */
package com.rentera.rad.connect;

import android.view.View;

import com.rentera.rad.job.JobCreateDialog;
import com.rentera.rad.job.JobRun;
import com.rentera.rad.job.Jobs;

class NewJobClickListener implements View.OnClickListener {
	
	final JobFragment host;
	
	NewJobClickListener(JobFragment j) {
		host = j;
	}

	@Override
	public void onClick(View v) {
		host.stopJob(); // stop previous started job
		
		
		if ( host.jobDetail == null) {
			host.jobDetail = new Jobs.JobDetail();
  	    	host.jobRun = new JobRun(host.jobDetail);
		} else { // if adding job after one has completed / stopped
  	    	host.jobRun = new JobRun(host.jobDetail);
		}
		JobCreateDialog dialog = JobCreateDialog.newInstance(host.jobDetail, host.patternType, host);
		dialog.show(host.getFragmentManager(), "dialog");
	}
}
