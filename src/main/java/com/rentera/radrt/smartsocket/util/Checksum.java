/*
 * XOR checksums over byte ranges, with a check that logs any mismatch.
 */
package com.rentera.radrt.smartsocket.util;

import android.util.Log;

public class Checksum {
	/**
	 * XORs count bytes starting at offset; e.g. 0x01, 0x02 and 0x03 give 0x00.
	 */
	public static byte lrc(byte data[], int offset, int count) {
		byte crc = (byte) 0;
		for (int i = offset; i < offset + count; i++) {
			crc ^= data[i];
		}
		return crc;
	}

	public static boolean check(byte data[]) {
		// A whole array passes when all its bytes XOR to zero, as they do when the last byte holds
		// the XOR of the rest.
		return check(data, 0, data.length, 0);
	}

	public static boolean check(byte[] data, int offset, int count, int expected) {
		byte crc = lrc(data, offset, count);

		// crc is a signed byte, so for high values expected must be passed in signed form, e.g.
		// -16 rather than 240.
		if (crc != expected) {
			Log.d("LRC", String.format("crc mismatch %02x calculated, expecting %02x", crc, expected));
			return false;
		}
		return true;
	}
}
