package com.rentera.rad.connect;

/**
 * Enumerates the kinds of preferences received from a Smart Socket.
 */
enum PreferenceKind {
    /**
     * Used for responses that feed no preference group; it is still recorded as received.
     */
    NONE,
    MODE,
    UNITS,
    TOLERANCE,
    SETPOINTS,
    SETPOINT_IDX,
    TIME,
    BT_PIN,
    RT_UPTIME,
    BT_UPTIME
}
