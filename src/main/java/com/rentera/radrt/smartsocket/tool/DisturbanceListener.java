/*
 * Single-method callback interface whose onDisturbed call carries no data.
 */
package com.rentera.radrt.smartsocket.tool;

public interface DisturbanceListener {
    void onDisturbed();

}
