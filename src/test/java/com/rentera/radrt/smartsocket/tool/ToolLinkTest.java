package com.rentera.radrt.smartsocket.tool;

import static com.rentera.radrt.smartsocket.tool.StandInTool.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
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
  private StandInTool tool;
  private ActivityController<Activity> activity;
  private RADRT rt;
  private final List<RADRTIdentifier> found = new CopyOnWriteArrayList<>();
  private final List<ConnectionState> states = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() {
    tool = StandInTool.install();
    activity = Robolectric.buildActivity(Activity.class).create();
    RadrtManager.init(activity.get(), EnumSet.of(CommsType.COMMS_BLUETOOTH));
    RadrtManager.addIdentifierListener(found::add);
    rt = RadrtManager.getOrCreateRT(0);
    rt.addStateListener(states::add);
  }

  private void connect() {
    RadrtManager.setEnabledComms(EnumSet.of(CommsType.COMMS_BLUETOOTH));
    rt.setIdentifier(found.get(0));
  }

  @Test
  public void connectsToAToolAndReadsItsSerial() {
    connect();
    rt.sendCommand(MessageType.SerialNum_Get);
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()), 5000));
    assertEquals(Arrays.asList(ConnectionState.Connecting, ConnectionState.Connected), states);
  }
}
