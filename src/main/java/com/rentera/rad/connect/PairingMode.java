/*
 * Lists the two pairing modes, NONE and BT_PIN, as plain constants.
 */
package com.rentera.rad.connect;

enum PairingMode
{
    NONE,
    BT_PIN
}
