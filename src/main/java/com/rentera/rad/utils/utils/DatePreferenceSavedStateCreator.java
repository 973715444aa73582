/*
 * Rebuilds DatePreference.SavedState objects from a Parcel and allocates typed arrays for them.
 * createFromParcel and newArray only delegate to readSavedState and createArray.
 */
package com.rentera.rad.utils.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class DatePreferenceSavedStateCreator implements Parcelable.Creator<DatePreference.SavedState> {

    public DatePreference.SavedState readSavedState(Parcel source) {
        return new DatePreference.SavedState(source);
    }
    
    public DatePreference.SavedState[] createArray(int size) {
        return new DatePreference.SavedState[size];
    }

    @Override
    public DatePreference.SavedState createFromParcel(Parcel source) {
        return readSavedState(source);
    }

    @Override
    public DatePreference.SavedState[] newArray(int size) {
        return createArray(size);
    }
}
