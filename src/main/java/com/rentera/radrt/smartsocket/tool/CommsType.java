/*
 * Lists the two link types with int codes 0 and 1. The codes equal the ordinals, which
 * RADRTIdentifier's parcel read relies on.
 */
package com.rentera.radrt.smartsocket.tool;

public enum CommsType {
    COMMS_BLUETOOTH(0),
    COMMS_WIFI(1);

    private int value;

    private CommsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
