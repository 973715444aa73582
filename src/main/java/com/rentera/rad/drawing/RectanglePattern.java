package com.rentera.rad.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Hashtable;

/**
 * Bolt shape type. Shape is a rectangle
 * 
 */
public class  RectanglePattern extends BaseJobDrawing {

	/**
	 * Flag to allow/disallow bolts at corners.
	 */
	private Boolean cornerBolts;

	/**
	 * Set to true when canvas size present
	 */
	private boolean sizeSet = false;

	/**
	 * The width:height ratio of the shape
	 */
	private float aspect;

	/**
	 * Inner to outer ratio
	 */
	private float innerRatio;

	/**
	 * Outer bounds of the shape
	 */
	private Rect outerBounds;

	/**
	 * Inner bounds of the shape
	 */
	private Rect innerBounds;


	/**
	 * Hashtable of bolt index -> location
	 */
	Hashtable<Integer, PointF> points;

	/**
	 * Width of cells in the grid 
	 */
	private float cellWidth;

	/**
	 * Height of cells in the grid 
	 */
	private float cellHeight;

	/**
	 * Nominal radius of each circle
	 */
	private float radius;

	/**
	 * Constructor
	 * 
	 * @param aspectRatio the width:height ratio of the pattern
	 * @param innerRatio the ratio of the size of the inner rectangle to the size of the outer rectangle
	 * @param boltCount the number of bolts to draw
	 * @param allowCornerBolts if false, corner bolts will be excluded from the drawing
	 */
	public RectanglePattern(float aspectRatio, float innerRatio, int boltCount, boolean allowCornerBolts) {

		// setBoltCount below reads this flag, so it must be assigned first; a null Boolean would
		// throw on unboxing.
		this.cornerBolts = allowCornerBolts;

		this.aspect = aspectRatio;
		this.innerRatio = innerRatio;

		points = new Hashtable<Integer, PointF>();
		outerBounds = new Rect();
		innerBounds = new Rect();

		setBoltCount(boltCount);
	}

	/**
	 * For each grid cell, store the bolt location in {@link #points}
	 * 
	 * @param boltsX bolts on the x axis
	 * @param boltsY bolts on the y axis
	 * @param width width of the shape
	 * @param height height of the shape
	 */
	private void layoutPoints(int boltsX, int boltsY, int width, int height) {

		// Dividing by count + 1 keeps edge bolts strictly between the corners. Example: width 400
		// with 3 bolts gives 100, placing bolts at startX + 100, 200 and 300.
		float cellWidth = ((float) width) / (float)(boltsX + 1);
		float cellHeight = ((float)height) / (float)(boltsY + 1);


		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;

		points.clear();

		float startX = this.center.x - (width / 2);
		float startY = this.center.y - (height / 2);

		// Keys run from 0 clockwise from the top-left corner: top edge left to right, right edge
		// downwards, bottom edge right to left, left edge upwards. The total is 2 * (boltsX +
		// boltsY), plus 4 with corner bolts.
		int k = 0;

		// Make sure we store the correct key
		if(cornerBolts) {
			// With corner bolts, put at start
			points.put(k++, new PointF(startX, startY));
		}

		// Go through points on the x axis (top edge)
		for(int i = 1; i <= boltsX; i++, k++) {
			points.put(k, new PointF(startX + (i * cellWidth), startY));
		}

		if(cornerBolts) {
			// With corner bolts, put at end of x direction
			points.put(k++, new PointF(startX + width, startY));
		}

		// Go through points on the y axis (right edge)
		for(int i = 1; i <= boltsY; i++, k++) {
			points.put(k, new PointF(startX + width, startY + (i * cellHeight)));
		}

		if(cornerBolts) {
			// With corner bolts, put at end of y direction
			points.put(k++, new PointF(startX + width, startY + height));
		}

		// Go through points on the x axis (bottom edge)
		for(int i = 0; i < boltsX; i++, k++) {
			points.put(k, new PointF(startX + ((boltsX - i) * cellWidth), startY + height));
		}

		if(cornerBolts) {
			// With corner bolts, put at end of -x direction
			points.put(k++, new PointF(startX, startY + height));
		}

		// Go through points on the y axis (left edge)
		for(int i = 0; i < boltsY; i++, k++) {
			points.put(k, new PointF(startX, startY + ((boltsY - i) * cellHeight)));
		}

	}

	/**
	 * Update bounds based on the specified width and height of the canvas
	 * 
	 * @param width width of the canvas
	 * @param height height of the canvas
	 */
	private void updateBounds(int width, int height) {

		// Apply 75% of width and height
		float h = height * 0.75f;
		float w = 0.75f * width;

		// Calculate the rectangle size - maximising coverage of the canvas
		float scaledWidth = aspect * h;
		if(scaledWidth > w) {
			// need to reduce due to overflow
			h = w / aspect;
		} else {
			w = scaledWidth;
		}

		// Move and set size of the outer bounds
		outerBounds.left = Math.round(center.x - (w/2f));
		outerBounds.right = Math.round(center.x + (w/2f));
		outerBounds.top = Math.round(center.y - (h/2f));
		outerBounds.bottom = Math.round(center.y + (h/2f));



		// The longer side is scaled by innerRatio and the same border is taken off the shorter
		// side, so the gap is equal on all four sides. Example: outer 300x600 with ratio 0.8 gives
		// inner height 480, border 60 and inner width 180.
		if(w<h) {

			float innerHeight = h * innerRatio;

			// Border size to maintain an evenly distributed inner and outer edge
			int border = (outerBounds.height() - Math.round(innerHeight)) / 2;

			// Calculate the size of the inner bounds
			innerBounds.top = Math.round(center.y - (innerHeight/2f));
			innerBounds.bottom = Math.round((innerHeight/2f) + center.y);

			innerBounds.left = Math.round(center.x - (outerBounds.width() / 2) + border);
			innerBounds.right = Math.round(center.x + (outerBounds.width() / 2) - border);

		} else {

			float innerWidth = innerRatio * w;

			// Border size to maintain an evenly distributed inner and outer edge
			int border = (outerBounds.width() - Math.round(innerWidth)) / 2;

			// Calculate the size of the inner bounds
			innerBounds.left = Math.round(center.x - (innerWidth/2f));
			innerBounds.right = Math.round((innerWidth/2f) + center.x);

			innerBounds.top = Math.round(center.y - (outerBounds.height() / 2) + border);
			innerBounds.bottom = Math.round(center.y + (outerBounds.height() / 2) - border);


		}

	}

