/*
 * Receives each RAD device identifier that RadrtManager reports from pairing or discovery.
 */
package com.rentera.radrt.smartsocket.tool;

public interface IdentifierListener {
    void onIdentifierFound(RADRTIdentifier rtIdentifier);
}
