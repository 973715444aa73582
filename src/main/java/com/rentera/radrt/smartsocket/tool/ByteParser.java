/*
 * Returns the first reply byte boxed as a Byte; an empty array throws.
 */
package com.rentera.radrt.smartsocket.tool;

final class ByteParser implements ResponseParser
{
    @Override
    public Object parse(byte[] data)
    {
        return data[0];
    }
}
