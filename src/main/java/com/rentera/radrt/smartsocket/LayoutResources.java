/*
 * Layout ids: device_list is the activity's content view, and device_name is the row layout for
 * both list adapters.
 */
package com.rentera.radrt.smartsocket;

/**
 * Layout resources.
 */
public final class LayoutResources {
  public static final int device_list = 2130968579;
  public static final int device_name = 2130968580;
}
