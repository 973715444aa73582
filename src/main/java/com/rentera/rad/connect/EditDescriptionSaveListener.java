/*
 * Saves the text typed in the edit-description dialog: it updates the label on screen, writes the
 * text to the database for the selected log, and reports it in the status line.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.rentera.rad.database.database.BoltLogCollection;

class EditDescriptionSaveListener implements  DialogInterface.OnClickListener {

    final EditDescriptionClickListener parent;

    EditDescriptionSaveListener(EditDescriptionClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert = (AlertDialog)dialog;
        // The input field is found by view id 1, so the dialog must give its EditText that id.
        EditText editView = (EditText)alert.findViewById(1);
        String description = editView.getText().toString();
        parent.fragment.showMessageOnUi(description);
        // Saved under the fragment's current selectedLogId, read when the button is pressed.
        BoltLogCollection.setDescription(parent.fragment.getActivity().getApplicationContext(), parent.fragment.selectedLogId, description);
        parent.fragment.showStatus("Log file description is updated.");
    }
}
