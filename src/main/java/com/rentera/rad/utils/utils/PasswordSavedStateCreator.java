/*
 * Rebuilds PasswordPreference.SavedState objects from a Parcel and allocates typed arrays for
 * them. createFromParcel and newArray only delegate to readSavedState and createArray.
 */
package com.rentera.rad.utils.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class PasswordSavedStateCreator implements Parcelable.Creator<PasswordPreference.SavedState> {

    public PasswordPreference.SavedState readSavedState(Parcel source) {
        return new PasswordPreference.SavedState(source);
    }
    
    public PasswordPreference.SavedState[] createArray(int size) {
        return new PasswordPreference.SavedState[size];
    }

    @Override
    public PasswordPreference.SavedState createFromParcel(Parcel source) {
        return readSavedState(source);
    }

    @Override
    public PasswordPreference.SavedState[] newArray(int size) {
        return createArray(size);
    }
}
