/*
 * Dialog button listener whose click does nothing, so pressing the button only closes the dialog
 * by default.
 */
package com.rentera.rad.utils.utils;

import android.content.DialogInterface;

class PasswordNoOpClickListener implements DialogInterface.OnClickListener {
    final PasswordPreference preference;

    PasswordNoOpClickListener(PasswordPreference preference) {
        this.preference = preference;
    }

    public void onClick(DialogInterface dialog, int which) {
       // does nothing
    }
}
