package com.rentera.rad.connect;

import android.view.View;

class HideViewRunnable implements Runnable {
    final StoredLogsFragment fragment;

    HideViewRunnable(StoredLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // GONE also frees the layout space. Must run on the UI thread.
        fragment.progressBar.setVisibility(View.GONE);

    }
}
