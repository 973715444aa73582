/*
 * Opens an input dialog, prefilled with the selected log's description, whose save button is
 * handled by EditDescriptionSaveListener.
 */
package com.rentera.rad.connect;

import android.text.InputType;
import android.view.View;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.rad.utils.utils.DialogUtils;

class EditDescriptionClickListener implements  View.OnClickListener {

    final StoredLogsFragment fragment;

    EditDescriptionClickListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An id of -1 means no log is selected, so no dialog is shown.
        if(fragment.selectedLogId == -1)
            return;
        // The text is read from the database each time, not from the label on screen.
        String descriptionValue = BoltLogCollection.loadById(fragment.getActivity(), fragment.selectedLogId).getDescription();
        // Prefilled with the selected log's stored description, and the flags allow autocorrect
        // and multiple lines.
        DialogUtils.createInputDialog(fragment.getActivity(), "Edit Log Description", descriptionValue, InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, new EditDescriptionSaveListener(this) ).show();
    }
}
