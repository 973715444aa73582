package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.events.PollListener;
import com.rentera.radrt.smartsocket.tool.MessageType;

class JobPollListener implements PollListener
{
    final JobFragment jobFragment;

    JobPollListener(JobFragment j)
    {
        jobFragment = j;
    }



    /**
     * Skipped once the fragment is inactive, so polls after teardown send nothing to the tool.
     */
    @Override
    public void onPoll()
    {
        // request log size and battery state while the screen is active
        if(jobFragment.isActive == true)
        {
            jobFragment.toolComms.send(MessageType.LogSize_Get);
            jobFragment.toolComms.send(MessageType.BatteryStats_Get);
        }
    }
}
