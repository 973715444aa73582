/*
 * Hides the stored-logs progress bar as a UI-thread task.
 */
package com.rentera.rad.connect;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final StoredLogsFragment fragment;

    HideProgressRunnable(StoredLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressBar.setVisibility(View.GONE);

    }
}
