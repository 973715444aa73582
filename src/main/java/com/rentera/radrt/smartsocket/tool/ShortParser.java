/*
 * Decodes the first two bytes as a little-endian signed short, so {0xE8, 0x03} gives 1000 and
 * {0xFF, 0xFF} gives -1.
 */
package com.rentera.radrt.smartsocket.tool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ShortParser implements ResponseParser
{
    @Override
    public Object parse(byte[] data)
    {
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, 2).order(ByteOrder.LITTLE_ENDIAN);

        return buffer.getShort();
    }
}
