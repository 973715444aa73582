/*
 * Click handler that asks StoredLogsFragment to show its export options; the clicked view is not
 * used.
 */
package com.rentera.rad.connect;

import android.view.View;

class ExportButtonListener implements  View.OnClickListener{

    final StoredLogsFragment fragment;


    ExportButtonListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The second button offers the export options.
        fragment.showExportOptions();
    }
}
