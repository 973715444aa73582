package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogListListener;
import com.rentera.radrt.smartsocket.tool.RADLog;

import java.util.ArrayList;

class LogEntriesListener implements LogListListener
{
    final JobFragment jobFragment;

    LogEntriesListener(JobFragment j)
    {
        jobFragment = j;
    }



    /**
     * While a job runs, each entry becomes a reading via addReading; otherwise it is only appended
     * to the log as reading, a space, and the unit.
     */
    @Override
    public void onLogListReceived(ArrayList logs)
    {
        // check whether a job is running
        if (jobFragment.jobRunning)
        {
            // member method to write to log
            for (RADLog aLog : (ArrayList<RADLog>) logs)
            {
                jobFragment.onTorqueReceived(aLog.reading,aLog.unit.toString());
            }
        }
        else
        {
            // member method to write to log
            for (RADLog aLog : (ArrayList<RADLog>) logs)
            {
                jobFragment.setStatus(aLog.reading + " " + aLog.unit.toString());
            }
        }
    }
}
