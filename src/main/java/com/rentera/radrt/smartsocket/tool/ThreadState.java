package com.rentera.radrt.smartsocket.tool;

/**
 * ENUM for the conditions of a thread when running
 */
enum ThreadState {
    /**
     * States of the MessageQueueThread run loop, stored in the owner's stateHolder.
     */
    DISCONNECT_DELAY,
    DISCONNECTING,
    DISCONNECTED,
    CONNECT_DELAY,
    CONNECTED,
    RECONNECT,
    DETAILS,
    LAST_TRQ,
    GRAPH,
    CANCELLED_DELAY,
    CANCELLED;
}
