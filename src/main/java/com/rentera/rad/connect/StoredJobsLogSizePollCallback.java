/*
 * Tick handler for the log size timer: each tick increments the count, shows it and sends one log
 * size request.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;

class StoredJobsLogSizePollCallback implements ConnectAttemptListener
{
    final StoredJobsFragment fragment;

    StoredJobsLogSizePollCallback( StoredJobsFragment fragment )
    {
        this.fragment = fragment;
    }
    @Override
    public void onTick()
    {
        fragment.pollCount++;
        String message = "polling the log file size: " + fragment.pollCount;

        fragment.showStatusText(message);

        fragment.requestLogSize();
        // The request is sent before the limit check, so with maxPollCount 15 the fifteenth tick
        // sends the last request, then stops polling and reports "reached maximum polling: 15".
        if(fragment.pollCount >= fragment.maxPollCount)
        {
            // Give up after the maximum number of polls
            fragment.stopLogSizePolling(); 
            fragment.clearUi();
            String text = "reached maximum polling: " + fragment.pollCount;
        	fragment.showStatusText(text);
        }
    }
}
