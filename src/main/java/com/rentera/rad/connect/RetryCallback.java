/*
 * Drives the connection retry countdown: each onTick bumps the fragment's retryCount and shows a
 * numbered status until maxRetries is passed, then checks the connection state once and posts
 * either a connected or a failed UI reset to the UI thread.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

class RetryCallback implements ConnectAttemptListener{
	
	final ConnectFragment fragment;

	RetryCallback(ConnectFragment frag){
		fragment = frag;
	}

		@Override
		public void onTick()
		{
			// Starting from 0 with maxRetries 3, ticks raise retryCount to 1, 2, 3 and 4, showing
			// # <1> to # <4>; the next tick then takes the maxRetries+1 branch.
			if(fragment.retryCount <= fragment.maxRetries){
				fragment.retryCount++;
                String message = "Connecting to: " + fragment.deviceName;

                fragment.showStatus(message + " # <" + Integer.toString(fragment.retryCount) + ">");
			}
			else if(fragment.retryCount == fragment.maxRetries+1){
				// Once retryCount reaches maxRetries+1 the connection is checked once and the timer
				// stops.
				fragment.cancelRetries();
				if (fragment.radrt.getState() == ConnectionState.Connected || (fragment.radrt.getState() == ConnectionState.Connected_Sleeping))
				{
					fragment.showStatus(fragment.getString(R.string.message_device_is_connected));

					fragment.getActivity().runOnUiThread(new ConnectedUiResetRunnable(this));
				}
				else
				{
                    // The connection is closed before the failure message so the fragment is not
                    // left half-connected while the UI resets.
                    fragment.closeConnection();
                    fragment.showStatus("Connection to " + fragment.deviceName + " failed after <" +  Integer.toString(fragment.retryCount) + "> tries");

                    fragment.getActivity().runOnUiThread(new ConnectFailedRunnable(this));
				}
			}
			// Covers ticks arriving after the final check, showing the status with the current
			// count.
			if(fragment.retryCount > fragment.maxRetries+1){
                String message = "Connecting to: " + fragment.deviceName;
                fragment.showStatus(message + " # <+ " + Integer.toString(fragment.retryCount) + ">");
			}
		}
	}
