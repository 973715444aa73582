/*
 * Records, as flags in six sets held by RADPreferences, which kinds of property the device has
 * answered for. Each reply maps its message type to at most one flag, and the other five kinds
 * keep the value NONE. Every set is then updated under its own lock, so each set also gains NONE
 * from the first reply that does not concern it. The sync tasks read these sets to decide whether
 * a Get request is still needed.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.ResponseListener;

class PropertyResponseListener implements ResponseListener {
    final RADPreferences prefs;

    PropertyResponseListener(RADPreferences prf) {
        prefs=prf;
    }
            
    @Override
    public void onResponse(MessageType id, boolean success, Object data) {

        ModeFlag mode         = ModeFlag.NONE;
        UnitsMode units       = UnitsMode.NONE;
        SetpointTarget tol    = SetpointTarget.NONE;
        TimeFlag time         = TimeFlag.NONE;
        PairingMode pairmode  = PairingMode.NONE;
        UptimeType uptimetype = UptimeType.NONE;
        
        switch (id) {

            case LargeFont_Get:
            case Mode_Get:
            case CalMode_Get:
            case Retry_Get:
            case GraphMode_Get:
            case TargetMode_Get:
                mode = ModeFlag.MODE;
                break;
            case Units_Get:
                units = UnitsMode.UNITS;
                break;
            case Tolerance_Get:
                tol = SetpointTarget.TOLERANCE;
                break;
            case Time_Get:
                time = TimeFlag.TIME;
                break;
            case SelectedSetpoint_Get:
                tol = SetpointTarget.SETPOINT_IDX;
                break;
            case BTPin_Get:
                pairmode = PairingMode.BT_PIN;
                break;
            case SetPoints_Get:
                // A set-points reply marks SETPOINTS only when data is null.
                if (data == null) {
                    tol = SetpointTarget.SETPOINTS;
                }
                break;
            case RTUptime_Get:
                uptimetype = UptimeType.RT_UPTIME;
                break;
            case BTUptime_Get:
                uptimetype = UptimeType.BT_UPTIME;
                break;
        }
        
        synchronized (prefs.modeLock) {
            // The contains check keeps duplicates out, though an EnumSet would ignore a repeated
            // add anyway.
            if (!prefs.modeFlags.contains(mode)) prefs.modeFlags.add(mode);
        }
        synchronized (prefs.unitsLock) {
            if (!prefs.unitsFlags.contains(units)) prefs.unitsFlags.add(units);
        }
        synchronized (prefs.toleranceLock) {
            if (!prefs.toleranceFlags.contains(tol)) prefs.toleranceFlags.add(tol);
        }
        synchronized (prefs.timeLock) {
            if (!prefs.timeFlags.contains(time)) prefs.timeFlags.add(time);
        }
        synchronized (prefs.btPinLock) {
            if (!prefs.btPinFlags.contains(pairmode)) prefs.btPinFlags.add(pairmode);
        }
        synchronized (prefs.uptimeLock) {
            if (!prefs.uptimeFlags.contains(uptimetype)) prefs.uptimeFlags.add(uptimetype);
        }
    }
}
