/*
 * Maps one-byte status codes to battery level constants, returning Unknown when no constant's code
 * matches.
 */
package com.rentera.radrt.smartsocket.tool;

public enum BatteryLevel {

	Max(0x0A), High(0x0B), Medium(0x0C), Low(0x0D), VeryLow(0x0E), Critical(
			0x0F), Charging(0x10), Unknown(0x63);

	private int code;

	BatteryLevel(int aCode) {
		this.code = aCode;
	}

	public static BatteryLevel fromCode(byte aCode) {
		BatteryLevel result = Unknown;
		for (BatteryLevel level : values()) {
			// The byte widens to int, so 0x0C matches Medium; negative bytes match nothing.
			if (level.getCode() == aCode) {
				return level;
			}
		}
		return result;
	}

	public int getCode() {
		return code;
	}
}
