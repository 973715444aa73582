/*
 * Shows a short toast for one message, checking the fragment's active flag when the runnable runs
 * on the UI thread rather than when it is posted, so toasts queued just before the tab is hidden
 * are dropped.
 */
package com.rentera.rad.connect;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
	final String message;
	final StoredJobsFragment fragment;

	ShowToastRunnable(StoredJobsFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void run() {
		if( fragment.active )
			Toast.makeText( fragment.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
