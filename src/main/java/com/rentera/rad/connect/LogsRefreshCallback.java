/*
 * Log list listener registered by addLogsListeners; it answers each received list with a
 * "Refreshing logs.." toast, ignores the list contents, and the toast appears only while the
 * fragment is active.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogListListener;

import java.util.ArrayList;

class LogsRefreshCallback implements LogListListener
{
    final StoredJobsFragment fragment;

    LogsRefreshCallback( StoredJobsFragment fragment )
    {
        this.fragment = fragment;
    }
    @Override
    public void onLogListReceived( ArrayList list )
    {
        fragment.showToast( "Refreshing logs.." );
    }
}
