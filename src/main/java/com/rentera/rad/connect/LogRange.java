/*
 * Which logs an export covers, picked by index in the export dialogs.
 */
package com.rentera.rad.connect;

public enum LogRange
{
    ONE,
    TOOLS,
    ALL;

    private LogRange() {}
}
