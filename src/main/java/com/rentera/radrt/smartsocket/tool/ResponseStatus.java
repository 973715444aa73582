package com.rentera.radrt.smartsocket.tool;

/**
 * Result of matching a reply against the sent command; drives retry and wait logic.
 */
enum ResponseStatus {
    COMPLETE,
    ERROR,
    WAITING, /*Received an equivalent 'Waiting' response acknowledging a command */
    INVALID,
    NO_VALUE
}
