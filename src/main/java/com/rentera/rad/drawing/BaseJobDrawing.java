package com.rentera.rad.drawing;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.Log;
import android.util.Pair;

import java.util.Hashtable;

/**
 * Base for job drawings. It holds per-bolt states and results, the shared paints, and the draw
 * order (background, rings, then bolts). Subclasses supply the geometry and hit testing.
 */
abstract class BaseJobDrawing {
    protected int boltCount = 0;
    protected PointF center = new PointF(0,0);
    /**
     * Keys are Integer bolt numbers and values are BoltState. A bolt with no entry is drawn as
     * None.
     */
    protected Hashtable boltStates = new Hashtable();
    /**
     * Keys are Integer bolt numbers and values are a Pair of TestResult and Float duration. A bolt
     * with no entry gets no result fill.
     */
    protected Hashtable boltResults = new Hashtable();

    protected Paint backgroundPaint;
    protected Paint outlinePaint;
    protected Paint strokePaint;
    protected Paint passPaint;
    protected Paint failPaint;
    protected Paint selectRingPaint;
    protected Paint glowPaint;

    protected Paint selectGlowPaint;

    public BaseJobDrawing(){
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);

        passPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        passPaint.setColor(Color.GREEN);
        passPaint.setStyle(Paint.Style.FILL);
        passPaint.setStrokeWidth(5);

        failPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        failPaint.setColor(Color.RED);
        failPaint.setStyle(Paint.Style.FILL);
        failPaint.setStrokeWidth(5);

        selectRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectRingPaint.setColor(Color.argb(248,35,87,255));
        selectRingPaint.setStrokeWidth(5);
        selectRingPaint.setStyle(Paint.Style.STROKE);

        // Create the paint object with a blur to create the glow effect
        glowPaint = new Paint();
        // Copies every property of selectRingPaint, then overrides only the colour, width and mask
        // filter.
        glowPaint.set(selectRingPaint);
        glowPaint.setColor(Color.argb(235,83,160,255));
        glowPaint.setStrokeWidth(15);
        glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

        selectGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectGlowPaint.setColor(Color.YELLOW);
        selectGlowPaint.setStyle(Paint.Style.FILL);
        selectGlowPaint.setStrokeWidth(5);
    }

    /**
     * Updates the drawing's geometry for the given view size.
     * @param w view width
     * @param h view height
     */
    public abstract void onSizeChanged(int w, int h);


    /**
     * Caps the stroke at 30% of the bolt size, but the minimum of 2 wins over the cap. Size 10
     * with stroke 5 gives 3; size 4 gives 1.2, raised to 2.
     */
    protected float clampStrokeWidth(float boltSize, float strokeWidth){
        if (strokeWidth > boltSize * .3f)
            strokeWidth = boltSize * .3f;
        if (strokeWidth < 2)
            strokeWidth = 2;

        return strokeWidth;
    }

    /**
     * Helper method for determining the current drawing size of a bolt
     */
    protected abstract Float getBoltSize();
    protected abstract PointF getBoltPosition(int boltNum);

    public abstract int findBoltAt(PointF testPoint);

    /**
     * Only Selected gets the gradient glow and ring. Any other state, such as Notify, gets a plain
     * filled circle in the glow colour.
     */
    protected void drawSelectionGlow(Canvas canvas, PointF boltPosition, float boltSize, BoltState state) {
        if (state == BoltState.Selected)
        {
            // Draw a large circle with a fading radial gradient, then a ring
            // around the bolt itself.

            Shader gradient = new RadialGradient(boltPosition.x, boltPosition.y, boltSize * 3f,
                    selectGlowPaint.getColor(), 0, Shader.TileMode.MIRROR);
            // selectGlowPaint is shared by all bolts, so the shader is set or cleared on every
            // call.
            selectGlowPaint.setShader(gradient);

            // draw the glow first
            canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize * 3f, selectGlowPaint);
            // now draw the ring
            canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize, selectRingPaint);
        }
        else
        {
            // just draw a plain filled circle
            selectGlowPaint.setShader(null);
            canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize, selectGlowPaint);
        }

    }


    /**
     * Sets a bolt's state to the specified, optionally unsetting an existing
     * state of the same type.  An existing state of a different type will
     * only be replaced when boltStateOn is true.
     * @param boltNum zero-based bolt number
     * @param boltState the type of state to set
     * @param boltStateOn true to set state, otherwise unsets the state if the
     *                    bolt currently has it.
     */
    public void setBoltState(int boltNum, BoltState boltState, boolean boltStateOn){
        if (boltNum >= boltCount)
            throw new IndexOutOfBoundsException("boltNum");

        BoltState currentState = (BoltState) boltStates.get(boltNum);

        // Turning a state off clears the bolt only if it currently has that state; a different
        // state is left alone. Turning a state on always overwrites.
        if (currentState == boltState && boltStateOn == false){
            boltStates.put(boltNum, BoltState.None);
        }
        else
        {
            // BoltState.None is only used when unsetting an existing state
            if (boltStateOn)
                boltStates.put(boltNum, boltState);

        }
    }

    /**
     * Stores the result and duration to be drawn for the given bolt.
     */
    public void setBoltResult(int boltNum, TestResult result, float duration){
        if (boltNum >= boltCount)
            throw new IndexOutOfBoundsException("boltNum");

        // Replaces any earlier result for the bolt.
        boltResults.put(boltNum, new Pair(result, duration));
    }

    public void draw(Canvas canvas){

        // center is null until the size is known, and then nothing is drawn.
        if (center != null) {
            drawBackground(canvas, backgroundPaint);
            drawRings(canvas, outlinePaint, strokePaint);

            // Bolts are drawn after the rings so each bolt background can cover the ring lines
            // passing through it.
            for (int boltNum = 0; boltNum < boltCount; boltNum++) {

                drawBolt(canvas, boltNum);

            }
        }
        else
            Log.w("BaseJob", "mCenter == null during draw");
    }

    public void drawBolt(Canvas canvas, int boltNum) {
        if (center != null) {
            PointF boltPosition = getBoltPosition(boltNum);
            Float boltSize = getBoltSize();
            if (boltPosition != null && boltSize != null) {
                Pair boltResult = (Pair) boltResults.get(boltNum);
                BoltState boltState = (BoltState) boltStates.get(boltNum);
                if (boltState == null)
                    boltState = BoltState.None;

                // Order matters: the background hides the rings, then the outline, then the result
                // fill on top.
                drawBoltBackground(canvas, boltPosition, boltSize);

                // draw bolt outline
                drawBoltOutline(canvas, boltPosition, boltSize, boltState);

                // Draw the result
                if (boltResult != null)
                    drawBoltResult(canvas, boltPosition, boltSize, (TestResult) boltResult.first, (Float) boltResult.second);
            } else
                Log.w("BaseJob", "Center or BoltSize null during drawing!");
        }

    }

    protected void drawBackground(Canvas canvas, Paint backgroundPaint) {
        // Clear the canvas
        canvas.drawColor(backgroundPaint.getColor());
    }

    protected abstract void drawRings(Canvas canvas, Paint outlinePaint, Paint strokePaint);

    protected void drawBoltBackground(Canvas canvas, PointF boltPosition, float boltSize) {

        // Draw a circle slightly larger than the bolt size to cover up the rings
        // where they cross through the bolt
        canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize * 1.1f, backgroundPaint);

    }

    /**
     * strokePaint is shared with drawRings, so its width is restored afterwards. The outline
     * circle is drawn only for None; other states show the selection drawing instead.
     */
    protected void drawBoltOutline(Canvas canvas, PointF boltPosition, float boltSize, BoltState state){
        // draw bolt outline
        float originalStroke = strokePaint.getStrokeWidth();
        float strokeWidth = clampStrokeWidth(boltSize, originalStroke);

        if (state != BoltState.None) {
            drawSelectionGlow(canvas, boltPosition, boltSize, state);
        }

        strokePaint.setStrokeWidth(strokeWidth);
        if (state == BoltState.None) {
            canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize, strokePaint);
        }

        strokePaint.setStrokeWidth(originalStroke);
    }

    /**
     * The result fill is 0.6 of the bolt size, so it sits inside the outline. NotRun paints the
     * background colour over that area.
     */
    protected void drawBoltResult(Canvas canvas, PointF boltPosition, float boltSize, TestResult result, float duration){
        switch (result){
            case NotRun:
                // draw the background over the result area
                canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize * 0.6f, backgroundPaint);
                break;
            case Passed:
                canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize * .6f, passPaint);
                break;
            case Failed:
                canvas.drawCircle(boltPosition.x, boltPosition.y, boltSize * .6f, failPaint);
                break;
        }
    }

    /**
     * Keeps boltCount and geometry; only stored states and results are dropped.
     */
    public void reset(){
        boltResults.clear();
        boltStates.clear();
    }

    /**
     * Neither redraws nor drops stored entries for bolt numbers at or above the new count.
     */
    public void setBoltCount(int boltCount){
        this.boltCount = boltCount;
    }
}
