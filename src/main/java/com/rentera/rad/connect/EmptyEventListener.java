package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.VoidListenerC;

class EmptyEventListener implements VoidListenerC
{
    final JobFragment jobFragment;

    EmptyEventListener(JobFragment j)
    {
        jobFragment = j;
    }



    /**
     * Tool notices are accepted here and have no effect.
     */
    @Override
    public void onEventC()
    {
    }
}
