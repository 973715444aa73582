/*
 * Stand-in (test code) for the RAD smart torque tool, a Bluetooth RFCOMM serial device that cannot
 * be had here. It answers the app's wire protocol from its own
 * state on its own thread: settings written are kept and read back; tighten() adds a log record
 * and, in graph mode, that tightening's graph samples. install() pairs it as the bonded device
 * "RAD 1234"; ShadowStandInDevice hands it each socket the app opens.
 */
package com.rentera.radrt.smartsocket.tool;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

public final class StandInTool {
  public static final String MAC = "00:11:22:33:44:55";
  public static final String NAME = "RAD 1234";
  static volatile StandInTool current;

  public volatile String serialNumber = "1234567";
  public volatile String version = "RT 2.10";
  /** Battery status code (0x0B High) and level in mV. */
  public volatile int batteryStatus = 0x0B, battery = 3900;
  /** Units code (0 InOz, 1 InLb, 2 FtLb, 3 Nm); tolerance in percent of the set point. */
  public volatile int units = 2, tolerance = 10;
  /** Mode flags: 1 AUDIT, 2 CAL, 4 GRAPH, 8 LARGE_FONT, 16 RETRY. */
  public volatile int modes = 0;
  public final int[] setPoints = {100, 200, 300, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  public volatile int selectedSetpoint = 0;
  public volatile int min = 5, max = 2000, calThreshold = 20;
  public volatile int btPin = 1234, rtUptime = 3600, btUptime = 1800;
  /** Seconds since 1970 in the tool's local time. */
  public volatile long clock =
      (System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000;
  public volatile int torques, overTorques;
  /** Config_Reload frames received. */
  public volatile int reloads;
  /** The tool's log, 15-byte records as sent. */
  public final List<byte[]> logs = Collections.synchronizedList(new ArrayList<>());

  private final ConcurrentLinkedQueue<byte[]> samples = new ConcurrentLinkedQueue<>();
  private volatile boolean switchedOn = true;
  private volatile BluetoothSocket socket;

  /** Resets the app's statics, enables Bluetooth and pairs the tool; call inside a Robolectric test. */
  public static StandInTool install() {
    current = null;
    for (Object rt : (List<?>) ReflectionHelpers.getStaticField(RadrtManager.class, "allRTs")) {
      ((RADRT) rt).stopThread();
    }
    ReflectionHelpers.setStaticField(RadrtManager.class, "initialized", false);
    ReflectionHelpers.setStaticField(RadrtManager.class, "allRTs", new ArrayList<>());
    ReflectionHelpers.setStaticField(RadrtManager.class, "nextRtId", 0);
    ReflectionHelpers.setStaticField(RadrtManager.class, "discoveryReceiver", null);
    ((List<?>) ReflectionHelpers.getStaticField(RadrtManager.class, "identifierListeners")).clear();
    ((List<?>) ReflectionHelpers.getStaticField(RadrtManager.class, "readyListeners")).clear();
    ReflectionHelpers.setStaticField(BluetoothHelper.class, "adapter", null);
    ReflectionHelpers.setStaticField(BluetoothHelper.class, "stateReceiver", null);
    ReflectionHelpers.setStaticField(BluetoothHelper.class, "btShown", false);
    ReflectionHelpers.setStaticField(BluetoothHelper.class, "connectShown", false);
    ReflectionHelpers.setStaticField(CommandFactory.class, "messages", null);
    DeviceListActivity.instanceActive = false;

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    BluetoothDevice device = adapter.getRemoteDevice(MAC);
    shadowOf(device).setName(NAME);
    shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
    shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
    return current = new StandInTool();
  }

  /** Idles the main looper until done or the timeout; returns done's last answer. */
  public static boolean await(BooleanSupplier done, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        break;
      }
    }
    return done.getAsBoolean();
  }

  /** Switched off, the tool refuses connections and answers nothing. */
  public void setSwitchedOn(boolean on) {
    switchedOn = on;
  }

  public boolean isGraphMode() {
    return (modes & OptionFlag.GRAPH.getValue()) != 0;
  }

