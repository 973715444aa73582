/*
 * Saves the text from a description input dialog: it shows the text on screen, stores it for the
 * fragment's selected log, and reports the update.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.rentera.rad.database.database.BoltLogCollection;

class LogDescriptionSaveListener implements DialogInterface.OnClickListener {

    final StoredLogsFragment fragment;

    LogDescriptionSaveListener(StoredLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert = (AlertDialog) dialog;
        // The input field is looked up by view id 1, so the dialog must give its EditText that id.
        EditText editView = (EditText) alert.findViewById(1);
        String description = editView.getText().toString();
        fragment.showMessageOnUi(description);
        // Saved under selectedLogId as it is when the button is pressed.
        BoltLogCollection.setDescription(fragment.getActivity().getApplicationContext(), fragment.selectedLogId, description);
        fragment.showStatus("Log file description is updated.");
    }
}
