/*
 * Passes spinner selections on to the stored-logs fragment as tool changes.
 */
package com.rentera.rad.connect;

import android.view.View;
import android.widget.AdapterView;

class ToolSelectionListener implements AdapterView.OnItemSelectedListener{

    final StoredLogsFragment fragment;

    ToolSelectionListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Passes the adapter position, not the row id.
        fragment.selectTool(position);
    }

    /**
     * Clearing the selection leaves the current tool as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
