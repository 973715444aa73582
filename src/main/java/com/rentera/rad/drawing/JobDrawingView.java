package com.rentera.rad.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.Log;
import android.util.TimingLogger;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.rentera.rad.connect.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Renders the current drawing on a SurfaceView with zoom and pan, and maps touches back to bolts.
 * It shows a logo while no drawing is set.
 */
public class JobDrawingView implements SurfaceHolder.Callback {

    private float viewWidth;
    private float viewHeight;

    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    PointF panOffset;
    // Maximum pan offset in each direction from the center of the view,
    // based on the view size and the current zoom.
    private PointF maxPan;

    float zoom;

    private Bitmap logoBitmap;
    private PointF logoPosition;

    private ArrayList pauseListeners;
    private ArrayList boltListeners;
    private Context context;
    private SurfaceHolder surfaceHolder;

    private long notifyDelay = 2500; // milliseconds
    private Timer notifyTimer = null;

    BaseJobDrawing drawing;

    public JobDrawingView(Context context){
        // None sets no drawing, so onSizeChanged is not called before the fields below exist.
        setDrawingType(DrawingType.None); // start with no drawing set
        panOffset = new PointF(0, 0);
        maxPan = new PointF(0, 0);
        zoom = 1;
        pauseListeners = new ArrayList();
        boltListeners = new ArrayList();
        this.context = context;
        logoPosition = new PointF();
    }

    /**
     * Ensures the specified zoom is valid, adjusting automatically.
     * So far, this is just limited to values between 1 and 10.
     * @param zoom requested zoom
     */
    void setZoom(float zoom){
        // Validate zoom
        if (zoom < 1)
            this.zoom = 1;
        else if (zoom > 10)
            this.zoom = 10;
        else
            this.zoom = zoom;

        // The pan range depends on zoom, so it is recomputed on every zoom change.
        updateMaxPan();
    }

    /**
     * Creates the logo bitmap so it will fit in the given viewWidth and viewHeight.
     * Also returns the centered location in xyResult
     * @param viewWidth width of the view
     * @param viewHeight height of the view
     * @param xyResult optional
     */
    private void createLogoBitmap(float viewWidth, float viewHeight, PointF xyResult) {

        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.rad);

        int drawWidth = logo.getWidth();
        int drawHeight = logo.getHeight();

        // shrink width to a ratio of view
        drawWidth = (int) (viewWidth * .9f);

        // keep the aspect ratio
        drawHeight = (int) ((float) (drawHeight * drawWidth) / logo.getWidth());

        // same with height
        if (drawHeight > viewHeight * .9f) {
            drawHeight = (int) (viewHeight * .9f);
            drawWidth = (int) ((float) (logo.getWidth() * drawHeight) / logo.getHeight());
        }

        logoBitmap = Bitmap.createScaledBitmap(logo, drawWidth, drawHeight, false);
        logo.recycle();

        // optionally get centered logo location
        if (xyResult != null){
            // Centres the scaled logo: (viewWidth - drawWidth) / 2.
            xyResult.x = (viewWidth - drawWidth) / 2;
            xyResult.y = (viewHeight - drawHeight) / 2;
        }

