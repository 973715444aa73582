/*
 * Runs when device discovery finishes: it clears the scanning flag, then posts the UI update to
 * the UI thread, but only if the fragment still has an activity.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ReadyListener;

class ScanFinishedCallback implements ReadyListener{
    final ConnectFragment fragment;

    ScanFinishedCallback(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    public void onReady() {
        fragment.scanning = false;
        if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new ScanFinishedRunnable(this));
    }
}
