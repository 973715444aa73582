/*
 * Single-method callback reporting a boolean change, whose parameter is named pressed.
 */
package com.rentera.rad.connect;

public interface FlagListener
{
    void onFlagChanged(boolean pressed);
}
