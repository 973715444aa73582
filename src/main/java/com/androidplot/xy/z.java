package com.androidplot.xy;

/**
 * Adds no members of its own; everything comes from the superclass.
 */
public class z extends j {
}
