/*
 * Timer tick handler that asks the tool for its log size and battery state while the fragment is
 * resumed; CommandResponseListener handles both replies.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.MessageType;

class JobPollListener implements ConnectAttemptListener
{
    final JobFragment jobFragment;

    JobPollListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onTick()
    {
        // request log size and battery state while the screen is active
        if(jobFragment.resumed == true)
        {
            jobFragment.socket.sendCommand(MessageType.LogSize_Get);
            jobFragment.socket.sendCommand(MessageType.BatteryStats_Get);
        }
    }
}
