/*
 * Empties all six property flag sets when the link reports a clear, each under its own lock. Later
 * sync tasks then find the flags missing and send their Get requests again.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ClearListener;

class PreferencesClearListener implements ClearListener {
    final RADPreferences prefs;

    PreferencesClearListener(RADPreferences arg) {
        prefs = arg;
    }
            
    @Override
    public void onClear() {
        synchronized (prefs.modeLock)              { prefs.modeFlags.clear(); }            
        synchronized (prefs.unitsLock)             { prefs.unitsFlags.clear(); }
        synchronized (prefs.toleranceLock)         { prefs.toleranceFlags.clear(); }
        synchronized (prefs.timeLock)              { prefs.timeFlags.clear(); }
        synchronized (prefs.btPinLock)             { prefs.btPinFlags.clear(); }
        synchronized (prefs.uptimeLock)            { prefs.uptimeFlags.clear(); }            
    }    
}
