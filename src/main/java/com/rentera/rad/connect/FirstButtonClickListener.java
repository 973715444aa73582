package com.rentera.rad.connect;

import android.view.View;

class FirstButtonClickListener implements  View.OnClickListener{
    final ConnectFragment fragment;


    FirstButtonClickListener(ConnectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The first button closes the selected log.
        fragment.closeLogFile();
    }
}
