package com.rentera.rad.connect;

import android.view.View;

class FirstButtonClickListener implements  View.OnClickListener{
    final ConnectFragment fragment;


    FirstButtonClickListener(ConnectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // All start logic lives in the fragment's startAction.
        fragment.closeLogFile();
    }
}
