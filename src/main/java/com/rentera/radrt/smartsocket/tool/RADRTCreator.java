/*
 * Parcelable creator that rebuilds RADRT from a parcel and allocates RADRT arrays.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

final class RADRTCreator implements Parcelable.Creator<RADRT>
{
    @Override
    public RADRT createFromParcel(Parcel parcel)
    {
        return new RADRT(parcel);
    }

    @Override
    public RADRT[] newArray(int size)
    {
        return new RADRT[size];
    }
}
