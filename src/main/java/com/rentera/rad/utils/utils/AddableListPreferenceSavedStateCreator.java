/*
 * Rebuilds AddableListPreference.SavedState objects from a Parcel and allocates typed arrays for
 * them. createFromParcel and newArray only delegate to readSavedState and createArray.
 */
package com.rentera.rad.utils.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class AddableListPreferenceSavedStateCreator implements Parcelable.Creator<AddableListPreference.SavedState> {

    public AddableListPreference.SavedState readSavedState(Parcel source) {
        return new AddableListPreference.SavedState(source);
    }
    
    public AddableListPreference.SavedState[] createArray(int size) {
        return new AddableListPreference.SavedState[size];
    }

    @Override
    public AddableListPreference.SavedState createFromParcel(Parcel source) {
        return readSavedState(source);
    }

    @Override
    public AddableListPreference.SavedState[] newArray(int size) {
        return createArray(size);
    }
}
