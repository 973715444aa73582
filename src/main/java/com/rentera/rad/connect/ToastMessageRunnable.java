/*
 * Shows the stored message as a short toast, but only when the fragment's resumed flag is set at
 * the moment the runnable runs.
 */
package com.rentera.rad.connect;

import android.widget.Toast;

/**
 * Shows a short toast, only while the tab is shown.
 */
class ToastMessageRunnable implements Runnable {
    final DeviceSettingsFragment fragment;
    final String message;

    ToastMessageRunnable(DeviceSettingsFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // The flag is read at run time, so a toast posted earlier is dropped if the fragment is no
        // longer resumed.
        if (fragment.resumed)
            Toast.makeText(fragment.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
