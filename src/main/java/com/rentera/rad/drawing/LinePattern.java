package com.rentera.rad.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Hashtable;

/**
 * Bolt shape type. Shape is a straight line
 *
 */
public class LinePattern extends BaseJobDrawing {

	
	
	/**
	 * Set to true when canvas size present
	 */
	private boolean sizeSet = false;
	
	/**
	 * The width:height ratio of the shape
	 */
	private float aspect;
	
	
	/**
	 * Outer bounds of the shape
	 */
	private Rect bounds;
	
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
	 * Constructor
	 * 
	 * @param aspect the width:height ratio of the shape
	 * @param bolts the number of bolts to draw
	 */
	public LinePattern(float aspect, int bolts) {
		// Only the count is stored here, since no size is known yet; points stays empty until
		// onSizeChanged runs.
		this.aspect = aspect;
		bounds = new Rect();
		points = new Hashtable<Integer, PointF>();
		setBoltCount(bolts);
	}
	
	/**
	 * For each grid cell, store the bolt location in {@link #points}
	 * 
	 * @param boltCount number of bolts 
	 * @param width width of the shape
	 * @param height height of the shape
	 */
	private void layoutPoints(int boltCount, int width, int height) {
		
		// Both sizes divide by the same count, so the branch below compares the shape's width with
		// its height. A zero count gives infinite or NaN cell sizes rather than an exception.
		float cellLength = ((float)width) / (float) boltCount;
		float cellHeight = ((float)height) / (float) boltCount;
		
		points.clear();
		
		// Example: a 300x100 shape with 3 bolts gives 100 and 33.3, so the bolts sit in a row at
		// center.x - 100, center.x and center.x + 100.
		if(cellLength > cellHeight) {
			// more of a horizontal orientation
			float x = center.x - (width / 2) + (cellLength / 2f);
			float y = center.y;
			
			// A cell spans the full shape height here, so findBoltAt accepts a touch anywhere
			// across the line's thickness.
			this.cellWidth = cellLength;
			this.cellHeight = height;
			
			// Go through points on the x axis
			for(int i = 0, k = 0; i < boltCount; i++, k++) {
				points.put(k, new PointF(x + (i * cellLength), y));
			}
			
		} else {
			// more of a vertical orientation
			float x = center.x;
			float y = center.y - (height / 2) + (cellHeight / 2f);
			
			this.cellHeight = cellHeight;
			this.cellWidth = width;
			

			// Go through points on the y axis
			for(int i = 0, k = 0; i < boltCount; i++, k++) {
				points.put(k, new PointF(x, y + (i * cellHeight)));
			}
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
		// Fits the aspect inside 75% of the canvas. Example: an 800x400 canvas with aspect 3 gives
		// 3 * 300 = 900, which exceeds 600, so the shape becomes 600x200.
		if(scaledWidth > w) {
			// need to reduce due to overflow
			h = w / aspect;
		} else {
			w = scaledWidth;
		}
		
		bounds.left = Math.round(center.x - (w / 2f));
		bounds.right = Math.round((w / 2f) + center.x);
		bounds.top = Math.round(center.y - (h / 2f));
		bounds.bottom = Math.round((h / 2f) + center.y);
	}
	
	
	/**
	 * Update the internal grid of points to reflect current state
	 */
	private void relayout() {
		// Reads bounds, so updateBounds must run first.
		layoutPoints(boltCount, bounds.width(), bounds.height());
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#findBoltAt(android.graphics.PointF)
	 */
	@Override
	public int findBoltAt(PointF point) {
		int ret = -1;
		
		// Find the bolt index of the specified point
		
		float halfWidth = cellWidth / 2f;
		float halfHeight = cellHeight / 2f;
		
		// Each hit box is one cell centred on its bolt. The first match wins, and -1 means no bolt
		// was hit.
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
		
		// This also guards findBoltAt, which calls it. An index with no stored point returns null.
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
		
		
		// Desired circle radius is the largest that would fit 
		float desiredRadius = Math.max((float) bounds.width(), (float) bounds.height()) / boltCount / 2f;
		
		// But final size has a maximum based on the amount of space inside the rectangle
		float maxRadius = Math.min((float) bounds.width(), (float) bounds.height()) / 2f;
		
		// Mask scaling factor
		float factor = .6f;
		
		// Example: 600x200 bounds with 3 bolts give min(100, 100) * 0.6 = 60.
		return factor * Math.min(desiredRadius, maxRadius);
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
		center.y = height / 2;
		
		updateBounds(width, height);
		
		// Update internal point store
		relayout();
		
		// Set only after points exist, so getBoltPosition never reads an empty layout.
		sizeSet = true;
	}
	
	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#drawRings(android.graphics.Canvas, android.graphics.Paint, android.graphics.Paint)
	 */
	@Override
	protected void drawRings(Canvas c, Paint ringPaint, Paint strokePaint) {
		c.drawRect(bounds, ringPaint);
	}
	
	/* (non-Javadoc)
	 * @see com.rentera.rad.drawing.BaseJobDrawing#setBoltCount(int)
	 */
	@Override
	public void setBoltCount(int count) {
		super.setBoltCount(count);
		
		
		// Update the underlying model
		if(sizeSet) {
			relayout();
		}
	}
}
