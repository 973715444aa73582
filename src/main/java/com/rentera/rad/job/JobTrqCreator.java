/*
 * Creator behind JobRun.JobTrq.CREATOR, used when a JobRun's reading list is read back with
 * readTypedList. A read failure is logged and gives null in place of the reading; newArray returns
 * an all-null array of the given size.
 */
package com.rentera.rad.job;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class JobTrqCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        return this.createTrq(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTrqArray(size);
    }

    public JobRun.JobTrq createTrq(Parcel source)
    {
        JobRun.JobTrq trq = null;

        try
        {
            trq = new JobRun.JobTrq(source);
        }

        catch (Exception e)
        {
            Log.e("Job JobTrq", "Error creating from parcel - " + e.getMessage());
        }

        return trq;
    }

    public JobRun.JobTrq[] newTrqArray(int size)
    {
        return new JobRun.JobTrq[size];
    }
}
