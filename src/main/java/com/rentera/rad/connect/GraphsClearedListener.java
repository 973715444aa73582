/*
 * Passes a device erase event to the UI thread as a ClearGraphRunnable. It does nothing when the
 * fragment is no longer attached to an activity.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.EraseListener;

class GraphsClearedListener implements EraseListener {
    final com.rentera.rad.connect.TorqueGraphsFragment fragment;
    
    GraphsClearedListener(com.rentera.rad.connect.TorqueGraphsFragment f) {
        fragment=f;
    }

    @Override
    public void onErase() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ClearGraphRunnable(this));
        }
    }
}
