package com.rentera.radrt.smartsocket.tool;

/**
 * Receive state; each byte read is handled by the handler for the current state.
 */
enum ProtocolState {
    IDLE,	/*Waiting on a first character*/
    HEADER,	/*Receiving 7 Byte Header*/
    DATA,	/*Receiving a data packet*/
    GRAPH	/*Receiving Graph Buffer Data*/
}
