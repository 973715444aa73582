/*
 * Three uptime kinds, NONE, RT_UPTIME and BT_UPTIME, defined as plain constants.
 */
package com.rentera.rad.connect;

enum UptimeType
{
    NONE,
    RT_UPTIME,
    BT_UPTIME
}
