package com.rentera.rad.utils.utils;

import android.content.DialogInterface;

class AddableItemDialogListener implements DialogInterface.OnClickListener {
    final AddableListPreference preference;

    AddableItemDialogListener(AddableListPreference preference) {
        this.preference = preference;
    }

    public void onClick(DialogInterface dialog, int id) {
        String value = preference.editText.getText().toString();
        try {
            // Round-trips through int to normalise the text, e.g. "007" becomes "7". Non-numeric
            // or out-of-range text throws and the list is left unchanged.
            value = Integer.valueOf(Integer.parseInt(value)).toString();
            // A non-negative editIndex replaces that entry in place, otherwise the value is
            // appended.
            if(preference.editIndex >= 0) {
                preference.items.remove(preference.editIndex);
                preference.items.add(preference.editIndex, value);
            } else {
                preference.items.add(value);
            }
            preference.adapter.notifyDataSetChanged();
            // At exactly maxItems the add footer is removed, so no more rows can be added.
            if(preference.items.size() == preference.maxItems) {
                preference.listView.removeFooterView(preference.footerView);
            }
        } catch(NumberFormatException e) {
            //NOTE: We need to handle the non-integer case.  For now we just don't add.
            // We do that by doing nothing in this catch block
        }
    }
}
