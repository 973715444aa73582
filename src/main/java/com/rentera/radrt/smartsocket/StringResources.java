/*
 * Integer ids for the app's string resources, held as compile-time constants. Because they are
 * static final ints, the Java compiler copies each value into the code that uses it, so a changed
 * value takes effect only after the callers are recompiled as well. DeviceListActivity resolves
 * none_paired through getResources().getText, and a value that names no string resource would make
 * that lookup fail at run time.
 */
package com.rentera.radrt.smartsocket;

/**
 * String resources.
 */
public final class StringResources {
  /**
   * The values rise down the list but skip numbers, e.g. 2131296273 is followed by 2131296302, so
   * an id cannot be worked out by adding an offset to a neighbour.
   */
  public static final int HeaderToolLive = 2131296273;
  public static final int PinChangeNote = 2131296302;
  public static final int ValueUnknown = 2131296314;
  public static final int about = 2131296315;
  public static final int access_failicon = 2131296319;
  public static final int access_passicon = 2131296320;
  public static final int action_settings = 2131296321;
  public static final int app_name = 2131296322;
  public static final int bt_not_available = 2131296323;
  public static final int bt_not_enabled_leaving = 2131296324;
  /**
   * This is a string id and differs from IdResources.button_scan, a view id with the same name;
   * taking the constant from the wrong class passes the wrong kind of id.
   */
  public static final int button_scan = 2131296325;
  public static final int connect_to_device = 2131296327;
  public static final int crash_toast_text = 2131296328;
  public static final int create_debug_report = 2131296329;
  public static final int detailHeader = 2131296332;
  public static final int detailName = 2131296333;
  public static final int detailValue = 2131296334;
  public static final int disconnect_from_device = 2131296335;
  public static final int dummy_progress = 2131296337;
  public static final int enter_new_pwd2_txt = 2131296345;
  public static final int enter_new_pwd_txt = 2131296346;
  public static final int enter_old_pwd_text = 2131296347;
  public static final int filler_logline1 = 2131296349;
  public static final int filler_logline2 = 2131296350;
  public static final int filler_logtorque = 2131296351;
  public static final int filler_tabname = 2131296352;
  public static final int get_preferences_failed = 2131296362;
  public static final int layout_name = 2131296367;
  public static final int mode_prefs_updated = 2131296390;
  public static final int noDetails = 2131296391;
  public static final int noHistoricalLogs = 2131296392;
  public static final int noLogs = 2131296393;
  public static final int noTrqs = 2131296394;
  public static final int none_found = 2131296395;
  /**
   * DeviceListActivity adds this text as the only paired-list row when no bonded device passes its
   * RAD name test.
   */
  public static final int none_paired = 2131296396;
  public static final int not_connected = 2131296397;
  public static final int password_default_type_name = 2131296398;
  public static final int prefs_not_updated = 2131296399;
  public static final int prefs_save_failed = 2131296400;
  public static final int recentHeader = 2131296402;
  public static final int select_device = 2131296405;
  public static final int send = 2131296406;
  public static final int serialNumTitle = 2131296407;
  public static final int share_all = 2131296408;
  public static final int share_cancel = 2131296409;
  public static final int share_logs = 2131296410;
  public static final int share_one = 2131296411;
  public static final int share_tools = 2131296413;
  public static final int titleBatteryLevel = 2131296423;
  public static final int titleOverTorques = 2131296424;
  public static final int titleSerialNumber = 2131296425;
  public static final int titleSoftwareVersion = 2131296426;
  public static final int titleToolDetails = 2131296427;
  public static final int titleTorques = 2131296428;
  public static final int title_activity_acra = 2131296429;
  public static final int title_activity_main__swipe = 2131296430;
  public static final int title_connected_to = 2131296431;
  public static final int title_not_connected = 2131296432;
  public static final int title_other_devices = 2131296433;
  /**
   * IdResources also has title_paired_devices with a different value; this one is a string id, not
   * a view id.
   */
  public static final int title_paired_devices = 2131296434;
  public static final int title_section1 = 2131296435;
  public static final int title_section2 = 2131296436;
  public static final int title_section3 = 2131296437;
  public static final int tool_prefs = 2131296440;
  /**
   * Each toolpref setting has its own key, title and mostly description ids sharing one prefix;
   * some settings spread over more than one prefix, as toolpref_retry_* with
   * toolpref_retrymode_key, so search for every related name when renaming one.
   */
  public static final int toolpref_btpin_descr = 2131296445;
  public static final int toolpref_btpin_dialogTitle = 2131296446;
  public static final int toolpref_btpin_key = 2131296447;
  public static final int toolpref_btpin_title = 2131296448;
  public static final int toolpref_cal_descr = 2131296453;
  public static final int toolpref_cal_key = 2131296454;
  public static final int toolpref_cal_title = 2131296455;
  public static final int toolpref_category_datetime = 2131296456;
  public static final int toolpref_category_misc = 2131296457;
  public static final int toolpref_category_security = 2131296458;
  public static final int toolpref_category_targetmode = 2131296460;
  public static final int toolpref_current_setpoint_descr = 2131296461;
  public static final int toolpref_current_setpoint_key = 2131296462;
  public static final int toolpref_current_setpoint_title = 2131296463;
  public static final int toolpref_date_key = 2131296464;
  public static final int toolpref_date_title = 2131296465;
  public static final int toolpref_datewrong_key = 2131296466;
  public static final int toolpref_fixdate_key = 2131296467;
  public static final int toolpref_graph_descr = 2131296468;
  public static final int toolpref_graph_key = 2131296469;
  public static final int toolpref_graph_title = 2131296470;
  public static final int toolpref_key = 2131296471;
  public static final int toolpref_largefont_descr = 2131296472;
  public static final int toolpref_largefont_key = 2131296473;
  public static final int toolpref_largefont_title = 2131296474;
  public static final int toolpref_retry_descr = 2131296475;
  public static final int toolpref_retry_title = 2131296476;
  public static final int toolpref_retrymode_key = 2131296477;
  public static final int toolpref_setpoints_descr = 2131296485;
  public static final int toolpref_setpoints_dialogtitle = 2131296486;
  public static final int toolpref_setpoints_key = 2131296487;
  public static final int toolpref_setpoints_title = 2131296488;
  public static final int toolpref_targetmode_descr = 2131296489;
  public static final int toolpref_targetmode_key = 2131296490;
  public static final int toolpref_targetmode_title = 2131296491;
  public static final int toolpref_time_key = 2131296492;
  public static final int toolpref_time_title = 2131296493;
  public static final int toolpref_tolerance_descr = 2131296494;
  public static final int toolpref_tolerance_dialogtitle = 2131296495;
  public static final int toolpref_tolerance_key = 2131296496;
  public static final int toolpref_tolerance_title = 2131296497;
  public static final int toolpref_units_descr = 2131296498;
  public static final int toolpref_units_key = 2131296499;
  public static final int toolpref_units_title = 2131296500;
  public static final int trqgraph_horiz_label = 2131296506;
  public static final int trqgraph_vert_label = 2131296507;
  public static final int unknown = 2131296508;
}
