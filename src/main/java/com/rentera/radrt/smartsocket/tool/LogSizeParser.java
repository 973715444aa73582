package com.rentera.radrt.smartsocket.tool;

final class LogSizeParser implements ResponseParser
{
    @Override
    public Object parse(byte[] data)
    {
        // Two five-digit decimal fields holding the high and low 16-bit halves
        String response = new String(data);
        int high = Integer.parseInt(response.substring(0, 5));
        int low = Integer.parseInt(response.substring(5, 10));

        // For example, "0000100005" gives 1*65536+5 = 65541.
        return high * 65536 + low;
    }
}
