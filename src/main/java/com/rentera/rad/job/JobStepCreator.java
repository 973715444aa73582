/*
 * Rebuilds Jobs.JobStep objects from a Parcel. Any exception while reading is logged under "Job
 * Step" and null is returned; newArray gives an array of the requested size with every slot null.
 */
package com.rentera.rad.job;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class JobStepCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.createStep(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newStepArray(size);
    }

    public Jobs.JobStep createStep(Parcel source)
    {
        Jobs.JobStep step = null;

        try
        {
            step = new Jobs.JobStep(source);
        }

        catch (Exception e)
        {
            Log.e("Job Step", "Error creating from parcel - " + e.getMessage());
        }

        return step;
    }

    public Jobs.JobStep[] newStepArray(int size)
    {
        return new Jobs.JobStep[size];
    }
}
