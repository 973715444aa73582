/*
 * Builds a parameter read whose header is 'R', the parameter code and the expected reply length.
 * On exchange, a one-byte list offsets the code instead of being sent, and the extended flag set
 * at construction goes to the transceiver.
 */
package com.rentera.radrt.smartsocket.tool;

import java.util.List;

public class ParamGetMessage extends RequestMessage
{
    private byte paramCode;
    private boolean extended;

    public ParamGetMessage(Parameter param, int resLength, MessageType type, ResponseParser parserType)
    {
        this(param, resLength, type, parserType, false);
        return;
    }

    public ParamGetMessage(Parameter param, int resLength, MessageType type, ResponseParser parserType, boolean useExtendedProtocol)
    {
        super(new byte[] { 'R', param.getCode(), (byte) resLength }, type, parserType);
        paramCode = param.getCode();
        extended = useExtendedProtocol;

        return;
    }

    /**
     * The list must be non-null; any size other than one restores the base code, undoing an
     * earlier offset.
     */
    @Override
    public Object exchange(MessageTransceiver runner, List<Byte> param)
    {
        // A single parameter byte is an offset added to the base parameter code
        if (param.size() == 1)
        {
            // For SetPoint0, offset 5 sends code 48 + 5 = 53.
            payload[1] = (byte) (paramCode + param.get(0));
        }
        else
        {
            payload[1] = paramCode;
        }

        return super.exchange(runner, null, extended);
    }
}
