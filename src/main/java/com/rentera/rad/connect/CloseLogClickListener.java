/*
 * Handles the positive button of the close-log confirmation: it checks the selected stored log and
 * tool, asks the connected device to erase its logs, and starts the fragment's refresh polling.
 * The database log is not closed here; ToolResponseHandler does that later, once a log-size reply
 * shows the device log was emptied.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;
import android.database.Cursor;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.rad.database.database.ToolTable;
import com.rentera.radrt.smartsocket.tool.MessageType;

class CloseLogClickListener implements DialogInterface.OnClickListener {

    final StoredLogsFragment fragment;

    CloseLogClickListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both rows come from whatever each spinner shows at click time, read as cursors from
        // their adapters.
        Cursor logsCursor = (Cursor) fragment.logAdapter.getItem(fragment.logSpinner.getSelectedItemPosition());
        Cursor selectedToolCursor = (Cursor) fragment.toolAdapter.getItem(fragment.toolSpinner.getSelectedItemPosition());

        // Nothing happens, not even the status reset, unless both spinners point at valid rows.
        if (fragment.hasValidRow(logsCursor) && fragment.hasValidRow(selectedToolCursor)) {
            BoltLogCollection log = BoltLogCollection.loadById(fragment.getActivity(), BoltLogCollection.getCursorId(logsCursor));
            if (log != null) {
                fragment.showStatus("Closing tool log..");
                if (!log.isClosed()) {
                    // Erasing is allowed only when the selected tool row is the live one, so a
                    // different connected tool is never wiped.
                    if (ToolTable.isLive(selectedToolCursor)) {
                        // Keeps the size before the erase as the baseline; a later reply of 0 or
                        // anything below it, for example 0 against 40, is read as "cleared".
                        fragment.lastLogSize = fragment.radDevice.getLogSize();
                        fragment.radDevice.messageQueue.enqueue(MessageType.Logs_Erase);
                        fragment.radDevice.clearLogs();
                        // Polling starts after the erase is queued, so each tick's log-size
                        // request follows the erase.
                        fragment.startRefreshing();
                        fragment.showProgress();
                    } else {
                        fragment.showLogStatus("Can't close, wrong tool connected");
                    }
                } else {
                    fragment.showLogStatus("Log already closed");
                }

            }
            // Runs after every branch, including a log id that loads as null.
            fragment.showStatus("");
        }
    }
}
