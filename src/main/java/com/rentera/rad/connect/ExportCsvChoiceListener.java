/*
 * Maps the choice made in the CSV export dialog to a LogRange and asks the stored-logs fragment to
 * email that range as CSV.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class ExportCsvChoiceListener implements  DialogInterface.OnClickListener{
    final StoredLogsFragment fragment;

    ExportCsvChoiceListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Indexes 1, 2 and 3 give ONE, TOOLS and ALL; any other index, including 0, does nothing.
        switch (i){
            case 1:
               fragment.emailCsvLog(LogRange.ONE);
                break;
            case 2:
               fragment.emailCsvLog(LogRange.TOOLS);
                break;
            case 3:
               fragment.emailCsvLog(LogRange.ALL);
                break;
        }
    }
}
