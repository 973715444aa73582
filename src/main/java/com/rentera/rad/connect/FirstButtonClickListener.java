package com.rentera.rad.connect;

import android.view.View;

class FirstButtonClickListener implements  View.OnClickListener{
    final StoredLogsFragment fragment;


    FirstButtonClickListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The first button closes the selected log.
        fragment.closeLogFile();
    }
}
