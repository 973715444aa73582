/*
 * Parcelable creator that rebuilds RADMessageQueue.MsgData by passing the parcel to MsgData's
 * parcel constructor, and allocates typed MsgData arrays.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgDataCreator implements Parcelable.Creator<RADMessageQueue.MsgData>
{
    @Override
    public RADMessageQueue.MsgData createFromParcel(Parcel parcel)
    {
        return new RADMessageQueue.MsgData(parcel);
    }

    @Override
    public RADMessageQueue.MsgData[] newArray(int size)
    {
        return new RADMessageQueue.MsgData[size];
    }
}
