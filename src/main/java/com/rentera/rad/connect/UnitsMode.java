/*
 * Two units modes, NONE and UNITS, defined as plain constants.
 */
package com.rentera.rad.connect;

enum UnitsMode
{
    NONE,
    UNITS
}
