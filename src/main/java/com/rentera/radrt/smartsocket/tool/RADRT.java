/*
 * Holds the client-side picture of one torque device reached through a BluetoothHelper: counters,
 * set points, mode flags, clock, battery, logs and graph. Values change under stateLock and are
 * reported to listeners after the lock is released. The setters that fire *_Get events store a
 * value and report it with an updated flag. The public update*, send* and mode setters store a
 * user value and queue a *_Set message, mostly followed by Config_Reload. A new address stops the
 * worker and resets all state before startThread builds a MessageQueueThread, and writeToParcel
 * and the Parcel constructor share one field order.
 */
package com.rentera.radrt.smartsocket.tool;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentera.radrt.smartsocket.util.ArrayUtil;
import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RADRT implements Parcelable {

	/**
	 * Android unmarshals Parcelable objects through a public static field that must carry exactly
	 * this name.
	 */
	public static final Parcelable.Creator CREATOR = new RADRTCreator();
    /**
     * The *_Set messages that count as unsent settings: hasPendingSetting looks for any of them in
     * the queue, and isSettingType matches the in-flight ordinal against them.
     */
    private static final MessageType settingTypes[] = {MessageType.SetPoints_Set, MessageType.Mode_Set, 
    	MessageType.Time_Set, MessageType.Tolerance_Set, MessageType.Units_Set, MessageType.SelectedSetpoint_Set,
    	MessageType.RTUptime_Set, MessageType.BTUptime_Set, MessageType.BTPin_Set};
    /**
     * Written by setState, which notifies state listeners, and by applyState, which does not;
     * neither takes a lock.
     */
    ConnectionState state;
    /**
     * Raised by requestNotify and consumed by wakeWorker, both under notifyLock, so one request
     * yields at most one notifyAll.
     */
    boolean notifyPending;
    /**
     * Bytes of the message in flight; writeToParcel stores them beside inFlightType, and reset
     * sets them to null.
     */
    ArrayList payload;
    /**
     * MessageType ordinal of the message in flight, with -1 meaning none as hasPendingMessages and
     * the Parcel constructor read it; reset sets it to 0.
     */
    int inFlightType;
    /**
     * logIndex is the log position sent by requestLogs, and setLogSize compares it with logSize to
     * decide whether a read is complete; reset sets logStart to 1.
     */
    int logStart, logIndex;
    /**
     * Set by requestLogSize; while true, each logSize reply makes setLogSize either fetch more
     * logs or, once all are read, erase the device log and clear the local copy.
     */
    boolean logRequested;
	protected Integer instanceId;
    /**
     * Index of the set point being read by requestSetPoint; 16 means every slot has been asked
     * for.
     */
    byte setPointIndex = 0;
    int connectionAttempts;
    /**
     * Index of the next set point sendNextSetPoint writes, from 0 to 16; setSetPoints rewinds it
     * to 0.
     */
    private byte setPointCursor = 0;
	/**
	 * Address of the helper last accepted by setAddress; a helper with different text triggers a
	 * full reset, and connect builds a new helper from this text.
	 */
	private String addressText;
	private int torques = 0;
	private int overTorques = 0;
	private int tolerance;
	/**
	 * minValue and maxValue hold values already passed through units.scaleValue.
	 */
	private int selectedSetpoint, minValue = 0, maxValue = 0, calThreshold = 0;
	private int btUptime = 0, rtUptime = 0, btPin = 0;
	private TorqueUnit units;
	private short batteryLevel;
	private BatteryLevel batteryStatus;
	private boolean graphRequested;
	private boolean timeInvalid;
	private String serialNum;
    private String version;
    Timeout readyTimer = new Timeout(1000, false);
    final Object countLock = new Object();
    private boolean enabled;
    private final Object enabledLock = new Object();
    /**
     * Guards the device values; each setter that takes it releases it before firing listeners, so
     * listener code runs without holding it.
     */
    private final Object stateLock = new Object();
    /**
     * Guarded by its own monitor; getLogs hands out a copy.
     */
    private final ArrayList logs = new ArrayList();
    /**
     * The add, remove and fire methods lock each listener list on itself.
     */
    private final List logsListeners = new ArrayList();
    private final List valueListeners = new ArrayList();
    private final List logListeners = new ArrayList();
    private final List logsClearedListeners = new ArrayList();
    private final List graphListeners = new ArrayList();
    private final List eraseListeners = new ArrayList();
    private final List clearListeners = new ArrayList();
    /**
     * Monitor on which a waiting thread is woken by the notifyAll in wakeWorker.
     */
    final Object notifyLock = new Object();
    private final Object graphLock = new Object();
    boolean cancelRequested;
    /**
     * Guards cancelRequested, which startThread clears and wakeWorker reads.
     */
    final Object threadLock;
    ThreadState stateHolder;
    private ArrayList stateListeners;
    private ArrayList setPoints;
    /**
     * Kept in GMT because the stored millis already include the phone's zone offset (see setTime
     * and setClock), so fields read from it show local wall-clock time.
     */
    private final Calendar clock;
    /**
     * Bit set of OptionFlag values that goes to the device as one byte; setAudit and isTargetMode
     * treat the AUDIT bit inverted.
     */
    private final FlagSet modeFlags;
    private int logSize;
    private BluetoothHelper bluetooth;
    private RADRTIdentifier identifier;
    final RADRTGraph graph;
    private MessageQueueThread worker;
	/**
	 * The Parcel constructor replaces this object, so a reference held from before a restore
	 * misses messages queued afterwards.
	 */
	public RADMessageQueue messageQueue;
	
	public RADRT() 
	{
        readyTimer.clear();
        stateListeners = new ArrayList();
        setPoints = new ArrayList();
        graphRequested = false;
        timeInvalid = false;
        cancelRequested = false;
        threadLock = new Object();
        bluetooth = null;
        identifier = null;
        clock = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        modeFlags = new FlagSet(OptionFlag.NONE);
        graph = new RADRTGraph();
        messageQueue = new RADMessageQueue();
        // reset runs last because it calls graph.reset, setModeFlags and the other setters, which
        // need graph, setPoints and modeFlags already built. It also gives units and batteryStatus
        // non-null values, which setMax, setMin and writeToParcel dereference.
        reset();
    }

    /**
     * Sends the whole flag set, not just the changed bit, so each mode setter rewrites every mode
     * on the device at once. The byte cast keeps only the low eight bits of the flags.
     */
    private void pushModeConfig()
    {
        byte modes;
        synchronized(stateLock)
        {
            modes = (byte)modeFlags.getFlags();
        }
        messageQueue.enqueueAll(new MessageType[] {
            MessageType.Mode_Set
        }, false, 0x270f, new byte[] {
            modes
        });
        messageQueue.enqueue(MessageType.Config_Reload);
    }

    /**
     * Writes one set point per call as three bytes: the slot index, then the value as a
     * little-endian 16-bit number. For slot 2 holding 300 (0x012C), the payload is {2, 0x2C,
     * 0x01}. setSetPoints sends only slot 0, so the other slots need further calls. setPoints must
     * hold an entry at the cursor, which the padding to 16 in setSetPoints provides.
     */
    final void sendNextSetPoint()
    {
        byte package_array[] = new byte[3];
        // Once all 16 slots are sent, the method does nothing, so extra calls are harmless.
        if(setPointCursor < 16)
        {
            package_array[0] = setPointCursor;
            // The short cast keeps only the low 16 bits of the stored value.
            ByteBuffer.wrap(package_array, 1, 2).order(ByteOrder.LITTLE_ENDIAN).putShort((short)((Integer)setPoints.get(setPointCursor)).intValue());
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.SetPoints_Set
            }, false, 0x270f, package_array);
            messageQueue.enqueue(MessageType.Config_Reload);
            setPointCursor = (byte)(setPointCursor + 1);
        }
    }

    final int getLogSizeLocked()
    {
        synchronized(stateLock)
        {
            return logSize;
        }
    }

    /**
     * Clears all device-derived state and notifies erase and logs-cleared listeners. logs is emptied
     * before clearLogs() runs, so that call fires no second logs-cleared event.
     */
    private void reset()
    {
        graph.reset();
        // Erase listeners hear of the reset before any field is cleared.
        fireErase();
        logSize = 0;
        logs.clear();
        logIndex = 0;
        logStart = 1;
        fireLogsCleared();
        inFlightType = 0;
        payload = null;
        timeInvalid = false;
        setPoints.clear();
        setPointCursor = 0;
        setPointIndex = 0;
        connectionAttempts = 0;
        setState(ConnectionState.Disconnected);
        setTorques(0);
        setOverTorques(0);
        // Goes through setModeFlags, so listeners get the five per-mode events with change flags
        // computed against the old modes.
        setModeFlags(OptionFlag.NONE.getValue());
        setVersion("");
        setSerialNum("");
        setBatteryStatus(BatteryLevel.Unknown);
        setBatteryLevel((short)0);
        setUnits(TorqueUnit.Unknown);
        maxValue = 0;
        minValue = 0;
        calThreshold = 0;
        btPin = 0;
        logRequested = false;
        clearLogs();
    }

    final void fireLogsChanged()
    {
        synchronized(logsListeners)
        {
            LogsDownloadedListener listener;
            // Listeners are called in registration order while the list's monitor is held. A
            // callback that adds or removes on the same list makes the ArrayList iterator throw
            // ConcurrentModificationException on its next step.
            for(Iterator i = logsListeners.iterator(); i.hasNext(); listener.onLogsDownloaded())
            {
                listener = (LogsDownloadedListener)i.next();
            }

        }
    }

    private void fireErase()
    {
        synchronized(eraseListeners)
        {
            EraseListener listener;
            for(Iterator i = eraseListeners.iterator(); i.hasNext(); listener.onErase())
            {
                listener = (EraseListener)i.next();
            }

        }
    }

    private void fireLogsCleared()
    {
        synchronized(logsClearedListeners)
        {
            LogsClearedListener listener;
            for(Iterator i = logsClearedListeners.iterator(); i.hasNext(); listener.onLogsCleared())
            {
                listener = (LogsClearedListener)i.next();
            }

        }
    }

    private void fireClear()
    {
        synchronized(clearListeners)
        {
            ClearListener listener;
            for(Iterator i = clearListeners.iterator(); i.hasNext(); listener.onClear())
            {
                listener = (ClearListener)i.next();
            }

        }
    }

    /**
     * Sends the current logIndex in a Logs_Get request. When the log is empty or fully read,
     * nothing is sent and logs-downloaded listeners are told instead.
     */
    final void requestLogs()
    {
        if(logSize != 0 && logIndex != logSize)
        {
            // Two zero-padded fields, logIndex / 65536 and logIndex itself, so logIndex 70000
            // gives "00001 70000". Locale.ENGLISH keeps the digits ASCII whatever the phone's
            // locale.
            String command = String.format(Locale.ENGLISH, "%05d %05d", new Object[] { Integer.valueOf(logIndex / 65536), Integer.valueOf(logIndex) });
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.Logs_Get
            }, false, 0x270f, command.getBytes());
        } else
        {
            fireLogsChanged();
        }
    }

    /**
     * An index past the end appends rather than placing the value at that index, so with two
     * stored points, index 5 lands at position 2. Listeners get only the value, not its index.
     */
    final void setSetPoint(int value, int index)
    {
        boolean updated;
        synchronized(stateLock)
        {
            if(index >= setPoints.size())
            {
                setPoints.add(Integer.valueOf(value));
                updated = true;
            } else
            {
                updated = ((Integer)setPoints.get(index)).intValue() != value;
                setPoints.set(index, Integer.valueOf(value));
            }
        }
        fireConfigChanged(MessageType.SetPoints_Get, updated, Integer.valueOf(value));
    }

    void fireGraphUpdate(RADRTGraph graph)
    {
        synchronized(graphListeners)
        {
            GraphListener listener;
            for(Iterator i = graphListeners.iterator(); i.hasNext(); listener.onGraph(graph))
            {
                listener = (GraphListener)i.next();
            }

        }
    }

    private void fireConfigChanged(MessageType type, boolean updated, Object value)
    {
        synchronized(valueListeners)
        {
            ResponseListener listener;
            for(Iterator i = valueListeners.iterator(); i.hasNext(); listener.onResponse(type, updated, value))
            {
                listener = (ResponseListener)i.next();
            }

        }
    }

    /**
     * Same pattern as the other value setters: compare and store under stateLock, then fire a
     * ResponseListener event outside the lock. The event fires even when nothing changed, with
     * updated false.
     */
    void setBatteryStatus(BatteryLevel batteryStatus)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(this.batteryStatus != batteryStatus)
            {
                updated = true;
            }
            this.batteryStatus = batteryStatus;
        }
        fireConfigChanged(MessageType.BatteryStats_Get, updated, batteryStatus);
    }

    void setSerialNum(String serialNum)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            // Compares references, so equal text in a different String object still reports
            // updated true.
            if(this.serialNum != serialNum)
            {
                updated = true;
            }
            this.serialNum = serialNum;
        }
        fireConfigChanged(MessageType.SerialNum_Get, updated, serialNum);
    }

    void setBatteryLevel(short batteryLevel)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(this.batteryLevel != batteryLevel)
            {
                updated = true;
            }
            this.batteryLevel = batteryLevel;
        }
        fireConfigChanged(MessageType.BatteryStats_Get, updated, Short.valueOf(batteryLevel));
    }

    /**
     * Fires state listeners only on an actual change; the comparison and the write are unlocked.
     */
    void setState(ConnectionState state)
    {
        if(this.state != state)
        {
            this.state = state;
            synchronized(stateListeners)
            {
                StateListener listener;
                for(Iterator i = stateListeners.iterator(); i.hasNext(); listener.onStateChanged(state))
                {
                    listener = (StateListener)i.next();
                }
            }

        }
    }

    void setUnits(TorqueUnit units)
    {
        boolean updated = false;
        synchronized (stateLock)
        {
            if (this.units != units)
            {
                updated = true;
            }
            this.units = units;
        }
        fireConfigChanged(MessageType.Units_Get, updated, units);
    }

    void setVersion(String version)
    {
        boolean updated = false;
        synchronized (stateLock)
        {
            if (this.version != version)
            {
                updated = true;
            }
            this.version = version;
        }
        fireConfigChanged(MessageType.Version_Get, updated, version);
    }

    /**
     * Listeners receive only the new batch, not the whole stored list, and hear nothing for an
     * empty batch.
     */
    void appendLogs(ArrayList logs)
    {
        synchronized(this.logs)
        {
            this.logs.addAll(logs);
        }
        if(logs.size() > 0)
        {
            fireLogListeners(logs);
        }
    }

    private void fireLogListeners(ArrayList logs)
    {
        synchronized(logListeners)
        {
            LogListListener listener;
            for(Iterator i = logListeners.iterator(); i.hasNext(); listener.onLogListReceived(logs))
            {
                listener = (LogListListener)i.next();
            }

        }
    }

    /**
     * inFlightType holds a MessageType ordinal, so the match is by ordinal and depends on the enum order.
     */
    final boolean isSettingType(int type)
    {
        boolean found = false;
        MessageType types[] = settingTypes;
        int count = types.length;
        for(int n = 0; n < count; n++)
        {
            MessageType check = types[n];
            if(type != check.ordinal())
            {
                continue;
            }
            found = true;
            break;
        }

        return found;
    }

    final void setRtUptime(int uptime)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(rtUptime != uptime)
            {
                updated = true;
            }
            rtUptime = uptime;
        }
        fireConfigChanged(MessageType.RTUptime_Get, updated, Integer.valueOf(uptime));
    }

    final void setBtUptime(int uptime)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(btUptime != uptime)
            {
                updated = true;
            }
            btUptime = uptime;
        }
        fireConfigChanged(MessageType.BTUptime_Get, updated, Integer.valueOf(uptime));
    }

    final void setTorques(int torques)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(this.torques != torques)
            {
                updated = true;
            }
            this.torques = torques;
        }
        fireConfigChanged(MessageType.Torques_Get, updated, Integer.valueOf(torques));
    }

    /**
     * Finds the changed bits by XOR of the old and new flags, then fires one event per mode with
     * that mode's change flag. Example: old CAL only and new CAL|GRAPH give a diff of GRAPH, so
     * only the GraphMode_Get event reports updated true. The TargetMode_Get value is the inverse
     * of the AUDIT bit.
     */
    final void setModeFlags(int flags)
    {
        int diffFlags;
        FlagSet diff = new FlagSet(OptionFlag.NONE);
        FlagSet newModeFlags = new FlagSet(OptionFlag.NONE);
        newModeFlags.setFlags(flags);
        synchronized(stateLock)
        {
            diffFlags = modeFlags.getFlags();
            modeFlags.setFlags(newModeFlags.getFlags());
        }
        diff.setFlags(diffFlags ^ newModeFlags.getFlags());
        fireConfigChanged(MessageType.TargetMode_Get, diff.hasFlag(OptionFlag.AUDIT), Boolean.valueOf(!newModeFlags.hasFlag(OptionFlag.AUDIT)));
        fireConfigChanged(MessageType.CalMode_Get, diff.hasFlag(OptionFlag.CAL), Boolean.valueOf(newModeFlags.hasFlag(OptionFlag.CAL)));
        fireConfigChanged(MessageType.GraphMode_Get, diff.hasFlag(OptionFlag.GRAPH), Boolean.valueOf(newModeFlags.hasFlag(OptionFlag.GRAPH)));
        fireConfigChanged(MessageType.LargeFont_Get, diff.hasFlag(OptionFlag.LARGE_FONT), Boolean.valueOf(newModeFlags.hasFlag(OptionFlag.LARGE_FONT)));
        fireConfigChanged(MessageType.Retry_Get, diff.hasFlag(OptionFlag.RETRY), Boolean.valueOf(newModeFlags.hasFlag(OptionFlag.RETRY)));
    }

    final void setTolerance(int value)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(tolerance != value)
            {
                updated = true;
            }
            tolerance = value;
        }
        fireConfigChanged(MessageType.Tolerance_Get, updated, Integer.valueOf(value));
    }

    public final void setSelectedSetpoint(int selectedSetpoint)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(this.selectedSetpoint != selectedSetpoint)
            {
                updated = true;
            }
            this.selectedSetpoint = selectedSetpoint;
        }
        fireConfigChanged(MessageType.SelectedSetpoint_Get, updated, Integer.valueOf(selectedSetpoint));
    }

    /**
     * Takes device time as seconds of local wall-clock time and marks it invalid when it is more
     * than 300 s off the phone's local time. Example: phone UTC 1,000,000 s with a +3600 s offset
     * gives 1,003,600; a device value of 1,003,950 is 350 s off, so timeInvalid becomes true. The
     * event always reports updated true.
     */
    final void setTime(int time)
    {
        long timeOffset = 0L;
        timeOffset = Calendar.getInstance().getTimeInMillis() / 1000L;
        // getOffset returns milliseconds; the division turns them into seconds before adding.
        timeOffset += TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
        synchronized(stateLock)
        {
            if(Math.abs(timeOffset - time) > 300L)
            {
                timeInvalid = true;
            } else
            {
                timeInvalid = false;
            }
            // The 1000L multiplier makes the product a long, so large second counts do not
            // overflow int.
            clock.setTimeInMillis(time * 1000L);
        }
        fireConfigChanged(MessageType.Time_Get, true, Integer.valueOf(time));
    }

    final void setMax(int max)
    {
        // Scales the raw reading by the current units before comparing, so units must be non-null;
        // reset sets Unknown for this.
        max = units.scaleValue(max);
        boolean updated = false;
        synchronized(stateLock)
        {
            if(maxValue != max)
            {
                updated = true;
            }
            maxValue = max;
        }
        fireConfigChanged(MessageType.Max_Get, updated, Integer.valueOf(max));
    }

    final void setBtPin(int btPin)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(this.btPin != btPin)
            {
                updated = true;
            }
            this.btPin = btPin;
        }
        fireConfigChanged(MessageType.BTPin_Get, updated, Integer.valueOf(btPin));
    }

    final void setMin(int min)
    {
        min = units.scaleValue(min);
        boolean updated = false;
        synchronized(stateLock)
        {
            if(minValue != min)
            {
                updated = true;
            }
            minValue = min;
        }
        fireConfigChanged(MessageType.Min_Get, updated, Integer.valueOf(min));
    }

    final void setCalThreshold(int calThreshold)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(this.calThreshold != calThreshold)
            {
                updated = true;
            }
            this.calThreshold = calThreshold;
        }
        fireConfigChanged(MessageType.CalThreshold_Get, updated, Integer.valueOf(calThreshold));
    }

    final void setOverTorques(int overTorques)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(this.overTorques != overTorques)
            {
                updated = true;
            }
            this.overTorques = overTorques;
        }
        fireConfigChanged(MessageType.OverTorques_Get, updated, Integer.valueOf(overTorques));
    }

    /**
     * A size smaller than before rewinds logIndex to 0, because the old position would lie past
     * the new end; for example, 50 entries shrinking to 10 restarts reading from 0.
     */
    final void setLogSize(int size)
    {
        boolean updated;
        updated = false;
        synchronized(stateLock)
        {
            if(logSize != size)
            {
                updated = true;
                if(size < logSize)
                {
                    logIndex = 0;
                }
            }
            logSize = size;
        }
        // a pending log read continues until all entries are in, then the device log is erased
        if(logRequested)
        {
            if(logSize != logIndex)
            {
                refreshLogs();
            } else
            {
                logRequested = false;
                messageQueue.enqueue(MessageType.Logs_Erase);
                clearLogs();
            }
        }
        fireConfigChanged(MessageType.LogSize_Get, updated, Integer.valueOf(size));
    }

    public boolean hasAddress()
    {
        return addressText != null && !addressText.isEmpty();
    }

    /**
     * Uses the stored address text, so check hasAddress() before calling. A helper already held is
     * kept, so a running worker keeps its open socket.
     */
    public void connect()
    {
        if(bluetooth == null)
        {
            // The stored address text matches the new helper, so setAddress only attaches it
            // without a reset.
            setAddress(new BluetoothHelper(addressText));
        }
        startThread();
    }

    public RADRTIdentifier getIdentifier()
    {
        if(identifier == null)
        {
            return null;
        } else
        {
            return identifier;
        }
    }

    /**
     * Wakes a thread waiting on notifyLock if a notify was requested. Returns true when no cancel
     * is requested, otherwise whether a wake-up was delivered.
     */
    public boolean wakeWorker()
    {
        boolean notify;
        boolean result;
        notify = false;
        synchronized(notifyLock)
        {
            if(notifyPending)
            {
                notifyPending = false;
                notifyLock.notifyAll();
                notify = true;
            }
        }
        synchronized(threadLock)
        {
            result = notify;
            if(!cancelRequested)
            {
                return true;
            }
        }
        return result;
    }

    /**
     * wakeWorker notifies only when requestNotify has raised notifyPending; the worker is
     * cancelled afterwards in any case.
     */
    public void stopThread()
    {
        if(worker != null && worker.isAlive())
        {
            wakeWorker();
            worker.cancel();
        }
    }

    /**
     * Without an address nothing starts. A live worker is nudged, and if it links this address and
     * was asked to stop, the request is withdrawn so it carries on. A finished one is joined
     * before a new one replaces it. Synchronized, so at most one worker per instance is started.
     */
    public synchronized void startThread()
    {
        if(bluetooth == null)
        {
            return;
        }
        if(worker != null)
        {
            if(worker.isAlive())
            {
                wakeWorker();
                // Compares the current helper's address with the one the live worker was built
                // with. A different address leaves the live worker as it is and starts nothing
                // new.
                if(bluetooth.getAddress().equals(worker.bluetooth.getAddress()))
                {
                    synchronized(threadLock)
                    {
                        cancelRequested = false;
                    }
                }
                return;
            }
            try
            {
                // The worker is no longer alive here, so join returns at once; it makes sure the
                // thread has ended before the reference is dropped.
                worker.join();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            worker = null;
        }
        worker = new MessageQueueThread(this, bluetooth);
        worker.start();
    }

    /**
     * Only raises the flag; the wake-up happens on the next wakeWorker call.
     */
    public void requestNotify()
    {
        synchronized(notifyLock)
        {
            notifyPending = true;
        }
    }

    public boolean isGraphRequested()
    {
        synchronized(graphLock)
        {
            return graphRequested;
        }
    }

    public void refreshLogs()
    {
        requestLogs();
    }

    /**
     * When LinkStatus reports an unknown manufacturer, the state is always reported as Connected,
     * whatever is stored.
     */
    public ConnectionState getState()
    {
        if(LinkStatus.isUnknownManufacturer())
        {
            return ConnectionState.Connected;
        } else
        {
            return state;
        }
    }

    /**
     * Stores a user-entered uptime and, only when it changed, sends it as a 4-byte little-endian
     * int, so 3600 (0x0E10) goes out as {0x10, 0x0E, 0x00, 0x00}.
     */
    public void updateRtUptime(int value)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(value != rtUptime)
            {
                rtUptime = value;
                updated = true;
            }
        }
        if(updated)
        {
            byte data[] = new byte[4];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(rtUptime);
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.RTUptime_Set
            }, false, 9999, data);
            messageQueue.enqueue(MessageType.Config_Reload);
        }
    }

    /**
     * identifier must be non-null, since its address is read before anything is stored.
     */
    public void setIdentifier(RADRTIdentifier identifier)
    {
        setAddress(new BluetoothHelper(identifier.getAddress()));
        this.identifier = identifier;
        startThread();
    }

    /**
     * Registration ignores a listener already in the list, so each listener is called once per
     * event.
     */
    public void addValueListener(ResponseListener listener)
    {
        synchronized(valueListeners)
        {
            if(!valueListeners.contains(listener))
            {
                valueListeners.add(listener);
            }
        }
    }

    public void addGraphListener(GraphListener listener)
    {
        synchronized(graphListeners)
        {
            if(!graphListeners.contains(listener))
            {
                graphListeners.add(listener);
            }
        }
    }

    public void addEraseListener(EraseListener listener)
    {
        synchronized(eraseListeners)
        {
            if(!eraseListeners.contains(listener))
            {
                eraseListeners.add(listener);
            }
        }
    }

    public void addLogsClearedListener(LogsClearedListener listener)
    {
        synchronized(logsClearedListeners)
        {
            if(!logsClearedListeners.contains(listener))
            {
                logsClearedListeners.add(listener);
            }
        }
    }

    public void addLogsListener(LogsDownloadedListener listener)
    {
        synchronized(logsListeners)
        {
            if(!logsListeners.contains(listener))
            {
                logsListeners.add(listener);
            }
        }
    }

    public void addClearListener(ClearListener listener)
    {
        synchronized(clearListeners)
        {
            if(!clearListeners.contains(listener))
            {
                clearListeners.add(listener);
            }
        }
    }

    public void addLogListener(LogListListener listener)
    {
        synchronized(logListeners)
        {
            if(!logListeners.contains(listener))
            {
                logListeners.add(listener);
            }
        }
    }

    public void addStateListener(StateListener listener)
    {
        synchronized(stateListeners)
        {
            if(!stateListeners.contains(listener))
            {
                stateListeners.add(listener);
            }
        }
    }

    /**
     * Changes the state without notifying state listeners, unlike setState.
     */
    public void applyState(ConnectionState state)
    {
        if(this.state != state)
        {
            this.state = state;
        }
    }

    /**
     * Unlike setUnits, fires no event; it stores the unit and, if it changed, sends its ordinal as
     * one byte.
     */
    public void sendUnits(TorqueUnit units)
    {
        boolean updated;
        updated = false;
        synchronized(stateLock)
        {
            if(this.units != units)
            {
                updated = true;
            }
            this.units = units;
        }
        if(updated)
        {
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.Units_Set
            }, false, 0x270f, new byte[] {
                (byte)units.ordinal()
            });
            messageQueue.enqueue(MessageType.Config_Reload);
        }
        return;
    }

    /**
     * Passing the helper already held does nothing. A null or a helper with a different address
     * stops the worker, resets all state, fires clear listeners and marks the link Disconnected. A
     * new helper with the same address text is attached without any reset.
     */
    public void setAddress(BluetoothHelper address)
    {
        if(address == this.bluetooth)
        {
            return;
        }
        if(address == null)
        {
            stopThread();
            reset();
            fireClear();
            setState(ConnectionState.Disconnected);
        } else
        {
            if(!address.getAddress().equals(addressText))
            {
                stopThread();
                reset();
                fireClear();
                setState(ConnectionState.Disconnected);
                addressText = address.getAddress();
            }
            this.bluetooth = address;
        }
    }

    public void sendCommand(MessageType m)
    {
        messageQueue.enqueue(m);
    }

    /**
     * Decides whether the new list differs from the stored one, then rebuilds it and sends slot 0.
     * Example: stored [10, 20, 30] and new [10, 20] match in the first loop, but the stored 30 is
     * non-zero, so it counts as a change; stored [10, 20, 0] would not.
     */
    public void setSetPoints(ArrayList points)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            int i = 0;
            for(; i < points.size(); i++)
            {
                // A stored list shorter than the new one counts as a change at the first missing
                // index.
                if(setPoints.size() <= i || ((Integer)points.get(i)).intValue() != ((Integer)setPoints.get(i)).intValue())
                {
                    updated = true;
                    break;
                }
            }

            // stored points beyond the new list must be zeroed on the device
            for(; i < setPoints.size(); i++)
            {
                if(((Integer)setPoints.get(i)).intValue() != 0)
                {
                    updated = true;
                    break;
                }
            }

            if(updated)
            {
                i = 0;
                setPoints.clear();
                for(; i < points.size(); i++)
                {
                    setPoints.add(points.get(i));
                }

                // Pads with zeros up to 16, so sendNextSetPoint finds an entry for each of its
                // slots; a list of 16 or more is stored without padding.
                for(; i < 16; i++)
                {
                    setPoints.add(Integer.valueOf(0));
                }

                setPointCursor = 0;
            }
        }
        if(updated)
        {
            sendNextSetPoint();
        }
    }

    /**
     * Turns the calendar's UTC instant into local wall-clock time using the zone offset at the
     * current moment, not at the calendar's instant. It then sends the seconds as a 4-byte
     * little-endian int, with no Config_Reload after it. The local clock is updated and marked
     * valid at once.
     */
    public void setClock(Calendar c)
    {
        byte data[] = new byte[4];
        long dt = 0L;
        dt = c.getTimeInMillis();
        dt += TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis());
        synchronized(stateLock)
        {
            clock.setTimeInMillis(dt);
            timeInvalid = false;
        }
        // The int cast keeps the low 32 bits of the seconds value.
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt((int)(dt / 1000L));
        messageQueue.enqueueAll(new MessageType[] {
            MessageType.Time_Set
        }, false, 0x270f, data);
    }

    public void setEnabled(boolean enabled)
    {
        synchronized(enabledLock)
        {
            this.enabled = enabled;
        }
    }

    public void updateBtUptime(int value)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(value != btUptime)
            {
                btUptime = value;
                updated = true;
            }
        }
        if(updated)
        {
            byte data[] = new byte[4];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(btUptime);
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.BTUptime_Set
            }, false, 9999, data);
            messageQueue.enqueue(MessageType.Config_Reload);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeValueListener(ResponseListener listener)
    {
        synchronized(valueListeners)
        {
            if(valueListeners.contains(listener))
            {
                valueListeners.remove(listener);
            }
        }
    }

    public void removeGraphListener(GraphListener listener)
    {
        synchronized(graphListeners)
        {
            if(graphListeners.contains(listener))
            {
                graphListeners.remove(listener);
            }
        }
    }

    public void removeEraseListener(EraseListener listener)
    {
        synchronized(eraseListeners)
        {
            if(eraseListeners.contains(listener))
            {
                eraseListeners.remove(listener);
            }
        }
    }

    public void removeLogsListener(LogsDownloadedListener listener)
    {
        synchronized(logsListeners)
        {
            if(logsListeners.contains(listener))
            {
                logsListeners.remove(listener);
            }
        }
    }

    public void removeClearListener(ClearListener listener)
    {
        synchronized(clearListeners)
        {
            if(clearListeners.contains(listener))
            {
                clearListeners.remove(listener);
            }
        }
    }

    public void removeLogListener(LogListListener listener)
    {
        synchronized(logListeners)
        {
            if(logListeners.contains(listener))
            {
                logListeners.remove(listener);
            }
        }
    }

    public void removeStateListener(StateListener listener)
    {
        synchronized(stateListeners)
        {
            if(stateListeners.contains(listener))
            {
                stateListeners.remove(listener);
            }
        }
    }

    /**
     * Each mode setter flips one bit under stateLock and then sends the full flag byte; no
     * listener event is fired here.
     */
    public void setCalMode(boolean cal)
    {
        synchronized(stateLock)
        {
            if(cal)
            {
                modeFlags.setFlag(OptionFlag.CAL);
            } else
            {
                modeFlags.clearFlag(OptionFlag.CAL);
            }
        }
        pushModeConfig();
    }

    public boolean isEnabled()
    {
        boolean flag;
        synchronized(enabledLock)
        {
            flag = enabled;
        }
        return flag;
    }

    /**
     * Sent as a single byte, so values above 127 go out as their low eight bits; 200, for example,
     * becomes 0xC8.
     */
    public void updateTolerance(int value)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(value != tolerance)
            {
                tolerance = value;
                updated = true;
            }
        }
        if(updated)
        {
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.Tolerance_Set
            }, false, 0x270f, new byte[] {
                (byte)value
            });
            messageQueue.enqueue(MessageType.Config_Reload);
        }
    }

    public void setGraphMode(boolean graph)
    {
        synchronized(stateLock)
        {
            if(graph)
            {
                modeFlags.setFlag(OptionFlag.GRAPH);
            } else
            {
                modeFlags.clearFlag(OptionFlag.GRAPH);
            }
        }
        pushModeConfig();
    }

    /**
     * Reads the queue size and the message in flight (inFlightType, -1 when none) under countLock, which
     * writeToParcel also holds.
     */
    public boolean hasPendingMessages()
    {
        boolean found;
        found = false;
        synchronized(countLock)
        {
            if(messageQueue.size() > 0 || inFlightType != -1)
            {
                found = true;
            }
        }
        return found;
    }

    /**
     * Sends the index as one byte and fires no event, unlike setSelectedSetpoint.
     */
    public void updateSelectedSetpoint(int value)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(value != selectedSetpoint)
            {
                selectedSetpoint = value;
                updated = true;
            }
        }
        if(updated)
        {
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.SelectedSetpoint_Set
            }, false, 0x270f, new byte[] {
                (byte)value
            });
            messageQueue.enqueue(MessageType.Config_Reload);
        }
    }

    public void setLargeFont(boolean largefont)
    {
        synchronized(stateLock)
        {
            if(largefont)
            {
                modeFlags.setFlag(OptionFlag.LARGE_FONT);
            } else
            {
                modeFlags.clearFlag(OptionFlag.LARGE_FONT);
            }
        }
        pushModeConfig();
    }

    /**
     * True if a setting message is in flight or still queued; both are read under countLock, as in
     * hasPendingMessages.
     */
    public boolean hasPendingSetting()
    {
        boolean found;
        found = false;
        synchronized(countLock)
        {
            if(isSettingType(inFlightType) || messageQueue.containsAny(settingTypes))
            {
                found = true;
            }
        }
        return found;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getSerialNum()
    {
        synchronized(stateLock)
        {
            return serialNum;
        }
    }

    public void updateBtPin(int value)
    {
        boolean updated = false;
        synchronized(stateLock)
        {
            if(value != btPin)
            {
                btPin = value;
                updated = true;
            }
        }
        if(updated)
        {
            byte data[] = new byte[4];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).putInt(btPin);
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.BTPin_Set
            }, false, 9999, data);
            messageQueue.enqueue(MessageType.Config_Reload);
        }
    }

    public void setRetry(boolean retry)
    {
        synchronized(stateLock)
        {
            if(retry)
            {
                modeFlags.setFlag(OptionFlag.RETRY);
            } else
            {
                modeFlags.clearFlag(OptionFlag.RETRY);
            }
        }
        pushModeConfig();
    }

    public int getRtUptime()
    {
        synchronized(stateLock)
        {
            return rtUptime;
        }
    }

    /**
     * Caps the index at logSize, so a value past the end makes requestLogs treat the log as fully
     * read; unlike logSize, it is written without stateLock.
     */
    public void setLogIndex(int logIndex)
    {
        this.logIndex = logIndex;
        if(this.logIndex > logSize)
        {
            this.logIndex = logSize;
        }
    }

    /**
     * The parameter is the inverse of the AUDIT bit: true clears it, which isTargetMode then
     * reports as true.
     */
    public void setAudit(boolean audit)
    {
        synchronized(stateLock)
        {
            if(audit)
            {
                modeFlags.clearFlag(OptionFlag.AUDIT);
            } else
            {
                modeFlags.setFlag(OptionFlag.AUDIT);
            }
        }
        pushModeConfig();
    }

    public int getBtUptime()
    {
        synchronized(stateLock)
        {
            return btUptime;
        }
    }

    /**
     * Graph_Get goes through the priority path, and only when graph mode is on; isGraphMode is
     * forced true when LinkStatus reports an unknown manufacturer.
     */
    public void setGraphRequested(boolean requested)
    {
        synchronized(graphLock)
        {
            graphRequested = requested;
        }
        if(requested && isGraphMode())
        {
            messageQueue.enqueueWithPriority(MessageType.Graph_Get, false, 0);
        }
    }

    /**
     * A negative value repeats the request for the stored index, so requestSetPoint(-1) after
     * reading slot 3 asks for slot 3 again. At 16 or above, nothing is sent: the index is pinned
     * at 16, and listeners get a SetPoints_Get event with updated false and a null value.
     */
    public void requestSetPoint(int value)
    {
        if(value < 0)
        {
            value = setPointIndex;
        } else
        {
            setPointIndex = (byte)value;
        }
        if(setPointIndex < 16)
        {
            messageQueue.enqueueAll(new MessageType[] {
                MessageType.SetPoints_Get
            }, false, 0, new byte[] {
                setPointIndex
            });
        } else
        {
            setPointIndex = 16;
            fireConfigChanged(MessageType.SetPoints_Get, false, null);
        }
    }

    public TorqueUnit getUnits()
    {
        synchronized(stateLock)
        {
            return units;
        }
    }

    /**
     * The flag is set before the request, so setLogSize goes on to fetch the logs when the reply
     * arrives.
     */
    public void requestLogSize()
    {
        logRequested = true;
        messageQueue.enqueue(MessageType.LogSize_Get);
    }

    public boolean isCal()
    {
        synchronized(stateLock)
        {
            return modeFlags.hasFlag(OptionFlag.CAL);
        }
    }

    public boolean isGraphMode()
    {
        synchronized(stateLock)
        {
            if(LinkStatus.isUnknownManufacturer())
            {
                return true;
            }
            return modeFlags.hasFlag(OptionFlag.GRAPH);
        }
    }

    public boolean isLargeFont()
    {
        synchronized(stateLock)
        {
            return modeFlags.hasFlag(OptionFlag.LARGE_FONT);
        }
    }

    public boolean isRetry()
    {
        synchronized(stateLock)
        {
            return modeFlags.hasFlag(OptionFlag.RETRY);
        }
    }

    public boolean isTargetMode()
    {
        synchronized(stateLock)
        {
            return !modeFlags.hasFlag(OptionFlag.AUDIT);
        }
    }

    public int getTolerance()
    {
        synchronized(stateLock)
        {
            return tolerance;
        }
    }

    public int getSelectedSetpoint()
    {
        synchronized(stateLock)
        {
            return selectedSetpoint;
        }
    }

    /**
     * Returns the live calendar, not a copy; the lock covers only reading the reference, so a
     * caller that changes it changes this object's clock.
     */
    public Calendar getClock()
    {
        synchronized(stateLock)
        {
            return clock;
        }
    }

    public boolean isTimeInvalid()
    {
        synchronized(stateLock)
        {
            return timeInvalid;
        }
    }

    /**
     * Likewise returns the stored list itself, not a copy.
     */
    public ArrayList getSetPoints()
    {
        synchronized(stateLock)
        {
            return setPoints;
        }
    }

    public int getBtPin()
    {
        synchronized(stateLock)
        {
            return btPin;
        }
    }

    /**
     * Logs-cleared listeners are notified only when there were entries to remove.
     */
    public void clearLogs()
    {
        int size = logs.size();
        synchronized(logs)
        {
            logs.clear();
        }
        if(size > 0)
        {
            fireLogsCleared();
        }
    }

    /**
     * A copy, so callers can iterate it without holding the logs monitor.
     */
    public ArrayList getLogs()
    {
        synchronized(logs)
        {
            return new ArrayList(logs);
        }
    }

    public int getLogSize()
    {
        synchronized(stateLock)
        {
            return logSize;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes under countLock, the same monitor hasPendingMessages and hasPendingSetting use,
        // so the queue and the in-flight type are captured together.
        synchronized(countLock)
        {
            dest.writeInt(torques);
            dest.writeInt(overTorques);
            dest.writeInt(tolerance);
            dest.writeInt(units.ordinal());
            dest.writeInt(batteryLevel);
            dest.writeInt(batteryStatus.getCode());
            dest.writeInt(modeFlags.getFlags());
            dest.writeLong(clock.getTimeInMillis());
            dest.writeString(serialNum);
            dest.writeString(version);
            dest.writeInt(setPointIndex);
            dest.writeInt(setPointCursor);
            // Written as an int array, so the Parcel constructor can rebuild it with
            // createIntArray.
            dest.writeIntArray(ArrayUtil.toIntArray(setPoints));
            dest.writeInt(logSize);
            RADLog radLogArray[] = new RADLog[logs.size()];
            // toArray fills a RADLog array, so every stored log must be a RADLog.
            dest.writeParcelableArray((Parcelable[])logs.toArray(radLogArray), flags);
            dest.writeInt(graphRequested ? 1 : 0);
            dest.writeInt(timeInvalid ? 1 : 0);
            dest.writeInt(logIndex);
            dest.writeParcelable(messageQueue, flags);
            // inFlightType and payload describe the message in flight; the Parcel constructor treats a
            // type of -1 as none and otherwise puts that message back on the queue.
            dest.writeInt(inFlightType);
            dest.writeByteArray(ArrayUtil.toByteArray(payload));
            dest.writeString(addressText);
            dest.writeInt(connectionAttempts);
            dest.writeInt(logStart);
            dest.writeInt(selectedSetpoint);
            dest.writeInt(minValue);
            dest.writeInt(maxValue);
            dest.writeInt(calThreshold);
            dest.writeInt(logRequested ? 1 : 0);
            // instanceId is unboxed here and must be non-null; the no-argument constructor does
            // not set it.
            dest.writeInt(instanceId.intValue());
        }
    }

    /**
     * Calls this() first so locks, lists and defaults exist, then reads the fields in exactly the
     * order writeToParcel writes them; adding a field means changing both in step.
     */
    RADRT(Parcel parcel)
    {
        this();
        try
        {
            torques = parcel.readInt();
            overTorques = parcel.readInt();
            tolerance = parcel.readInt();
            units = TorqueUnit.fromCode(parcel.readInt());
            batteryLevel = (short)parcel.readInt();
            batteryStatus = BatteryLevel.fromCode((byte)parcel.readInt());
            modeFlags.setFlags(parcel.readInt());
            clock.setTimeInMillis(parcel.readLong());
            serialNum = parcel.readString();
            version = parcel.readString();
            setPointIndex = (byte)parcel.readInt();
            setPointCursor = (byte)parcel.readInt();
            setPoints = ArrayUtil.toArrayList(parcel.createIntArray());
            logSize = parcel.readInt();
            Parcelable logArray[] = parcel.readParcelableArray(RADLog.class.getClassLoader());
            logs.clear();
            // Copying stops at the first null element, dropping any that follow it.
            for(Parcelable log : logArray)
            {
                if(log == null)
                {
                    break;
                }
                logs.add(log);
            }

            graphRequested = parcel.readInt() == 1;
            timeInvalid = parcel.readInt() == 1;
            logIndex = parcel.readInt();
            // Replaces the empty queue created by this().
            messageQueue = parcel.readParcelable(RADMessageQueue.class.getClassLoader());
            int type = parcel.readInt();
            byte data[] = parcel.createByteArray();
            // The writer's in-flight message is queued again with its payload, so it is sent again
            // after the restore.
            if(type != -1)
            {
                messageQueue.enqueueAll(new MessageType[] {
                    MessageType.fromOrdinal(type)
                }, false, 0x270f, data);
            }
            addressText = parcel.readString();
            connectionAttempts = parcel.readInt();
            logStart = parcel.readInt();
            selectedSetpoint = parcel.readInt();
            minValue = parcel.readInt();
            maxValue = parcel.readInt();
            calThreshold = parcel.readInt();
            logRequested = parcel.readInt() == 1;
            instanceId = Integer.valueOf(parcel.readInt());
        }
        catch(Exception e)
        {
            // Any failure part way through resets every parcelled field to a default, overwriting
            // values already read. It also takes a fresh id from RadrtManager.nextRtId, whose
            // post-increment hands out the current value.
            torques = 0;
            overTorques = 0;
            tolerance = 0;
            units = TorqueUnit.Unknown;
            batteryLevel = 0;
            batteryStatus = BatteryLevel.Unknown;
            modeFlags.setFlags(0);
            clock.setTimeInMillis(0L);
            serialNum = "";
            version = "";
            setPointIndex = 0;
            setPointCursor = 0;
            setPoints = new ArrayList();
            logSize = 0;
            logs.clear();
            graphRequested = false;
            timeInvalid = false;
            logIndex = 0;
            messageQueue = new RADMessageQueue();
            addressText = "";
            connectionAttempts = 0;
            logStart = 0;
            selectedSetpoint = 0;
            minValue = 0;
            maxValue = 0;
            calThreshold = 0;
            logRequested = false;
            instanceId = RadrtManager.nextRtId++;
        }
    }

    /**
     * Returns a copy made under the graph's monitor, so callers cannot change the live graph.
     */
    public RADRTGraph getGraph()
    {
        synchronized(graph)
        {
            return graph.copy();
        }
    }

    public void clearGraph()
    {
        synchronized(graph)
        {
            graph.reset();
        }
    }

    /**
     * Empties five listener lists without taking their monitors; erase, logs-downloaded and state
     * listeners stay registered.
     */
    public void clearListeners()
    {
        clearListeners.clear();
        logsClearedListeners.clear();
        graphListeners.clear();
        valueListeners.clear();
        logListeners.clear();
    }
}
