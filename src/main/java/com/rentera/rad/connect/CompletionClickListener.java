/*
 * Applies the choice made in the completion dialog; which is the position of the tapped item, in
 * the order CompletionDialog lists them. Each case takes host.completionLock and calls notify on
 * it, so a thread waiting on that lock wakes once the choice is applied. Cases 1 and 2 run the
 * same finishing sequence on the host, and only case 1 writes the job run to the database.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.rad.database.database.DatabaseHelper;

class CompletionClickListener implements android.content.DialogInterface.OnClickListener {
	
	final CompletionDialog owner;
	
	CompletionClickListener(CompletionDialog cd) {
		owner = cd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // Clearing startPending and putting back the button text leaves the job running, so more
        // results can still be taken.
        case 0: // continue job - simply continue
        	synchronized(owner.host.completionLock){
				owner.host.startPending = false;
				owner.host.finishButton.setText("Finish");
				// notify is called while the lock is held, as Object.notify requires; without it a
				// thread waiting on completionLock stays blocked.
				owner.host.completionLock.notify();
			}
	    	break;
       
        case 1: // finish and save the job
        	synchronized(owner.host.completionLock){
				if ( owner.host.jobRun == null) { // if no job exists
					
		        } else {
		        	owner.host.complete = true;
					owner.host.jobRun.complete = owner.host.complete;
					owner.host.jobRun.serialNumber = owner.host.savedDeviceName;
					// Every bolt counts as done, so for an 8-bolt job the bolts text reads "8 of
					// 8".
					owner.host.completedCount = owner.host.jobDetail.boltCount;
		        	owner.host.setJobStateText("Finished");
					String filler = String.format("%s of %s", owner.host.completedCount, owner.host.jobDetail.boltCount);
					owner.host.setBoltsText(filler);
					// The run is saved after its complete flag and serial number are set above, so
					// the stored record carries both.
					DatabaseHelper db = new DatabaseHelper(owner.host.getActivity());
					db.saveJob(owner.host.jobRun);
					owner.host.showMessage("Stored job in database.");
					owner.host.jobRunning = false;
					owner.host.jobActive = false;
					owner.host.chartHelper.setSelectedBolt(-1);
					owner.host.chartHelper.redraw();
					owner.host.updateFinishedViews();
					// Torque polling stops and startPending is set only after the views have
					// switched to the finished state.
					owner.host.stopTorquePolling();
					owner.host.startPending = true;
	           	} 
				owner.host.completionLock.notify();
			}
        	break;
        // Same sequence as case 1 minus the database save, with the job-done string shown in place
        // of the stored message.
        case 2: // finish and do not save
        	synchronized(owner.host.completionLock){
				if ( owner.host.jobRun == null) { // if no job exists
       
		      	} else {
		        	owner.host.complete = true;
					owner.host.jobRun.complete = owner.host.complete;
		        	owner.host.jobRun.serialNumber = owner.host.savedDeviceName;
		        	owner.host.completedCount = owner.host.jobDetail.boltCount; 
		        	owner.host.setJobStateText("Finished");
					String filler = String.format("%s of %s", owner.host.completedCount, owner.host.jobDetail.boltCount);
					owner.host.setBoltsText(filler);
					owner.host.showMessage(owner.host.getResources().getText(R.string.jobDone).toString());
					owner.host.jobRunning = false;
					owner.host.jobActive = false;
					owner.host.chartHelper.setSelectedBolt(-1);
					owner.host.chartHelper.redraw();
					owner.host.updateFinishedViews();
					owner.host.stopTorquePolling();
					owner.host.startPending = true;
	           	} 
				
				owner.host.completionLock.notify();
    		}
        	break;
        }  	 	           
	}
}
