/*
 * Makes sure the device's mode settings have been read before the boolean preferences are saved,
 * working on an AsyncTask background thread. If preferences already report the mode set,
 * runInBackground goes straight to saveBooleanPrefs. Otherwise waitForMode queues Mode_Get, unless
 * the MODE flag is already recorded, and polls every 10 ms. Polling stops when the mode is set, no
 * messages are pending, the timeout expires or the task is cancelled. The result goes to callback
 * on the UI thread, or false if the task is cancelled. preferences and callback must be set before
 * execute.
 */
package com.rentera.rad.connect;

import android.os.AsyncTask;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

import java.util.EnumSet;

class ModeSyncTask extends AsyncTask<Void, Void, Boolean> {

    RADPreferences preferences;
    ModeSyncCallback callback;

    private void requestMode() {

        EnumSet<ModeFlag> data;

        synchronized (preferences.modeLock) {
            data = preferences.modeFlags;
        }
        // PropertyResponseListener adds MODE for any of six Get replies, so Mode_Get is skipped
        // once any of them has answered.
        if (Boolean.valueOf(!data.contains(ModeFlag.MODE)).booleanValue()) {
            preferences.radrt.messageQueue.enqueueWithPriority(MessageType.Mode_Get, false, 0);
        }
    }

    private Boolean waitForMode() {
        Timeout timeout = new Timeout(60000, false);
        timeout.start();

        if (!LinkStatus.isUnknownManufacturer()) {
            requestMode();

            while ((!timeout.isExpired()) && (!isCancelled())) {
                // The mode is checked before the link. Once nothing is queued or in flight
                // without the mode, the loop ends.
                if (preferences.isModeSet()) {
                    return true;
                }

                if (!preferences.radrt.hasPendingMessages()) {
                    break;
                }

                preferences.waitForConnection();

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }

            preferences.waitForConnection();
            // A reply that arrived as the wait ended still counts.
            return preferences.isModeSet();
        }

        return true;
    }

    protected Boolean runInBackground(Void... v){
        Boolean result;

        if (preferences.isModeSet()) {
            result = true;
        } else {
            result = waitForMode();
        }

        if (result) {
            preferences.saveBooleanPrefs();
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
