package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentera.radrt.smartsocket.util.ArrayUtil;
import com.rentera.radrt.smartsocket.util.Checksum;
import com.rentera.radrt.smartsocket.util.UnsignedReader;
import com.rentera.radrt.smartsocket.util.LinkStatus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Holds the state of a graph with a series of
 * value/index pairs and processes messages to
 * update the set of values.
 */
public class RADRTGraph implements Parcelable {
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",
            Locale.getDefault());

    /**
     * Wire format for timestamp in the parcel. The Parcel constructor parses with this same
     * pattern, so both must change together. Whole seconds are the finest unit kept.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd:MM:yyyy HH:mm:ss");
    /**
     * Values of the samples
     */
    public ArrayList<Integer> values = new ArrayList<>();
    /**
     * Indices of the samples
     */
    public ArrayList<Integer> indices = new ArrayList<>();

    /**
     * Most recent value
     */
    public int currentValue;
    /**
     * Current units enum
     */
    public TorqueUnit units;
    /**
     * Whether the graph has been completed
     */
    public boolean valid;
    /**
     * Time the graph was completed
     */
    public Date timestamp;
    /**
     * String representing time the graph was completed
     */
    public String timeText;

    /**
     * Default class constructor
     */
    public RADRTGraph() {
        reset();

        LinkStatus.setLogTag(3);
    }

    /**
     * Alternate class constructor
     *
     * @param in parcelable class containing graph data
     */
    RADRTGraph(Parcel in) {
        // this() resets the graph first, so any field not read below keeps its reset value.
        this();

        // Fields are read in exactly the order writeToParcel writes them: values, indices,
        // currentValue, units, valid, timestamp.
        values = ArrayUtil.toArrayList(in.createIntArray());
        indices = ArrayUtil.toArrayList(in.createIntArray());
        currentValue = in.readInt();
        // Units were written as an ordinal. fromCode indexes values(), so the ordinal round-trips
        // and an out-of-range byte becomes Unknown.
        units = TorqueUnit.fromCode(in.readByte());
        valid = in.readByte() == 1;

        try {
            timestamp = dateFormat.parse(in.readString());
            timeText = timeFormat.format(timestamp);
        } catch (ParseException pex) {
            // On a parse failure timestamp is left null and timeText is empty.
            timeText = "";
        }
    }

    /**
     * Check whether list is valid
     *
     * @param list ArrayList of data to be checked
     * @return valid
     */
    public static boolean isValidList(List list) {
        boolean valid = false;

        // The packet ID sits in bytes 2 and 3, so a list of fewer than 4 bytes can never be a
        // graph packet.
        if (list.size() >= 4) {
            valid = isValidPacket(ArrayUtil.toByteArray(list));
        }

        return valid;
    }

    /**
     * Creates a random graph
     *
     * @return new graph
     */
    public static RADRTGraph createRandom() {
        final RADRTGraph graph = new RADRTGraph();
        // scale lies in [0, 1), so currentValue and the curve peak fall between 0 and 2600.
        double scale = new Random().nextDouble();

        graph.timestamp = new Date();
        graph.timeText = timeFormat.format(graph.timestamp);
        graph.units = TorqueUnit.FtLb;
        graph.currentValue = (int) Math.round(2600.0 * scale);
        graph.valid = true;

        for (int i = 0; i < 100; i++) {
            final int x = (i - 50);

            // The lists start empty after the constructor's reset, so inserting at position i
            // appends.
            graph.indices.add(i, i);
            // A quartic dome peaking at i = 50. At i = 0, x = -50 and 0.01 * 50^4 = 62500, so the
            // value is 2600 * scale - 62500.
            graph.values.add(i, (int) Math.round(((-0.01 * x * x * x * x) + (2600.0 * scale))));
        }

        return graph;
    }

    /**
     * Check whether the packet carries one of the graph packet IDs
     */
    public static boolean isValidPacket(byte[] in) {
        final int packetID = readPacketId(in);

        // readPacketId returns 65535 for arrays under 4 bytes, which matches none of these IDs.
        return ((packetID == 43981) || (packetID == 65244) || (packetID == 56506));
    }

    /**
     * Reads bytes 0 and 1 as a signed little-endian short: 0x10, 0x27 gives 10000 and 0xFF, 0xFF
     * gives -1. Arrays under 2 bytes throw.
     */
    private static int readLittleEndianShort(byte[] in) {
        try {

            if (in.length < 2) {
                throw new Exception("Invalid data length");
            }

            ByteBuffer bb = ByteBuffer.wrap(in, 0, 2);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            return bb.getShort();
        } catch (final Throwable e) {
            // sneakyThrow rethrows e itself, unwrapped and unchecked, so the catch of Exception in
            // processMessage still sees it.
            throw sneakyThrow(e);
        }
    }

    /**
     * The packet ID is bytes 2 and 3, little-endian. 65535 is returned when the array is shorter
     * than 4 bytes.
     */
    private static int readPacketId(byte[] in) {
        int packetId = 65535;

        if (in.length >= 4) {
            ByteBuffer bb = ByteBuffer.wrap(in, 2, 2);

            bb.order(ByteOrder.LITTLE_ENDIAN);

            packetId = UnsignedReader.readUnsignedShort(bb);
        }

        return packetId;
    }

    /**
     * Create a deep copy of the graph.
     *
     * @return new graph as a deep copy
     */
    public RADRTGraph copy() {
        // The new graph starts reset. Lists are copied element by element so they share no
        // storage, but the Date object is shared.
        final RADRTGraph newGraph = new RADRTGraph();

        newGraph.currentValue = currentValue;
        newGraph.units = units;
        newGraph.valid = valid;
        newGraph.timestamp = timestamp;
        newGraph.timeText = timeText;

        for (int l : values) {
            newGraph.values.add(l);
        }

        for (int l : indices) {
            newGraph.indices.add(l);
        }

        return newGraph;
    }

    /**
     * Process message based upon its type
     *
     * @param in         message
     * @return true if it was a graph message and could be processed
     */
    public boolean processMessage(byte[] in) {
        boolean success = false;

        // Verify checksum
        if (Checksum.check(in)) {

            // Read message ID from header
            final int packetID = readPacketId(in);
            int message;
            boolean messageOK = true;

            // Attempt to read the message value
            try {
                // The value is bytes 0-1 and the ID bytes 2-3 of the same packet. An array under 2
                // bytes yields no value, no update and false.
                message = readLittleEndianShort(in);
            } catch (Exception e) {
                messageOK = false;
                message = 0;
            }

            // Proceed if the message was read OK
            if (messageOK) {
                // Any other ID leaves the graph untouched and returns false.
                switch (packetID) {
                    case 43981:

                        // This is the latest value
                        synchronized (this) {
                            currentValue = message;
                        }

                        success = true;
                        break;
                    case 56506:

                        // This is the end of a test - get the end units
                        synchronized (this) {
                            // The cast keeps the low 8 bits. Codes 0 to 3 name a unit; 4 and
                            // anything else, negatives included, give Unknown.
                            units = TorqueUnit.fromCode((byte) message);
                            timestamp = new Date();
                            timeText = timeFormat.format(timestamp);
                            valid = true;
                        }

                        success = true;
                        break;
                    case 65244:

                        // This is a graph sample - append it
                        synchronized (this) {
                            // Seeds an origin point at (0, 0) before the first sample so the curve
                            // starts from zero.
                            if (values.isEmpty()) {
                                // Add a zero at index 0
                                values.add(0, 0);
                                indices.add(0, 0);
                            }

                            values.add(message);
                            // Computed after the append. The first sample gives (int)(2 * 7.5) =
                            // 15, then 22, then 30; fractions truncate.
                            indices.add((int) (values.size() * 7.5));
                        }

                        success = true;
                        break;
                }
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * Reset the graph to an empty state.
     */
    public synchronized void reset() {
        // timestamp and timeText are kept. valid false marks the graph as incomplete.
        values.clear();
        indices.clear();
        units = TorqueUnit.Unknown;
        currentValue = 0;
        valid = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeIntArray(ArrayUtil.toIntArray(values));
        out.writeIntArray(ArrayUtil.toIntArray(indices));
        out.writeInt(currentValue);
        // Written as the ordinal, which fromCode turns back into the same constant.
        out.writeByte((byte) units.ordinal());
        out.writeByte((byte) (valid ? 1 : 0));
        // The pattern drops milliseconds, so a round trip keeps whole seconds only. A graph not yet
        // completed has no timestamp and writes "", which reads back as none.
        out.writeString(timestamp == null ? "" : dateFormat.format(timestamp));
    }

    /**
     * Rethrows the given throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Parcelable requires this static field to be named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new GraphCreator();
}
