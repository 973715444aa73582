/*
 * Callback interface that is handed a ConnectionState through onStateChanged.
 */
package com.rentera.radrt.smartsocket.tool;

public interface StateListener {
    void onStateChanged(ConnectionState state);
}
