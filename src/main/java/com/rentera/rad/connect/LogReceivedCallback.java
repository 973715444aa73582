package com.rentera.rad.connect;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.radrt.smartsocket.tool.LogsReceivedListener;

class LogReceivedCallback implements LogsReceivedListener {

    final ConnectFragment fragment;

    LogReceivedCallback(ConnectFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onLogsReceived() {
        fragment.postStatus("Receiving tool logs..");
        // Logs are stored only for a nonempty serial. lastLogSize is updated after storing so
        // later polls compare against it.
        if (!fragment.tool.getToolSerial().isEmpty()) {
            BoltLogCollection.addLogData(fragment.getActivity().getApplicationContext(), fragment.tool.getToolSerial(), fragment.tool.getLogData());
            fragment.lastLogSize = fragment.tool.getLogSize();
            ConnectFragment.loadLog(fragment, 1L);
        }

    }
}
