/*
 * Turns confirmed single taps and double taps into bolt notifications on the view, and turns
 * scrolls into panning. Each tap point is mapped back through the view's zoom about the drawing
 * center and its pan offset before the drawing hit-tests it. Scrolling moves panOffset in unzoomed
 * units, clamps it, then repaints.
 */
package com.rentera.rad.drawing;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final JobDrawingView view;

    GestureListener(JobDrawingView view) {
        this.view = view;
    }

    private int hitTestBolt(MotionEvent e) {
        int boltNum = -1;
        if (view.drawing != null && view.drawing.center != null){
            // Map the touch point back through the zoom and pan applied while drawing
            PointF hitPoint = new PointF();
            // This inverts drawSurface's scale-then-translate: with center 500, zoom 2 and pan 50,
            // a touch at 700 gives (200 / 2) - 50 + 500 = 550.
            hitPoint.x = ((e.getX() - view.drawing.center.x) / view.zoom) - view.panOffset.x + view.drawing.center.x;
            hitPoint.y = ((e.getY() - view.drawing.center.y) / view.zoom) - view.panOffset.y + view.drawing.center.y;

            boltNum = view.drawing.findBoltAt(hitPoint);
        }
        return boltNum;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        int boltNum = hitTestBolt(e);

        if (boltNum >= 0)
            view.notifyBoltDoubleTap(boltNum);

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // Subtract so the drawing follows the finger; the pan is in unzoomed units
        view.panOffset.x -= distanceX / view.zoom;
        view.panOffset.y -= distanceY / view.zoom;

        view.clampPan();

        view.drawSurface();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int bolt = hitTestBolt(e);

        if (bolt >= 0)
            view.notifyBoltTap(bolt);

        return true;
    }

}
