/*
 * Maps each MessageType to one shared, prebuilt RequestMessage that encodes that request and
 * decodes its reply. The table and its parsers are built on the first getMessage call and reused
 * afterwards, so every caller of a type gets the same object. Parameter reads and writes use
 * ParamGetMessage and ParamSetMessage with a parameter code and data length; plain commands use a
 * one-letter payload.
 */
package com.rentera.radrt.smartsocket.tool;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class CommandFactory
{
    private static ResponseParser stringParser = null;
    private static ResponseParser intParser = null;
    private static ResponseParser byteParser = null;
    private static ResponseParser shortParser = null;
    private static ResponseParser logSizeParser = null;
    /**
     * One entry per supported type; the parameter messages rewrite their payload on each exchange,
     * so a shared entry must not be exchanged from two threads at once.
     */
    private static ArrayList<RequestMessage> messages = null;

    /**
     * Scans linearly and returns the first entry of the type; types with no entry, such as
     * GraphMode_Get, CalMode_Get or Unknown, throw InvalidParameterException.
     */
    public static RequestMessage getMessage(MessageType type)
    {
        if (messages == null)
        {
            buildMessages();
        }

        for (RequestMessage msg : messages)
        {
            if (msg.getType() == type)
            {
                return msg;
            }
        }

        throw new InvalidParameterException("Message type not supported");
    }

    private static void buildMessages()
    {
        stringParser = new StringParser();
        intParser = new IntParser();
        shortParser = new ShortParser();
        byteParser = new ByteParser();
        logSizeParser = new LogSizeParser();

        messages = new ArrayList<RequestMessage>();

        // The serial number read sends 'R', code 4 and length 7, and its reply is decoded as text.
        messages.add(new ParamGetMessage(Parameter.SerialNum, 7, MessageType.SerialNum_Get, stringParser));
        messages.add(new RequestMessage("V", MessageType.Version_Get, stringParser));
        // A null parser leaves the reply as the raw byte array.
        messages.add(new RequestMessage("T", MessageType.BatteryStats_Get, null));
        messages.add(new RequestMessage("Z", MessageType.LogSize_Get, logSizeParser));
        messages.add(new RequestMessage("I", MessageType.Config_Reload, null));
        messages.add(new RequestMessage("E", MessageType.Logs_Erase, null));
        messages.add(new RequestMessage("O", MessageType.Time_Get, intParser));
        messages.add(new RequestMessage("P", MessageType.Time_Set, null));
        messages.add(new ParamGetMessage(Parameter.Torques, 4, MessageType.Torques_Get, intParser));
        messages.add(new ParamGetMessage(Parameter.OverTorques, 4, MessageType.OverTorques_Get, intParser));

        // Each one-byte setting uses the same parameter code for get and set; the setters take the
        // new value as the exchange parameter list.
        messages.add(new ParamGetMessage(Parameter.Units, 1, MessageType.Units_Get, byteParser));
        messages.add(new ParamGetMessage(Parameter.Tolerance, 1, MessageType.Tolerance_Get, byteParser));
        messages.add(new ParamGetMessage(Parameter.Mode, 1, MessageType.Mode_Get, byteParser));
        messages.add(new ParamGetMessage(Parameter.CurrSetpoint, 1, MessageType.SelectedSetpoint_Get, byteParser));
        messages.add(new ParamSetMessage(Parameter.CurrSetpoint, 1, MessageType.SelectedSetpoint_Set, null));
        messages.add(new ParamSetMessage(Parameter.Mode, 1, MessageType.Mode_Set, null));
        messages.add(new ParamSetMessage(Parameter.Units, 1, MessageType.Units_Set, null));
        messages.add(new ParamSetMessage(Parameter.Tolerance, 1, MessageType.Tolerance_Set, null));

        // Only SetPoint0's code is registered; callers choose another setpoint by passing its
        // index as an offset, so index 3 reads code 48 + 3 = 51, which is SetPoint3.
        messages.add(new ParamGetMessage(Parameter.SetPoint0, 2, MessageType.SetPoints_Get, shortParser));
        messages.add(new ParamSetMessage(Parameter.SetPoint0, 2, MessageType.SetPoints_Set, null));

        messages.add(new DataMessage(MessageType.Logs_Get, null));
        messages.add(new TimedReadMessage(MessageType.Graph_Get, null));

        // These three reads pass true, which their exchange forwards to the transceiver as the
        // extended flag.
        messages.add(new ParamGetMessage(Parameter.Min, 2, MessageType.Min_Get, shortParser, true));
        messages.add(new ParamGetMessage(Parameter.Max, 2, MessageType.Max_Get, shortParser, true));
        messages.add(new ParamGetMessage(Parameter.CalThreshold, 2, MessageType.CalThreshold_Get, shortParser, true));

        // Four-byte values are decoded little-endian by IntParser on read, and the write header
        // declares a length of 4.
        messages.add(new ParamGetMessage(Parameter.BTPin, 4, MessageType.BTPin_Get, intParser));
        messages.add(new ParamSetMessage(Parameter.BTPin, 4, MessageType.BTPin_Set, null));

        messages.add(new ParamGetMessage(Parameter.BTUptime, 4, MessageType.BTUptime_Get, intParser));
        messages.add(new ParamSetMessage(Parameter.BTUptime, 4, MessageType.BTUptime_Set, null));

        messages.add(new ParamGetMessage(Parameter.RTUptime, 4, MessageType.RTUptime_Get, intParser));
        messages.add(new ParamSetMessage(Parameter.RTUptime, 4, MessageType.RTUptime_Set, null));

        return;
    }
}
