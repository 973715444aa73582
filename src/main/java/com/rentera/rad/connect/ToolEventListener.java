/*
 * Logs-cleared callback that posts a NoopRunnable to the UI thread when the fragment still has an
 * activity; without one, the event is dropped.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogsClearedListener;

class ToolEventListener implements LogsClearedListener
{
    final JobFragment jobFragment;

    ToolEventListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onLogsCleared()
    {
        if (jobFragment.getActivity() != null)
        {
            jobFragment.getActivity().runOnUiThread(new NoopRunnable(this));
        }
    }
}
