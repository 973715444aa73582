/*
 * Sends an adapter item click to the preference's onItemClick, passing the tapped view with a null
 * list and zero position and id.
 */
package com.rentera.rad.utils.utils;

import android.view.View;

class ItemViewClickListener implements ItemClickListener {
    final AddableListPreference preference;

    ItemViewClickListener(AddableListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClicked(View itemView) {
    	preference.onItemClick(null, itemView, 0, 0);
    }
}
