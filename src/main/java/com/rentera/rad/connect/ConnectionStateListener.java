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
    public void onStateChanged(ConnectionState state)
    {
        // Only Connected enables widgets, and only while the fragment is active. Any state not
        // tested below is ignored.
        if (state == ConnectionState.Connected)
        {
            jobFragment.updateConnectionStatus();

            if (jobFragment.isActive)
            {
                jobFragment.enableWidgets();

                if (jobFragment.jobStarted)
                {
                    // With a started job and the finish button disabled, seeking stays off and
                    // step clear is enabled.
                    if (!jobFragment.finishButton.isEnabled())
                    {
                        //Job running
                        jobFragment.disableSeekButtons();
                        jobFragment.enableStepClear();
                    }
                }
                else if (!jobFragment.stepButton.isEnabled())
                {
                    //No job running yet
                    jobFragment.updateSeekButtons();
                    jobFragment.disableStepClear();
                }
            }

            jobFragment.setStatus("Connection to device OK");
        }
        else if (state == ConnectionState.Connection_Failed)
        {
            // Failed and Disconnected differ only in message text; both disable all widgets plus
            // the seek and step-clear buttons.
            jobFragment.updateConnectionStatus();

            jobFragment.disableWidgets();

            jobFragment.disableSeekButtons(); //disable job advance buttons
            jobFragment.disableStepClear(); //disable step clear

            jobFragment.showConnectionMessage(jobFragment.getString(R.string.message_connection_to_device_failed));

            jobFragment.setStatus(jobFragment.getString(R.string.message_connection_to_device_failed));
        }
        else if (state == ConnectionState.Disconnected)
        {
            jobFragment.updateConnectionStatus();

            jobFragment.disableWidgets();

            jobFragment.disableSeekButtons();//disable job advance buttons
            jobFragment.disableStepClear(); //disable step clear

            jobFragment.showConnectionMessage(jobFragment.getString(R.string.message_not_connected_to_device));

            jobFragment.setStatus(jobFragment.getString(R.string.message_not_connected_to_device));
        }
        else if ((state == ConnectionState.Reconnecting) || (state == ConnectionState.Connecting))
        {
            // Reconnecting and Connecting only show a message; widgets keep their state until
            // Connected or a failure arrives.
            jobFragment.showMessage(jobFragment.getString(R.string.message_reconnecting_to_device));

            jobFragment.setStatus(jobFragment.getString(R.string.message_reconnecting_to_device));
        }
    }
}
