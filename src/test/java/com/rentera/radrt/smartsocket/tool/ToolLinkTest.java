package com.rentera.radrt.smartsocket.tool;

import static com.rentera.radrt.smartsocket.tool.StandInTool.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import com.rentera.radrt.smartsocket.IdResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The tool link's jobs through RadrtManager and RADRT, against the stand-in tool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class ToolLinkTest {
  /**
   * Address of a second, unpaired tool that findAnotherTool announces.
   */
  private static final String OTHER = "00:11:22:33:44:66";
  private StandInTool tool;
  private ActivityController<Activity> activity;
  private RADRT rt;
  private final List<RADRTIdentifier> found = new CopyOnWriteArrayList<>();
  private final List<ConnectionState> states = new CopyOnWriteArrayList<>();
  private final Map<MessageType, Object> got = new ConcurrentHashMap<>();

  @Before
  public void setUp() {
    tool = StandInTool.install();
    // The activity is only created, not started, so the tests that call activity.start() decide
    // when that happens.
    activity = Robolectric.buildActivity(Activity.class).create();
    RadrtManager.init(activity.get(), EnumSet.of(CommsType.COMMS_BLUETOOTH));
    RadrtManager.addIdentifierListener(found::add);
    rt = RadrtManager.getOrCreateRT(0);
    rt.addStateListener(states::add);
    // Keeps the last non-null value for each message type; nulls are dropped, so a null reply
    // never erases an earlier value.
    rt.addValueListener((type, updated, value) -> {
      if (value != null) {
        got.put(type, value);
      }
    });
  }

  private void connect() {
    RadrtManager.setEnabledComms(EnumSet.of(CommsType.COMMS_BLUETOOTH));
    rt.setIdentifier(found.get(0));
  }

  private void findAnotherTool(Context context) {
    BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(OTHER);
    shadowOf(other).setName("RAD 99");
    // Identifier names drop the "RAD " prefix, so this device is expected back as "99".
    context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
    // Delivers the queued broadcast before the caller checks its effect.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void connectsToAToolAndReadsItsSerial() {
    connect();
    rt.sendCommand(MessageType.SerialNum_Get);
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()), 5000));
    // Exactly two transitions, with no failed or repeated state between them.
    assertEquals(Arrays.asList(ConnectionState.Connecting, ConnectionState.Connected), states);
  }

  @Test
  public void discoveryReportsBondedAndFoundToolsThenReady() {
    boolean[] ready = {false};
    RadrtManager.addReadyListener(() -> ready[0] = true);
    RadrtManager.setEnabledComms(EnumSet.of(CommsType.COMMS_BLUETOOTH));
    findAnotherTool(activity.get());
    // A found device alone does not make the manager ready; the discovery-finished broadcast below
    // does.
    assertFalse(ready[0]);
    activity.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ready[0]);
    // The bonded tool is listed first and the found one second.
    assertEquals(2, found.size());
    assertEquals("1234 " + StandInTool.MAC, found.get(0).getName() + " " + found.get(0).getAddress());
    assertEquals("99 " + OTHER, found.get(1).getName() + " " + found.get(1).getAddress());
  }

  @Test
  public void activityStartReconnectsTheToolAndStopEndsTheWorker() throws Exception {
    connect();
    activity.start();
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()), 5000));
    // Stopping the activity ends the worker, which shows as Connection_Failed.
    activity.stop();
    assertTrue(await(() -> rt.getState() == ConnectionState.Connection_Failed, 5000));
    Thread.sleep(100);
    // A new serial proves that the next start connects and reads again rather than keeping the old
    // value.
    tool.serialNumber = "7654321";
    activity.start();
    assertTrue(await(() -> "7654321".equals(rt.getSerialNum()), 5000));
  }

  @Test
  public void savedStateRestoresTheToolsWithTheirAddressAndValues() {
    connect();
    // One tightening leaves a log; requestLogSize downloads and erases it, and the wait below
    // covers both that and the serial.
    tool.tighten(100);
    rt.sendCommand(MessageType.SerialNum_Get);
    rt.requestLogSize();
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()) && tool.logs.isEmpty(), 5000));
    Bundle saved = new Bundle();
    activity.saveInstanceState(saved);
    Parcel parcel = Parcel.obtain();
    // Round-tripping the bundle through a Parcel checks that what was saved is actually
    // parcelable, not only held in memory.
    saved.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    RadrtManager.restoreState(parcel.readBundle(RADRT.class.getClassLoader()));
    RADRT restored = RadrtManager.getOrCreateRT(0);
    // restoreState replaces the RT at index 0 with a new object that still carries the address and
    // the serial.
    assertTrue(restored != rt && restored.hasAddress());
    assertEquals("1234567", restored.getSerialNum());
  }

  @Test
  public void everySettingIsWrittenAndEveryGetReadsItBack() {
    connect();
    rt.sendUnits(TorqueUnit.Nm);
    rt.updateTolerance(7);
    rt.updateSelectedSetpoint(2);
    rt.updateBtPin(4321);
    rt.updateRtUptime(11);
    rt.updateBtUptime(22);
    rt.setRetry(true);
    rt.setCalMode(true);
    Calendar clock = Calendar.getInstance();
    rt.setClock(clock);
    // btUptime 22 is the last setting sent, and no pending messages means every write was
    // answered.
    assertTrue(await(() -> tool.btUptime == 22 && tool.reloads > 0 && !rt.hasPendingMessages(), 10000));
    assertEquals(Arrays.asList(3, 7, 2, 4321, 11, 18),
        Arrays.asList(tool.units, tool.tolerance, tool.selectedSetpoint, tool.btPin, tool.rtUptime, tool.modes));
    // The tool keeps local time in seconds: the UTC millis plus the zone offset, divided by 1000.
    assertEquals((clock.getTimeInMillis() + clock.getTimeZone().getOffset(clock.getTimeInMillis())) / 1000, tool.clock);

    got.clear();
    for (MessageType type : new MessageType[] {MessageType.SerialNum_Get, MessageType.Version_Get,
        MessageType.BatteryStats_Get, MessageType.Units_Get, MessageType.Torques_Get, MessageType.OverTorques_Get,
        MessageType.Min_Get, MessageType.Max_Get, MessageType.CalThreshold_Get, MessageType.LogSize_Get,
        MessageType.Mode_Get, MessageType.Tolerance_Get, MessageType.SelectedSetpoint_Get, MessageType.BTPin_Get,
        MessageType.Time_Get, MessageType.RTUptime_Get, MessageType.BTUptime_Get}) {
      // BTUptime_Get is sent last of the seventeen, so the wait below waits for it.
      rt.sendCommand(type);
    }
    assertTrue(await(() -> got.containsKey(MessageType.BTUptime_Get), 10000));
    // Nineteen values are expected for seventeen requests: Mode_Get is reported as TargetMode_Get,
    // Retry_Get and GraphMode_Get, and the time comes back as tool.clock cast to int.
    assertEquals(Arrays.asList("1234567", tool.version, (short) 3900, TorqueUnit.Nm, 0, 0, 6, 2711, 20, 0,
            true, true, false, 7, 2, 4321, (int) tool.clock, 11, 22),
        Arrays.asList(got.get(MessageType.SerialNum_Get), got.get(MessageType.Version_Get),
            got.get(MessageType.BatteryStats_Get), got.get(MessageType.Units_Get), got.get(MessageType.Torques_Get),
            got.get(MessageType.OverTorques_Get), got.get(MessageType.Min_Get), got.get(MessageType.Max_Get),
            got.get(MessageType.CalThreshold_Get), got.get(MessageType.LogSize_Get),
            got.get(MessageType.TargetMode_Get), got.get(MessageType.Retry_Get), got.get(MessageType.GraphMode_Get),
            got.get(MessageType.Tolerance_Get), got.get(MessageType.SelectedSetpoint_Get),
            got.get(MessageType.BTPin_Get), got.get(MessageType.Time_Get), got.get(MessageType.RTUptime_Get),
            got.get(MessageType.BTUptime_Get)));
  }

  @Test
  public void setPointsAreWrittenOnePerReplyAndReadBack() {
    List<Object> read = new CopyOnWriteArrayList<>();
    // Added before connecting and keeping nulls, unlike the setUp listener, because a null ends
    // the readout.
    rt.addValueListener((type, updated, value) -> {
      if (type == MessageType.SetPoints_Get) {
        read.add(value);
      }
    });
    connect();
    rt.setSetPoints(new ArrayList<>(Arrays.asList(150, 250, 350)));
    // Waiting on the first and last points and on no pending setting confirms that each point was
    // written.
    assertTrue(await(() -> tool.setPoints[0] == 150 && tool.setPoints[2] == 350 && !rt.hasPendingSetting(), 10000));
    // Set on the tool directly, so the readout shows values read from the tool and not the ones
    // just sent.
    tool.setPoints[5] = 600;
    rt.requestSetPoint(0);
    assertTrue(await(() -> read.contains(null), 10000));
    // Reading from 0 returns all 16 slots, with unset ones as 0, then a null that ends the
    // readout; getSetPoints holds the 16.
    assertEquals(Arrays.asList(150, 250, 350, 0, 0, 600, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null), read);
    assertEquals(read.subList(0, 16), rt.getSetPoints());
  }

  @Test
  public void logsAreDownloadedInChunksThenErased() {
    for (int reading : new int[] {95, 100, 120, 99, 80, 101, 150}) {
      tool.tighten(reading);
    }
    // Copied before connecting, since the download erases tool.logs.
    List<byte[]> recorded = new ArrayList<>(tool.logs);
    List<Integer> chunks = new CopyOnWriteArrayList<>();
    List<RADLog> downloaded = new CopyOnWriteArrayList<>();
    int[] listedWhenDone = {-1};
    rt.addLogListener(list -> {
      chunks.add(list.size());
      downloaded.addAll(list);
    });
    rt.addLogsListener(() -> listedWhenDone[0] = rt.getLogs().size());
    connect();
    rt.requestLogSize();
    assertTrue(await(() -> tool.logs.isEmpty(), 10000));
    // The seven logs arrive in chunks of 5 and 2, and the logs listener sees all seven listed by
    // the time it fires.
    assertEquals(Arrays.asList(5, 2), chunks);
    assertEquals(7, listedWhenDone[0]);
    for (int i = 0; i < 7; i++) {
      assertArrayEquals(recorded.get(i), downloaded.get(i).payload);
    }
    // The pass flags keep the order in which the readings were tightened.
    assertEquals("true true false true false true false",
        downloaded.stream().map(log -> "" + log.pass).reduce((a, b) -> a + " " + b).get());
  }

  @Test
  public void graphModeStreamsTheSamplesOfATightening() {
    List<Integer> peaks = new CopyOnWriteArrayList<>();
    rt.addGraphListener(graph -> {
      if (graph.valid) {
        peaks.add(graph.currentValue);
      }
    });
    connect();
    rt.setGraphMode(true);
    rt.setGraphRequested(true);
    // Waits until graph mode has reached the tool before tightening.
    assertTrue(await(() -> tool.isGraphMode() && tool.reloads > 0, 5000));
    tool.tighten(1234);
    assertTrue(await(() -> !peaks.isEmpty(), 5000));
    RADRTGraph graph = rt.getGraph();
    assertEquals(Arrays.asList(1234, 1234), Arrays.asList(peaks.get(0), graph.currentValue));
    // Nine samples ramp from 0 to the peak: each is 1234·i/8 rounded down, for i from 0 to 8.
    assertEquals(Arrays.asList(0, 154, 308, 462, 617, 771, 925, 1079, 1234), graph.values);
    assertEquals(TorqueUnit.FtLb, graph.units);
  }

  @Test
  public void aSettingTheToolDoesNotAnswerIsFlaggedAsFailed() {
    connect();
    rt.sendCommand(MessageType.SerialNum_Get);
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()), 5000));
    // With the tool switched off, the tolerance write gets no answer; the RT must stay enabled,
    // clear the pending setting and leave the tool at its previous 10.
    tool.setSwitchedOn(false);
    rt.updateTolerance(9);
    assertTrue(await(() -> rt.isEnabled() && !rt.hasPendingSetting(), 5000));
    assertEquals(10, tool.tolerance);
  }

  @Test
  public void pickerListsPairedAndFoundToolsAndReturnsTheChosenAddress() {
    DeviceListActivity picker = Robolectric.setupActivity(DeviceListActivity.class);
    ListView paired = picker.findViewById(IdResources.paired_devices);
    // A paired row reads the name, a newline, then the address.
    assertEquals(StandInTool.NAME + "\n" + StandInTool.MAC, paired.getAdapter().getItem(0));
    picker.findViewById(IdResources.button_scan).performClick();
    assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    findAnotherTool(picker);
    ListView others = picker.findViewById(IdResources.new_devices);
    // Tapping the found tool must return its address with RESULT_OK and finish the picker.
    others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    assertEquals(OTHER, shadowOf(picker).getResultIntent().getStringExtra(DeviceListActivity.deviceAddressExtra));
    assertTrue(picker.isFinishing());
  }

  @Test
  public void pickerIgnoresATapOnTheNoPairedToolsRow() {
    // With no bonded devices, row 0 of the paired list is the placeholder row.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
    DeviceListActivity picker = Robolectric.setupActivity(DeviceListActivity.class);
    picker.findViewById(IdResources.button_scan).performClick();
    findAnotherTool(picker);
    ListView paired = picker.findViewById(IdResources.paired_devices);
    paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
    // The tap on that row sets no result and leaves the picker open.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    assertFalse(picker.isFinishing());
  }
}
