/*
 * Holds one 15-byte torque log record from a tool. parse decodes it from a little-endian byte
 * array, keeps the raw bytes in payload and sets the historical flag; the Parcel constructor and
 * writeToParcel carry it between Android components, and toString formats it for display. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.rentera.radrt.smartsocket.tool;

import android.nfc.FormatException;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentera.radrt.smartsocket.util.UnsignedReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Represents a log entry read from a tool.
 */
public class RADLog implements Parcelable {

	public int source;
	public short sequence;
	public int reading;
	public boolean pass;
	public byte code;
	public TorqueUnit unit;
	public double scaledValue;
	public Calendar timestamp;
	public boolean historical;
	/**
	 * Always 15 bytes after construction; parse copies the raw record into it.
	 */
	public byte[] payload;

	public static final Parcelable.Creator CREATOR = new RADLogCreator();

	/**
	 * Creates a new instance of the RADLog class.
	 */
	public RADLog() {
		payload = new byte[15];
	}

	/**
	 * Creates a new instance of the RADLog class.
	 * 
	 * @param in
	 *            Parcel to extract required data items from.
	 */
	RADLog(Parcel in) {
		// The no-arg constructor runs first so payload exists before readByteArray fills it.
		this();
		sequence = (short) in.readInt();
		reading = in.readInt();
		pass = in.readInt() == 1;
		code = (byte) in.readInt();
		unit = TorqueUnit.fromCode(in.readInt());
		this.scaledValue = in.readDouble();

		// Rebuilt in GMT from milliseconds, the same zone toCalendar uses.
		this.timestamp = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		this.timestamp.setTimeInMillis(in.readLong());
		this.historical = in.readInt() == 1;
		this.source = in.readInt();

		in.readByteArray(payload);
	}

	public static RADLog parse(int source, byte[] data, int offset) throws FormatException {
		RADLog log = new RADLog();

		try {
			// Record layout from offset: sequence 2, reading 4, pass 1, code 1, unit 1, scaled
			// value 2, seconds 4, totalling 15 bytes. Fewer than 15 bytes after offset makes wrap
			// throw.
			ByteBuffer.wrap(data, offset, 15).get(log.payload, 0, 15);
			// A second wrap is needed because the get above moved the first buffer's position to
			// its limit.
			ByteBuffer byteBuffer = ByteBuffer.wrap(data, offset, 15);
			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			try {
				log.sequence = byteBuffer.getShort();
				log.reading = byteBuffer.getInt();
				// Only the byte value 1 means pass; any other value reads as fail.
				log.pass = byteBuffer.get() == 1;
				log.code = byteBuffer.get();
				log.unit = TorqueUnit.fromCode(byteBuffer.get());
				// The raw value is unsigned and in thousandths, e.g. raw 1500 gives 1.5 and raw
				// 0xFFFF gives 65.535.
				log.scaledValue = UnsignedReader.readUnsignedShort(byteBuffer) / 1000d;
				// Seconds counted from 1970 GMT, read unsigned so values above 2^31 stay positive.
				log.timestamp = toCalendar(UnsignedReader.readUnsignedInt(byteBuffer));
				log.source = source;

				// Historical only when reading exceeds 20000 and sequence is 0; e.g. reading 20001
				// with sequence 0 is historical, while reading 20000 is not.
				if (log.reading > 20000) {
					if (log.sequence == 0) {
						log.historical = true;
					} else {
						log.historical = false;
					}
				} else {
					log.historical = false;
				}
			} catch (Exception e) {
				throw new FormatException("Parse failed: " + e.getMessage());
			}
		} catch (Exception e) {
			// This also catches the inner FormatException, so every failure, bad field data
			// included, reaches the caller with this message.
			throw new FormatException("Could not wrap data");
		}

		return log;
	}

	private static Calendar toCalendar(long time) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// The long multiply keeps large second counts from overflowing; e.g. 60 seconds becomes
		// 60000 ms, which toString prints as 00:01:00.
		time = time * 1000L;
		cal.setTimeInMillis(time);
		return cal;
	}

	/**
	 * Returns the contents represented by this parcel.
	 * 
	 * @return Integer representing parcel contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Time is printed in GMT as HH:mm:ss; historical entries leave out the unit name, e.g.
		// "00:01:00 25000 FAIL".
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));

		if (this.historical) {
			return String.format("%s %d %s", df.format(this.timestamp.getTime()), this.reading,
					this.pass ? "PASS" : "FAIL");
		} else {
			return String.format("%s %d%s %s", df.format(this.timestamp.getTime()), this.reading, this.unit.name(),
					this.pass ? "PASS" : "FAIL");
		}
	}

	/**
	 * Writes stream representation for object.
	 * 
	 * @param out
	 *            Parcel to store the data items.
	 * @param flag
	 *            Flags for use with writing the data items.
	 */
	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeInt(this.sequence);
		out.writeInt(this.reading);
		out.writeInt(this.pass ? 1 : 0);
		out.writeInt(this.code);
		out.writeInt(this.unit.ordinal());
		out.writeDouble(this.scaledValue);

		out.writeLong(this.timestamp.getTimeInMillis());
		out.writeInt(this.historical ? 1 : 0);
		out.writeInt(this.source);

		out.writeByteArray(this.payload);
	}
}
