/*
 * Copies host.jobRun.trqs into the list adapter under host.lock, then checks and scrolls to the
 * last row; with an empty list that position is -1.
 */
package com.rentera.rad.connect;

class ListRefresh implements Runnable {
	
	final JobFragment host;
	
	ListRefresh(JobFragment j) {
		host = j;
	}

	@Override
	public void run() {
		synchronized(host.lock) {
			
			if ( host.trqAdapter != null ) {
				host.trqAdapter.setItems(host.jobRun.trqs);
    			host.trqAdapter.notifyDataSetChanged();
    				
    			host.getListView().setItemChecked(host.jobRun.trqs.size() - 1, true);
    			host.getListView().setSelection(host.jobRun.trqs.size() - 1);
	    	}
			
		}
	}
}
