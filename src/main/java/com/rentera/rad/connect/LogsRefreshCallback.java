package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogListListener;

import java.util.ArrayList;

/**
 * Only shows a toast; the received list is not used.
 */
class LogsRefreshCallback implements LogListListener
{
    final ConnectFragment fragment;

    LogsRefreshCallback( ConnectFragment fragment )
    {
        this.fragment = fragment;
    }
    @Override
    public void onLogListReceived( ArrayList list )
    {
        fragment.showToast( "Refreshing logs.." );
    }
}
