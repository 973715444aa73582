/*
 * Logs-downloaded callback bound to a JobFragment whose onLogsDownloaded does nothing, so the
 * notice is ignored.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

class EmptyEventListener implements LogsDownloadedListener
{
    final JobFragment jobFragment;

    EmptyEventListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onLogsDownloaded()
    {
    }
}
