/*
 * Caches the three child views of one identifier row, so getView can fill a recycled row without
 * looking them up again.
 */
package com.rentera.rad.connect;

import android.widget.ImageView;
import android.widget.TextView;

class IdentifierViewHolder
{
    final IdentifierAdapter owner;
    TextView deviceId;
    TextView deviceState;
    ImageView commsIcon;



    IdentifierViewHolder(IdentifierAdapter a)
    {
        owner = a;
    }
}
