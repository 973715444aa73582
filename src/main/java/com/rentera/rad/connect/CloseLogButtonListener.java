/*
 * Click handler that asks StoredLogsFragment to close its log file; the clicked view is not used.
 */
package com.rentera.rad.connect;

import android.view.View;

class CloseLogButtonListener implements  View.OnClickListener{
    final StoredLogsFragment fragment;


    CloseLogButtonListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The first button closes the selected log.
        fragment.closeLogFile();
    }
}
