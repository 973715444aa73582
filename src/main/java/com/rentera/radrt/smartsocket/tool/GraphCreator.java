/*
 * Rebuilds RADRTGraph objects from parcels for RADRTGraph.CREATOR. The untyped Parcelable.Creator
 * methods delegate to typed helpers that build graphs or graph arrays.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Create a graph based on given Parcel
 */
final class GraphCreator implements Parcelable.Creator {
    public RADRTGraph createGraph(Parcel in) {
        // Reads fields in the order RADRTGraph.writeToParcel writes them.
        return new RADRTGraph(in);
    }

    public RADRTGraph[] newGraphArray(int size) {
        return new RADRTGraph[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createGraph(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newGraphArray(size);
    }
}
