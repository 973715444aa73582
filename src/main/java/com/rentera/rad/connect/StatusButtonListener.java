/*
 * Refreshes the connection status on click, passing true to the fragment's refreshStatus.
 */
package com.rentera.rad.connect;

import android.view.View;

/**
 * 		Click Listener for button
 */
class StatusButtonListener implements View.OnClickListener{
	
	final ConnectFragment fragment;

	StatusButtonListener(ConnectFragment frag){
		fragment = frag;
	}

	/***
	 * 		Refresh connection status
	 */
	@Override
	public void onClick(View view)
	{
		fragment.refreshStatus(true);
	}
}
