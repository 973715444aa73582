/*
 * Clears the recorded time flags, disables radrt and reloads the date and time on an AsyncTask
 * background thread. It then polls every defaultDelay milliseconds, within a 60000 timeout, while
 * the resulting link traffic runs. With a pending setting, it waits until the setting is done, the
 * queue empties, radrt is enabled or time runs out. It then returns true only when no setting is
 * pending and radrt stayed disabled. Without a pending setting, it waits for the time to be set or
 * the queue to empty, and returns false. An unknown manufacturer skips the link and returns true;
 * callback gets the result, or false on cancel.
 */
package com.rentera.rad.connect;

import android.os.AsyncTask;

import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

class TimeWaitTask extends AsyncTask<Void, Void, Boolean> {

    final RADPreferences preferences;
    private final int timeoutMillis = 60000;
    TimeCallback callback;

    TimeWaitTask(RADPreferences prefs,  TimeCallback cb) {
        preferences = prefs;
        callback = cb;
    }

    protected Boolean checkConnection(Void... paramVarArgs){
        Boolean result = false;
        // Unlike in ModeWaitTask, the flags are cleared before the manufacturer check, so they are
        // emptied even when no link work follows.
        preferences.timeFlags.clear();

        if (!LinkStatus.isUnknownManufacturer()) {

            Timeout timeout = new Timeout(timeoutMillis, false);
            timeout.start();

            preferences.radrt.setEnabled(false);
            preferences.loadDateTime();

            if (preferences.radrt.hasPendingSetting()) {
                while ((!timeout.isExpired()) && (!isCancelled())
                        && preferences.radrt.hasPendingSetting()
                        && (!preferences.radrt.isEnabled())) {
                    if (preferences.radrt.messageQueue.size() <= 0) {
                        break;
                    }

                    // Operator precedence groups this as (no pending setting and an empty queue)
                    // or enabled.
                    if ((!preferences.radrt.hasPendingSetting())
                            && (preferences.radrt.messageQueue.size() == 0)
                            || (preferences.radrt.isEnabled())) {
                        break;
                    }

                    preferences.waitForConnection();

                    try {
                        Thread.sleep(preferences.defaultDelay);
                    } catch (InterruptedException e){
                    }
                }

                if (!preferences.radrt.hasPendingSetting()) {
                    // True only if radrt is still disabled once no setting is pending.
                    result = !preferences.radrt.isEnabled();
                }

                preferences.waitForConnection();
            }
            else {
                while ((!timeout.isExpired()) && (!isCancelled())) {

                        if ((preferences.isTimeSet()) || (preferences.radrt.messageQueue.size() == 0)){
                            break;
                        }

                        preferences.waitForConnection();

                        try {
                            Thread.sleep(preferences.defaultDelay);
                        } catch (InterruptedException e){
                        }
                }
                preferences.waitForConnection();
            }
        } else {
            result = true;
        }
        return result;
    }

    protected void deliverResult (Boolean result) {
        super.onPostExecute(result);
        callback.onResult(result);
    }

    @Override
    protected Boolean doInBackground(Void... paramVarArgs) {
        return checkConnection(paramVarArgs);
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
