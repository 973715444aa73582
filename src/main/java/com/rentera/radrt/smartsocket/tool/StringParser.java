/*
 * Turns all reply bytes into a String using the platform default charset.
 */
package com.rentera.radrt.smartsocket.tool;

final class StringParser implements ResponseParser
{
    @Override
    public Object parse(byte[] data)
    {
        return new String(data);
    }
}
