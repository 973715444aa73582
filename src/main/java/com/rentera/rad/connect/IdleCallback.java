/*
 * Logs-downloaded listener registered by addLogsListeners; it holds the fragment, but its callback
 * body has no statements.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

class IdleCallback implements LogsDownloadedListener
{
    final StoredJobsFragment fragment;

    IdleCallback( StoredJobsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onLogsDownloaded()
    {

    }
}
