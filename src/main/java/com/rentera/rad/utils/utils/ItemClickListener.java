/*
 * Callback that receives the view tapped in a row of an addable list.
 */
package com.rentera.rad.utils.utils;

import android.view.View;

interface ItemClickListener {
	public void onItemClicked(View v);
}
