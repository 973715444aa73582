/*
 * Parcelable creator that rebuilds a RADMessageQueue through its parcel constructor and allocates
 * typed arrays of it.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

final class RADMessageQueueCreator implements Parcelable.Creator<RADMessageQueue>
{
    @Override
    public RADMessageQueue createFromParcel(Parcel parcel)
    {
        return new RADMessageQueue(parcel);
    }

    @Override
    public RADMessageQueue[] newArray(int size)
    {
        return new RADMessageQueue[size];
    }
}
