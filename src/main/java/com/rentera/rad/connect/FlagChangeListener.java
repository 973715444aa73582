/*
 * Single-method callback through which a boolean flag change is passed to an implementer.
 */
package com.rentera.rad.connect;

public interface FlagChangeListener
{
    void onFlagChanged(boolean flag);
}
