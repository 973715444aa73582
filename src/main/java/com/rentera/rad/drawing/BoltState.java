/*
 * Highlight states a bolt can hold; None draws only the plain outline.
 */
package com.rentera.rad.drawing;

public enum BoltState {
    None,
    Selected,
    Notify,
}
