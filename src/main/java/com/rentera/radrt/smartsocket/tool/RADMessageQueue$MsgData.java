package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one command's payload; data may be null and is kept as given, not copied.
 */
class RADMessageQueue$MsgData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MsgDataCreator();
    private final byte[] data;

    public RADMessageQueue$MsgData(Parcel in) {
		// createByteArray returns null when null was written, so a null payload survives
		// parceling.
		this.data = in.createByteArray();
	}

    public RADMessageQueue$MsgData(byte[] data) {
		this.data = data;
	}

    public byte[] getData() {
		return this.data;
	}

    @Override
    public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(this.data);
	}
}
