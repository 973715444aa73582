/*
 * Waits on a background thread for a BtPin load started through preferences and tells a
 * BtPinWriteCallback whether it succeeded. waitForConnection resets btPinFlags and the helper's
 * enabled flag, calls loadBtPin, then picks one of two polling loops depending on whether radrt
 * reports a pending setting. Both loops share one 50 s Timeout, stop early on cancellation, and
 * call preferences.waitForConnection between sleeps of defaultDelay and once more at the end. The
 * Boolean reaches the listener through onPostExecute and deliverResult, or as false through
 * onCancelled.
 */
package com.rentera.rad.connect;

import android.os.AsyncTask;

import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

class BtPinWaitTask extends AsyncTask<Void, Boolean, Boolean>
{
    final RADPreferences preferences;
    private final int timeoutMillis;
    BtPinWriteCallback listener;

    BtPinWaitTask(RADPreferences preferences, BtPinWriteCallback listener)
    {
        this.preferences = preferences;
        // One budget for the whole wait: the Timeout is started once, so every pass of either loop
        // counts against the same 50 s.
        timeoutMillis = 50000;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... aVoid)
    {
        return waitForConnection(aVoid);
    }

    protected Boolean waitForConnection(Void... aVoid)
    {
        Boolean answer;
        // With an unknown manufacturer nothing is reset or loaded and success is reported at once.
        if (LinkStatus.isUnknownManufacturer())
            return true;

        preferences.btPinFlags.clear();
        Timeout timeout = new Timeout(timeoutMillis, false);
        timeout.start();
        // Clearing the enabled flag before loading means a true isEnabled seen later was set
        // during this wait; it ends the loop and makes the result false.
        preferences.radrt.setEnabled(false);
        preferences.loadBtPin();

        if (preferences.radrt.hasPendingSetting())
        {
            Boolean connected = false;
            // poll until the helper is no longer busy, fails, loses its devices or the timeout expires
            while(!timeout.isExpired() && !isCancelled() && preferences.radrt.hasPendingSetting() && !preferences.radrt.isEnabled() && preferences.radrt.messageQueue.size() > 0)
            {
                connected = preferences.radrt.hasPendingSetting();

                // Reads the helper state again after the loop test, so a change between the two
                // reads still ends the loop before another wait.
                if (!preferences.radrt.hasPendingSetting() && preferences.radrt.messageQueue.size() == 0 || preferences.radrt.isEnabled())
                {
                    break;
                }

                preferences.waitForConnection();
                try
                {
                    // An interrupt only cuts this sleep short; cancellation is picked up by
                    // isCancelled in the loop test.
                    Thread.sleep(preferences.defaultDelay);
                }
                catch (InterruptedException ignored) {}
            }
            // success only if the helper finished without a failure
            connected = preferences.radrt.hasPendingSetting();
            // Example: a setting that cleared while enabled stayed false gives true; stopping on
            // timeout or on an empty queue with the setting still pending gives false.
            answer = !connected && !preferences.radrt.isEnabled();
            preferences.waitForConnection();
        }
        else
        {
            // Without a pending setting, the loop only holds the task until the pin is set, the
            // queue is empty, the timeout expires or the task is cancelled; this branch answers
            // false whatever ends it.
            while(!timeout.isExpired() && !isCancelled())
            {
                Boolean loading = preferences.isBtPinSet();

                 if (preferences.radrt.messageQueue.size() == 0)
                    loading = false;

                if (preferences.isBtPinSet() || preferences.radrt.messageQueue.size() == 0)
                {
                    break;
                }

                preferences.waitForConnection();

                try
                {
                    Thread.sleep(preferences.defaultDelay);
                }
                catch (InterruptedException ignored) { }
            }

            preferences.waitForConnection();
            answer = false;
        }
        return answer;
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
        // AsyncTask calls this instead of onPostExecute after cancel, so the listener still gets
        // one call, with false.
        listener.onResult(false);
    }

    protected void deliverResult(Boolean flag)
    {
        super.onPostExecute(flag);
        // deliver result to user
        listener.onResult(flag);
    }
}
