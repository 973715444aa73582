/*
 * Holds a device's link type, name and address and moves them through an Android Parcel. CREATOR
 * rebuilds instances through IdentifierCreator.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

public class RADRTIdentifier implements Parcelable {

    private CommsType type;
    private String name;

    private String address;

    /**
     * Reads in the order writeToParcel writes: name, address, then the type's int value, which is
     * the constant's ordinal.
     */
    RADRTIdentifier(Parcel in) {
        name = in.readString();
        address = in.readString();

        // The stored int is getValue(), used here as an index into values(). For COMMS_WIFI, 1
        // selects the second constant, so codes must stay equal to ordinals.
        type = CommsType.values()[in.readInt()];
    }

    protected RADRTIdentifier(CommsType type, String name, String address) {
        this.type = type;
        this.name = name;
        this.address = address;
    }

    public CommsType getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(address);
        // Written last, after both strings, to match the order the Parcel constructor reads them.
        out.writeInt(type.getValue());
    }

    public static final Parcelable.Creator CREATOR = new IdentifierCreator();
}
