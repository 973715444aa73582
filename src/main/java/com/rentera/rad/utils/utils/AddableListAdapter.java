/*
 * Feeds a list of strings to a ListView, one reusable row per item, each with a label and a close
 * button. setItems swaps in the list, and refresh then posts notifyDataSetChanged to the UI
 * thread. Taps on a row and taps on its close button both go to every registered
 * ItemClickListener. Each listener receives the label view or the button view found inside the
 * view that was tapped.
 */
package com.rentera.rad.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentera.rad.connect.R;

import java.util.ArrayList;
import java.util.Iterator;

class AddableListAdapter extends BaseAdapter implements View.OnClickListener 
{
	final AddableListPreference preference;
	/**
	 * Null until setItems is called; getCount treats null as an empty list.
	 */
	private ArrayList items = null; // Your String Items 
	ArrayList itemClickListeners;
	private Context context;
    
	public AddableListAdapter(AddableListPreference preference, Context context) {
		super();
		this.preference = preference;
		this.context = context;
		
		itemClickListeners = new ArrayList();
	}
	
    private View.OnClickListener closeButtonListener = new CloseButtonClickListener(this);

	/**
	 * The cast requires the context passed to the constructor to be an Activity.
	 */
	public void refresh() {
		((Activity) context).runOnUiThread(new NotifyDataSetChangedRunnable(this));
	}
	
	/**
	 * Adding the same listener twice has no effect. The lock keeps an add from overlapping the
	 * loops that notify the listeners.
	 */
	public void addItemClickListener(ItemClickListener listener) {
		synchronized (itemClickListeners) {
			if (itemClickListeners.contains(listener) == false) {
				itemClickListeners.add(listener);
			}
		}
	}
	
	public void setItems(ArrayList newItems) {
		items = newItems;
		refresh();
	}

	@Override
	public int getCount() {
		return ((items != null) ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
		// and given listeners.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false);
			holder = new ViewHolder(this);
			holder.label =  (TextView)convertView.findViewById(R.id.simpleListItemText);
			convertView.setOnClickListener(this);
			holder.closeButton = (ImageView)convertView.findViewById(R.id.simpleCloseButton);
			holder.closeButton.setOnClickListener(closeButtonListener);
			// Stops the button from taking focus, so the row itself can still be clicked.
			holder.closeButton.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.label.setText((String)getItem(position));
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public void onClick(View view) {
		synchronized (itemClickListeners) {
			Iterator i = itemClickListeners.iterator();
			while (i.hasNext()) {
				ItemClickListener listener = (ItemClickListener)i.next();
				listener.onItemClicked(view.findViewById(R.id.simpleListItemText));
			}
		}
	}
}
