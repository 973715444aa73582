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
        // True shows the panel with the message. False collapses both and empties the text.
        if(visible){
            fragment.errorPanel.setVisibility(View.VISIBLE);
            fragment.errorMessageView.setText(this.message);
            fragment.errorMessageView.setVisibility(View.VISIBLE);
        }else{
            fragment.errorPanel.setVisibility(View.GONE);
            fragment.errorMessageView.setText("");
            fragment.errorMessageView.setVisibility(View.GONE);
        }
    }
}
