/*
 * Shows one torque result: marks the bolt of its step as passed or failed with its torque on the
 * chart, highlights the bolt of the next step, and redraws. It sets the finish button text once
 * the host has all torques, then shows the value and units.
 */
package com.rentera.rad.connect;

import com.rentera.rad.drawing.TestResult;
import com.rentera.rad.job.JobRun;

class TorqueResultUpdate implements Runnable {
	
	final JobRun.JobTrq torque;
	final JobFragment host;
	
	TorqueResultUpdate(JobFragment j, JobRun.JobTrq t) {
		host = j;
		torque = t;
	}

	@Override
	public void run() {
		
		TestResult passFail = torque.pass ? TestResult.Passed : TestResult.Failed;
					
  		host.chartHelper.setBoltResult(host.boltOrder.get(torque.step), passFail, torque.torque);
  		// The test looks at boltOrder's contents: for an 8-bolt order holding 0 to 7, step 7 gives
  		// 8, which is absent, so nothing is highlighted after the last step.
  		if ( host.boltOrder.contains(torque.step + 1) ) {
  			host.chartHelper.highlightBolt(host.boltOrder.get(torque.step + 1));
  		}
  			
  		host.chartHelper.redraw();
  		if ( host.hasAllTorques() ) {
  			host.finishButton.setText("Finish");
  		}
  		String t;
  		// Passed and failed results show the same text; for example, torque 45.0 with units Nm
  		// gives "45.0 Nm".
  		if ( torque.pass ) {
  			t = torque.torque  + " " + torque.units;
  			host.setTorqueText(t);
  		} else {
  			t = torque.torque  + " " + torque.units;
  			host.setTorqueText(t);				
  		}
	}
}
