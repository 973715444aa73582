/*
 * Notifies an IdentifierAdapter of a change; addItem posts it to the UI thread after adding one
 * identifier.
 */
package com.rentera.rad.connect;

class RefreshRunnable implements Runnable
{
    final IdentifierAdapter adapter;



    RefreshRunnable(IdentifierAdapter a)
    {
        adapter = a;
    }



    public void run()
    {
        adapter.notifyDataSetChanged();
    }
}
