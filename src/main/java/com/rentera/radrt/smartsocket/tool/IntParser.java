/*
 * Decodes the first four bytes as a little-endian signed int, so {0x10, 0x27, 0, 0} gives 10000;
 * fewer than four bytes throw.
 */
package com.rentera.radrt.smartsocket.tool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class IntParser implements ResponseParser
{
    @Override
    public Object parse(byte[] data)
    {
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, 4).order(ByteOrder.LITTLE_ENDIAN);

        return buffer.getInt();
    }
}
