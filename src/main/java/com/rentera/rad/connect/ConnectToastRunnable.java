/*
 * Shows the message as a short toast on the application context.
 */
package com.rentera.rad.connect;

import android.widget.Toast;

	/***
	 * 		Runnable for Toast
	 */
	class ConnectToastRunnable implements Runnable{
		
		final ConnectFragment fragment;
		final String message;
		
		ConnectToastRunnable(ConnectFragment frag, String message){
			this.fragment = frag;
			this.message = message;
		}

		@Override
		public void run()
		{
			// Skipped when the fragment is detached, as its activity may be gone, or when the
			// fragment has toasts turned off.
			if(fragment.attached &&  fragment.toastEnabled)
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						message,
						Toast.LENGTH_SHORT).show();
		}
	}
