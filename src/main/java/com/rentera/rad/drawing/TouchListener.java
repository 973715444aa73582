/*
 * Forwards every touch event to the view's scale and gesture detectors, and reports a touch start
 * as unpaused and its end or cancel as paused.
 */
package com.rentera.rad.drawing;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final JobDrawingView view;

    TouchListener(JobDrawingView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Let the ScaleGestureDetector inspect all events.
        boolean result = false;
        result |= view.scaleDetector.onTouchEvent(event);
        result |= view.gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps the rest of the gesture coming to this listener.
                result |= true;
                view.notifyPauseChanged(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.notifyPauseChanged(true);
                break;
        }

        return result;
    }
}
