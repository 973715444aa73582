/*
 * Runnable that calls notifyDataSetChanged on the adapter; refresh posts it to the UI thread.
 */
package com.rentera.rad.utils.utils;

class NotifyDataSetChangedRunnable implements Runnable
{
	final AddableListAdapter adapter;
	
	NotifyDataSetChangedRunnable(AddableListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}

}
