/*
 * Turns a chart pause change into the fragment's live-update setting: pausing turns live updates
 * off, and resuming turns them on.
 */
package com.rentera.rad.connect;

import com.rentera.rad.drawing.PauseListener;

class ToggleListener implements PauseListener
{
    final JobFragment jobFragment;

    ToggleListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onPauseChanged(boolean isPaused)
    {
        jobFragment.setLiveUpdate(!isPaused);
    }
}
