/*
 * Sends the letter D, with any parameters appended by the inherited exchange.
 */
package com.rentera.radrt.smartsocket.tool;

public class DataMessage extends RequestMessage
{
    public DataMessage(MessageType type, ResponseParser parserType)
    {
        super("D", type, parserType);

        return;
    }
}
