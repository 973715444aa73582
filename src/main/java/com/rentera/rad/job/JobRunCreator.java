/*
 * Rebuilds a JobRun from a parcel through its Parcel constructor and makes typed JobRun arrays for
 * unparceling.
 */
package com.rentera.rad.job;

import android.os.Parcel;
import android.os.Parcelable;

final class JobRunCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new JobRun(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new JobRun[size];
    }
}
