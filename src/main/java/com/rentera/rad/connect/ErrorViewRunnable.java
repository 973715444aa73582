/*
 * Shows the settings screen's progress bar and message together, or hides both and clears the
 * text, as a UI-thread task.
 */
package com.rentera.rad.connect;

import android.view.View;

class ErrorViewRunnable implements Runnable {

    final DeviceSettingsFragment fragment;
    final boolean visible;
    final String message;

    ErrorViewRunnable(DeviceSettingsFragment fragment,boolean visible, String message){
        this.fragment = fragment;
        this.visible = visible;
        this.message = message;
    }
    @Override
    public void run() {
        // Showing sets the text before making it visible; hiding uses GONE, so the views take no
        // space.
        if(visible){
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressText.setText(this.message);
            fragment.progressText.setVisibility(View.VISIBLE);
        }else{
            fragment.progressBar.setVisibility(View.GONE);
            fragment.progressText.setText("");
            fragment.progressText.setVisibility(View.GONE);
        }
    }
}
