/*
 * Empties an IdentifierAdapter's items and notifies its view; IdentifierAdapter.clear posts this
 * to the UI thread.
 */
package com.rentera.rad.connect;

class ClearAdapterRunnable implements Runnable
{
    final IdentifierAdapter adapter;



    ClearAdapterRunnable(IdentifierAdapter a)
    {
        adapter = a;
    }



    public void run()
    {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }
}
