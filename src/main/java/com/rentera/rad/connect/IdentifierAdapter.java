/*
 * List adapter that shows discovered tool identifiers, one row per RADRTIdentifier with its name
 * and a Bluetooth or Wi-Fi icon. The add methods change the backing list on the caller's thread,
 * then post a notify to the UI thread through the context, which must be an Activity. Clearing
 * instead posts a runnable that empties the list and notifies on the UI thread. Rows reuse
 * recycled views through an IdentifierViewHolder kept in each view's tag.
 */
package com.rentera.rad.connect;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentera.radrt.smartsocket.tool.CommsType;
import com.rentera.radrt.smartsocket.tool.RADRTIdentifier;

import java.util.ArrayList;
import java.util.Collection;

public class IdentifierAdapter extends BaseAdapter
{
    /**
     * This raw list holds RADRTIdentifier objects and is shared with ClearAdapterRunnable, which
     * empties it directly.
     */
    ArrayList items;

    private Context context;



    public IdentifierAdapter(Context parent)
    {
        context = parent;
        items = new ArrayList();
    }



    public ArrayList getItems()
    {
        return items;
    }



    public void addItem(RADRTIdentifier item)
    {
        items.add(item);

        // The cast throws ClassCastException if the adapter was built with a context that is not
        // an Activity.
        final Activity callerActivity = (Activity) context;

        callerActivity.runOnUiThread(new RefreshRunnable(IdentifierAdapter.this));
    }



    public void addItems(Collection newItems)
    {
        items.addAll(newItems);

        final Activity callerActivity = (Activity) context;

        callerActivity.runOnUiThread(new NotifyDataRunnable(IdentifierAdapter.this));
    }



    public void clear()
    {
        final Activity callerActivity = (Activity) context;

        // Unlike the add methods, the list is emptied only when the posted runnable runs, so
        // getCount stays unchanged until then.
        callerActivity.runOnUiThread(new ClearAdapterRunnable(IdentifierAdapter.this));
    }



    @Override
    public int getCount()
    {
        return (items != null) ? items.size() : 0;
    }



    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }



    @Override
    public long getItemId(int i)
    {
        // The row position doubles as the id, so an item's id changes when items before it are
        // added or cleared.
        return i;
    }



    @Override
    public int getItemViewType(int i)
    {
        return 0;
    }



    @Override
    public int getViewTypeCount()
    {
        return 1;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        IdentifierViewHolder holder;

        if (view != null)
        {
            holder = (IdentifierViewHolder) view.getTag();
        }

        if (view == null)
        {
            // attachToRoot is false, so the list attaches the inflated row itself.
            view = LayoutInflater.from(context).inflate(R.layout.rt_identifier_item, viewGroup, false);

            holder = new IdentifierViewHolder(IdentifierAdapter.this);
            holder.deviceId = (TextView) view.findViewById(R.id.deviceID);
            holder.deviceState = (TextView) view.findViewById(R.id.deviceState);
            holder.commsIcon = (ImageView) view.findViewById(R.id.commsTypeIcon);

            view.setTag(holder);
        }
        else
        {
            holder = (IdentifierViewHolder) view.getTag();
        }

        RADRTIdentifier rtItem = (RADRTIdentifier)(getItem(i));

        holder.deviceId.setText(rtItem.getName());
        // The state text is always blanked, since a recycled row may still carry earlier text.
        holder.deviceState.setText("");

        // For any other comms type the icon is not set, so a recycled row keeps the icon it showed
        // before.
        if (rtItem.getType() == CommsType.COMMS_BLUETOOTH)
        {
            holder.commsIcon.setImageResource(R.mipmap.ic_bt);
        }
        else if (rtItem.getType() == CommsType.COMMS_WIFI)
        {
            holder.commsIcon.setImageResource(R.mipmap.ic_wifi);
        }

        return view;
    }
}
