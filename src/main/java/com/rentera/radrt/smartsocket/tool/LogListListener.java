package com.rentera.radrt.smartsocket.tool;

import java.util.ArrayList;

/**
 * Receives the list of logs read from the tool
 */
public interface LogListListener {
    /**
     * @param data that originates from the Smart Socket
     */
    void onLogListReceived(ArrayList data);
}
