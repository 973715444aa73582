/*
 * Refreshes the job name, summary and chart from host.jobDetail, then selects the bolt of step 0
 * after the chart reset. jobDetail and boltOrder.get(0) are read without checks, so both must be
 * set before this runs.
 */
package com.rentera.rad.connect;

class JobInfoRefresh implements Runnable { 
	
	final JobFragment host;
	
	JobInfoRefresh(JobFragment j ) {
		host = j;
	}
	
    public void run() {
    	host.setJobName(host.jobDetail.name);
    	host.descriptionText.setText(host.jobDetail.getSummary());
		
		host.chartHelper.setDrawingType(host.patternType);
		host.chartHelper.setBoltCount(host.jobDetail.boltCount);
		host.chartHelper.reset();
		host.chartHelper.setSelectedBolt(host.boltOrder.get(0));
		host.chartHelper.redraw();
		
        String filler = String.format("%s", host.jobDetail.boltCount);
        host.setBoltsText(filler);
    }
}
