/*
 * Sets the stored-logs status line to "<device name>> <text>" on the UI thread.
 */
package com.rentera.rad.connect;

class StatusTextRunnable implements  Runnable{
    final StoredLogsFragment fragment;
    final String text;

    StatusTextRunnable(StoredLogsFragment fragment, String text){
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        // Skipped when the fragment is not active.
        if(fragment.isActive)
            fragment.statusText.setText(fragment.getDeviceName() + "> " + text);
    }
}
