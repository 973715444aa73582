/*
 * Shows a help dialog that explains the fields of a record line in the stored torque list.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class RecordFormatHelpRunnable implements Runnable{
    final StoredLogsFragment fragment;

    RecordFormatHelpRunnable(StoredLogsFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void run() {
        // The text lists the seven fields in order: record number, date, time, torque, unit, pass
        // or fail, and duration.
        String helpText = "Each record has 7 items separated by a space:" + "\n";
        helpText += "1- Log/record number" + "\n";
        helpText += "2- Date: \"year/month/day\"" + "\n";
        helpText += "3- Time: \"hour:minute AM/PM\"" + "\n";
        helpText += "4- Actual Torque" + "\n";
        helpText += "5- Units of Torque" + "\n";
        helpText += "6- PASS/FAIL (for Target mode)" + "\n";
        helpText += "7- Pull duration (seconds)";
        AlertDialog.Builder messageBox = new AlertDialog.Builder(fragment.getActivity());
        messageBox.setTitle(fragment.getString(R.string.message_my_app_title));
        messageBox.setIcon(R.drawable.ic_launcher);
        messageBox.setMessage(helpText);
        // OK only closes the dialog, because its listener does nothing.
        messageBox.setPositiveButton("OK", new HelpDismissListener(this));
        messageBox.show();
    }

}
