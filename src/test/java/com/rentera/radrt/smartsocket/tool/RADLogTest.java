/*
 * Checks that the smartsocket resource constants equal the packaged R values, and that
 * RADLog.parse reads a little-endian record from a given offset and refuses one that is too short.
 */
package com.rentera.radrt.smartsocket.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.nfc.FormatException;

import com.rentera.rad.connect.R;
import com.rentera.radrt.smartsocket.IdResources;
import com.rentera.radrt.smartsocket.LayoutResources;
import com.rentera.radrt.smartsocket.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RADLogTest {

  @Test
  public void pinnedResourceIdsNameThePackagedResources() {
    assertEquals(StringResources.bt_not_available, R.string.bt_not_available);
    assertEquals(IdResources.button_scan, R.id.button_scan);
    assertEquals(LayoutResources.device_list, R.layout.device_list);
    assertEquals("No paired RAD devices",
        RuntimeEnvironment.getApplication().getText(StringResources.none_paired).toString());
  }

  @Test
  public void parsesALittleEndianRecordAtItsOffset() throws Exception {
    // The offset 2 skips the two leading 9s: 2,0 is sequence 2; E8,3,0,0 is 1000; D2,4 is 1234,
    // scaled to 1.234; and 60 becomes 60000 ms.
    byte[] data = {9, 9,
        2, 0, (byte) 0xE8, 3, 0, 0, 1, 7, 3, (byte) 0xD2, 4, 60, 0, 0, 0};
    RADLog log = RADLog.parse(5, data, 2);
    assertEquals(2, log.sequence);
    assertEquals(1000, log.reading);
    assertTrue(log.pass);
    assertEquals(TorqueUnit.fromCode(3), log.unit);
    assertEquals(1.234, log.scaledValue, 1e-9);
    assertEquals(60000L, log.timestamp.getTimeInMillis());
    assertEquals(5, log.source);
    assertFalse(log.historical);
  }

  @Test(expected = FormatException.class)
  public void aShortRecordIsRefused() throws Exception {
    // These fourteen bytes must fail, while the fifteen after the offset in the test above parse.
    RADLog.parse(0, new byte[14], 0);
  }
}
