/*
 * Lists four setpoint constants: NONE, TOLERANCE, SETPOINTS and SETPOINT_IDX.
 */
package com.rentera.rad.connect;

enum SetpointTarget
{
    NONE,
    TOLERANCE,
    SETPOINTS,
    SETPOINT_IDX
}
