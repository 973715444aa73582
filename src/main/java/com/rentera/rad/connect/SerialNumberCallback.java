/*
 * Value listener that treats a serial number reply as proof that the device is connected. It stops
 * log size polling and reports the connection in both the status view and a toast. Replies of any
 * other message type cause no action.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

class SerialNumberCallback implements ResponseListener
{
    final StoredJobsFragment fragment;

    SerialNumberCallback( StoredJobsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse( MessageType type, boolean success, Object data )
    {
        fragment.getActivity().getApplicationContext();
        if( type == MessageType.SerialNum_Get )
        {
            // The success flag plays no part here; a non-null payload while the tab is active is
            // enough.
            if(fragment.active && data != null )
            {
                // in this case data will be a string
                fragment.stopLogSizePolling();
                String text = fragment.getString(R.string.message_device_is_connected);
                fragment.showStatusText(text);
                fragment.showToast(text);
            }
        }

        if( type == MessageType.SerialNum_Get &&
                success )
        {
        }

    }
}
