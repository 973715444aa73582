/*
 * Makes sure the device's date and time have been read before saveDateTime runs, working on an
 * AsyncTask background thread. If preferences already report the time set, saving happens at once.
 * Otherwise Time_Get is queued, unless the TIME flag is recorded, and the task polls every 10 ms
 * until the time is set. Polling goes on while the timeout is running and the task is not
 * cancelled, or while messages remain queued. If the loop ends without the time, the task returns
 * false. callback gets the result on the UI thread, or false if the task is cancelled.
 */
package com.rentera.rad.connect;

import android.os.AsyncTask;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

import java.util.EnumSet;

class TimeSyncTask extends AsyncTask<Void, Void, Boolean> {

    RADPreferences preferences;
    TimeSyncCallback callback;

    private void requestTimeSync() {

        EnumSet<TimeFlag> data;

        synchronized (preferences.timeLock) {
            data = preferences.timeFlags;
        }
        if (Boolean.valueOf(!data.contains(TimeFlag.TIME)).booleanValue()) {
            preferences.radrt.messageQueue.enqueueWithPriority(MessageType.Time_Get, false, 0);
        }
    }

    private Boolean waitForConnection() {
        Timeout timeout = new Timeout(60000, false);
        timeout.start();

        if (!LinkStatus.isUnknownManufacturer()) {
            requestTimeSync();

            // keeps waiting past the timeout while requests are still pending
            while (((!timeout.isExpired()) && (!isCancelled()))
                    || (preferences.radrt.messageQueue.size() > 0)) {
                if (preferences.isTimeSet()) {
                    return true;
                }

                preferences.waitForConnection();

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }

            preferences.waitForConnection();
            return false;
        }

        return true;
    }

    protected Boolean runInBackground(Void... v){
        Boolean result;

        if (preferences.isTimeSet()) {
            result = true;
        } else {
            result = waitForConnection();
        }

        if (result) {
            preferences.saveDateTime();
        }
        return result;
    }

    protected void deliverResult (Boolean result) {
        super.onPostExecute(result);
        callback.onResult(result);
    }

    @Override
    protected Boolean doInBackground(Void... paramVarArgs) {
        return runInBackground(paramVarArgs);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        callback.onResult(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }
}
