/*
 * Reads a short or int at the buffer's position in its byte order and returns it unsigned, e.g. -1
 * becomes 65535 or 4294967295.
 */
package com.rentera.radrt.smartsocket.util;

import java.nio.ByteBuffer;

public class UnsignedReader {

	public static int readUnsignedShort(ByteBuffer buffer) {
		int value = buffer.getShort();
		return (value < 0) ? value + 0x10000 : value;
	}

	public static long readUnsignedInt(ByteBuffer buffer) {
		long value = buffer.getInt();
		return (value < 0) ? value + 0x100000000L : value;
	}
}
