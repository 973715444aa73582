package com.rentera.rad.connect;

/**
 * Shows the version string from the Version_Get response and reports it in the status line.
 */
class VersionUpdater implements Runnable {

                    /**
                     * Runs on the UI thread, and the version text is shown exactly as received.
                     */
                    @Override
                    public void run() {
                        handler.fragment. versionView.setText(version);
                        handler.fragment.statusView.setText(handler.fragment. getDeviceName() + "> Obtained Version");
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler -  the handler that created this Runnable.
                     * @param versionPref - the version preference string value.
                     */
                    VersionUpdater(DeviceResponseHandler breLongHandler, String versionPref) {
                        handler = breLongHandler;
                        version = versionPref;
                    }

                    final DeviceResponseHandler handler;
                    final String version;
                }
