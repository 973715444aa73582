/*
 * Callback that receives the entered job detail and the chosen drawing type.
 */
package com.rentera.rad.job;

import com.rentera.rad.drawing.DrawingType;

public interface OnNewJobCreatedListener {
    public void onJobCreated(Jobs.JobDetail detail, DrawingType type);
}
