/*
 * Forwards a tap on the add-item view to the preference's onItemClick, passing that view with a
 * null list and zero position and id.
 */
package com.rentera.rad.utils.utils;

import android.view.View;

class AddableItemClickListener implements View.OnClickListener {
    final AddableListPreference preference;

    AddableItemClickListener(AddableListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View addItem) {
    	preference.onItemClick(null, addItem, 0, 0);
    }
}
