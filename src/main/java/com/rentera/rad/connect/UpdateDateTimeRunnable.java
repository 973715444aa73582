/*
 * Fills the date-time detail line on the UI thread, only while the fragment is active, with a
 * colored label followed by the job's timestamp read from the cursor and formatted.
 */
package com.rentera.rad.connect;

import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class UpdateDateTimeRunnable implements Runnable {

    final Cursor cursor;
    final StoredJobsFragment fragment;

    UpdateDateTimeRunnable(StoredJobsFragment fragment, Cursor cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
    }

    @Override
    public void run()
    {
        if( fragment.active )
        {
            fragment.dateTimeView.setBackgroundColor( fragment.backgroundColor );

            // The label in the text color
            Spannable wordToSpan = new SpannableString( "Date-Time: " );
            wordToSpan.setSpan(new ForegroundColorSpan(fragment.textColor), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText replaces earlier content, so repeated updates do not pile up; the value is
            // appended after the label.
            fragment.dateTimeView.setText(wordToSpan);

            // and the value in the highlight color
            int columnIndex;


            // getColumnIndex returns -1 when there is no dateTime column, and the cursor must
            // already sit on the job's row.
            columnIndex = cursor.getColumnIndex("dateTime");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
            long dateTime = cursor.getLong(columnIndex);
            Calendar calendar = Calendar.getInstance();
            // The stored long is read as milliseconds since the epoch and formatted in the default
            // time zone with a 12-hour clock, so 13:05 shows as 01:05 PM.
            calendar.setTimeInMillis(dateTime);
            String dateTimeString = sdf.format( calendar.getTime() );
            wordToSpan = new SpannableString( dateTimeString);
            wordToSpan.setSpan(new ForegroundColorSpan(fragment.highlightColor), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fragment.dateTimeView.append(wordToSpan);
        }
    }
}
