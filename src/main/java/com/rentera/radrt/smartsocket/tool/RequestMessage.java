/*
 * Base request holding a fixed payload, the message type it answers to and an optional parser.
 * exchange appends any parameter bytes to the payload, sends the result through the transceiver,
 * and turns the reply into a value through the parser. Subclasses adjust the payload or replace
 * exchange.
 */
package com.rentera.radrt.smartsocket.tool;

import java.util.List;

public class RequestMessage
{
    protected ResponseParser parser;
    protected MessageType type;
    protected byte[] payload;

    public RequestMessage(String msg, MessageType msgType, ResponseParser parserType)
    {
        this(msg.getBytes(), msgType, parserType);
    }

    public RequestMessage(byte[] msg, MessageType msgType, ResponseParser parserType)
    {
        // Cloning keeps later changes to the caller's array out of the payload.
        payload = msg.clone();
        parser = parserType;
        type = msgType;

        return;
    }

    /**
     * Returns null for a null reply or a parser exception, the raw bytes when there is no parser,
     * and the parsed value otherwise.
     */
    private Object parse(byte[] recv)
    {
        Object ret = recv;

        try
        {
            if (recv != null)
            {
                if (parser != null)
                {
                    ret = parser.parse(recv);
                }
            }
            else
            {
                ret = null;
                recv = null;
            }
        }
        catch (Exception e)
        {
            recv = null;
            ret = null;
        }

        return ret;
    }

    public MessageType getType()
    {
        return type;
    }

    public Object exchange(MessageTransceiver runner, List<Byte> param)
    {
        return exchange(runner, param, false);
    }

    public Object exchange(MessageTransceiver runner, List<Byte> param, boolean extended)
    {
        byte[] msg = payload;
        byte[] recv;
        int idx;

        if (param != null)
        {
            // Payload {'P'} with parameters [1, 2, 3, 4] becomes {'P', 1, 2, 3, 4}; with null
            // parameters, the payload array itself is sent.
            msg = new byte[param.size() + payload.length];
            for (idx = 0; idx < payload.length; ++idx)
            {
                msg[idx] = payload[idx];
            }

            for (idx = 0; idx < param.size(); ++idx)
            {
                msg[idx + payload.length] = param.get(idx);
            }
        }

        recv = runner.sendMessage(msg, extended);
        return parse(recv);
    }
}
