package com.rentera.rad.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Places bolts evenly on a circle midway between the inner and outer rings.
 */
public class CircleJobDrawing extends BaseJobDrawing {

    float outerRadius;
    float innerRadius;
    float innerRatio;
    float boltOrbitRadius;
    private float hitRadius;

    public CircleJobDrawing(float innerRatio, int boltCount){
        super();
        this.innerRatio = innerRatio;

        // While center is null, getBoltPosition throws and draw skips everything, until
        // onSizeChanged runs.
        center = null; // flag to indicate no center point yet
        setBoltCount(boltCount);
    }

    @Override
    public int findBoltAt(PointF testPoint){
        // Returns the first bolt whose hit circle holds the point, or -1. hitRadius is only set by
        // getBoltSize, so it is 0 before the first draw.
        int boltNum = -1;
        // Check if the coordinate falls inside any bolt
        for (int curBolt = 0; curBolt < boltCount; curBolt++){
            PointF boltPosition = getBoltPosition(curBolt);

            double xSquared = Math.pow(testPoint.x - boltPosition.x, 2);
            double ySquared = Math.pow(testPoint.y - boltPosition.y, 2);
            if (xSquared + ySquared <= Math.pow(hitRadius, 2)){
                boltNum = curBolt;
                break;
            }
        }
        return boltNum;
    }

    /**
     * Calculates the center coordinate of the specified bolt given the current
     * dimensions of the view.
     * @param boltNum zero-based bolt number
     * @return the bolt's center
     */
    @Override
    protected PointF getBoltPosition(int boltNum) {
        if (center == null)
            throw new IllegalStateException("Cannot draw until canvas size has been set");

        PointF boltPosition = new PointF();

        // x first (bolt 0 is at 0 degrees)
        double angleRadians = boltNum * (2 * Math.PI) / boltCount;
        boltPosition.x = this.center.x + this.boltOrbitRadius * (float) Math.cos(angleRadians);

        // do y
        angleRadians = boltNum * (2 * Math.PI) / boltCount;
        boltPosition.y = this.center.y + this.boltOrbitRadius * (float) Math.sin(angleRadians);

        return boltPosition;
    }

    /**
     * Helper method for determining the current drawing size of a bolt
     */
    @Override
    protected Float getBoltSize() {
        float ringThickness = Math.abs(outerRadius - innerRadius);

        float boltOrbitRadius = ringThickness / 2 + innerRadius;
        // The orbit circumference is shared among the bolts and halved to a radius. An orbit of
        // 100 with 10 bolts gives 31.4, then 18.8 after scaling by 0.6.
        float boltSize = (float) Math.PI * boltOrbitRadius * 2 / boltCount / 2;

        // Scale bolt sizes down to reduce collision between bolts
        boltSize *= .6f;

        float ringSize = ringThickness;

        ringSize *= .6f;
        // Sixty percent of the ring band, halved to a radius, so a bolt fits within the band.
        ringSize /= 2;

        // With 1 or 2 bolts, sin(2*PI/n) is 0, so half the orbit radius is used instead.
        if (this.boltCount < 3) {
            this.hitRadius = boltOrbitRadius / 2;
        } else {
            // Used for checking if the touch was located inside the bolt
            this.hitRadius = boltOrbitRadius * (float) Math.sin(2 * Math.PI / this.boltCount) / 2;
        }

        return Math.min(boltSize, ringSize);
    }

    @Override
    public void onSizeChanged(int w, int h){
        // create the center point if there is none yet
        if (center == null)
            center = new PointF();
        // Integer division: a width of 1081 gives a centre x of 540.
        center.x = w / 2;
        center.y = h / 2;

        // outer circle fills the shorter side of the view
        // with a little bit of padding; the bolt orbit radius
        // is used to position the center of each bolt
        outerRadius = ((float)Math.min(w, h) / 2) * 0.75f;
        innerRadius = outerRadius * innerRatio;
        boltOrbitRadius = (outerRadius - innerRadius) / 2 + innerRadius;
    }

    @Override
    protected void drawRings(Canvas canvas, Paint outlinePaint, Paint strokePaint) {
        canvas.drawCircle(center.x, center.y, outerRadius, outlinePaint);
        canvas.drawCircle(center.x, center.y, innerRadius, outlinePaint);
    }
}
