/*
 * Torque units with codes 0 to 4 equal to their ordinals. fromCode maps a code to a unit, and
 * scaleValue converts a foot-pound figure into this unit.
 */
package com.rentera.radrt.smartsocket.tool;

public enum TorqueUnit {
    InOz(0),
    InLb(1),
    FtLb(2),
    Nm(3),
    Unknown(4);

    private int value;

    private TorqueUnit(int value) {
        this.value = value;
    }

    public static TorqueUnit fromCode(int code) {
        TorqueUnit units;

        try {
            // Any code outside 0 to 4, including a negative byte, throws here and falls back to
            // Unknown.
            units = TorqueUnit.values()[code];
        } catch (ArrayIndexOutOfBoundsException ex) {
            units = TorqueUnit.Unknown;
        }

        return units;
    }

    public int scaleValue(int in) {
        int tmp = in;

        // FtLb and Unknown fall to the default branch and return the input unchanged.
        switch (fromCode(value)) {
            case InLb:
                tmp = in * 12;
                break;
            case InOz:
                tmp = in * 192;
                break;
            case Nm:
                // The cast truncates toward zero: 100 gives 135.582, which becomes 135.
                tmp = (int) (in * 1.355820);
                break;
            default:
                break;
        }

        return tmp;
    }
}
