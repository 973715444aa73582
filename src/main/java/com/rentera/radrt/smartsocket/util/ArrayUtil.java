package com.rentera.radrt.smartsocket.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between lists of boxed numbers and primitive arrays, for parcels and packets.
 */
public class ArrayUtil {
	public static int[] toIntArray(List list) {
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Number) list.get(i)).intValue();
		}
		return result;
	}

	/**
	 * A null list gives null.
	 */
	public static byte[] toByteArray(List list) {
		if (list == null) {
			return null;
		}
		byte[] result = new byte[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (Byte) list.get(i);
		}
		return result;
	}

	public static ArrayList<Integer> toArrayList(int[] array) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (int value : array) {
			result.add(value);
		}
		return result;
	}
}
