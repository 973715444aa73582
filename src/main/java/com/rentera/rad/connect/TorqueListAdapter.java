/*
 * Feeds a list view with torque step rows: setItems hands over a list, and getView inflates or
 * reuses a row, caches its views in a TorqueViewHolder and fills it from the item's step, torque,
 * units and pass flag. Until setItems is called the list is null and the adapter reports zero
 * rows.
 */
package com.rentera.rad.connect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentera.rad.job.JobRun;

import java.util.ArrayList;

class TorqueListAdapter extends BaseAdapter {

	//Inflater
	private LayoutInflater inflater;
	
	/**
	 * Assigned directly by setItems; getView casts each element to JobRun.JobTrq, so other element
	 * types fail at runtime.
	 */
	ArrayList items;

	/*
	 * Constructor
	 */
	public TorqueListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = null;
	}
	
	public void setItems(ArrayList items){
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return (items==null)? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null)? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when the list changes.
		return (items == null)? 0 : position;
	}

	/*
	 * Create view to be populated
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object item = this.getItem(position);
		TorqueViewHolder holder;

		//View has not been created
		if(convertView == null){
			// Inflates a new row only when the list view has none to recycle, and stores the
			// holder as the view's tag so later reuse skips the findViewById lookups.
			convertView = inflater.inflate(R.layout.list_item_trq_description, parent, false);

			//Populate the holder
			holder = new TorqueViewHolder();
			holder.stepText = (TextView)convertView.findViewById(R.id.textViewStep);
			holder.torqueText = (TextView)convertView.findViewById(R.id.textViewTorque);
			holder.passIcon = (ImageView)convertView.findViewById(R.id.imageViewPass);
			holder.failIcon = (ImageView)convertView.findViewById(R.id.imageViewFail);
			convertView.setTag(holder);
		}else{
			holder = (TorqueViewHolder)convertView.getTag();
		}

		JobRun.JobTrq jt = (JobRun.JobTrq)item;

		// Step is shown one-based, e.g. step 0 displays as "1.".
		holder.stepText.setText((jt.step + 1) + ".");
		holder.torqueText.setText(jt.torque + " " + jt.units);
        holder.stepText.setTextColor(Color.BLUE);
        holder.torqueText.setTextColor(Color.BLUE);
        // Exactly one of the pass and fail icons is visible; INVISIBLE keeps the hidden icon's
        // space in the layout.
        if(jt.pass){
            holder.passIcon.setVisibility(View.VISIBLE);
            holder.failIcon.setVisibility(View.INVISIBLE);
        }else{
            holder.passIcon.setVisibility(View.INVISIBLE);
            holder.failIcon.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
}