        Log.d("JobDrawing", "Recreated bitmap");
    }

    /**
     * Sets the Notify state on the given bolt and clears it on all others,
     * redrawing when requested.
     */
    final void notifyBolt(int boltNum, boolean redrawNow){
        // Sets Notify on boltNum and unsets it elsewhere; -1 clears it on every bolt. Notify
        // overwrites a Selected state on the target bolt.
        if (drawing != null) {
            for (int num = 0; num < drawing.boltCount; num++) {
                drawing.setBoltState(num, BoltState.Notify, num == boltNum);
            }
            if (redrawNow)
                redraw();
        }
    }

    final void notifyPauseChanged(boolean paused){
        synchronized (pauseListeners){
            for (Object pauseListener : pauseListeners) {
                ((PauseListener) pauseListener).onPauseChanged(paused);
            }
        }
    }

    final void drawSurface() {
        final Canvas canvas = surfaceHolder.lockCanvas();
        // lockCanvas returns null when the surface is not ready; nothing is drawn then.
        if (canvas != null) {
            TimingLogger timings = new TimingLogger("JobDrawing", "onDrawSurface");

            try {
                if (drawing != null && drawing.center != null) {
                    canvas.save();
                    // Zoom is centred on the drawing centre. The translate is in unzoomed units,
                    // so the screen shift is panOffset times zoom; hitTestBolt applies the
                    // inverse.
                    canvas.scale(zoom, zoom, drawing.center.x, drawing.center.y);

                    canvas.translate(panOffset.x, panOffset.y);

                    timings.addSplit("drawFull " + drawing.boltCount);

                    drawing.draw(canvas);

                    canvas.restore();
                }
                else
                {
                    // Requires that surfaceChanged has already created logoBitmap.
                    canvas.drawBitmap(logoBitmap, logoPosition.x, logoPosition.y, null);
                }
            } finally {
                timings.addSplit("post");
                surfaceHolder.unlockCanvasAndPost(canvas);

                timings.addSplit("complete");
                timings.dumpToLog();
            }
        }

    }

    private void updateMaxPan(){
        // In unzoomed units, as panOffset is: a width of 1000 at zoom 2 allows panning 250 each
        // way (500 on screen); at zoom 1 the range is 0.
        maxPan.x = viewWidth * (zoom - 1) / 2 / zoom;
        maxPan.y = viewHeight * (zoom - 1) / 2 / zoom;
    }

    /**
     * Assuming pan offset is relative, restricts panning to
     * maxPan in all directions.
     */
    final void clampPan(){
        // Keeps each axis within plus or minus maxPan; at zoom 1 this forces the pan back to 0.
        if (panOffset.x > maxPan.x)
            panOffset.x = maxPan.x;
        else if (panOffset.x < maxPan.x * -1)
            panOffset.x = maxPan.x * -1;

        if (panOffset.y > maxPan.y)
            panOffset.y = maxPan.y;
        else if (panOffset.y < maxPan.y * -1)
            panOffset.y = maxPan.y * -1;
    }

    final void notifyBoltTap(int boltNum){
        // Locks against addBoltListener changing the list during iteration.
        synchronized (boltListeners) {
            for (Object boltListener : boltListeners) {
                ((BoltListener) boltListener).onBoltTap(boltNum);
            }
        }
    }

    final void notifyBoltDoubleTap(int boltNum){
        synchronized (boltListeners) {
            for (Object boltListener : boltListeners) {
                ((BoltListener) boltListener).onBoltDoubleTap(boltNum);
            }
        }
    }

    public void reset(){
        if (drawing != null){
            drawing.reset();
        }
    }

    /**
     * Sets the number of bolts on the current drawing.
     * @param boltCount number of bolts
     */
    public void setBoltCount(int boltCount){
        // If setting the count throws, the drawing is dropped so drawSurface falls back to the
        // logo, and the exception is rethrown.
        try {
            if (drawing != null) {
                drawing.setBoltCount(boltCount);
            }
        } catch (Exception ex) {
            // Attempt to regain stability
            drawing = null;
            Log.w("JobDrawing", "Caught exception during setNumBolts, clearing drawing");
            throw ex;
        }
    }

    /**
     * Sets the given boltNum result to the specified type of fail/pass
     */
    public void setBoltResult(int boltNum, TestResult result, float duration){
        // Unlike the drawing's own setter, an out-of-range bolt number is ignored here rather than
        // thrown.
        if (drawing != null && boltNum < drawing.boltCount){
            drawing.setBoltResult(boltNum, result, duration);
        }
    }

    /**
     * Must be called before touches arrive; TouchListener uses the two detectors created here.
     */
    public void attachToView(SurfaceView surfaceView) {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // setOnTouchListener passes forward to the scale and gesture detectors to handle multiple
        // touch events
        surfaceView.setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(this.context, gestureListener);
        scaleDetector = new ScaleGestureDetector(this.context, scaleListener);

        surfaceView.setWillNotDraw(false);
    }

    public void setDrawingType(DrawingType drawingType){
        switch (drawingType){
            case Circle:
                // Each type uses fixed parameters. Wheel_Image throws before anything changes, so
                // the previous drawing stays.
                drawing = new CircleJobDrawing(0.7f, 10);
                break;
            case Rectangle:
                drawing = new RectanglePattern(1.5f, 0.7f, 50, true);
                break;
            case Line:
                drawing = new LinePattern(7, 50);
                break;
            case Wheel_Image:
                throw new UnsupportedOperationException("Drawing type not currently supported");
            case None:
                // Just don't set a drawing at all, drawSurface will handle if null
                drawing = null;
                break;
        }
        if (drawing != null){
            // Passes the current view size so the new drawing can draw at once. Before the first
            // surfaceChanged this size is 0x0.
            drawing.onSizeChanged((int)viewWidth, (int)viewHeight);
        }
    }

    public void addBoltListener(BoltListener listener) {
        synchronized (boltListeners){
            if (!boltListeners.contains(listener))
                boltListeners.add(listener);
        }
    }

    public void addPauseListener (PauseListener listener) {
        synchronized (pauseListeners){
            if (!pauseListeners.contains(listener))
                pauseListeners.add(listener);
        }
    }


    public void redraw() {
        drawSurface();
    }

    public void setSelectedBolt(int boltNum){
        if (drawing != null) {
            for (int scanbolt = 0; scanbolt < drawing.boltCount; scanbolt++) {
                drawing.setBoltState(scanbolt, BoltState.Selected, scanbolt == boltNum);
            }
        }
    }

    /**
     * Shows Notify now. Cancelling the old timer means only the latest highlight is cleared after
     * notifyDelay, on the timer's thread.
     */
    public void highlightBolt(int boltNum) {
        notifyBolt(boltNum, true);
        if (notifyTimer != null)
            notifyTimer.cancel();
        notifyTimer = new Timer("Notify Bolt Timer");
        notifyTimer.schedule(new NotifyTask(this), notifyDelay);
    }

    public void centerOnBolt(int boltNum){
        if (drawing != null && drawing.center != null) {
            PointF boltPos = drawing.getBoltPosition(boltNum);

            // Negative values because the panOffset applies offset to canvas,
            // not center of circle.
            panOffset.x = drawing.center.x - boltPos.x;
            panOffset.y = drawing.center.y - boltPos.y;

            clampPan();

            redraw();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("JobDrawing", "surface changed " + width + " " + height);
        // The size must be stored first; the drawing geometry, pan limits and logo below all read
        // it.
        viewWidth = width;
        viewHeight = height;
        if (drawing != null)
            drawing.onSizeChanged((int)viewWidth, (int)viewHeight);

        updateMaxPan();

        // a "logo" should appear if no drawing is available
        // need to update logo bitmap
        createLogoBitmap(viewWidth, viewHeight, logoPosition);
        drawSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("JobDrawing", "surface created ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    /**
     * Field initialisers run before the constructor body, so these exist when attachToView runs.
     */
    private TouchListener touchListener = new TouchListener(this);

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
}
