/*
 * Makes sure the device's Bluetooth PIN is known and then saves it, working on an AsyncTask
 * background thread. If preferences already report a PIN, runInBackground goes straight to
 * saveBtPin. Otherwise waitForBtPin queues a BTPin_Get request, unless the BT_PIN flag is already
 * recorded. It then polls every 10 ms until the PIN is set, no messages are pending, the timeout
 * expires or the task is cancelled. The outcome reaches callback on the UI thread, and a cancelled
 * task reports false. Both preferences and callback must be assigned before execute, because no
 * constructor sets them.
 */
package com.rentera.rad.connect;

import android.os.AsyncTask;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

import java.util.EnumSet;

class BtPinSyncTask extends AsyncTask<Void, Void, Boolean> {

    RADPreferences preferences;
    BtPinSyncCallback callback;

    private void requestBtPin() {

        EnumSet<PairingMode> data;

        synchronized (preferences.btPinLock) {
            data = preferences.btPinFlags;
        }
        if (Boolean.valueOf(!data.contains(PairingMode.BT_PIN)).booleanValue()) {
            preferences.radrt.messageQueue.enqueueWithPriority(MessageType.BTPin_Get, false, 0);
        }
    }

    private Boolean waitForBtPin() {
        Timeout timeout = new Timeout(60000, false);
        timeout.start();

        // With an unknown manufacturer, no request is sent and the method returns true, so
        // saveBtPin still runs.
        if (!LinkStatus.isUnknownManufacturer()) {
            requestBtPin();

            while ((!timeout.isExpired()) && (!isCancelled())) {
                // The PIN is checked first; the wait ends once nothing is queued or in flight.
                if (preferences.isBtPinSet()) {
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
            return preferences.isBtPinSet();
        }

        return true;
    }

    protected Boolean runInBackground(Void... v) {
        Boolean result;

        if (preferences.isBtPinSet()) {
            result = true;
        } else {
            result = waitForBtPin();

        }

        if (result) {
            preferences.saveBtPin();
        }
        return result;
    }

    protected void deliverResult (Boolean result) {
        // AsyncTask's base onPostExecute does nothing, so the callback is the only effect here.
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
        // AsyncTask calls this instead of onPostExecute for a cancelled task, so callback still
        // gets an answer: false.
        callback.onResult(false);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }
}
