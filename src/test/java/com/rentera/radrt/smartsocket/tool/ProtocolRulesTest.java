/*
 * Each test queues canned replies in the pipe first and then runs an exchange on the same thread,
 * so the reader finds them already buffered. Sent frames collect in a byte array so they can be
 * compared.
 */
package com.rentera.radrt.smartsocket.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Framing, the log chunk checksum and a missing reply, on the transceiver's own streams. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class ProtocolRulesTest {
  private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
  /**
   * PipedInputStream buffers 1024 bytes by default and one thread both writes and reads here, so
   * the replies a test queues must fit in that space or the write blocks.
   */
  private final PipedOutputStream replies = new PipedOutputStream();
  private MessageTransceiver link;

  @Before
  public void setUp() throws IOException {
    BluetoothHelper helper = new BluetoothHelper((BluetoothDevice) null);
    helper.output = sent;
    helper.input = new PipedInputStream(replies);
    link = new MessageTransceiver(helper);
  }

  private void reply(byte[] payload) throws IOException {
    // The header is M, then the payload length plus 4 as two digits, then AA02; a 3-byte payload
    // gives "M07AA02".
    replies.write(String.format("M%02dAA02", payload.length + 4).getBytes());
    replies.write(payload);
  }

  /**
   * Collects the varargs into the List<Byte> a command's exchange takes, and returns the decoded
   * reply.
   */
  private Object exchange(MessageType type, byte... param) {
    List<Byte> bytes = new ArrayList<>();
    for (byte b : param) {
      bytes.add(b);
    }
    return CommandFactory.getMessage(type).exchange(link, bytes);
  }

  @Test
  public void aFrameCarriesItsLengthAndTheEchoedReplyIsParsed() throws IOException {
    reply(new byte[] {'R', 0x2C, 0x01});
    // The bytes 0x2C, 0x01 read little-endian give 0x012C, which is 300.
    assertEquals((short) 300, exchange(MessageType.SetPoints_Get, (byte) 3));
    assertEquals("M07AA02R", new String(sent.toByteArray(), 0, 8));
    // The parameter 3 follows the echo letter as the ASCII digit 51.
    assertArrayEquals(new byte[] {51, 2}, Arrays.copyOfRange(sent.toByteArray(), 8, 10));
  }

  @Test
  public void aGraphSampleInsideAnExchangeIsPassedOver() throws IOException {
    reply(new byte[] {'R', 0x2C, 0x01});
    exchange(MessageType.SetPoints_Get, (byte) 3);
    // Five bytes whose last is the XOR of the others; the next exchange must pass over them and
    // still parse 0xC8 as 200.
    replies.write(new byte[] {0x10, 0x00, (byte) 0xDC, (byte) 0xFE, (byte) (0x10 ^ 0xDC ^ 0xFE)});
    reply(new byte[] {'R', (byte) 0xC8, 0x00});
    assertEquals((short) 200, exchange(MessageType.SetPoints_Get, (byte) 1));
  }

  @Test
  public void aLogChunkWithABadChecksumIsAskedForAgain() throws IOException {
    byte[] chunk = Arrays.copyOf("D00000 00000".getBytes(), 28);
    chunk[14] = 7;
    for (int i = 1; i < 27; i++) {
      // Byte 27 becomes the XOR of bytes 1 to 26; flipping its low bit below makes the first reply
      // fail the check.
      chunk[27] ^= chunk[i];
    }
    byte[] bad = chunk.clone();
    bad[27] ^= 1;
    reply(bad);
    reply(chunk);
    // The result is the chunk without its echo letter, and the two identical requests show the bad
    // chunk was asked for again.
    assertArrayEquals(Arrays.copyOfRange(chunk, 1, 28), (byte[]) exchange(MessageType.Logs_Get, "00000 00000".getBytes()));
    assertEquals("M16AA02D00000 00000M16AA02D00000 00000", sent.toString());
  }

  @Test
  public void aMissingReplyIsAskedThreeTimesThenGivesNull() {
    assertNull(exchange(MessageType.Version_Get));
    // The payload V alone gives length 5; three identical frames are sent and then null is
    // returned.
    assertEquals("M05AA02VM05AA02VM05AA02V", sent.toString());
  }
}
