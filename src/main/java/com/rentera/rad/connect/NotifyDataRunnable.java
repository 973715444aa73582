/*
 * Tells an IdentifierAdapter its data changed; addItems posts it to the UI thread after appending.
 */
package com.rentera.rad.connect;

class NotifyDataRunnable implements Runnable
{
    final IdentifierAdapter adapter;



    NotifyDataRunnable(IdentifierAdapter a)
    {
        adapter = a;
    }



    public void run()
    {
        adapter.notifyDataSetChanged();
    }
}
