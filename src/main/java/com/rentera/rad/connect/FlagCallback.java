/*
 * Single-method callback that hands a boolean flag change to its implementer.
 */
package com.rentera.rad.connect;

public interface FlagCallback
{
    void onFlagChanged(boolean flag);
}
