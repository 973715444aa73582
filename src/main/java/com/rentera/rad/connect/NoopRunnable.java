/*
 * Runnable whose run does nothing; ToolEventListener posts it to the UI thread when logs are
 * cleared.
 */
package com.rentera.rad.connect;

class NoopRunnable implements Runnable
{
    final ToolEventListener owner;

    NoopRunnable(ToolEventListener a)
    {
        owner = a;
    }



    public void run()
    {
    }
}
