/*
 * Tells every ItemClickListener on the adapter that a close button was tapped, holding the
 * adapter's listener-list lock while it loops. findViewById on the button returns the button
 * itself when its id matches.
 */
package com.rentera.rad.utils.utils;

import android.view.View;

import com.rentera.rad.connect.R;

import java.util.Iterator;

class CloseButtonClickListener implements View.OnClickListener {
    final AddableListAdapter adapter;

    CloseButtonClickListener(AddableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View buttonView) {
    	synchronized (adapter.itemClickListeners) {
			Iterator i = adapter.itemClickListeners.iterator();
			while (i.hasNext()) {
				ItemClickListener listener = (ItemClickListener)i.next();
				listener.onItemClicked(buttonView.findViewById(R.id.simpleCloseButton));
			}
		}
    }
}
