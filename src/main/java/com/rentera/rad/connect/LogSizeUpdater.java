/*
 * Fills the log-records view on the UI thread after LogSize_Get. It prefers the entry count of the
 * tool's log list and falls back to the size reported by the device.
 */
package com.rentera.rad.connect;

import java.util.ArrayList;

class LogSizeUpdater implements Runnable {

                    @Override
                    public void run() {

                        ArrayList<String> list = handler.fragment.tool.getLogs();
                        // A non-empty list wins: 42 entries shows "42 records" and updates the
                        // status line, which the other branches leave alone.
                        if (list.size() > 0) {
                            String countString = Integer.toString(list.size());
                            handler.fragment.logRecordsView.setText(countString + " records");
                            handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained number of file records");
                        } else {
                            if (count != 0) {
                                // Uses integer division by 15: a count of 300 shows "20 records",
                                // while 7 shows "0 records" rather than "no records".
                                handler.fragment.logRecordsView.setText(Integer.toString(count / 15) + " records");
                            } else {
                                // Reached only with an empty list and a count of exactly zero.
                                handler.fragment.logRecordsView.setText("no records");
                            }
                        }

                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler -  the handler that created this Runnable.
                     * @param countValue - the number returned from the device that represents the size of the log.
                     */
                    LogSizeUpdater(DeviceResponseHandler breLongHandler, int countValue) {
                        handler = breLongHandler;
                        count = countValue;
                    }

                    final DeviceResponseHandler handler;
                    final int count;
                }
