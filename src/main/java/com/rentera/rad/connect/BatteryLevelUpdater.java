package com.rentera.rad.connect;

/**
 * Shows a battery status word such as "MAX".
 */
class BatteryLevelUpdater implements Runnable {
    @Override
    public void run() {
        handler.fragment.batteryView.setText(level);
    }

    BatteryLevelUpdater(DeviceResponseHandler handler, String level) {
        this.handler = handler;
        this.level = level;
    }

    final DeviceResponseHandler handler;
    final String level;
}
