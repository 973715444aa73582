/*
 * Integer view ids for the device list layout; DeviceListActivity passes them to findViewById to
 * reach the scan button, both lists and their headings.
 */
package com.rentera.radrt.smartsocket;

/**
 * View id resources.
 */
public final class IdResources {
  public static final int button_scan = 2131492874;
  public static final int new_devices = 2131492873;
  public static final int paired_devices = 2131492871;
  public static final int title_new_devices = 2131492872;
  public static final int title_paired_devices = 2131492870;
}
