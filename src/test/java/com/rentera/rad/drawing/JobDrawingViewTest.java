/*
 * Checks JobDrawingView on a SurfaceView under Robolectric: the bolt pattern it draws, the bolt
 * numbers a tap or double tap reports, and how zoom and pan move the picture. drawing builds the
 * view on an 800 by 600 surface with a listener that stores the last tapped bolts, and the touch
 * helpers send their events to that surface. The tests then check pan limits, redraws, and that
 * drawing and screen positions map back to the same bolt.
 */
package com.rentera.rad.drawing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JobDrawingViewTest {
  /**
   * Index 0 holds the last single-tapped bolt and index 1 the last double-tapped one; -1 means
   * none yet.
   */
  private final int[] tapped = {-1, -1};
  private int redraws;
  private SurfaceView surface;

  private JobDrawingView drawing(DrawingType type, int bolts) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    surface = new SurfaceView(activity);
    JobDrawingView view = new JobDrawingView(activity) {
      // The subclass counts every redraw before doing the real one.
      @Override public void redraw() { redraws++; super.redraw(); }
    };
    view.attachToView(surface);
    // The surface size set here, 800 by 600, is what bolt positions and pan limits are measured
    // against.
    view.surfaceChanged(surface.getHolder(), 0, 800, 600);
    view.setDrawingType(type);
    view.setBoltCount(bolts);
    view.addBoltListener(new BoltListener() {
      public void onBoltTap(int boltNum) { tapped[0] = boltNum; }
      public void onBoltDoubleTap(int boltNum) { tapped[1] = boltNum; }
    });
    return view;
  }

  private void tap(PointF p, int times) {
    for (int i = 0; i < times; i++) {
      long t = SystemClock.uptimeMillis();
      surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
      surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, p.x, p.y, 0));
      // Each down and up are 20 ms apart with 100 ms of looper time between taps, so two taps
      // count as one double tap; the final 500 ms runs any delayed callbacks before the result is
      // read.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  private void drag(float fromX, float toX, float y) {
    long t = SystemClock.uptimeMillis();
    surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
    // A single MOVE carries the whole drag distance.
    surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
    surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
  }

  @Test
  public void aDragWhileZoomedFollowsTheFingerAndStopsAtTheDrawingsEdge() {
    JobDrawingView view = drawing(DrawingType.Circle, 8);
    view.setZoom(2);
    drag(400, 300, 300);
    // Dragging 100 px left at zoom 2 moves the pan by 100 / 2, to -50.
    assertEquals(-50, view.panOffset.x, 0.01f);
    drag(100, 700, 300);
    // From -50 a 600 px drag at zoom 2 would reach -50 + 300 = 250, but the pan stops at the
    // drawing's edge, 200.
    assertEquals(200, view.panOffset.x, 0.01f);
  }

  @Test
  public void aHighlightedBoltIsRedrawn() {
    JobDrawingView view = drawing(DrawingType.Circle, 8);
    redraws = 0;
    view.highlightBolt(2);
    // Highlighting a bolt must cause exactly one redraw.
    assertEquals(1, redraws);
  }

  @Test
  public void aTapOnADrawnBoltGivesItsNumber() {
    JobDrawingView view = drawing(DrawingType.Circle, 8);
    tap(view.drawing.getBoltPosition(3), 1);
    assertEquals(3, tapped[0]);
    tap(view.drawing.getBoltPosition(5), 2);
    assertEquals(5, tapped[1]);
  }

  @Test
  public void eachPatternMapsItsBoltsBackThroughZoomAndPan() {
    for (DrawingType type : new DrawingType[]{DrawingType.Circle, DrawingType.Rectangle, DrawingType.Line}) {
      JobDrawingView view = drawing(type, 6);
      for (int bolt = 0; bolt < 6; bolt++) {
        // Without zoom, findBoltAt applied to each bolt's drawn position must give that bolt back,
        // in all three patterns.
        assertEquals(type + " bolt " + bolt, bolt, view.drawing.findBoltAt(view.drawing.getBoltPosition(bolt)));
      }
      view.setZoom(2);
      view.centerOnBolt(4);
      PointF c = view.drawing.center, b = view.drawing.getBoltPosition(4);
      // The screen point is the centre plus twice the bolt's panned offset from the centre, as
      // zoom 2 scales around the centre; tapping it must report bolt 4.
      tap(new PointF(c.x + 2 * (b.x + view.panOffset.x - c.x), c.y + 2 * (b.y + view.panOffset.y - c.y)), 1);
      assertEquals(type.toString(), 4, tapped[0]);
    }
  }
}
