/*
 * Passes the serial number from a tool reply to the stored-logs fragment on the UI thread, so that
 * the fragment can restore its tool and log selection.
 */
package com.rentera.rad.connect;

import android.content.Context;

class SerialNumberRunnable implements Runnable {
    final ToolResponseHandler listener;
    final Object serialNumber;
    final Context appContext;

    SerialNumberRunnable(ToolResponseHandler listener, Object serialNumber, Context appContext) {
        this.listener = listener;
        this.serialNumber = serialNumber;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        // A serial number is cast to String and shown as "Receiving" in the status line first; a
        // null serial number still restores the selection, but with null.
        if (this.serialNumber != null) {
            listener.fragment.statusText.setText(listener.fragment.getDeviceName() + "> Receiving tool serial number");
            listener.fragment.restoreSelection(appContext, (String) this.serialNumber);

        } else {
            listener.fragment.restoreSelection(appContext, null);
        }
    }
    }
