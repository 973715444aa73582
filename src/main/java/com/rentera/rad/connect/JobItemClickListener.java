/*
 * Maps a tapped row of the torque list to its bolt: the row's JobTrq holds a step, and boltOrder
 * turns that step into the bolt the chart selects and redraws. A row with no item changes nothing.
 */
package com.rentera.rad.connect;

import android.view.View;
import android.widget.AdapterView;

import com.rentera.rad.job.JobRun;

class JobItemClickListener implements AdapterView.OnItemClickListener {
	
	final JobFragment host;
	
	JobItemClickListener(JobFragment j) {
		host = j;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Select the bolt of the tapped torque result.
		JobRun.JobTrq t = (JobRun.JobTrq) host.trqAdapter.getItem(position);
		if ( t != null ) {
    		host.chartHelper.setSelectedBolt(host.boltOrder.get(t.step));
    		host.chartHelper.redraw();
    	}
	}	
}
