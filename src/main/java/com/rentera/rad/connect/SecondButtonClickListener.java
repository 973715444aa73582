package com.rentera.rad.connect;

import android.view.View;

class SecondButtonClickListener implements  View.OnClickListener{

    final ConnectFragment fragment;


    SecondButtonClickListener(ConnectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The second button offers the export options.
        fragment.showExportOptions();
    }
}
