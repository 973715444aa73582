/*
 * Parcelable creator that rebuilds RADPreferences from a Parcel and allocates arrays of them; the
 * untyped interface methods delegate to the typed helper methods.
 */
package com.rentera.rad.connect;

import android.os.Parcel;
import android.os.Parcelable;

final class RADPreferencesCreator 
implements Parcelable.Creator {

  public RADPreferences createPreferences(Parcel in) {
    return new RADPreferences(in);
  }

  public RADPreferences[] createPreferencesArray(int size) {
    return new RADPreferences[size];
  }

  @Override
  public Object createFromParcel(Parcel source) {
   return createPreferences(source);
  }

  @Override
  public Object[] newArray(int size) {
    return createPreferencesArray(size);
  }

}
