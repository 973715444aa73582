package com.rentera.radrt.smartsocket.tool;

/**
 * ENUM for the conditions of a connection
 */
public enum ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Connected_Sleeping,
    Reconnecting,
    Connection_Failed;

    @Override
    public String toString() {
        // Underscores become spaces, so Connected_Sleeping prints as "Connected Sleeping".
        return super.toString().replace('_', ' ');
    }
}
