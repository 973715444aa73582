package com.rentera.rad.drawing;

import android.util.Log;
import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final JobDrawingView view;

    ScaleListener(JobDrawingView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scale factors multiply, so zoom compounds across events; setZoom limits it to 1 through
        // 10.
        // setZoom keeps the zoom within its limits
        view.setZoom(view.zoom * detector.getScaleFactor());

        view.drawSurface();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.d("JobDrawing", "onScaleBegin");

        // Returning true lets the detector keep sending onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        return;
    }

}
