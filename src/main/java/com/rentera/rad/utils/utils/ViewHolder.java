/*
 * Caches a row's label and close-button views; stored as the row's tag, it lets recycled rows skip
 * lookups.
 */
package com.rentera.rad.utils.utils;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder { 
	final AddableListAdapter outer;
	
	ViewHolder(AddableListAdapter outer) {
		this.outer = outer;
	}
	TextView label; 
	ImageView closeButton; 
}