	/**
	 * Update the internal grid of points to reflect current state
	 */
	private void relayout() {

		// Corner bolts are not part of the edge counts
		int bolts = cornerBolts ? boltCount - 4 : boltCount;

		// Find an average size
		int w = (innerBounds.width() + outerBounds.width()) / 2;
		int h = (innerBounds.height() + outerBounds.height()) / 2;

		// Start with all edge bolts on the x axis
		int x = bolts / 2;
		int y = 0;

		// Find the set with the best similarity of gaps on the x and y axis
		float n = Math.max(w, h);
		// One bolt moves from each horizontal edge to each vertical edge while the integer gap
		// difference shrinks; on the first non-improvement the last move is undone. If x reaches
		// 0, all bolts end on the vertical edges. Example: 400x200 with 8 bolts tries x=4 (80 vs
		// 200), x=3 (100 vs 100) and x=2 (133 vs 66), then settles on x=3, y=1.
		while(x>0) {

			float delta = Math.abs(((float)(w / (x + 1))) - (h / (y + 1)));
			if(delta < n) {
				n = delta;
				x--;
				y++;
			} else {
				x++;
				y--;
				break;
			}
		}

		// Auto calculate the average circle size
		this.radius = (Math.min(w / (x + 1), h / (y + 1)))/2;
		layoutPoints(x, y, w, h);


	}


	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#findBoltAt(android.graphics.PointF)
	 */
	@Override
	public int findBoltAt(PointF point) {
		int ret = -1;

		// Find the position based on the nearest x,y that is roughly these coordinates


		float halfWidth = cellWidth / 2f;
		float halfHeight = cellHeight / 2f;

		// Neighbouring hit boxes can overlap near corners; the lowest index wins.
		for(int i = 0; i < boltCount; i++) {
			PointF boltPoint = getBoltPosition(i);
			
			if(point.x <= (boltPoint.x + halfWidth) && point.x >= (boltPoint.x - halfWidth)) {
				if(point.y <= (boltPoint.y + halfHeight) && point.y >= (boltPoint.y - halfHeight)) {
					ret = i;
					break;
				}
			}
		}

		return ret;
	}


	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#getBoltPosition(int)
	 */
	@Override
	protected PointF getBoltPosition(int index) {

		if(!sizeSet) {
			throw new IllegalStateException("Cannot draw until canvas size has been set");
		}

		return points.get(index);
	}

	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#getBoltSize()
	 */
	@Override
	protected Float getBoltSize() {



		// Get the outer and inner perims
		float innerPerim = 2 * innerBounds.width() + 2 * innerBounds.height();
		float outerPerim = 2 * outerBounds.width() + 2 * outerBounds.height();

		// Get the average distance
		float dist = (innerPerim + outerPerim) / 2;

		// Adjust perim for gap sizes
		float perimAdj = dist + innerPerim;

		// Desired circle radius is the largest that would fit
		float desiredRadius = perimAdj / boltCount / 2;

		// But final size has a maximum based on the amount of space between rectangles
		float maxRadius = Math.min(Math.abs(outerBounds.width() - innerBounds.width()) / 2,
				Math.abs(outerBounds.height() - innerBounds.height()) / 2);

		// Mask scaling factor
		float factor = .6f;

		// The gap between outlines usually sets the size. Example: outer 440x220, inner 360x180
		// and 8 bolts give desired 142.5, maxRadius 20 and radius 50, so the result is 0.6 * 10 =
		// 6.
		return factor * Math.min(radius, Math.min(desiredRadius, maxRadius / 2f));
	}

	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#onSizeChanged(int, int)
	 */
	@Override
	public void onSizeChanged(int width, int height) {

		// Ensure we've got a center point object
		if(center == null) {
			center = new PointF();
		}

		// Set the center to the center of the canvas
		center.x = width / 2;
		// Integer division. updateBounds and relayout both read center, so it is set first.
		center.y = height / 2;

		updateBounds(width, height);

		relayout();

		// Set only after points exist, so getBoltPosition never reads an empty layout.
		sizeSet = true;
	}

	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#drawRings(android.graphics.Canvas, android.graphics.Paint, android.graphics.Paint)
	 */
	@Override
	protected void drawRings(Canvas c, Paint ringPaint, Paint strokePaint) {


		c.drawRect(outerBounds, ringPaint);
		c.drawRect(innerBounds, ringPaint);

	}

	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#setBoltCount(int)
	 */
	@Override
	public void setBoltCount(int boltCount) {

		// The checks run before super, so a rejected count leaves the previous one in place.
		if(boltCount % 2 != 0) {
			throw new IllegalArgumentException("Number of bolts must be even for rectangle shape");
		}

		// Exactly 4 with corner bolts places only the corners.
		if(cornerBolts && boltCount < 4) {
			throw new IllegalArgumentException("Number of bolts must be > 4 for a rectangle shape");
		}

		super.setBoltCount(boltCount);


		// Update the underlying model
		if(sizeSet) {
			relayout();
		}

	}

}
