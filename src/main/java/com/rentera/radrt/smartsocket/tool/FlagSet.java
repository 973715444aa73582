package com.rentera.radrt.smartsocket.tool;

/**
 * A set of OptionFlag bits held in a single int.
 */
class FlagSet {

    private int flags;

    /**
     * Class constructor
     *
     * @param flag Flag used to build FlagSet
     */
    public FlagSet(OptionFlag flag) {
        flags = flag.getValue();
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int newFlags) {
        flags = newFlags;
    }

    /**
     * Check if FlagSet contains certain flag
     *
     * @param fl Flag to be checked
     * @return does FlagSet contain given flag
     */
    public boolean hasFlag(OptionFlag fl) {
        // True only when all bits of fl are set: flags 6 contains GRAPH because 6 & 4 = 4. NONE is
        // always contained.
        return ((flags & fl.getValue()) == fl.getValue());
    }

    /**
     * Remove a flag from the FlagSet
     *
     * @param fl Flag to be removed from the FlagSet
     */
    public void clearFlag(OptionFlag fl) {
        // Clears only the bits of fl, so clearing NONE changes nothing.
        flags &= ~fl.getValue();
    }

    /**
     * Set a flag to be used in FlagSet
     *
     * @param fl Flag to be set
     */
    public void setFlag(OptionFlag fl) {
        flags |= fl.getValue();
    }

}
