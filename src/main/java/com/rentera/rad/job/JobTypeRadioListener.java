package com.rentera.rad.job;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentera.rad.drawing.DrawingType;

class JobTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final JobCreateDialog dialog;
    JobTypeRadioListener(JobCreateDialog dialog)
    {
        this.dialog = dialog;
    }
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
        // checkedId is -1 after clearCheck. The type comes from the button's label, so labels must
        // contain Circle, Rectangle or Line, and the first match wins.
        if (checkedRadioButton != null && checkedId > -1)
        {
            if (checkedRadioButton.getText().toString().contains("Circle"))
            {
                this.dialog.drawingType = DrawingType.Circle;
            }
            else if (checkedRadioButton.getText().toString().contains("Rectangle"))
            {
                this.dialog.drawingType = DrawingType.Rectangle;
            }
            else if (checkedRadioButton.getText().toString().contains("Line"))
            {
                this.dialog.drawingType = DrawingType.Line;
            }
        }
    }
}
