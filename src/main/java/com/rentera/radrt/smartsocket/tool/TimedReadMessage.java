/*
 * Waits for a graph reply without sending anything, returning the raw bytes, or null if the
 * Timeout expires first.
 */
package com.rentera.radrt.smartsocket.tool;

import com.rentera.radrt.smartsocket.util.Timeout;

import java.util.List;

public class TimedReadMessage extends RequestMessage
{
    public TimedReadMessage(MessageType type, ResponseParser parserType)
    {
        super("", type, parserType);
        return;
    }

    @Override
    public Object exchange(MessageTransceiver runner, List<Byte> param)
    {
        Timeout window = new Timeout(20, false);
        byte[] recv = null;

        window.start();
        // Polls continuously with no pause; parameters and parser are never used.
        while (!window.isExpired())
        {
            if (runner.isResponseReady())
            {
                recv = runner.getGraphResponse();
                break;
            }
        }

        return recv;
    }
}
