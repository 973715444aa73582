/*
 * Turns each device response into screen and preference updates for the settings fragment, but
 * only while that fragment is resumed. The switch reads the payload as its message type requires,
 * copies it into a Runnable and posts that with runOnUiThread, so view fields are set only inside
 * those Runnables on the UI thread. Types that feed a preference group also set a PreferenceKind,
 * which is recorded in the fragment's shared pendingTypes under fragment.lock. Once pendingTypes
 * covers allMessageTypes, every preference group is saved in a fixed order. SerialNum_Get also
 * ends the retry timer and, while connecting is set, sends queued messages.
 */
package com.rentera.rad.connect;

import com.rentera.rad.utils.utils.DatePreference;
import com.rentera.rad.utils.utils.TimePreference;

/**
 * Every updater this handler creates reaches the views and the tool through handler.fragment.
 */
class DeviceResponseHandler implements com.rentera.radrt.smartsocket.tool.ResponseListener {

        /**
         * Invoked once per response, and success is consulted only for SerialNum_Get. data must
         * match the type's payload: String for Version_Get and SerialNum_Get, Boolean for the flag
         * types, Integer for SelectedSetpoint_Get and BTPin_Get, and non-null for the cases that
         * call toString.
         */
        @Override
        public void onResponse(com.rentera.radrt.smartsocket.tool.MessageType type, boolean success, Object data) {
            // A response that arrives while the fragment is not resumed is dropped entirely: no
            // view changes and its kind is not recorded, so it never counts toward the save below.
            if (fragment.resumed) {
                // Stays NONE for message types that feed no preference group, and NONE is then
                // recorded in pendingTypes like any other kind.
                PreferenceKind kind = PreferenceKind.NONE;
                switch (type) {
                    case Version_Get: {
                        final String version = (String) data;
                        fragment. getActivity(). runOnUiThread(new VersionUpdater(this, version));
                        break;
                    }
                    case SerialNum_Get: {
                        String serialNum = (String) data;
                        // Only a non-null serial with the success flag set takes this path; any
                        // other combination just dismisses progress.
                        if (serialNum != null && success) {
                            // The retry timer is stopped in both branches, so any serial number
                            // response, good or bad, ends the connect retries.
                            fragment.stopRetryTimer();

                            // connecting is cleared right after the notice, so the connected
                            // message and sendQueuedMessages run once per connect even if more
                            // serial responses arrive.
                            if (fragment.connecting == true) {
                                fragment.showInfoMessage(fragment.getString(R.string.message_device_is_connected));
                                fragment.connecting = false;
                                fragment.showStatusMessage("Obtaining Info.");
                                // Queued messages are sent here once the device has returned a
                                // serial number.
                                fragment.sendQueuedMessages();
                            }
                            fragment. getActivity(). runOnUiThread(new SerialNumberUpdater(this, serialNum));
                        } else {
                            fragment.stopRetryTimer();
                        }
                        break;
                    }
                    case BatteryStats_Get:
                        String batteryValue = data.toString();
                        // An integer string is divided by 1000 for display in volts: "3712" gives
                        // 3.712, and the view reads "3.712 V". The cast to double keeps the
                        // fraction that integer division would drop.
                        if (DeviceSettingsFragment.isInteger(batteryValue)) {
                            int value = Integer.parseInt(batteryValue);
                            final double battery = ((double) value / 1000);
                            fragment. getActivity(). runOnUiThread(new BatteryStatsUpdater(this, battery));
                        } else {
                            // A non-integer payload is acted on only when it reads MAX in any
                            // letter case, such as "max"; any other text leaves the views
                            // unchanged. Battery responses always leave kind NONE.
                            if ("MAX".equals(data.toString().toUpperCase())){
                                fragment. getActivity(). runOnUiThread(new BatteryLevelUpdater(this, data.toString().toUpperCase()));
                                fragment.showStatusMessage("Obtained Battery Stats");
                            }
                        }
                        break;
                    // Torques, over-torques, min, max, cal threshold, log size and version
                    // responses only refresh a view; like battery, they leave kind NONE.
                    case Torques_Get:
                        final String numTorques = data.toString();
                        fragment. getActivity(). runOnUiThread(new TorqueCyclesUpdater(this, numTorques));
                        break;
                    case OverTorques_Get:
                        final String overTorques = data.toString();
                        fragment. getActivity(). runOnUiThread(new OverTorquesUpdater(this, overTorques));
                        break;
                    case Units_Get:
                        final String units = data.toString();
                        fragment. getActivity(). runOnUiThread(new UnitsUpdater(this, units));
                        kind = PreferenceKind.UNITS;
                        break;
                    case Tolerance_Get:
                        final String tolerance = data.toString();
                        fragment. getActivity(). runOnUiThread(new ToleranceUpdater(this, tolerance));
                        kind = PreferenceKind.TOLERANCE;
                        break;
                    // Mode_Get and Mode_Set post no view update; they only mark MODE as received.
                    case Mode_Get:
                        kind = PreferenceKind.MODE;
                        break;
                    case Mode_Set:
                        kind = PreferenceKind.MODE;
                        break;
                    // With a null payload the list is read from the tool and shown, and SETPOINTS
                    // is marked; any non-null payload blanks the view and leaves kind NONE.
                    case SetPoints_Get:
                        if (data == null) {
                            fragment. getActivity(). runOnUiThread(new SetpointListUpdater(this));
                        } else {
                            fragment. getActivity(). runOnUiThread(new SetpointListClearer(this));
                        }
                        if (data == null) {
                            kind = PreferenceKind.SETPOINTS;
                        }
                        break;
                    case Time_Get:
                        // Date and time ignore data and come from the tool's clock, each formatted
                        // by its own preference format.
                        String date = DatePreference. getFormat().format(fragment.tool.getClock().getTime());
                        String time = TimePreference. getFormat().format(fragment.tool.getClock().getTime());
                        fragment. getActivity(). runOnUiThread(new DateTimeUpdater(this, date, time));
                        kind = PreferenceKind.TIME;
                        break;
                    case LogSize_Get:
                        // The size is taken from the tool rather than from data, which goes unread
                        // here.
                        final int size = fragment.tool.getLogSize();
                        fragment. getActivity(). runOnUiThread(new LogSizeUpdater(this, size));
                        break;
                    case GraphMode_Get:
                        // data is unboxed from Boolean, so it must be a non-null Boolean. Each of
                        // the five flag types marks MODE, so MODE counts as received after any one
                        // of them, or after Mode_Get or Mode_Set.
                        if ((Boolean) data) {
                            fragment. getActivity(). runOnUiThread(new GraphModeEnabledUpdater(this));

                        } else {
                            fragment. getActivity(). runOnUiThread(new GraphModeDisabledUpdater(this));
                        }
                        kind = PreferenceKind.MODE;
                        break;
                    case TargetMode_Get:
                        if ((Boolean) data) {
                            fragment. getActivity(). runOnUiThread(new TargetModeEnabledUpdater(this));

                        } else {
                            fragment. getActivity(). runOnUiThread(new TargetModeDisabledUpdater(this));
                        }
                        kind = PreferenceKind.MODE;
                        break;
                    case LargeFont_Get:
                        if ((Boolean) data) {
                            fragment. getActivity(). runOnUiThread(new LargeFontEnabledUpdater(this));

                        } else {
                            fragment. getActivity(). runOnUiThread(new LargeFontDisabledUpdater(this));
                        }
                        kind = PreferenceKind.MODE;
                        break;
                    case Retry_Get:
                        if ((Boolean) data) {
                            fragment. getActivity(). runOnUiThread(new RetryBoltsEnabledUpdater(this));
                        } else {
                            fragment. getActivity(). runOnUiThread(new RetryBoltsDisabledUpdater(this));
                        }
                        kind = PreferenceKind.MODE;
                        break;
                    case CalMode_Get:
                        if ((Boolean) data) {
                            fragment. getActivity(). runOnUiThread(new ForceCalModeEnabledUpdater(this));
                        } else {
                            fragment. getActivity(). runOnUiThread(new ForceCalModeDisabledUpdater(this));
                        }
                        kind = PreferenceKind.MODE;
                        break;
                    case SelectedSetpoint_Get:
                        // The list is stored in fragment.setpoints before posting, because
                        // SetpointUpdater reads it from there on the UI thread together with this
                        // index.
                        final Integer setpointIndex = (Integer) data;
                        fragment. setpoints = fragment.tool.getSetPoints();
                        fragment. getActivity(). runOnUiThread(new SetpointUpdater(this, setpointIndex));
                        kind = PreferenceKind.SETPOINT_IDX;
                        break;
                    case Min_Get:
                        final String minTorque = data.toString();
                        fragment. getActivity(). runOnUiThread(new MinTorqueUpdater(this, minTorque));
                        break;
                    case Max_Get:
                        final String max = data.toString();
                        fragment. getActivity(). runOnUiThread(new MaxTorqueUpdater(this, max));
                        break;
                    case CalThreshold_Get:
                        final String cal = data.toString();
                        fragment. getActivity(). runOnUiThread(new CalThresholdUpdater(this, cal));
                        break;
                    case RTUptime_Get:
                        final String socket = data.toString();
                        fragment. getActivity(). runOnUiThread(new SocketUptimeUpdater(this, socket));
                        kind = PreferenceKind.RT_UPTIME;
                        break;
                    case BTUptime_Get:
                        final String bt = data.toString();
                        fragment. getActivity(). runOnUiThread(new BluetoothUptimeUpdater(this, bt));
                        kind = PreferenceKind.BT_UPTIME;
                        break;
                    case BTPin_Get:
                        final Integer pin = (Integer) data;
                        fragment. getActivity(). runOnUiThread(new BluetoothPinUpdater(this));
                        // This is the last case, so it needs no break; BT_PIN is marked whatever
                        // the pin value is.
                        kind = PreferenceKind.BT_PIN;
                }
                // Kinds are only added here, never removed, so once every required kind has
                // arrived, each later response repeats the full refresh. The check and the refresh
                // happen under lock, so they do not interleave with other holders of
                // that lock.
                synchronized (fragment.lock) {
                    // Each kind, NONE included, is held only once in pendingTypes.
                    if (!fragment.pendingTypes.contains(kind)) {
                        fragment.pendingTypes.add(kind);
                    }

                    // Example: if allMessageTypes held only MODE and UNITS, a Units_Get followed
                    // by a GraphMode_Get would trigger the save on the second response.
                    if (fragment.pendingTypes.containsAll(fragment.allMessageTypes)) {
                        // The six groups are saved in this fixed order, each announced first by a
                        // status message. All of it runs on the responding thread while holding
                        // the lock, so a slow save delays other users of that lock.
                        fragment.showStatusMessage("Updating Mode preferences");
                        fragment.preferences.saveBooleanPrefs();

                        fragment.showStatusMessage("Updating Units preferences");
                        fragment.preferences.saveUnits();

                        fragment.showStatusMessage("Updating Setpoints preferences");
                        fragment.preferences.saveSetpoints();

                        fragment.showStatusMessage("Updating Date-Time preferences");
                        fragment.preferences.saveDateTime();

                        fragment.showStatusMessage("Updating Security preferences");
                        fragment.preferences.saveBtPin();

                        fragment.showStatusMessage("Updating Uptime preferences");
                        fragment.preferences.saveUptimes();

                        // This final message is shown only after every save call above has
                        // returned.
                        fragment.showStatusMessage("All Preferences updated");
                    }
                }
            }
        }

        /**
         * Creates a new instance of this ResponseListener.
         *
         * @param deviceFragment - the DeviceSettingsFragment that the listener is associated with.
         */
        DeviceResponseHandler(DeviceSettingsFragment deviceFragment) {
            fragment = deviceFragment;
        }

        /**
         * Shared with every updater this handler posts; each one reads views, and some read the
         * tool, through it.
         */
        final DeviceSettingsFragment fragment;
    }
