/*
 * Rebuilds RADRTIdentifier objects from parcels for RADRTIdentifier.CREATOR. The untyped
 * Parcelable.Creator methods forward to typed helpers.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates a tool identifier based on given Parcel
 */
final class IdentifierCreator implements Parcelable.Creator {
    public RADRTIdentifier createIdentifier(Parcel in) {
        return new RADRTIdentifier(in);
    }

    public RADRTIdentifier[] newIdentifierArray(int size) {
        // The new array holds only null slots, which the parcel framework fills afterwards.
        return new RADRTIdentifier[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createIdentifier(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newIdentifierArray(size);
    }
}
