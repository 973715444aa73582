package com.rentera.rad.connect;

import android.content.DialogInterface;
import android.database.Cursor;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.rad.database.database.ToolTable;

class CloseLogClickListener implements DialogInterface.OnClickListener {

    final ConnectFragment fragment;

    CloseLogClickListener(ConnectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cursor logsCursor = fragment.logAdapter.getCursor();
        Cursor selectedToolCursor = fragment.toolAdapter.getCursor();

        // Nothing happens unless both the log cursor and the tool cursor are ready.
        if (ConnectFragment.isCursorReady(fragment, logsCursor) && ConnectFragment.isCursorReady(fragment, selectedToolCursor)) {
            BoltLogCollection log = BoltLogCollection.loadById(fragment.getActivity(), BoltLogCollection.getCursorId(logsCursor));
            if (log != null) {
                fragment.postStatus("Closing tool log..");
                if (!log.isClosed()) {
                    // Closing requires the selected tool to be live.
                    if (ToolTable.isLive(selectedToolCursor)) {
                        // Saved before the reset so the next size poll sees a smaller size and
                        // closes the database log.
                        fragment.lastLogSize = fragment.tool.getLogSize();
                        fragment.tool.resetLogs();
                        fragment.reloadLogList();
                        fragment.refreshLogState();
                    } else {
                        fragment.showToast("Can't close, wrong tool connected");
                    }
                } else {
                    fragment.showToast("Log already closed");
                }

            }
            // The status line is cleared on every path, even when no log loaded.
            fragment.postStatus("");
        }
    }
}
