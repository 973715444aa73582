/*
 * Keeps the dialog's drawingType in step with the checked radio button, mapping the circular,
 * rectangular and linear buttons to Circle, Rectangle and Line. The create and Enter handlers pass
 * whatever value it holds to onJobCreated.
 */
package com.rentera.rad.job;

import android.widget.RadioGroup;

import com.rentera.rad.connect.R;
import com.rentera.rad.drawing.DrawingType;

class JobTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final JobCreateDialog dialog;
    JobTypeRadioListener(JobCreateDialog dialog)
    {
        this.dialog = dialog;
    }
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is -1 after clearCheck, which leaves the type as it was.
        if (checkedId == R.id.radioBtnCircular)
        {
            this.dialog.drawingType = DrawingType.Circle;
        }
        else if (checkedId == R.id.radioBtnRectangular)
        {
            this.dialog.drawingType = DrawingType.Rectangle;
        }
        else if (checkedId == R.id.radioBtnLinear)
        {
            this.dialog.drawingType = DrawingType.Line;
        }
    }
}
