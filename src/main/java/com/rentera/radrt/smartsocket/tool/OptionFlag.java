/*
 * Option flags as single bits (1, 2, 4, 8, 16) that FlagSet combines, tests and clears with masks.
 */
package com.rentera.radrt.smartsocket.tool;

public enum OptionFlag {
    NONE(0),
    AUDIT(1),
    CAL(2),
    GRAPH(4),
    LARGE_FONT(8),
    RETRY(16);

    private int value;

    private OptionFlag(int value) {
        this.value = value;
    }

    final int getValue() {
        return value;
    }
}
