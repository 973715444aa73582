/*
 * Refresh timer tick after a close request: it counts the poll, shows it, and asks the device for
 * its log size, which ToolResponseHandler checks.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;

class LogSizePollCallback implements ConnectAttemptListener{
    final StoredLogsFragment fragment;

    LogSizePollCallback(StoredLogsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onTick() {

        fragment.pollCount++;
        String message = "polling the log file size: " + fragment.pollCount;
        fragment.showStatus(message);
        fragment.requestLogSize();
        // The request is still sent on the last tick; with a limit of 10, the tenth tick sends it
        // and then stops the timer and hides progress.
        if (fragment.pollCount >= fragment.maxPollsUntilFail) {
            fragment.stopRefreshTimer();
            fragment.hideProgress();
            message = "reached maximum polling: " + fragment.pollCount;
            fragment.showStatus(message);
        }
    }
}
