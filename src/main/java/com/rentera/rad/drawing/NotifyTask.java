/*
 * Runs on a timer thread, clears any bolt's Notify highlight and redraws the surface.
 */
package com.rentera.rad.drawing;

import java.util.TimerTask;

class NotifyTask extends TimerTask {
    final JobDrawingView view;

    NotifyTask(JobDrawingView view) {this.view = view; }

    @Override
    public void run(){
        view.notifyBolt(-1, true);
    }
}
