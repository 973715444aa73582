package com.rentera.radrt.smartsocket.tool;

import android.nfc.FormatException;
import android.util.Log;

import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Thread for processing request/response when communicating with Smart Socket
 */
class MessageQueueThread extends Thread {
    /**
     * The run loop is a state machine on owner.stateHolder. owner.cancelRequested is the cancel
     * flag: set by cancel(), withdrawn by RADRT.startThread for a worker of the same address.
     */
    final RADRT owner;
    private MessageTransceiver connection;
    final BluetoothHelper bluetooth;
    private Timeout delayTimer;

    public MessageQueueThread(RADRT owner, BluetoothHelper bluetooth) {
        this.owner = owner;
        this.bluetooth = bluetooth;
        delayTimer = new Timeout();

        // Starts disconnected, with no cancel request and no pending notification, so the loop can
        // connect as soon as work is queued.
        this.owner.stateHolder = ThreadState.DISCONNECTED;

        LinkStatus.setLogTag(3);

        synchronized (owner.threadLock) {
            this.owner.cancelRequested = false;
        }

        synchronized (owner.notifyLock) {
            this.owner.notifyPending = false;
        }
    }

    private void dispatchResponse(MessageType type, Object data) {
        // A setting message with a null response is re-enabled before the response is dispatched.
        if (owner.isSettingType(type.ordinal())) {
            if (data == null) {
                owner.setEnabled(true);
            }
        }

        // A missing reply leaves the values unchanged; only the graph poll and the set-point write
        // chain go on without one.
        switch ((data == null && type != MessageType.Graph_Get && type != MessageType.SetPoints_Set) ? MessageType.Unknown : type) {
            case OverTorques_Get:
                owner.setOverTorques((Integer) data);
                break;
            case Version_Get:
                owner.setVersion((String) data);
                break;
            case Units_Get:
                owner.setUnits(TorqueUnit.fromCode((Byte) data));
                break;
            case SerialNum_Get:
                owner.setSerialNum((String) data);
                break;
            case Torques_Get:
                owner.setTorques((Integer) data);
                break;
            case LogSize_Get:
                owner.setLogSize((Integer) data);
                break;
            case BatteryStats_Get: {
                final byte[] stats = (byte[]) data;
                // Byte 0 is the battery status and bytes 1-2 are a signed little-endian level.
                // 0x10, 0x27 gives 10000, which is rejected, so only levels 1 to 9999 are applied.
                final short level = ByteBuffer.wrap(stats, 1, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();

                // Ignore out-of-range readings
                if (level > 0 && level < 10000) {
                    owner.setBatteryStatus(BatteryLevel.fromCode(stats[0]));
                    owner.setBatteryLevel(level);
                }
                break;
            }
            case Mode_Get:
                owner.setModeFlags((Byte) data);
                break;
            case Logs_Get:
                handleLogs(type, (byte[]) data);
                break;
            case Graph_Get:
                handleGraph(type, (byte[]) data);
                break;
            case Tolerance_Get:
                owner.setTolerance((Byte) data);
                break;
            case SelectedSetpoint_Get:
                owner.setSelectedSetpoint((Byte) data);
                break;
            case Time_Get:
                owner.setTime((Integer) data);
                break;
            case SetPoints_Get:
                handleSetPoint(type, (Short) data);
                break;
            case SetPoints_Set:
                owner.sendNextSetPoint();
                break;
            case CalThreshold_Get:
                owner.setCalThreshold((Short) data);
                break;
            case Min_Get:
                owner.setMin((Short) data);
                break;
            case Max_Get:
                owner.setMax((Short) data);
                break;
            case BTPin_Get:
                owner.setBtPin((Integer) data);
                break;
            case BTUptime_Get:
                owner.setBtUptime((Integer) data);
                break;
            case RTUptime_Get:
                owner.setRtUptime((Integer) data);
                break;
            default:
                break;
        }

        // A type of -1 with a null payload marks that no message is in flight. processMessageQueue
        // sets both under the same lock.
        synchronized (owner.countLock) {
            owner.inFlightType = -1;
            owner.payload = null;
        }
    }

    /**
     * Stores the received set point and requests the next one
     *
     * @param type     of set point
     * @param setPoint set point to be stored
     */
    private void handleSetPoint(MessageType type, Short setPoint) {
        owner.setSetPoint(setPoint, owner.setPointIndex);
        // Advances the index and asks for the next set point, so set points are fetched one per
        // response.
        owner.setPointIndex++;
        owner.requestSetPoint(owner.setPointIndex);
    }

    /**
     * Adds incoming graph data to the graph, clearing a completed graph first
     *
     * @param type of graph request
     * @param data containing graph data
     */
    private void handleGraph(MessageType type, byte[] data) {
        if (data != null) {
            // processMessage also locks the graph itself, so reset, update and the listener
            // callback all run under one monitor.
            synchronized (owner.graph) {

                // If there is a valid graph present, clear it
                if (owner.graph.valid) {
                    // A completed graph is cleared before new data, so samples from two tests
                    // never merge.
                    LinkStatus.debug("Graph cleared");
                    owner.graph.reset();
                }

                // Add the incoming graph data
                owner.graph.processMessage(data);

                // User notifications for a graph update
                owner.fireGraphUpdate(owner.graph);
            }

            // While a graph is requested in graph mode, the request is dispatched again after
            // every response: argument 0 after data, 1 after an empty response.
            if (owner.isGraphRequested() && owner.isGraphMode()) {
                owner.messageQueue.enqueueWithPriority(type, false, 0);
            }
        } else {
            if (owner.isGraphRequested() && owner.isGraphMode()) {
                owner.messageQueue.enqueueWithPriority(type, false, 1);
            }
        }
    }

    private void disconnectCleanup() {
        // Does nothing without a Bluetooth helper. Otherwise it drops the link, returns to
        // DISCONNECTED and clears the ready timer.
        if (bluetooth != null) {
            bluetooth.disconnect();
            owner.stateHolder = ThreadState.DISCONNECTED;
            owner.readyTimer.clear();
        }
    }

    private void handleLogs(MessageType type, byte[] data) {
        if (data != null) {
            // The header is two five-digit ASCII numbers at bytes 0-4 and 6-10, with byte 5
            // skipped. "00002" and "00100" give 2 * 65536 + 100 = 131172. Non-digits throw
            // NumberFormatException out of this method.
            int recievedIndex = Integer.parseInt(new String(data, 0, 5)) * 65536 + Integer.parseInt(
                    new String(data, 6, 5));

            // Only accept the response for the expected log offset
            if (recievedIndex == owner.logIndex) {
                final ArrayList list = new ArrayList<>();

                int pos = 11;

                // Entries are 15 bytes each, starting at offset 11, and a trailing partial entry
                // is skipped. With 56 bytes, entries start at 11, 26 and 41.
                for (; pos + 15 <= data.length; pos += 15) {
                    try {
                        RADLog log = RADLog.parse(owner.logStart, data, pos);
                        list.add(log);

                        if (log.code > 0) {
                            log.source--;
                        } else {
                            owner.logStart++;
                        }
                    } catch (FormatException fex) {
                        // Ignore log entry
                    }
                }

                // Advances by the bytes consumed, 45 in that example, including entries that
                // failed to parse.
                owner.logIndex += (pos - 11);
                owner.appendLogs(list);
            } else {
                // On a mismatch nothing is appended and logIndex is unchanged.
                Log.e("RADRT->MainThread",
                        "Offset mismatch " + recievedIndex + " != " + owner.logIndex);
            }

            // Continue requesting the remaining logs
            if (owner.logIndex < owner.getLogSizeLocked()) {
                owner.requestLogs();
            } else {
                owner.fireLogsChanged();

                if (owner.logRequested) {
                    // Erase logs from instrument after download
                    owner.messageQueue.enqueue(MessageType.Logs_Erase);
                    // Cleared so the erase is enqueued only once per requested download.
                    owner.logRequested = false;
                    owner.clearLogs();
                }
            }
        }
    }

    private void processMessageQueue() throws IOException {
        final ArrayList payload = new ArrayList<>();

        MessageType type;
        Object response = null;

        // The in-flight message is published under countLock, so readers of inFlightType and payload see a
        // consistent pair.
        synchronized (owner.countLock) {
            type = owner.messageQueue.dequeue(payload);

            if (type != null) {
                owner.inFlightType = type.ordinal();
                owner.payload = payload;
            } else {
                owner.inFlightType = -1;
                owner.payload = null;
            }
        }

        if (type != null) {
            try {
                // Dispatch message to the communicator for transmission
                response = CommandFactory.getMessage(type).exchange(connection, payload);
                // Holds the response until any pending notification returns, so dispatch never
                // overlaps it.
                waitWhilePaused();

                synchronized (owner.countLock) {
                    dispatchResponse(type, response);
                }
            } catch (Exception e) {
                // A failed setting message is re-enabled before rethrowing. run() disconnects on
                // IOException and goes to DISCONNECT_DELAY on anything else.
                if (owner.isSettingType(type.ordinal())) {
                    owner.setEnabled(true);
                }
                throw e;
            }
        }
    }

    /**
     * Decides whether the state of the thread is able to process the queue
     *
     * @return state in which the thread can or can't process message queue
     */
    private boolean canProcess() {
        boolean cancelled;

        synchronized (owner.threadLock) {
            cancelled = owner.cancelRequested;
        }

        // Work needs all of these: no cancelling state, no cancel request, a ready timer and at
        // least one queued message.
        return ((owner.stateHolder != ThreadState.CANCELLED) && (owner.stateHolder !=
                ThreadState.CANCELLED_DELAY) && (!cancelled) && (owner.readyTimer.isReady())
                && (owner.messageQueue.size() > 0));
    }

    /**
     * Pause thread while notification pending to return
     */
    private void waitWhilePaused() {
        synchronized (owner.notifyLock) {
            while (owner.notifyPending) {
                // An interrupt is ignored; the loop re-checks notifyPending and keeps waiting.
                try {
                    // Wait for return from notification
                    owner.notifyLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private void retryDelay() {
        // CANCELLED_DELAY lasts one second and then becomes CANCELLED. cancel() sets the flag that
        // makes CANCELLED end the loop.
        owner.stateHolder = ThreadState.CANCELLED_DELAY;
        delayTimer.startWithTimeout(1000);  // allow time for thread to cancel
        this.cancel();      // request cancellation of the thread
    }

    /**
     * Request cancellation of the thread
     */
    public synchronized void cancel() {
        synchronized (owner.threadLock) {
            owner.cancelRequested = true;
        }
    }

    @Override
    public void run() {
        boolean running = true;
        ThreadState previousState = ThreadState.DISCONNECTED;

        while (running) {
            try {
                switch (owner.stateHolder) {
                    case CONNECTED:

                        // Pull off command set in order of enqueue, and send down the pipe.
                        // If there isn't one, wait before disconnecting.
                        try {
                            if (owner.messageQueue.size() > 0) {
                                processMessageQueue();
                            } else {
                                // Waits 2.5 s before disconnecting. New work during the delay
                                // returns straight to CONNECTED.
                                owner.stateHolder = ThreadState.DISCONNECT_DELAY;
                                delayTimer.startWithTimeout(2500);
                            }
                        } catch (IOException ioex) {
                            // Connection failed: log and disconnect
                            Log.e("RADRT->MainThread",
                                    String.format("IOException in processMsgQueue - %s",
                                            ioex.getMessage()));

                            disconnectCleanup();
                        } catch (Exception ex) {
                            // Generic failure - log and drop back to disconn_delay
                            Log.e("RADRT->MainThread",
                                    String.format("Exception in processMsgQueue - %s",
                                            ex.getMessage()));

                            owner.stateHolder = ThreadState.DISCONNECT_DELAY;
                            delayTimer.startWithTimeout(2500);
                        }

                        break;
                    case DISCONNECTED:

                        // Connect when there is work to process
                        if (canProcess()) {
                            // A sleeping connection wakes without reporting Connecting.
                            if (owner.state != ConnectionState.Connected_Sleeping) {
                                owner.setState(ConnectionState.Connecting);
                            }

                            // Try to connect to RT Bluetooth socket
                            if (bluetooth.connect()) {
                                // A successful connect resets the failure count. The transceiver
                                // is built at once and used after CONNECT_DELAY elapses.
                                owner.connectionAttempts = 0;
                                owner.stateHolder = ThreadState.CONNECT_DELAY;
                                delayTimer.startWithTimeout(500);

                                // Initialize the communications socket.
                                connection = new MessageTransceiver(bluetooth);
                            } else {
                                // The second failure in a row cancels the thread; a single failure
                                // retries.
                                owner.connectionAttempts++;

                                // If the connection has been attempted twice, cancel the thread
                                if (owner.connectionAttempts >= 2) {
                                    retryDelay();
                                } else {
                                    owner.stateHolder = ThreadState.RECONNECT;

                                    // Retries after 1 s when a graph is streaming or more than one
                                    // message waits.
                                    if ((owner.isGraphRequested() && owner.isGraphMode())) {
                                        delayTimer.startWithTimeout(1000);
                                    } else if (owner.messageQueue.size() > 1) {
                                        delayTimer.startWithTimeout(1000);
                                    } else {
                                        // Otherwise back off for ten seconds
                                        delayTimer.startWithTimeout(10000);
                                    }
                                }
                            }
                        } else {
                            // With no work, a live connection is reported as Connected_Sleeping.
                            if (owner.state == ConnectionState.Connected) {
                                owner.setState(ConnectionState.Connected_Sleeping);
                            }
                        }

                        break;
                    case DISCONNECT_DELAY:
                        if (canProcess()) {
                            owner.stateHolder = ThreadState.CONNECTED;
                        } else if (delayTimer.isExpired()) {
                            owner.stateHolder = ThreadState.DISCONNECTING;
                        }

                        break;
                    case DISCONNECTING:
                        if (canProcess()) {
                            owner.stateHolder = ThreadState.CONNECTED;
                        } else {
                            disconnectCleanup();
                        }

                        break;
                    case CONNECT_DELAY:
                        if (delayTimer.isExpired()) {
                            owner.setState(ConnectionState.Connected);
                            delayTimer.startWithTimeout(100); // Small delay between connection and command
                            owner.stateHolder = ThreadState.CONNECTED;
                        }

                        break;
                    case RECONNECT:
                        if (delayTimer.isExpired()) {
                            owner.stateHolder = ThreadState.DISCONNECTED;
                        }

                        break;
                    case CANCELLED_DELAY:
                        if (delayTimer.isExpired()) {
                            owner.stateHolder = ThreadState.CANCELLED;
                        }

                        break;
                    case CANCELLED:
                        try {
                            boolean cancelled;

                            synchronized (owner.threadLock) {
                                cancelled = owner.cancelRequested;
                            }

                            // If the cancel request was withdrawn, fall back to DISCONNECT_DELAY
                            // instead of stopping.
                            if (!cancelled) {
                                owner.stateHolder = ThreadState.DISCONNECT_DELAY;
                                delayTimer.startWithTimeout(2500);
                            } else {
                                // A disconnect that was asked for (the address cleared, the state
                                // already Disconnected) ends there; only a failed link reports it.
                                if (owner.state != ConnectionState.Disconnected) {
                                    owner.setState(ConnectionState.Connection_Failed);
                                }

                                // Disconnect cleanly
                                disconnectCleanup();
                                // running = false ends the loop and the thread. This case falls
                                // through to default, which does nothing.
                                owner.stateHolder = ThreadState.CANCELLED;
                                running = false;
                            }
                        } catch (Exception e) {
                            running = false;
                        }
                    default:
                        break;
                    // unknown/unused state; no action
                }

                // Pause while notification pending to return
                waitWhilePaused();

                synchronized (owner.threadLock) {
                    // A cancel request seen in any other state starts the one-second cancel path.
                    if ((owner.cancelRequested) && (owner.stateHolder != ThreadState.CANCELLED)
                            && (owner.stateHolder != ThreadState.CANCELLED_DELAY)) {
                        retryDelay();
                    }
                }

                if (previousState != owner.stateHolder) {
                    previousState = owner.stateHolder;
                }

                try {
                    sleep(1);  // inner thread yield loop
                } catch (InterruptedException ie) {
                    //if we fail here .. what can we do?
                }
            } catch (Exception ioe) {
                // Any exception is logged and the loop continues in the current state.
                Log.e("RADRT->MainThread", "Exception ! disconnected " + ioe.getMessage());
            }
        }
    }
}
