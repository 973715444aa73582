/*
 * Caches a torque row's text and icon views, stored as the row's tag.
 */
package com.rentera.rad.connect;

import android.widget.ImageView;
import android.widget.TextView;

class TorqueViewHolder{
	TextView stepText;
	TextView torqueText;

    ImageView passIcon;
    ImageView failIcon;
}
