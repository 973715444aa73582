/*
 * Reacts to a job being picked in the list. It reads the row's _id from the adapter's cursor and
 * loads that job from the database. It pushes each detail field to the fragment's setters, then
 * rebuilds the step list with one formatted line per torque reading. It does nothing while the
 * fragment is inactive.
 */
package com.rentera.rad.connect;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.rentera.rad.database.database.DatabaseHelper;
import com.rentera.rad.job.JobRun;
import com.rentera.rad.job.JobRun.JobTrq;

class JobSelectionListener implements AdapterView.OnItemSelectedListener {
	final StoredJobsFragment owner;

	JobSelectionListener(StoredJobsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
		if(!owner.active)
			return;
		Cursor dataSource = owner.jobCursorAdapter.getCursor();
		// A position the cursor cannot move to is ignored, leaving the previous job on screen.
		if (dataSource.moveToPosition(position)) {
			DatabaseHelper database = new DatabaseHelper(owner.getActivity());			
			long jobId = dataSource.getLong(dataSource.getColumnIndex("_id"));
			// Only positive ids load a job. The id is narrowed to int when stored as the selected
			// job.
			if(jobId > 0){
				owner.selectedJobId = (int) jobId;
				JobRun nextJob = database.loadJob(jobId);
				owner.setTechnician(nextJob.detail.technician);
				owner.setBolts(String.valueOf(nextJob.detail.boltCount));
				owner.setTarget(String.valueOf(nextJob.detail.target), nextJob.detail.units, String.valueOf(nextJob.detail.tolerance));
				// Date and time come from the cursor row, not from the loaded job.
				owner.showDateTime(dataSource);
				owner.setJobSteps(String.valueOf(nextJob.trqs.size()));		
				owner.setJobComplete(nextJob.complete);	
				owner.setSerialNumber(nextJob.serialNumber);
				owner.setDescription(nextJob.detail.description);
				// The list is emptied first so the old job's steps never mix with the new ones.
				owner.listAdapter.clear();
				owner.listAdapter.notifyDataSetChanged();
				// insert at the top while walking backwards so the list ends up in step order
				for(int trqStep = nextJob.trqs.size() - 1; trqStep > - 1; trqStep--){
					JobTrq nextTrq = nextJob.trqs.get(trqStep);
					// Step index 0, torque 45, units "Nm" and pass true give "step: 1  --  Torque:
					// 45 Nm  --  Target: PASS"; the step shown is one-based.
					String nextRun = String.format("step: %d " + " -- " + " Torque: %d %s " + " -- " + " Target: " + "%s",nextTrq.step + 1,nextTrq.torque,nextTrq.units,nextTrq.pass == true ? "PASS" : "FAIL");
					owner.listAdapter.insert(nextRun , 0);
				}			
				owner.listAdapter.notifyDataSetChanged();
			}
		}	
	}

	@Override
	public void onNothingSelected(AdapterView parentView) {
	}

}
