/*
 * Fills the torque list on the stored-logs screen from one stored log in the database, together
 * with its description and closed date, and reports each step in the status line. It must run on
 * the UI thread, because it touches the views directly.
 */
package com.rentera.rad.connect;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.radrt.smartsocket.tool.RADLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

class LoadLogRunnable implements Runnable{

    final StoredLogsFragment fragment;
    final int logId;

    LoadLogRunnable(StoredLogsFragment fragment,int logId){
        this.fragment = fragment;
        this.logId = logId;
    }
    @Override
    public void run() {
        fragment.statusText.setText(fragment.getDeviceName() + "> Updating database log..");
        //load logs and description from database
        BoltLogCollection logRecords = BoltLogCollection.loadById(fragment.getActivity().getApplicationContext(), logId);
        String description = logRecords.getDescription();
        fragment.showMessageOnUi(description);
        fragment.torqueAdapter.clear();
        fragment.torqueAdapter.notifyDataSetChanged();
        fragment.statusText.setText(fragment.getDeviceName() + "> Data log Cleared.");
        // Walks a clone of the list, so the loop works on its own copy of the list.
        ArrayList<RADLog> logs = (ArrayList<RADLog>) logRecords.getLogs().clone();

        if(logs.size() != 0){
            Calendar.getInstance();
            // The timestamp uses a 12-hour clock with AM/PM and is printed in GMT, not in the
            // phone's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            for (RADLog item : logs) {
                // The source index is printed one-based, so source 0 shows as "1>"; the time is
                // followed by the reading, the unit name, PASS or FAIL, and the scaled value.
                String logEntry = String.format("%d> %s %d %s %s %s",  item.source + 1, sdf.format(item.timestamp.getTime()), item.reading, item.unit.name(),item.pass ? "PASS" : "FAIL", item.scaledValue);
                // Each line is put at the top, which reverses the order: the last record in the
                // log is shown first.
                fragment.torqueAdapter.insert(logEntry, 0);
            }
        }
        fragment.torqueAdapter.notifyDataSetChanged();
        // The closed date goes into the log status label.
        fragment.logClosedText.setText("Log Status: " + logRecords.getClosedDate());
        fragment.statusText.setText(fragment.getDeviceName() + "> Done: data log updated.");
    }
}
