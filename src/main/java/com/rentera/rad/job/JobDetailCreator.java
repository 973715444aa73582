/*
 * Rebuilds Jobs.JobDetail objects from a Parcel for Android's Parcelable machinery. A failure
 * while reading is logged and yields null instead of an exception; newArray returns an array of
 * the requested size with every slot null.
 */
package com.rentera.rad.job;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class JobDetailCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source) {
        return this.createDetail(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDetailArray(size);
    }

    public Jobs.JobDetail createDetail(Parcel source)
    {
        Jobs.JobDetail d = null;

        try
        {
            d = new Jobs.JobDetail(source);
        }

        catch (Exception e)
        {
            Log.e("Job Detail", "Error creating from parcel - " + e.getMessage());
        }

        return d;
    }

    public Jobs.JobDetail[] newDetailArray(int size)
    {
        return new Jobs.JobDetail[size];
    }
}
