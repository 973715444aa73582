/*
 * Lists the request kinds CommandFactory can look up, plus Unknown as the fallback. fromOrdinal
 * turns an ordinal back into a constant, so reordering or inserting constants changes which number
 * means which type.
 */
package com.rentera.radrt.smartsocket.tool;

public enum MessageType
{
    SerialNum_Get,
    Version_Get,
    BatteryStats_Get,
    Torques_Get,
    OverTorques_Get,
    Units_Get,
    Units_Set,
    Tolerance_Get,
    Tolerance_Set,
    Mode_Get,
    Mode_Set,
    SetPoints_Get,
    SetPoints_Set,
    Time_Get,
    Time_Set,
    LogSize_Get,
    Logs_Get,
    Graph_Get,
    GraphMode_Get,
    TargetMode_Get,
    LargeFont_Get,
    Retry_Get,
    CalMode_Get,
    Config_Reload,
    SelectedSetpoint_Set,
    SelectedSetpoint_Get,
    Min_Get,
    Max_Get,
    CalThreshold_Get,
    BTPin_Get,
    BTPin_Set,
    Logs_Erase,
    BTUptime_Get,
    BTUptime_Set,
    RTUptime_Get,
    RTUptime_Set,
    Unknown;

    /**
     * Returns Unknown for any value outside the ordinals: -1 and 37 both give Unknown, as does 36,
     * Unknown's own ordinal.
     */
    public static MessageType fromOrdinal(int value)
    {
        MessageType msg = Unknown;

        for (MessageType current : MessageType.values())
        {
            if (current.ordinal() == value)
            {
                msg = current;
                break;
            }
        }

        return msg;
    }
}
