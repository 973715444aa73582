/*
 * Single-method interface for passing on a boolean flag change to its implementer.
 */
package com.rentera.rad.connect;

public interface FlagNotifier
{
    void onFlagChanged(boolean flag);
}
