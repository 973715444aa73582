/*
 * Callback receiving a message type, a success flag and the reply data.
 */
package com.rentera.radrt.smartsocket.tool;

public interface ResponseListener {
    void onResponse(MessageType type, boolean success, Object data);
}
