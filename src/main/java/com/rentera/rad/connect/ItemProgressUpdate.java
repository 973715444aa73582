/*
 * Moves the chart selection to the bolt of the given step. While the job runs, it shows a waiting
 * message and a one-based count, so step index 2 of 8 bolts reads "3 of 8".
 */
package com.rentera.rad.connect;

class ItemProgressUpdate implements Runnable {
	final int index;
	final JobFragment host;
	
	ItemProgressUpdate(JobFragment j, int i) {
		host = j;
		index = i;
	}
	 
  	public void run() {
  		
  		if ( host.socket != null ) {
  			if ( host.jobDetail != null ) {
  				// index is a position in boltOrder, not a bolt number; boltOrder maps it to the
  				// bolt the chart selects.
  				host.chartHelper.setSelectedBolt(host.boltOrder.get(index));
  				host.chartHelper.redraw();
  				if ( host.jobRunning ) {
  					Integer step = Integer.valueOf(index + 1);
  					host.showMessage(host.getResources().getText(R.string.waitingForBolt).toString() + step.toString());
  				    String filler = String.format("%s of %s", step, host.jobDetail.boltCount);
  				    host.setBoltsText(filler);
  				}
  			}
  		}
  	}
}
