package com.rentera.rad.connect;

import android.view.View;

class SecondButtonClickListener implements  View.OnClickListener{

    final StoredLogsFragment fragment;


    SecondButtonClickListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The second button offers the export options.
        fragment.showExportOptions();
    }
}
