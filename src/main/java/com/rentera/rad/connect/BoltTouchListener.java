package com.rentera.rad.connect;

import android.util.Log;

import com.rentera.rad.drawing.BoltListener;
import com.rentera.rad.job.JobRun;

// This creates the processing steps by tapping on the nuts for each bolt.
// Each JobTrq stores a measured test result.
class BoltTouchListener implements BoltListener {
	
	final JobFragment host;
	
    BoltTouchListener(JobFragment j) {
    	host = j;
    }

	@Override
	public void onBoltDoubleTap(int index) {
		
		// The tapped bolt becomes step 0 of processing; the following steps
		// go round the remaining bolts in order.
		// The bolt order is only rebuilt while the job is not running.
		
 		if ( host.jobActive ) {
 		
 			if ( host.jobRunning ) {
 				// find the step of the tapped bolt and select it
				for (int i = 0; i < host.boltOrder.size(); i++) {
					// There is no break, so the last step holding the tapped bolt is the one
					// selected.
					if ( host.boltOrder.get(i) == index ) {
						host.updateStep(i);
					}
				}
 			} else {
 				
 				if (host.jobDetail != null) {
 	 				host.boltOrder.clear();
 					for (int i = 0; i < host.jobDetail.boltCount; i++) {
 	 					host.boltOrder.add(index);
 	 					// Wraps back to bolt 0. For example, tapping bolt 2 of 4 gives the order
 	 					// 2, 3, 0, 1.
 	 					if (index + 1 == host.jobDetail.boltCount) {
 	 						index = 0;
 	 					} else {
 	 						++index;
 	 					}
 	 				}
 					host.updateStep(0);
 	 			} else {
 	 				Log.d("Rad Connect", "onBoltTouched but item is null");
 	 			}
 			}
 			// After boltCount steps of the loop, index is back at the tapped bolt, so the current
 			// bolt is always the one tapped.
 			host.chartHelper.setSelectedBolt(index);
 			host.chartHelper.redraw();
 		}
	}
	
	@Override
	public void onBoltTap(int index) {
		
		if ( host.jobRun != null ) {
			if ( host.jobRun.trqs != null ) {
				int position = -1;
				JobRun.JobTrq jobt = null;
 				// The last result whose step maps to the tapped bolt wins. If there is none, the
 				// list check is cleared and no bolt stays selected.
 				for (int i = 0; i < host.jobRun.trqs.size(); i++) {
					jobt = host.jobRun.trqs.get(i);
					if ( host.boltOrder.get(jobt.step) == index ) {
						position = i;
					}
				}
				if ( position >= 0 ) {
					host.getListView().setItemChecked(position, true);
					host.getListView().setSelection(position);
					host.chartHelper.setSelectedBolt(index);
					host.chartHelper.redraw();
				} else {
					host.getListView().setItemChecked(-1, true);
					host.chartHelper.setSelectedBolt(-1);
					host.chartHelper.redraw();
				}
			}
		}
	}
}