  /** A bolt tightened to reading: a log record, and in graph mode the samples of its curve. */
  public synchronized void tighten(int reading) {
    int setPoint = setPoints[selectedSetpoint & 15];
    boolean pass = Math.abs(reading - setPoint) * 100 <= setPoint * tolerance;
    torques++;
    if (reading > max) {
      overTorques++;
    }
    ByteBuffer record = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN);
    record.putShort((short) torques).putInt(reading).put((byte) (pass ? 1 : 0)).put((byte) 0)
        .put((byte) units).putShort((short) (setPoint == 0 ? 0 : Math.min(65535, reading * 1000 / setPoint)))
        .putInt((int) clock);
    logs.add(record.array());
    if (isGraphMode()) {
      for (int i = 1; i <= 8; i++) {
        int value = reading * i / 8;
        samples.add(sample((value & 0xFF) == 'M' ? value + 1 : value, 0xFEDC));
      }
      samples.add(sample(reading, 0xABCD)); // a reading whose low byte is 'M' would read as a frame
      samples.add(sample(units, 0xDCBA));
    }
  }

  private static byte[] sample(int value, int id) {
    byte[] s = {(byte) value, (byte) (value >> 8), (byte) id, (byte) (id >> 8), 0};
    s[4] = (byte) (s[0] ^ s[1] ^ s[2] ^ s[3]);
    return s;
  }

  void serve(BluetoothSocket socket) {
    ShadowBluetoothSocket shadow = shadowOf(socket);
    if (!switchedOn) {
      // Robolectric 4.18.1's connect() ignores setConnectException; a closed socket refuses.
      try {
        socket.close();
      } catch (IOException e) {
        // closing a shadow socket does not fail
      }
      return;
    }
    this.socket = socket;
    Thread thread = new Thread(() -> run(socket, shadow), "StandInTool");
    thread.setDaemon(true);
    thread.start();
  }

  /** One socket's life: reads frames and answers each; streams graph samples between frames. */
  private void run(BluetoothSocket socket, ShadowBluetoothSocket shadow) {
    InputStream in = shadow.getOutputStreamSink();
    OutputStream out = shadow.getInputStreamFeeder();
    ByteArrayOutputStream frame = new ByteArrayOutputStream();
    boolean connected = false;
    try {
      InputStream appIn = socket.getInputStream();
      while (current == this && this.socket == socket && !(connected && !socket.isConnected())) {
        connected |= socket.isConnected();
        if (in.available() > 0) {
          int b = in.read();
          if (switchedOn && (frame.size() > 0 || b == 'M')) {
            frame.write(b);
          }
          byte[] f = frame.toByteArray();
          if (f.length >= 7 && f.length == 3 + (f[1] - '0') * 10 + (f[2] - '0')) {
            frame.reset();
            byte[] reply = reply(Arrays.copyOfRange(f, 7, f.length));
            out.write(String.format("M%02dAA02", reply.length + 4).getBytes());
            out.write(reply);
            out.flush();
          }
        } else if (frame.size() == 0 && appIn.available() == 0 && isGraphMode() && !samples.isEmpty()) {
          out.write(samples.poll());
          out.flush();
        } else {
          Thread.sleep(1);
        }
      }
    } catch (IOException | InterruptedException e) {
      // the app closed the socket or its worker ended
    }
  }

  private synchronized byte[] reply(byte[] p) {
    ByteBuffer r = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
    r.put(p[0]);
    switch (p[0]) {
      case 'R':
        if (p[1] == Parameter.SerialNum.getCode()) {
          r.put(Arrays.copyOf(serialNumber.getBytes(), p[2]));
        } else {
          long v = read(p[1]);
          for (int i = 0; i < p[2]; i++) {
            r.put((byte) (v >> (8 * i)));
          }
        }
        break;
      case 'F':
        long value = 0;
        for (int i = p[2] - 1; i >= 0; i--) {
          value = (value << 8) | (p[3 + i] & 0xFF);
        }
        write(p[1], value);
        break;
      case 'V':
        r.put(version.getBytes());
        break;
      case 'T':
        r.put((byte) batteryStatus).putShort((short) battery);
        break;
      case 'O':
        r.putInt((int) clock);
        break;
      case 'P':
        clock = ByteBuffer.wrap(p, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        break;
      case 'Z':
        int size = logs.size() * 15;
        r.put(String.format("%05d%05d", size / 65536, size % 65536).getBytes());
        break;
      case 'D':
        String at = new String(p, 1, 11);
        int index = (Integer.parseInt(at.substring(0, 5)) * 65536 + Integer.parseInt(at.substring(6, 11))) / 15;
        r.put(at.getBytes());
        for (int i = index; i < Math.min(index + 5, logs.size()); i++) {
          r.put(logs.get(i));
        }
        byte lrc = 0;
        for (int i = 1; i < r.position(); i++) {
          lrc ^= r.get(i);
        }
        r.put(lrc);
        break;
      case 'E':
        logs.clear();
        break;
      case 'I':
        reloads++;
        break;
      default:
        break;
    }
    return Arrays.copyOf(r.array(), r.position());
  }

  private long read(int code) {
    if (code >= 48 && code < 64) {
      return setPoints[code - 48];
    }
    switch (code) {
      case 1: return selectedSetpoint;
      case 2: return units;
      case 5: return tolerance;
      case 9: return torques;
      case 11: return overTorques;
      case 13: return modes;
      case 15: return max;
      case 96: return min;
      case 97: return calThreshold;
      case 99: return btPin;
      case 102: return rtUptime;
      default: return btUptime;
    }
  }

  private void write(int code, long value) {
    if (code >= 48 && code < 64) {
      setPoints[code - 48] = (short) value;
      return;
    }
    switch (code) {
      case 1: selectedSetpoint = (int) value; break;
      case 2: units = (int) value; break;
      case 5: tolerance = (int) value; break;
      case 13: modes = (int) value; break;
      case 99: btPin = (int) value; break;
      case 102: rtUptime = (int) value; break;
      default: btUptime = (int) value; break;
    }
  }
}
