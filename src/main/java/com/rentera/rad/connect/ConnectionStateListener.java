/*
 * Reacts to tool connection-state changes by moving the work onto the UI thread, then adjusting
 * JobFragment's polling, buttons and status text. Connected stops status polling, starts torque
 * polling and restores the buttons that fit the job state. Failure and disconnect stop both polls,
 * disable every button and show a reconnect hint. Connecting and reconnecting only post a message.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;

class ConnectionStateListener implements StateListener
{
    final JobFragment jobFragment;

    ConnectionStateListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onStateChanged(final ConnectionState state)
    {
        // Tool events come on the tool's thread; the buttons and the polling timer need the UI thread.
        if (jobFragment.getActivity() != null)
        {
            // With no attached activity, the state change is dropped rather than queued.
            jobFragment.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showState(state);
                }
            });
        }
    }

    private void showState(ConnectionState state)
    {
        if (state == ConnectionState.Connected)
        {
            jobFragment.stopStatusPolling();

            // Torque polling and button changes happen only while resumed, but the status line
            // below is set in either case.
            if (jobFragment.resumed)
            {
                jobFragment.startTorquePolling();

                if (jobFragment.jobRunning)
                {
                    // The job buttons are rebuilt only when the finish button is disabled, so a
                    // layout that already has it enabled is left alone.
                    if (!jobFragment.finishButton.isEnabled())
                    {
                        //Job running
                        jobFragment.disableAllButtons();
                        jobFragment.enableNavButtons();
                    }
                }
                else if (!jobFragment.newJobButton.isEnabled())
                {
                    //No job running yet
                    jobFragment.setIdleButtons();
                    jobFragment.disableNavButtons();
                }
            }

            jobFragment.setStatus("Connection to device OK");
        }
        else if (state == ConnectionState.Connection_Failed)
        {
            // Connection_Failed and Disconnected run the same teardown and differ only in the
            // message string shown.
            jobFragment.stopStatusPolling();

            jobFragment.stopTorquePolling();

            jobFragment.disableAllButtons(); //disable job advance buttons
            jobFragment.disableNavButtons(); //disable step clear

            jobFragment.setReconnectHint(jobFragment.getString(R.string.message_connection_to_device_failed));

            jobFragment.setStatus(jobFragment.getString(R.string.message_connection_to_device_failed));
        }
        else if (state == ConnectionState.Disconnected)
        {
            jobFragment.stopStatusPolling();

            jobFragment.stopTorquePolling();

            jobFragment.disableAllButtons();//disable job advance buttons
            jobFragment.disableNavButtons(); //disable step clear

            jobFragment.setReconnectHint(jobFragment.getString(R.string.message_not_connected_to_device));

            jobFragment.setStatus(jobFragment.getString(R.string.message_not_connected_to_device));
        }
        else if ((state == ConnectionState.Reconnecting) || (state == ConnectionState.Connecting))
        {
            // Connecting and Reconnecting leave polling and buttons as they are. Any state not
            // handled here causes no change at all.
            jobFragment.showMessage(jobFragment.getString(R.string.message_reconnecting_to_device));

            jobFragment.setStatus(jobFragment.getString(R.string.message_reconnecting_to_device));
        }
    }
}
