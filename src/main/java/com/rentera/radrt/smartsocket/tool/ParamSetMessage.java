/*
 * Builds a parameter write headed by 'F', the parameter code and the data length, followed by the
 * value bytes.
 */
package com.rentera.radrt.smartsocket.tool;

import java.util.List;

public class ParamSetMessage extends RequestMessage
{
    private byte paramCode;
    private int paramLength;

    public ParamSetMessage(Parameter param, int pkLength, MessageType type, ResponseParser parserType)
    {
        super(new byte[] { 'F', param.getCode(), (byte) pkLength }, type, parserType);
        paramCode = param.getCode();
        paramLength = pkLength;
        return;
    }

    @Override
    public Object exchange(MessageTransceiver runner, List<Byte> param)
    {
        // One extra leading byte is an offset added to the base parameter code
        if (param.size() == paramLength + 1)
        {
            // With length 2 on SetPoint0, the list [5, lo, hi] sends 'F', 53, 2, lo, hi; the
            // offset byte is dropped.
            payload[1] = (byte) (paramCode + param.get(0));
            param = param.subList(1, param.size());
        }
        else
        {
            // Any other list size sends the base code and appends the whole list unchanged.
            payload[1] = paramCode;
        }

        return super.exchange(runner, param);
    }
}
