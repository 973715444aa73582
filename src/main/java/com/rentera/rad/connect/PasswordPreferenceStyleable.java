package com.rentera.rad.connect;

/**
 * Attribute ids and indexes of the PasswordPreference styleable.
 */
public final class PasswordPreferenceStyleable {
   /**
    * Indexes into the PasswordPreference array. min_len is 1 and max_len is 2, not in declaration
    * order.
    */
   public static final int PasswordPreference_type = 0;
   public static final int PasswordPreference_max_len = 2;
   public static final int PasswordPreference_min_len = 1;
   public static final int PasswordPreference_numeric = 3;
   public static final int[] PasswordPreference = {
           0x7f010000, 0x7f010001, 0x7f010002,
           0x7f010003
   };
}
