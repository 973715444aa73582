package com.rentera.rad.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start: the host's part under Robolectric. Pairs the stand-in tool, starts MainActivity,
 * selects each tab and writes a screenshot of it to target/screens/. Run it with
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowStandInDevice.class, qualifiers = "w800dp-h600dp")
public class Start {
  @Test
  public void start() throws Exception {
    StandInTool.install();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ActionBar bar = activity.getActionBar();
    File dir = new File("target/screens");
    dir.mkdirs();
    for (int i = 0; i < bar.getTabCount(); i++) {
      bar.selectTab(bar.getTabAt(i));
      // the pager scrolls to the page as time passes
      ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
      shadowOf(Looper.getMainLooper()).idle();
      View decor = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      String name = (i + 1) + "-" + bar.getTabAt(i).getText().toString().replace(' ', '_') + ".png";
      try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }
}
