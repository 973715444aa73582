/*
 * Shows a short toast with the message on the UI thread.
 */
package com.rentera.rad.connect;

import android.widget.Toast;

class ToastRunnable implements Runnable{
    final StoredLogsFragment fragment;
    final String message;

    ToastRunnable(StoredLogsFragment fragment,String message){
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // Shows nothing while the fragment is inactive.
        if(fragment.isActive)
            Toast.makeText(fragment.getActivity().getApplicationContext(),message,Toast.LENGTH_SHORT).show();
    }
}
