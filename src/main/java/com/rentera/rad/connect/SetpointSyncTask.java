/*
 * Makes sure setpoint values are present and saved, then reports the outcome to a FlagListener.
 * runInBackground skips any wait when isSetpointsSet is already true; otherwise awaitValues queues
 * one request per SetpointTarget flag still missing and polls for up to 60 s. A true result from
 * either path is followed by saveSetpoints, and the Boolean goes to the listener through
 * onPostExecute, or false through onCancelled. The preferences and listener fields are assigned
 * from outside the class and must be set before execute.
 */
package com.rentera.rad.connect;

import android.os.AsyncTask;

import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;
import com.rentera.radrt.smartsocket.tool.MessageType;

import java.util.EnumSet;

class SetpointSyncTask extends AsyncTask<Void, Boolean, Boolean>
{
    RADPreferences preferences;
    FlagListener listener;

    @Override
    protected Boolean doInBackground(Void... aVoid)
    {
        return runInBackground(aVoid);
    }

    protected Boolean runInBackground(Void... aVoid)
    {
        boolean preferencesLoaded = preferences.isSetpointsSet();
        // Short-circuit: awaitValues, and with it every request, runs only when the values are not
        // already set.
        boolean success = preferencesLoaded || awaitValues();
        if (success)
            preferences.saveSetpoints();
        return success;
    }

    @Override
    protected void onPostExecute(Boolean flag)
    {
        deliverResult(flag);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        listener.onFlagChanged(false);
    }

    protected void deliverResult(Boolean flag)
    {
        super.onPostExecute(flag);
        // deliver result to user
        listener.onFlagChanged(flag);
    }

    /**
     * Requests the values that have not been received yet.
     */
    private void requestMissingValues()
    {
        EnumSet<SetpointTarget> localState;
        // The lock covers only fetching the set reference; the contains checks below read that
        // same shared set.
        synchronized (preferences.unitsLock)
        {
            localState = preferences.toleranceFlags;
        }

        // Each absent flag queues its own request. Example: with only TOLERANCE present,
        // requestSetPoint(-1) and a SelectedSetpoint_Get go out, and no Tolerance_Get.
        if (!localState.contains(SetpointTarget.TOLERANCE))
            preferences.radrt.messageQueue.enqueueWithPriority(MessageType.Tolerance_Get,false,0);
        if(!localState.contains(SetpointTarget.SETPOINTS))
            preferences.radrt.requestSetPoint(-1);
        if(!localState.contains(SetpointTarget.SETPOINT_IDX))
            preferences.radrt.messageQueue.enqueueWithPriority(MessageType.SelectedSetpoint_Get,false,0);
    }

    private Boolean awaitValues()
    {
        int timeoutMillis = 60000;
        Timeout timeout = new Timeout(timeoutMillis, false);
        timeout.start();
        // Unknown manufacturer: no requests are sent and the result is true.
        if (!LinkStatus.isUnknownManufacturer())
        {
            requestMissingValues();
            // Nothing queued or in flight ends the wait at once. At 10 ms per pass, 60 s allows
            // about 6000 polls.
            while (!timeout.isExpired() && !isCancelled() && preferences.radrt.hasPendingMessages())
            {
                // Returns as soon as the values are complete, skipping the trailing
                // waitForConnection.
                if (preferences.isSetpointsSet())
                    return true;

                preferences.waitForConnection();

                try {Thread.sleep(10);} catch (InterruptedException ignored) {};
            }
            preferences.waitForConnection();
            // A reply that arrived as the wait ended still counts.
            return preferences.isSetpointsSet();
        }
        else
            return true;
    }
}
