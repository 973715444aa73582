package com.rentera.rad.connect;

class JobInfoRefresh implements Runnable { 
	
	final JobFragment host;
	
	JobInfoRefresh(JobFragment j ) {
		host = j;
	}
	
    public void run() {
    	host.setJobName(host.jobDetail.name);
    	host.jobInfoView.setText(host.jobDetail.getSummary());
		
		// Layout and count are set before reset. boltOrder must not be empty, or get(0) throws.
		host.boltView.setBoltLayout(host.boltLayout);
		host.boltView.setBoltCount(host.jobDetail.boltCount);
		host.boltView.reset();
		host.boltView.setCurrentBolt(host.boltOrder.get(0));
		host.boltView.refresh();
		
        String filler = String.format("%s", host.jobDetail.boltCount);
        host.setProgressText(filler);
    }
}
