/*
 * Posted to the UI thread by clearUi; its run body holds no statements, so it changes no view.
 */
package com.rentera.rad.connect;

class EmptyUiRunnable implements Runnable
{
    final StoredJobsFragment fragment;

    EmptyUiRunnable( StoredJobsFragment fragment )
    {
        this.fragment = fragment;
    }
    @Override
    public void run()
    {
    }
}
