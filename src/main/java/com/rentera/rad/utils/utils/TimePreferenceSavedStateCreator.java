/*
 * Rebuilds TimePreference.SavedState objects from a Parcel and allocates typed arrays for them.
 * createFromParcel and newArray only delegate to readSavedState and createArray.
 */
package com.rentera.rad.utils.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class TimePreferenceSavedStateCreator implements Parcelable.Creator<TimePreference.SavedState> {

    public TimePreference.SavedState readSavedState(Parcel source) {
        return new TimePreference.SavedState(source);
    }
    
    public TimePreference.SavedState[] createArray(int size) {
        return new TimePreference.SavedState[size];
    }

    @Override
    public TimePreference.SavedState createFromParcel(Parcel source) {
        return readSavedState(source);
    }

    @Override
    public TimePreference.SavedState[] newArray(int size) {
        return createArray(size);
    }
}
