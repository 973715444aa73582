/*
 * Parcelable creator for RADLog that logs any failure of the parcel constructor and returns null
 * instead of throwing.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class RADLogCreator implements Parcelable.Creator<RADLog>
{
    @Override
    public RADLog createFromParcel(Parcel parcel)
    {
        // Callers of createFromParcel can therefore receive null.
        RADLog log = null;

        try
        {
            log = new RADLog(parcel);
        }
        catch (Exception e)
        {
            Log.e("RAD Log", "Error creating from parcel - " + e.getMessage());
        }

        return log;
    }

    @Override
    public RADLog[] newArray(int size)
    {
        return new RADLog[size];
    }
}
