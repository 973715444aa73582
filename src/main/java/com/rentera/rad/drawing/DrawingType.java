/*
 * Layouts a JobDrawingView can be set to; None shows the logo instead.
 */
package com.rentera.rad.drawing;

public enum DrawingType {
    Circle,
    Rectangle,
    Line,
    Wheel_Image,
    None
}
