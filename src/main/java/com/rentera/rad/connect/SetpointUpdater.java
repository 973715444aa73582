/*
 * Shows the current setpoint on the UI thread after SelectedSetpoint_Get. It indexes the list that
 * DeviceResponseHandler stored in fragment.setpoints just before posting this Runnable.
 */
package com.rentera.rad.connect;

class SetpointUpdater implements Runnable {

                    @Override
                    public void run() {
                        handler.fragment. statusView.setText(handler.fragment. getDeviceName() + "> Obtained Current Setpoint");
                        // With an empty list the setpoint view keeps its previous text; only the
                        // status line changes.
                        if (handler.fragment. setpoints.size() > 0) {
                            // Bounds check: with three setpoints, index 2 shows the third value,
                            // and index 3 or more shows "unknown".
                            if (handler.fragment. setpoints.size() > setpointIndex) {
                                handler.fragment.currentSetpointView.setText(handler.fragment. setpoints.get(setpointIndex).toString());
                            } else {
                                handler.fragment.currentSetpointView.setText("unknown");
                            }
                        }
                    }

                    /**
                     * Creates a new instance of this Runnable
                     *
                     * @param breLongHandler -    the handler that created this Runnable.
                     * @param currentSpIndex - the index of the current setpoint
                     */
                    SetpointUpdater(DeviceResponseHandler breLongHandler, Integer currentSpIndex) {
                        handler = breLongHandler;
                        setpointIndex = currentSpIndex;
                    }

                    final DeviceResponseHandler handler;
                    /**
                     * Boxed index from the device; it is unboxed in the comparison above.
                     */
                    final Integer setpointIndex;
                }
